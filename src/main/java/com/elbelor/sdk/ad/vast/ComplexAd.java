/*
 * Shared parsing for companion and non-linear resources. The superclass reads creative-level data
 * from the resource element's grandparent, the enclosing Creative element, and this class adds
 * size attributes and resource strings read from the resource element itself. Subclasses then call
 * setClickThrough and setClickTracking, which keep at most one URI in each inherited list, and the
 * getters read that URI back.
 */
package com.elbelor.sdk.ad.vast;

import com.elbelor.sdk.util.StringUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class ComplexAd extends Creative {
    public int width;
    public int height;
    public int expandedWidth;
    public int expandedHeight;

    public String staticResource;
    public String staticResourceType;
    public String iframeResource;
    public String htmlResource;

    public ComplexAd(Node resourceNode, XPath xPath) throws ParserConfigurationException, IOException, SAXException, XPathExpressionException {
        // Companion sits under CompanionAds and NonLinear under NonLinearAds, so two getParentNode
        // steps reach the Creative element whose id, sequence and TrackingEvents Creative parses.
        super(resourceNode.getParentNode().getParentNode(), xPath);

        try {
            // A missing attribute evaluates to an empty string, which parseInt rejects, so absent
            // or non-numeric sizes become 0.
            width = Integer.parseInt(xPath.evaluate("@width", resourceNode));
        } catch (NumberFormatException ignored) {
            width = 0;
        }

        try {
            height = Integer.parseInt(xPath.evaluate("@height", resourceNode));
        } catch (NumberFormatException ignored) {
            height = 0;
        }

        try {
            expandedWidth = Integer.parseInt(xPath.evaluate("@expandedWidth", resourceNode));
        } catch (NumberFormatException ignored) {
            expandedWidth = 0;
        }

        try {
            expandedHeight = Integer.parseInt(xPath.evaluate("@expandedHeight", resourceNode));
        } catch (NumberFormatException ignored) {
            expandedHeight = 0;
        }

        staticResource = xPath.evaluate(".//StaticResource", resourceNode);
        staticResourceType = xPath.evaluate(".//StaticResource/@creativeType", resourceNode);
        iframeResource = xPath.evaluate(".//IFrameResource", resourceNode);
        htmlResource = xPath.evaluate(".//HTMLResource", resourceNode);
    }

    protected void setClickThrough(String uri) {
        // An empty URI leaves the list untouched; a non-empty one replaces any earlier entry, so
        // the list holds zero or one URI.
        if (StringUtils.isNotEmpty(uri)) {
            clickThroughs.clear();
            clickThroughs.add(uri);
        }
    }

    public String getClickThrough() {
        return clickThroughs.isEmpty() ? null : clickThroughs.get(0);
    }

    protected void setClickTracking(String uri) {
        if (StringUtils.isNotEmpty(uri)) {
            clickTrackings.clear();
            clickTrackings.add(uri);
        }
    }

    public String getClickTracking() {
        return clickTrackings.isEmpty() ? null : clickTrackings.get(0);
    }
}
