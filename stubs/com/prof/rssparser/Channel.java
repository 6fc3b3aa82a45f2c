// Small working replacement for rssparser (com.prof.rssparser), written for this app.
package com.prof.rssparser;

import java.util.ArrayList;
import java.util.List;

/** A parsed feed: the channel's title and its items. */
public class Channel {
    String title;
    final List<Article> articles = new ArrayList<>();

    Channel() {
    }

    public String getTitle() {
        return title;
    }

    public List<Article> getArticles() {
        return articles;
    }
}
