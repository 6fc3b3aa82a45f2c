// Small working replacement for rssparser (com.prof.rssparser), written for this app.
package com.prof.rssparser;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches an RSS 2.0 feed off the main thread and parses its items; the result (or the error)
 * goes to the OnTaskCompleted listener on the main thread.
 */
public class Parser {
    private static final Pattern IMG_SRC =
            Pattern.compile("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private final Charset charset;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnTaskCompleted listener;

    private Parser(Charset charset) {
        this.charset = charset;
    }

    public static class Builder {
        private Charset charset;

        /** The charset the feed is decoded with; without it the feed's own declaration is used. */
        public Builder charset(Charset charset) {
            this.charset = charset;
            return this;
        }

        public Parser build() {
            return new Parser(charset);
        }
    }

    public void onFinish(OnTaskCompleted listener) {
        this.listener = listener;
    }

    /** Fetches and parses the feed at url on a background thread. */
    public void execute(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Channel channel = parse(fetch(url));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            OnTaskCompleted l = listener;
                            if (l != null) l.onTaskCompleted(channel);
                        }
                    });
                } catch (Exception e) {
                    final Exception error = e.getMessage() != null ? e : new Exception(e.toString(), e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            OnTaskCompleted l = listener;
                            if (l != null) l.onError(error);
                        }
                    });
                }
            }
        }, "rssparser").start();
    }

    private static byte[] fetch(String address) throws IOException {
        if (address == null) throw new IOException("No feed URL");
        URL url = new URL(address);
        for (int redirects = 0; ; redirects++) {
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Android) rssparser");
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection http = (HttpURLConnection) connection;
                int code = http.getResponseCode();
                if (code >= 300 && code < 400 && redirects < 5 && http.getHeaderField("Location") != null) {
                    url = new URL(url, http.getHeaderField("Location"));
                    http.disconnect();
                    continue;
                }
                if (code < 200 || code >= 300) {
                    http.disconnect();
                    throw new IOException("HTTP " + code + " for " + address);
                }
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                return out.toByteArray();
            } finally {
                in.close();
            }
        }
    }

    private Channel parse(byte[] data) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        try {
            p.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        } catch (Exception ignored) {
            // strict parsing then
        }
        if (charset != null) {
            String text = new String(data, charset);
            int start = text.indexOf('<');
            p.setInput(new StringReader(start > 0 ? text.substring(start) : text));
        } else {
            p.setInput(new ByteArrayInputStream(data), null);
        }

        Channel channel = new Channel();
        Article article = null;
        String content = null;
        int imageDepth = 0;
        for (int event = p.next(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
            if (event == XmlPullParser.END_TAG) {
                if ("item".equals(p.getName()) && article != null) {
                    if (article.image == null) article.image = firstImage(article.description);
                    if (article.image == null) article.image = firstImage(content);
                    article = null;
                } else if ("image".equals(p.getName()) && imageDepth > 0) {
                    imageDepth--;
                }
                continue;
            }
            if (event != XmlPullParser.START_TAG) continue;
            String name = p.getName();
            if ("item".equals(name)) {
                article = new Article();
                content = null;
                channel.articles.add(article);
            } else if (article == null) {
                if ("image".equals(name)) imageDepth++;
                else if ("title".equals(name) && channel.title == null && imageDepth == 0) channel.title = readText(p);
            } else if ("title".equals(name)) {
                article.title = readText(p);
            } else if ("link".equals(name)) {
                article.link = readText(p);
            } else if ("description".equals(name)) {
                article.description = readText(p);
            } else if ("content:encoded".equals(name)) {
                content = readText(p);
            } else if ("pubDate".equals(name)) {
                article.pubDate = readText(p);
            } else if ("enclosure".equals(name)) {
                String type = p.getAttributeValue(null, "type");
                if (article.image == null && (type == null || type.startsWith("image")))
                    article.image = p.getAttributeValue(null, "url");
            } else if ("media:content".equals(name) || "media:thumbnail".equals(name)) {
                if (article.image == null) article.image = p.getAttributeValue(null, "url");
            }
        }
        return channel;
    }

    /** The text inside the current element (nested elements' text included); ends on its END_TAG. */
    private static String readText(XmlPullParser p) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int depth = 1; depth > 0; ) {
            int event = p.next();
            if (event == XmlPullParser.START_TAG) depth++;
            else if (event == XmlPullParser.END_TAG) depth--;
            else if (event == XmlPullParser.TEXT) text.append(p.getText());
            else if (event == XmlPullParser.END_DOCUMENT) break;
        }
        return text.toString().trim();
    }

    private static String firstImage(String html) {
        if (html == null) return null;
        Matcher m = IMG_SRC.matcher(html);
        return m.find() ? m.group(1) : null;
    }
}
