/*
 * Holds the fields shared by every VAST creative, parsed with XPath from a Creative element: ids,
 * sequence, ad parameters and tracking events. Subclass constructors pass the Creative element
 * here first and then fill the click lists that this constructor creates empty. getTrackingEvents
 * filters the parsed trackings by event, and the static parseDuration converts VAST time strings
 * for the subclasses.
 */
package com.elbelor.sdk.ad.vast;

import android.support.annotation.NonNull;

import com.elbelor.sdk.ad.Impression;
import com.elbelor.sdk.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Creative {
    public String id;
    public String adId;

    public String adIdRegistry;
    public String adIdValue;

    public int sequence;
    public String adParameters;
    @NonNull
    public ArrayList<String> clickThroughs;
    @NonNull
    public ArrayList<String> clickTrackings;
    @NonNull
    public ArrayList<Tracking> trackings;

    public Creative(Node creativeNode, XPath xPath) throws ParserConfigurationException, IOException, SAXException, XPathExpressionException {
        id = xPath.evaluate("@id", creativeNode);

        // The attribute is looked up as adId, then as AdID, and only when both are absent does the
        // first UniversalAdId descendant's text become adId.
        Node adid1 = (Node) xPath.evaluate("@adId", creativeNode, XPathConstants.NODE);
        Node adid2 = (Node) xPath.evaluate("@AdID", creativeNode, XPathConstants.NODE);
        if (adid1 != null) {
            adId = adid1.getTextContent();
        } else if (adid2 != null) {
            adId = adid2.getTextContent();
        } else {
            adId = xPath.evaluate(".//UniversalAdId", creativeNode);
        }

        try {
            // A missing or non-numeric sequence becomes 0, which sorts ahead of any positive
            // sequence.
            sequence = Integer.parseInt(xPath.evaluate("@sequence", creativeNode));
        } catch (NumberFormatException ignored) {
            sequence = 0;
        }

        adParameters = xPath.evaluate(".//AdParameters", creativeNode);

        clickThroughs = new ArrayList<>();
        clickTrackings = new ArrayList<>();
        trackings = new ArrayList<>();

        // Descendant search, so trackings under any nested element of the Creative are collected
        // in document order; a Tracking whose event is not recognised throws and is skipped.
        NodeList trackingList = (NodeList) xPath.evaluate(".//TrackingEvents/Tracking", creativeNode, XPathConstants.NODESET);
        for(int i = 0; i < trackingList.getLength(); i++) {
            Node trackingNode = trackingList.item(i);
            try {
                trackings.add(new Tracking(trackingNode, xPath));
            } catch (Impression.ImpressionParseException e) { }
        }
    }

    @NonNull
    public List<Tracking> getTrackingEvents(Tracking.Event event) {
        // A new list is built on each call, so callers can change it without touching trackings;
        // an event with no matches gives an empty list.
        ArrayList<Tracking> events = new ArrayList<>();
        for (Tracking tracking : trackings) {
            if (event.equals(tracking.event)) {
                events.add(tracking);
            }
        }

        return events;
    }

    private static Pattern durationPattern = null;
    /**
     * Converts HH:MM:SS with an optional .mmm fraction to milliseconds, e.g. 00:01:30.500 gives
     * 60000 + 30000 + 500 = 90500. Each field needs exactly two digits and the fraction three; any
     * other string, such as 25% or an empty one, gives 0.
     */
    public static int parseDuration(String durationString) {
        if (durationPattern == null) {
            durationPattern = Pattern.compile("^(\\d{2}):(\\d{2}):(\\d{2})(?:\\.(\\d{3}))?$");
        }

        Matcher m = durationPattern.matcher(durationString);
        if (m.find()) {
            int hour = Integer.parseInt(m.group(1), 10);
            int min = Integer.parseInt(m.group(2), 10);
            int sec = Integer.parseInt(m.group(3), 10);
            int msec = 0;
            if (StringUtils.isNotEmpty(m.group(4))) {
                msec = Integer.parseInt(m.group(4), 10);
            }

            return (hour * 3600000) + (min * 60000) + (sec * 1000) + msec;
        } else {
            return 0;
        }
    }

    /**
     * Check if {@code other} has the same id
     *
     * @param other Creative object to compare
     * @return {@code true} if the ids are equal, {@code false} otherwise.
     */
    public boolean equals(Creative other) {
        return id.equals(other.id);
    }
}
