/*
 * Fetches a web page and pulls SD, HD and audio links and the title out of its raw text with
 * regular expressions, without parsing the HTML. The background thread runs fetch, then extract,
 * which calls find once per pattern; find unescapes each captured value through unescape. A null
 * result from extract and any thrown exception are both turned into the failure callback.
 * Instances hold no fields, since every pattern is a static constant.
 */
package com.teldevex.videodownloaderfacebook.Utils;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Creating an instance starts the lookup: the page of the given link is fetched and read on a
 * background thread, and exactly one of the two callbacks then runs on the main thread.
 */
public abstract class SmartFacebookExtractor {
    /**
     * Sent on every request, redirects included.
     */
    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";
    /**
     * Suffix shared by the key patterns: it requires the exact `":"` after the key, then captures
     * a non-empty JSON string body made of non-quote, non-backslash chars or backslash pairs, so
     * `"sd_src":"a\"b"` captures `a\"b`.
     */
    private static final String JSON_STRING = "\":\"((?:[^\"\\\\]|\\\\.)+)\"";
    /**
     * Because the suffix must follow the key at once, `"playable_url_quality_hd":"..."` fails here
     * (`_quality_hd` is not `":"`), so SD never picks up the HD link.
     */
    private static final Pattern SD = Pattern.compile("\"(?:playable_url|sd_src)" + JSON_STRING);
    private static final Pattern HD = Pattern.compile("\"(?:playable_url_quality_hd|hd_src)" + JSON_STRING);
    private static final Pattern DASH = Pattern.compile("\"dash_manifest" + JSON_STRING);
    /**
     * Applied to the already unescaped manifest: it takes the first tag carrying
     * mimeType="audio/mp4" and the nearest BaseURL after it; DOTALL lets the match span lines.
     */
    private static final Pattern AUDIO = Pattern.compile("<\\w+[^>]*mimeType=\"audio/mp4\"[^>]*>.*?<BaseURL>(.*?)</BaseURL>", Pattern.DOTALL);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})|\\\\(.)|&#x([0-9a-fA-F]{1,5});|&#([0-9]{1,6});|&(amp|lt|gt|quot|apos);");

    public SmartFacebookExtractor(final String url) {
        // Bound to the main looper so the callbacks run on the UI thread even though the work runs
        // on a new thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                SmartFacebookObject found = null;
                Exception error = null;
                try {
                    found = extract(fetch(url));
                    // A page that was read but names no media counts as a failure, not a null
                    // success.
                    if (found == null) {
                        error = new Exception("No video found at " + url);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final SmartFacebookObject result = found;
                final Exception failure = error;
                // When the constructor runs on the main thread, this post cannot run before the
                // constructor returns, so subclass fields are set by the time a callback reads
                // them.
                handler.post(new Runnable() {
                    public void run() {
                        if (result != null) {
                            onExtractionComplete(result);
                        } else {
                            onExtractionFail(failure);
                        }
                    }
                });
            }
        }).start();
    }

    protected abstract void onExtractionComplete(SmartFacebookObject smartFacebookObject);

    protected abstract void onExtractionFail(Exception ex);

    private static String fetch(String address) throws IOException {
        URL url = new URL(address);
        // HttpURLConnection follows redirects only within one protocol; a switch between http and
        // https is followed here.
        for (int i = 0; i < 5; i++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", USER_AGENT);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            // Any 300 to 399 code with a Location header is followed; a 3xx without one falls
            // through and its body is read.
            if (code / 100 == 3 && location != null) {
                // Resolves a relative Location such as /watch against the current URL.
                url = new URL(url, location);
                connection.disconnect();
                continue;
            }
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            StringBuilder page = new StringBuilder();
            // The body is decoded as UTF-8 whatever charset the response declares.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                char[] buffer = new char[8192];
                for (int n; (n = reader.read(buffer)) != -1; ) {
                    page.append(buffer, 0, n);
                }
            }
            return page.toString();
        }
        throw new IOException("Too many redirects for " + address);
    }

    /**
     * Returns null when the page names no video or audio file.
     */
    private static SmartFacebookObject extract(String html) {
        SmartFacebookObject object = new SmartFacebookObject();
        object.setSdVideoUrl(find(SD, html));
        object.setHdVideoUrl(find(HD, html));
        String manifest = find(DASH, html);
        // The manifest is escaped XML inside a JSON string; its BaseURL text is XML-escaped again.
        object.setAudioVideoUrl(manifest == null ? null : find(AUDIO, manifest));
        String title = find(TITLE, html);
        // The title alone never makes a result: null is returned below unless at least one of the
        // three links was found.
        object.setTitle(title == null ? "" : title.trim());
        if (object.getSdVideoUrl() == null && object.getHdVideoUrl() == null && object.getAudioVideoUrl() == null) {
            return null;
        }
        return object;
    }

    private static String find(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        // Only the first match in the text is used.
        return matcher.find() ? unescape(matcher.group(1)) : null;
    }

    /**
     * Undoes JSON escapes (\/, \", \u0025 ...) and HTML entities (&amp;, &#39; ...) in one pass.
     */
    private static String unescape(String text) {
        Matcher matcher = ESCAPE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String replacement;
            if (matcher.group(1) != null) {
                replacement = String.valueOf((char) Integer.parseInt(matcher.group(1), 16));
            } else if (matcher.group(2) != null) {
                char c = matcher.group(2).charAt(0);
                replacement = c == 'n' ? "\n" : c == 't' ? "\t" : c == 'r' ? "\r" : String.valueOf(c);
            } else if (matcher.group(3) != null || matcher.group(4) != null) {
                // These values can never fail in Character.toChars: five hex digits reach at most
                // 0xFFFFF and six decimal digits at most 999999, both below 0x10FFFF.
                int codePoint = matcher.group(3) != null ? Integer.parseInt(matcher.group(3), 16) : Integer.parseInt(matcher.group(4));
                replacement = new String(Character.toChars(codePoint));
            } else {
                String name = matcher.group(5);
                // The final else can only be "apos", the one named entity left.
                replacement = name.equals("amp") ? "&" : name.equals("lt") ? "<" : name.equals("gt") ? ">" : name.equals("quot") ? "\"" : "'";
            }
            // quoteReplacement keeps a $ or \ in the decoded text literal. Decoding is a single
            // pass, so "&amp;lt;" becomes "&lt;", not "<".
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
