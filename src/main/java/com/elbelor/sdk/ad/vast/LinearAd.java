/*
 * Parses a VAST Linear element into a Creative with duration, skip offset, media files and video
 * click URIs. The constructor hands the Linear element's parent, the Creative element, to the
 * superclass, then reads everything else relative to the Linear element. Click-through and
 * click-tracking URIs go into the inherited lists that VastUtils.openClickThrough reads, each
 * MediaFile child is parsed by the nested MediaFile class, and getFirstMediaFileSource returns the
 * first one's URI.
 */
package com.elbelor.sdk.ad.vast;

import android.support.annotation.NonNull;

import com.elbelor.sdk.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LinearAd extends Creative {
    public int duration;
    public int skipOffset;

    @NonNull
    public ArrayList<MediaFile> mediaFiles;
    @NonNull
    public ArrayList<String> customClicks;

    public String mezzanine;

    public LinearAd(Node linearNode, XPath xPath) throws ParserConfigurationException, IOException, SAXException, XPathExpressionException {
        super(linearNode.getParentNode(), xPath);

        // Milliseconds from the first Duration descendant via parseDuration; a missing or
        // malformed value gives 0.
        duration = parseDuration(xPath.evaluate(".//Duration", linearNode));

        // Milliseconds from the HH:MM:SS skipoffset attribute. A percentage or no attribute gives 0.
        skipOffset = parseDuration(xPath.evaluate("@skipoffset", linearNode));

        mediaFiles = new ArrayList<>();
        NodeList mediaFileNodes = (NodeList) xPath.evaluate(".//MediaFiles/MediaFile", linearNode, XPathConstants.NODESET);
        for (int i = 0; i < mediaFileNodes.getLength(); i++) {
            Node file = mediaFileNodes.item(i);
            mediaFiles.add(new MediaFile(file, xPath));
        }

        // Every ClickThrough is appended in document order; openClickThrough opens only the first.
        NodeList throughNodes = (NodeList) xPath.evaluate(".//VideoClicks/ClickThrough", linearNode, XPathConstants.NODESET);
        for (int i = 0; i < throughNodes.getLength(); i++) {
            Node through = throughNodes.item(i);
            clickThroughs.add(through.getTextContent());
        }

        // All ClickTracking URIs are kept, and openClickThrough queues every one of them.
        NodeList trackingNodes = (NodeList) xPath.evaluate(".//VideoClicks/ClickTracking", linearNode, XPathConstants.NODESET);
        for (int i = 0; i < trackingNodes.getLength(); i++) {
            Node tracking = trackingNodes.item(i);
            clickTrackings.add(tracking.getTextContent());
        }

        customClicks = new ArrayList<>();
        NodeList customNodes = (NodeList) xPath.evaluate(".//VideoClicks/CustomClick", linearNode, XPathConstants.NODESET);
        for (int i = 0; i < customNodes.getLength(); i++) {
            Node custom = customNodes.item(i);
            customClicks.add(custom.getTextContent());
        }

        mezzanine = xPath.evaluate(".//Mezzanine", linearNode);
    }

    public String getFirstMediaFileSource() {
        // Null when the Linear element had no MediaFile; otherwise the first in document order,
        // with no selection by type or bitrate.
        return mediaFiles.size() == 0 ? null : mediaFiles.get(0).src;
    }


    /**
     * One MediaFile element: its attributes become fields and the element's text becomes src,
     * taken without trimming.
     */
    public static class MediaFile {
        public String id;
        public String type;
        public String delivery;
        public int width;
        public int height;
        public String codec;
        public String src;
        public boolean scalable;
        public boolean maintainAspectRatio;

        private float minBitrate;
        private float maxBitrate;

        public MediaFile(Node fileNode, XPath xPath) throws ParserConfigurationException, IOException, SAXException, XPathExpressionException {
            id = xPath.evaluate("@id", fileNode);
            type = xPath.evaluate("@type", fileNode);
            delivery = xPath.evaluate("@delivery", fileNode);
            try {
                // An absent or unparseable width or height leaves the int default 0.
                width = Integer.parseInt(xPath.evaluate("@width", fileNode), 10);
            } catch (NumberFormatException ignored) {
            }
            try {
                height = Integer.parseInt(xPath.evaluate("@height", fileNode), 10);
            } catch (NumberFormatException ignored) {
            }
            codec = xPath.evaluate("@codec", fileNode);
            src = fileNode.getTextContent();

            String b = xPath.evaluate("@bitrate", fileNode);
            String minb = xPath.evaluate("@minBitrate", fileNode);
            String maxb = xPath.evaluate("@maxBitrate", fileNode);
            // A bitrate attribute sets both bounds; with no bitrate, minBitrate and maxBitrate are
            // used only when both are present, otherwise both stay 0. E.g. bitrate=800 gives
            // 800/800, and minBitrate=500 with maxBitrate=1500 gives 500/1500. Unlike width and
            // height, a non-numeric value here throws NumberFormatException out of the
            // constructor.
            if (StringUtils.isNotEmpty(b) || StringUtils.isEmpty(minb) || StringUtils.isEmpty(maxb)) {
                if (StringUtils.isNotEmpty(b)) {
                    minBitrate = Float.parseFloat(b);
                    maxBitrate = Float.parseFloat(b);
                } else {
                    minBitrate = 0;
                    maxBitrate = 0;
                }
            } else {
                minBitrate = Float.parseFloat(minb);
                maxBitrate = Float.parseFloat(maxb);
            }
            // Only the exact lowercase string true sets these flags; anything else, including an
            // absent attribute, gives false.
            scalable = "true".equals(xPath.evaluate("@scalable", fileNode));
            maintainAspectRatio = "true".equals(xPath.evaluate("@maintainAspectRatio", fileNode));
        }

        public float getBitrate() {
            // Midpoint of the two bounds, e.g. 500 and 1500 give 1000; a single bitrate returns
            // itself and no bitrate returns 0.
            return (minBitrate + maxBitrate) / 2;
        }

        public float getMinBitrate() {
            return minBitrate;
        }

        public float getMaxBitrate() {
            return maxBitrate;
        }
    }
}
