package com.teldevex.videodownloaderfacebook.Utils;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlValidator {

    /**
     * True for an http or https link with a host, ignoring surrounding blanks. Null, "null" and
     * text with blanks inside give false.
     */
    public static boolean checkIfUrl(String text) {
        if (text == null) {
            return false;
        }
        String trimmed = text.trim();
        if (trimmed.isEmpty() || trimmed.matches(".*\\s.*")) {
            return false;
        }
        try {
            URL url = new URL(trimmed);
            String protocol = url.getProtocol();
            return (protocol.equals("http") || protocol.equals("https"))
                    && url.getHost() != null && url.getHost().length() > 0;
        } catch (MalformedURLException e) {
            return false;
        }
    }
}
