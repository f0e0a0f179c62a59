/*
 * Parses a whole VAST response from a Reader into the version string and a list of VideoAd objects
 * sorted by sequence. The constructor sets up a non-validating DOM parser without namespace
 * handling and builds the document. It then passes one shared XPath object to each VideoAd, which
 * hands it on to the creative constructors.
 */
package com.elbelor.sdk.ad.vast;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Vast {
    public String version;
    public String placement;
    public @NonNull ArrayList<VideoAd> adList;

    private Document document;
    private XPath xPath;

    public Vast(Reader xmlReader) throws ParserConfigurationException, IOException, SAXException, XPathExpressionException {
        DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
        // With namespace handling off, the unprefixed element names used in every XPath query
        // match elements even when the response declares a default namespace.
        fac.setNamespaceAware(false);
        fac.setValidating(false);
        fac.setIgnoringComments(true);
        fac.setFeature("http://xml.org/sax/features/namespaces", false);
        fac.setFeature("http://xml.org/sax/features/validation", false);
        // A parser that does not support an Apache-specific feature throws; the catch keeps its
        // defaults and lets parsing go on.
        try {
            fac.setFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false);
        } catch (Exception ignored) { }
        try {
            fac.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (Exception ignored) { }
        // Do not resolve external entities from untrusted ad responses
        try {
            fac.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (Exception ignored) { }
        try {
            fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) { }
        fac.setExpandEntityReferences(false);

        DocumentBuilder builder = fac.newDocumentBuilder();
        document = builder.parse(new InputSource(xmlReader));
        xPath = XPathFactory.newInstance().newXPath();

        version = xPath.evaluate("/VAST/@version", document);


        adList = new ArrayList<>();
        // Only Ad elements directly under the VAST root are read, and an exception from any
        // VideoAd constructor ends this constructor.
        NodeList ads = (NodeList) xPath.evaluate("/VAST/Ad", document, XPathConstants.NODESET);
        for (int i = 0; i < ads.getLength(); i++) {
            adList.add(new VideoAd(ads.item(i), xPath));
        }
        // Collections.sort is stable, so ads with equal sequence keep document order; ads without
        // a sequence get 0 and come before sequenced ones, e.g. sequences 2, none, 1 end up as
        // none, 1, 2.
        Collections.sort(adList, new Comparator<VideoAd>() {
            @Override
            public int compare(VideoAd lhs, VideoAd rhs) {
                if (lhs.sequence < rhs.sequence) {
                    return -1;
                } else if (lhs.sequence > rhs.sequence) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }
}
