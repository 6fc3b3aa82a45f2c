/*
 * A plain holder for one article's six text values (title, description, channel name, date, image
 * link and link), each read and written through its own getter and setter with no checks or
 * conversion, so any field can hold null or empty text.
 */
package com.evlera.epllivescores;

/**
 * One RSS article as NewsListActivity fills it and NewsAdapter shows it.
 */
public class NewsModel {
    private String title, description, channelName, date, imageLink, link;

    /**
     * The no-argument constructor leaves all six fields null until a setter fills them, so a
     * reader has to cope with any field the filler skipped.
     */
    public NewsModel() { }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
