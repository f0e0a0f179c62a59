/*
 * Parses a VAST Companion element into a ComplexAd, adding its alt text and replacing the
 * inherited click lists with the first CompanionClickThrough and CompanionClickTracking values,
 * each only when non-empty.
 */
package com.elbelor.sdk.ad.vast;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class CompanionAd extends ComplexAd {
    public String altText;

    public CompanionAd(Node companionNode, XPath xPath) throws ParserConfigurationException, IOException, SAXException, XPathExpressionException {
        super(companionNode, xPath);

        // String value of the first AltText descendant; empty when there is none.
        altText = xPath.evaluate(".//AltText", companionNode);

        String throughUri = xPath.evaluate(".//CompanionClickThrough", companionNode);
        setClickThrough(throughUri);

        String trackingUri = xPath.evaluate(".//CompanionClickTracking", companionNode);
        setClickTracking(trackingUri);
    }
}
