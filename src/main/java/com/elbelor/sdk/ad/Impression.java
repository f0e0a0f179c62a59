package com.elbelor.sdk.ad;

import android.text.TextUtils;

import com.elbelor.sdk.ad.vast.ComplexAd;
import com.elbelor.sdk.util.StringUtils;

/**
 * Builds the HTML page that shows a non-linear or companion creative.
 */
public final class Impression {

    /**
     * A VAST element that could not be read as this SDK expects it.
     */
    public static class ImpressionParseException extends Exception {
        public ImpressionParseException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * A whole page showing the creative's HTMLResource as markup, else its IFrameResource in an
     * iframe, else its StaticResource: an image for image types, a script for JavaScript. Frames
     * and images take the creative's size in CSS pixels, which are dp on Android.
     */
    public static String generateHtml(ComplexAd ad) {
        String size = "width=\"" + ad.width + "\" height=\"" + ad.height + "\"";
        String body = "";
        if (StringUtils.isNotEmpty(ad.htmlResource)) {
            body = ad.htmlResource.trim();
        } else if (StringUtils.isNotEmpty(ad.iframeResource)) {
            body = "<iframe src=\"" + attribute(ad.iframeResource) + "\" " + size
                    + " frameborder=\"0\" scrolling=\"no\"></iframe>";
        } else if (StringUtils.isNotEmpty(ad.staticResource)) {
            String type = ad.staticResourceType == null ? "" : ad.staticResourceType.toLowerCase();
            if (type.startsWith("image/")) {
                body = "<img src=\"" + attribute(ad.staticResource) + "\" " + size + ">";
            } else if (type.contains("javascript")) {
                body = "<script src=\"" + attribute(ad.staticResource) + "\"></script>";
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>html,body{margin:0;padding:0;overflow:hidden;}</style>"
                + "</head><body>" + body + "</body></html>";
    }

    private static String attribute(String uri) {
        return TextUtils.htmlEncode(uri.trim());
    }
}
