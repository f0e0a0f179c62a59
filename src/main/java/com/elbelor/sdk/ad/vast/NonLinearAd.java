/*
 * Parses a VAST NonLinear element into a ComplexAd, adding scaling flags, a minimum suggested
 * duration and single NonLinearClickThrough and NonLinearClickTracking URIs.
 */
package com.elbelor.sdk.ad.vast;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class NonLinearAd extends ComplexAd {
    public boolean scalable;
    public boolean maintainAspectRatio;
    public int minSuggestedDuration;

    public NonLinearAd(Node nonLinearNode, XPath xPath) throws ParserConfigurationException, IOException, SAXException, XPathExpressionException {
        super(nonLinearNode, xPath);

        scalable = "true".equals(xPath.evaluate("@scalable", nonLinearNode));
        maintainAspectRatio = "true".equals(xPath.evaluate("@maintainAspectRatio", nonLinearNode));
        // Milliseconds via parseDuration; an absent value or one not in HH:MM:SS form gives 0,
        // e.g. 00:00:15 gives 15000.
        minSuggestedDuration = parseDuration(xPath.evaluate("@minSuggestedDuration", nonLinearNode));

        String throughUri = xPath.evaluate(".//NonLinearClickThrough", nonLinearNode);
        // Only the first matching descendant's text is used, and an empty result keeps the
        // inherited lists unchanged.
        setClickThrough(throughUri);

        String trackingUri = xPath.evaluate(".//NonLinearClickTracking", nonLinearNode);
        setClickTracking(trackingUri);
    }
}
