/*
 * Parses one VAST Ad element, either InLine or Wrapper, into ad-level metadata and its creatives.
 * The constructor reads ad-level text from the Ad's first child element and builds at most one
 * LinearAd plus lists of NonLinearAd and CompanionAd from Creative descendants. It then merges
 * these into orderedAds sorted by sequence. Vast creates one instance per Ad and sorts the
 * instances by the sequence read here.
 */
package com.elbelor.sdk.ad.vast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class VideoAd {
    public String id;
    public int sequence;
    public boolean conditionalAd;
    public boolean isWrapper;

    public String adSystemVersion;
    public String adSystemName;
    public String adTitle;
    public String adDescription;
    public String advertiserName;
    public String pricingModel;
    public String pricingCurrency;

    public String adTagUri;
    public String surveyUri;
    public String errorUri;
    public String impressionUri;
    public String impressionId;
    public ArrayList<String> viewableList;
    public ArrayList<String> viewUndeterminedList;
    public ArrayList<String> notViewableList;

    public ArrayList<Creative> orderedAds;
    public LinearAd linearAd;
    public ArrayList<NonLinearAd> nonLinearAds;
    public ArrayList<CompanionAd> companionAds;

    public VideoAd(Node adNode, XPath xPath) throws ParserConfigurationException, IOException, SAXException, XPathExpressionException {
        id = xPath.evaluate("@id", adNode);

        // The first element child's name decides wrapper or inline, and every ad-level field below
        // is read relative to it.
        Node first = (Node) xPath.evaluate("*", adNode, XPathConstants.NODE);
        isWrapper = "Wrapper".equals(first.getNodeName());

        try {
            // Sequence comes from the Ad element itself, not from its child; an absent or
            // non-numeric value gives 0, so standalone ads sort first in Vast.
            sequence = Integer.parseInt(xPath.evaluate("@sequence", adNode));
        } catch (NumberFormatException ignored) {
            sequence = 0;
        }

        // Each string is the text of the first matching descendant, or empty when there is none;
        // e.g. with several Impression elements only the first URI and id are kept.
        advertiserName = xPath.evaluate(".//Advertiser", first);
        adSystemVersion = xPath.evaluate(".//AdSystem/@version", first);
        adSystemName = xPath.evaluate(".//AdSystem", first);
        adTitle = xPath.evaluate(".//AdTitle", first);
        adDescription = xPath.evaluate(".//Description", first);

        impressionUri = xPath.evaluate(".//Impression", first);
        impressionId = xPath.evaluate(".//Impression/@id", first);

        errorUri = xPath.evaluate(".//Error", first);

        // Only the first Linear in document order is parsed, even when several Creative elements
        // contain one.
        Node linearNode = (Node) xPath.evaluate(".//Creative/Linear", first, XPathConstants.NODE);
        if (linearNode != null) {
            linearAd = new LinearAd(linearNode, xPath);
        }

        nonLinearAds = new ArrayList<>();
        // Each NonLinear gets its own object, but all that share a Creative element read the same
        // id, sequence and trackings from it.
        NodeList nonLinearNodes = (NodeList) xPath.evaluate(".//Creative/NonLinearAds/NonLinear", first, XPathConstants.NODESET);
        for (int i = 0; i < nonLinearNodes.getLength(); i++) {
            Node nonLinear = nonLinearNodes.item(i);
            nonLinearAds.add(new NonLinearAd(nonLinear, xPath));
        }

        companionAds = new ArrayList<>();
        NodeList companionNodes = (NodeList) xPath.evaluate(".//Creative/CompanionAds/Companion", first, XPathConstants.NODESET);
        for (int i = 0; i < companionNodes.getLength(); i++) {
            Node companion = companionNodes.item(i);
            companionAds.add(new CompanionAd(companion, xPath));
        }

        // Survey is read only for inline ads and VASTAdTagURI only for wrappers; the other field
        // stays null.
        if (!isWrapper) {
            surveyUri = xPath.evaluate(".//Survey", first);
        } else {
            adTagUri = xPath.evaluate(".//VASTAdTagURI", first);
        }

        orderedAds = new ArrayList<>();
        if (linearAd != null) {
            orderedAds.add(linearAd);
        }
        orderedAds.addAll(nonLinearAds);
        orderedAds.addAll(companionAds);
        // Stable sort by creative sequence, so creatives with equal sequences stay in the order
        // linear, then non-linear, then companion; e.g. a linear with sequence 2 and a companion
        // with sequence 1 become companion, linear.
        Collections.sort(orderedAds, new Comparator<Creative>() {
            @Override
            public int compare(Creative lhs, Creative rhs) {
                if (lhs.sequence < rhs.sequence) {
                    return -1;
                } else if (lhs.sequence > rhs.sequence) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        pricingModel = xPath.evaluate(".//Pricing/@model", first);
        pricingCurrency = xPath.evaluate(".//Pricing/@currency", first);
    }
}
