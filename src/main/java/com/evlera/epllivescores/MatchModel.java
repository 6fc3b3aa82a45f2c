/*
 * Holds one fixture's teams, scores, status, minute data, start time and league, read only through
 * getters. Counts and ids use wrapper types, so a value that is absent stays null instead of
 * becoming zero. league_id is the exception: as a primitive int it reads 0 when unset. The four
 * group getters go through the Group passed to setGroup.
 */
package com.evlera.epllivescores;

import java.util.Date;

/**
 * One document of the Firestore collection fixtures. Fields are named as the stored fields, so that getters such as
 * getLocal_team_logo map onto local_team_logo. The minute fields stay null until a match has them.
 */
public class MatchModel {
    private Long id;
    private Long localteam_id;
    private Long visitorteam_id;
    private String localTeam;
    private String visitorTeam;
    private String localteam_formation;
    private String visitorteam_formation;
    private String local_team_logo;
    private String visitor_team_logo;
    private String aggregate;
    private String leg;
    private String status;
    private Integer minute;
    private Integer extra_minute;
    private Integer injury_time;
    private Integer localteam_score;
    private Integer visitorteam_score;
    private Date timestamp;
    /**
     * Primitive, unlike the other numbers here, so an unset league_id reads as 0 rather than null.
     */
    private int league_id;

    /**
     * Held by reference; the group getters read the league entry a list sorts and heads this match by.
     */
    private Group group;

    public MatchModel() { }

    public Long getId() {
        return id;
    }

    public Long getLocalteam_id() {
        return localteam_id;
    }

    public Long getVisitorteam_id() {
        return visitorteam_id;
    }

    public String getLocalTeam() {
        return localTeam;
    }

    public String getVisitorTeam() {
        return visitorTeam;
    }

    public String getLocalteam_formation() {
        return localteam_formation;
    }

    public String getVisitorteam_formation() {
        return visitorteam_formation;
    }

    public String getLocal_team_logo() {
        return local_team_logo;
    }

    public String getVisitor_team_logo() {
        return visitor_team_logo;
    }

    public String getAggregate() {
        return aggregate;
    }

    public String getLeg() {
        return leg;
    }

    public String getStatus() {
        return status;
    }

    public Integer getMinute() {
        return minute;
    }

    public Integer getExtra_minute() {
        return extra_minute;
    }

    public Integer getInjury_time() {
        return injury_time;
    }

    public Integer getLocalteam_score() {
        return localteam_score;
    }

    public Integer getVisitorteam_score() {
        return visitorteam_score;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public int getLeague_id() {
        return league_id;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     * Each group getter dereferences group, so calling one before setGroup throws
     * NullPointerException.
     */
    public int getGroupID() {
        return group.getId();
    }

    public String getGroupTitle() {
        return group.getTitle();
    }

    public String getGroupCountry() {
        return group.getCountry();
    }

    public int getGroupLeagueID() {
        return group.getLeagueID();
    }
}
