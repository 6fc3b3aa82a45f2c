/*
 * Holds a competition group's id, title, country and league id; only the country can change after
 * construction.
 */
package com.evlera.epllivescores;

public class Group {
    int id, leagueID;
    String title, country;

    public Group(int id, String title, String country, int leagueID) {
        this.id = id;
        this.title = title;
        this.country = country;
        this.leagueID = leagueID;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCountry() {
        return country;
    }

    public int getLeagueID() {
        return leagueID;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
