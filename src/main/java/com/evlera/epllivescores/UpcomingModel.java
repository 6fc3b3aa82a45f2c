/*
 * Holds one upcoming fixture: the league name, the home and away team names with their logo
 * values, and the match date. A public no-argument constructor plus getter and setter pairs is the
 * shape Firestore's class mapping needs, and mapped keys follow the getter names, for example
 * getLeague_name maps to league_name.
 */
package com.evlera.epllivescores;

import java.util.Date;

class UpcomingModel {
    private String league_name, localteam, localteam_logo;
    /**
     * A Date rather than text, so a Firestore timestamp field can map to it directly.
     */
    private Date match_date;
    private String visitorteam, visitorteam_logo;

    /**
     * Lets a mapper create the object empty and fill it through the setters.
     */
    public UpcomingModel() { }

    public UpcomingModel(String league_name, String localteam, String localteam_logo, Date match_date, String visitorteam, String visitorteam_logo) {
        this.league_name = league_name;
        this.localteam = localteam;
        this.localteam_logo = localteam_logo;
        this.match_date = match_date;
        this.visitorteam = visitorteam;
        this.visitorteam_logo = visitorteam_logo;


    }

    public String getLeague_name() {
        return league_name;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
    }

    public String getLocalteam() {
        return localteam;
    }

    public void setLocalteam(String localteam) {
        this.localteam = localteam;
    }

    public String getLocalteam_logo() {
        return localteam_logo;
    }

    public void setLocalteam_logo(String localteam_logo) {
        this.localteam_logo = localteam_logo;
    }

    public Date getMatch_date() {
        return match_date;
    }

    public void setMatch_date(Date match_date) {
        this.match_date = match_date;
    }

    public String getVisitorteam() {
        return visitorteam;
    }

    public void setVisitorteam(String visitorteam) {
        this.visitorteam = visitorteam;
    }

    public String getVisitorteam_logo() {
        return visitorteam_logo;
    }

    public void setVisitorteam_logo(String visitorteam_logo) {
        this.visitorteam_logo = visitorteam_logo;
    }
}
