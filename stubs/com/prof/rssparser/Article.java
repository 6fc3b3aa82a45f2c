// Small working replacement for rssparser (com.prof.rssparser), written for this app.
package com.prof.rssparser;

/** One feed item; any field the item lacks is null. */
public class Article {
    String title;
    String description;
    String pubDate;
    String image;
    String link;

    Article() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDate() {
        return pubDate;
    }

    /** The url of the item's first enclosure, media:content or media:thumbnail. */
    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
