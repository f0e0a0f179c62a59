/*
 * Checks the VAST parser by parsing XML, either the shared sample resource or inline strings, and
 * asserting on the resulting ad list, its creatives, duration parsing and media-file bitrates.
 * sample() and mediaFile() build the inputs. ids() turns a list of ads into their ids so that one
 * assertion checks both the set and the order.
 */
package com.elbelor.sdk.ad.vast;

import org.junit.Test;

import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.xml.sax.InputSource;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VastTest {

    static Vast sample() throws Exception {
        // The path is absolute because sample-vast.xml sits in the com/elbelor/sdk resource
        // folder, not in this class's package.
        return new Vast(new InputStreamReader(VastTest.class.getResourceAsStream("/com/elbelor/sdk/sample-vast.xml"), UTF_8));
    }

    /**
     * Keeps the ads' order, so comparing the result with List.of also checks the parser's
     * ordering.
     */
    static List<String> ids(List<VideoAd> ads) {
        List<String> ids = new ArrayList<>();
        for (VideoAd ad : ads) {
            ids.add(ad.id);
        }
        return ids;
    }

    @Test
    public void eachAdKeepsItsOwnFieldsAndCreativesInSequenceOrder() throws Exception {
        Vast vast = sample();
        assertEquals(List.of("a1", "a2"), ids(vast.adList));
        VideoAd video = vast.adList.get(0);
        VideoAd banner = vast.adList.get(1);
        assertEquals("Video", video.adTitle);
        assertEquals("Banner", banner.adTitle);
        assertEquals("http://localhost/impression/a2", banner.impressionUri);
        assertFalse(video.isWrapper);

        // The video ad holds two creatives, linear first and companion second, in the order the
        // ad's sequence gives them.
        assertEquals(2, video.orderedAds.size());
        LinearAd linear = (LinearAd) video.orderedAds.get(0);
        assertEquals("v1", linear.adId);
        assertEquals("http://localhost/video.mp4", linear.getFirstMediaFileSource());
        // Durations are held in milliseconds, as the skip offset in the next test also shows:
        // 15250 is 15.25 seconds.
        assertEquals(15250, linear.duration);
        assertEquals(List.of("http://localhost/click/c1"), linear.clickThroughs);
        // the unknown "skip" event is dropped
        assertEquals(2, linear.trackings.size());
        assertEquals("http://localhost/start", linear.getTrackingEvents(Tracking.Event.Start).get(0).trackingUri);
        CompanionAd companion = (CompanionAd) video.orderedAds.get(1);
        assertEquals("<p>Companion</p>", companion.htmlResource);
        // A companion that has only an HTML resource reports an empty staticResource rather than
        // null.
        assertEquals("", companion.staticResource);
        assertEquals(300, companion.width);

        // The banner's ordered list holds just its non-linear creative, and the typed slots for
        // the other kinds stay empty: linearAd is null and companionAds is an empty list.
        assertEquals(List.of(banner.nonLinearAds.get(0)), banner.orderedAds);
        NonLinearAd nonLinear = banner.nonLinearAds.get(0);
        assertEquals("http://localhost/banner.png", nonLinear.staticResource);
        assertEquals("http://localhost/click/c3", nonLinear.getClickThrough());
        assertTrue(nonLinear.trackings.isEmpty());
        assertEquals(null, banner.linearAd);
        assertTrue(banner.companionAds.isEmpty());
    }

    @Test
    public void missingOrBadSequenceCountsAsZeroAndWrapperGivesItsTagUri() throws Exception {
        // Three ads: "s" with sequence 1, "w" with an unparseable sequence, and "n" with no
        // sequence at all.
        Vast vast = new Vast(new StringReader("<VAST>\n"
                + " <Ad id=\"s\" sequence=\"1\">\n  <InLine/>\n </Ad>\n"
                + " <Ad id=\"w\" sequence=\"x\">\n  <Wrapper>\n   <VASTAdTagURI>http://localhost/next.xml</VASTAdTagURI>\n  </Wrapper>\n </Ad>\n"
                + " <Ad id=\"n\">\n  <InLine/>\n </Ad>\n</VAST>"));
        // Both "w" and "n" count as sequence 0, so they sort before "s" at 1, and between equal
        // sequences document order holds, putting "w" before "n".
        assertEquals(List.of("w", "n", "s"), ids(vast.adList));
        assertTrue(vast.adList.get(0).isWrapper);
        // A wrapper exposes the text of its VASTAdTagURI as adTagUri.
        assertEquals("http://localhost/next.xml", vast.adList.get(0).adTagUri);
        assertFalse(vast.adList.get(1).isWrapper);
    }

    @Test
    public void eachCreativeReadsOnlyItsOwnElements() throws Exception {
        // Every %1$s is replaced by the ad's number, so each value carries the number of the ad it
        // came from. Any value ending in 1 in the second ad would show a lookup that reached
        // outside its own creative.
        String ad = "<Ad><InLine><Creatives><Creative><UniversalAdId>u%1$s</UniversalAdId>"
                + "<Linear skipoffset=\"00:00:0%1$s\"><AdParameters>p%1$s</AdParameters><MediaFiles><MediaFile>m%1$s</MediaFile></MediaFiles>"
                + "<VideoClicks><ClickThrough>t%1$s</ClickThrough><ClickTracking>k%1$s</ClickTracking></VideoClicks></Linear></Creative>"
                + "<Creative><NonLinearAds><NonLinear><NonLinearClickThrough>n%1$s</NonLinearClickThrough></NonLinear></NonLinearAds></Creative>"
                + "<Creative><CompanionAds><Companion><AltText>a%1$s</AltText><CompanionClickThrough>c%1$s</CompanionClickThrough>"
                + "</Companion></CompanionAds></Creative></Creatives></InLine></Ad>";
        // Two copies of the ad, numbered 1 and 2, are parsed and only the second is checked.
        VideoAd second = new Vast(new StringReader("<VAST>" + String.format(ad, 1) + String.format(ad, 2) + "</VAST>")).adList.get(1);
        LinearAd linear = second.linearAd;
        assertEquals(List.of("u2", "p2", "m2", "t2", "k2"), List.of(linear.adId, linear.adParameters,
                linear.getFirstMediaFileSource(), linear.clickThroughs.get(0), linear.clickTrackings.get(0)));
        // Exactly one click-through and one click-tracking, so none of the first ad's entries were
        // added to the second ad's lists.
        assertEquals(2, linear.clickThroughs.size() + linear.clickTrackings.size());
        // A skipoffset of "00:00:02" becomes 2000 milliseconds.
        assertEquals(2000, linear.skipOffset);
        assertEquals("n2", second.nonLinearAds.get(0).getClickThrough());
        assertEquals(List.of("a2", "c2"), List.of(second.companionAds.get(0).altText, second.companionAds.get(0).getClickThrough()));
    }

    @Test
    public void parseDurationReadsHoursMinutesSecondsAndMillis() {
        // One minute, 30 seconds and 500 ms: 60000 + 30000 + 500 = 90500.
        assertEquals(90500, Creative.parseDuration("00:01:30.500"));
        assertEquals(3600000, Creative.parseDuration("01:00:00"));
        // Input with only two fields, and empty input, both yield 0 instead of throwing.
        assertEquals(0, Creative.parseDuration("1:30"));
        assertEquals(0, Creative.parseDuration(""));
    }

    /**
     * Wraps the given attributes in a single MediaFile element, parses it with the JDK's DOM
     * builder, and hands the root element and a new XPath to the MediaFile constructor.
     */
    static LinearAd.MediaFile mediaFile(String attributes) throws Exception {
        String xml = "<MediaFile " + attributes + ">http://localhost/v.mp4</MediaFile>";
        return new LinearAd.MediaFile(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement(), XPathFactory.newInstance().newXPath());
    }

    @Test
    public void mediaFileBitrateComesFromBitrateOrFromBothBounds() throws Exception {
        // An explicit bitrate wins over the bounds: the minimum reads 500, not 1.
        assertEquals(500f, mediaFile("bitrate=\"500\" minBitrate=\"1\" maxBitrate=\"2\"").getMinBitrate(), 0);
        LinearAd.MediaFile bounded = mediaFile("minBitrate=\"100\" maxBitrate=\"300\"");
        assertEquals(100f, bounded.getMinBitrate(), 0);
        // With only the bounds 100 and 300, the minimum stays 100 and the bitrate is their mean,
        // (100 + 300) / 2 = 200.
        assertEquals(200f, bounded.getBitrate(), 0);
        // With only a lower bound, the maximum reads 0.
        assertEquals(0f, mediaFile("minBitrate=\"100\"").getMaxBitrate(), 0);
    }
}
