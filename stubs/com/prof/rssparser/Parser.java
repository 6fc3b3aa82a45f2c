// Small working replacement for rssparser (com.prof.rssparser), written for this app.
package com.prof.rssparser;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Fetches an RSS 2.0 feed off the main thread and parses its items; the result (or the error)
 * goes to the OnTaskCompleted listener on the main thread.
 */
public class Parser {
    private final Charset charset;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnTaskCompleted listener;

    private Parser(Charset charset) {
        this.charset = charset;
    }

    public static class Builder {
        private Charset charset;

        /** The charset the feed is decoded with. */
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
        InputStream in = new URL(address).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The channel's title and, per item, its title, link, description, pubDate and image. */
    private Channel parse(byte[] data) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false); // names as written: "media:content"
        // A Builder with no charset passes null here, so new String throws NullPointerException
        // and the listener gets onError; the library instead decodes with UTF-8 when no charset is
        // given.
        p.setInput(new StringReader(new String(data, charset)));

        Channel channel = new Channel();
        Article article = null;
        for (int event = p.next(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
            if (event == XmlPullParser.END_TAG && "item".equals(p.getName())) article = null;
            if (event != XmlPullParser.START_TAG) continue;
            String name = p.getName();
            if ("item".equals(name)) {
                article = new Article();
                channel.articles.add(article);
            } else if (article == null) {
                if ("title".equals(name) && channel.title == null) channel.title = readText(p);
            } else if ("title".equals(name)) {
                article.title = readText(p);
            } else if ("link".equals(name)) {
                article.link = readText(p);
            } else if ("description".equals(name)) {
                article.description = readText(p);
            } else if ("pubDate".equals(name)) {
                article.pubDate = readText(p);
            } else if ("enclosure".equals(name) || "media:content".equals(name) || "media:thumbnail".equals(name)) {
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
}
