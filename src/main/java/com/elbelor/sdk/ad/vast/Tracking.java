/*
 * Parses one VAST Tracking element into an event type and the URI to call when that event occurs.
 * Event maps the event attribute string to an enum constant, and the constructor rejects anything
 * that maps to Unknown, which Creative catches so that the tracking is dropped.
 */
package com.elbelor.sdk.ad.vast;

import com.elbelor.sdk.ad.Impression;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;

public class Tracking {
    public enum Event {
        CreativeView("creativeView"),
        Start("start"),
        FirstQuartile("firstQuartile"),
        Midpoint("midpoint"),
        ThirdQuartile("thirdQuartile"),
        Complete("complete"),
        Mute("mute"),
        Unmute("unmute"),
        Pause("pause"),
        Rewind("rewind"),
        Resume("resume"),
        Fullscreen("fullscreen"),
        Expand("expand"),
        Collapse("collapse"),
        AcceptInvitation("acceptInvitation"),
        Close("close"),
        Unknown("unknown");

        /**
         * Linear, case-sensitive match on the attribute string, so firstQuartile maps to
         * FirstQuartile but FirstQuartile does not; no match, including null, returns Unknown.
         */
        public static Event fromValue(String value) {
            for (Event event : Event.values()) {
                if (event.value.equals(value)) {
                    return event;
                }
            }

            return Unknown;
        }

        private String value;
        Event(String value) {
            this.value = value;
        }
    }

    public Event event;
    public String trackingUri;

    public Tracking(Node trackingNode, XPath xPath) throws XPathExpressionException, Impression.ImpressionParseException {
        String eventString = xPath.evaluate("@event", trackingNode);
        event = Event.fromValue(eventString);
        trackingUri = trackingNode.getTextContent();

        // A literal unknown attribute also ends up here, so a constructed Tracking never holds
        // Unknown.
        if (event == Event.Unknown) {
            throw new Impression.ImpressionParseException("ImpressionParseException",
                    new Throwable("Unexpected Tracking Type (" + eventString + ")"));
        }
    }
}
