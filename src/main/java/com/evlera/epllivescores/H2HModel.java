/*
 * Holds one past meeting between two teams, as read from a Firestore document and shown by the
 * head-to-head list. Firestore's object mapping builds it with the empty constructor and fills it
 * through the setters. Each document field is matched to the property name that a getter gives, so
 * getLocalteam_score maps to the field localteam_score.
 */
package com.evlera.epllivescores;

public class H2HModel {

    private String competition;
    private String localTeam;
    private String localteam_logo;
    /**
     * A boxed Integer rather than an int, so a document with no score maps to null, which the list
     * shows as "-" instead of 0.
     */
    private Integer localteam_score;
    /**
     * Kept as text. The list parses it as yyyy-MM-dd and clears the date for any other form.
     */
    private String match_date;
    private String stage;

    private String visitorTeam;
    private String visitorteam_logo;
    private Integer visitorteam_score;

    /**
     * Firestore's mapping needs this constructor, because it creates the object before calling the
     * setters.
     */
    public H2HModel(){

    }

    /**
     * Sets every field at once, in the same order as the declarations above.
     */
    public H2HModel(String competition, String localTeam, String localteam_logo, Integer localteam_score, String match_date, String stage, String visitorTeam, String visitorteam_logo, Integer visitorteam_score) {
        this.competition = competition;
        this.localTeam = localTeam;
        this.localteam_logo = localteam_logo;
        this.localteam_score = localteam_score;
        this.match_date = match_date;
        this.stage = stage;
        this.visitorTeam = visitorTeam;
        this.visitorteam_logo = visitorteam_logo;
        this.visitorteam_score = visitorteam_score;
    }

    public String getCompetition() {
        return competition;
    }

    public void setCompetition(String competition) {
        this.competition = competition;
    }

    public String getLocalTeam() {
        return localTeam;
    }

    public void setLocalTeam(String localTeam) {
        this.localTeam = localTeam;
    }

    public String getLocalteam_logo() {
        return localteam_logo;
    }

    public void setLocalteam_logo(String localteam_logo) {
        this.localteam_logo = localteam_logo;
    }

    public Integer getLocalteam_score() {
        return localteam_score;
    }

    public void setLocalteam_score(Integer localteam_score) {
        this.localteam_score = localteam_score;
    }

    public String getMatch_date() {
        return match_date;
    }

    public void setMatch_date(String match_date) {
        this.match_date = match_date;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getVisitorTeam() {
        return visitorTeam;
    }

    public void setVisitorTeam(String visitorTeam) {
        this.visitorTeam = visitorTeam;
    }

    public String getVisitorteam_logo() {
        return visitorteam_logo;
    }

    public void setVisitorteam_logo(String visitorteam_logo) {
        this.visitorteam_logo = visitorteam_logo;
    }

    public Integer getVisitorteam_score() {
        return visitorteam_score;
    }

    public void setVisitorteam_score(Integer visitorteam_score) {
        this.visitorteam_score = visitorteam_score;
    }
}
