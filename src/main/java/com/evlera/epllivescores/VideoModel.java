package com.evlera.epllivescores;

/**
 * One document of videos/{match_id}/all_videos. The date is text in yyyy-MM-dd HH:mm:ss form and
 * location is the link the video opens.
 */
public class VideoModel {
    private String type, date, location;

    public VideoModel() { }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getLocation() {
        return location;
    }
}
