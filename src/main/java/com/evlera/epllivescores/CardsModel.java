/*
 * Holds one row of a league's card table: player name, yellow and red card counts, player image
 * and team logo paths, and table position, exposed through getters and setters for the Firestore
 * object mapper.
 */
package com.evlera.epllivescores;

public class CardsModel {
    private String display_name;
    /**
     * Counts are boxed Integers so a field missing from a document stays null; CardsFragment
     * checks for null before displaying them.
     */
    private Integer yellowcards;
    private Integer redcards;
    private String image_path;
    private String logo_path;
    /**
     * Sort key for the cards query and the rank shown on each row.
     */
    private Integer position;

    /**
     * Argument order is yellow count before red count, so swapping the two compiles but mixes up
     * the totals.
     */
    public CardsModel(String display_name, Integer yellowcards, Integer redcards, String image_path, String logo_path, Integer position) {
        this.display_name = display_name;
        this.yellowcards = yellowcards;
        this.redcards = redcards;
        this.image_path = image_path;
        this.logo_path = logo_path;
        this.position = position;
    }

    /**
     * The Firestore object mapper needs a public no-argument constructor to create an instance
     * before filling its properties.
     */
    public CardsModel(){

    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public Integer getYellowcards() {
        return yellowcards;
    }

    public void setYellowcards(Integer yellowcards) {
        this.yellowcards = yellowcards;
    }

    public Integer getRedCards() {
        return redcards;
    }

    public void setRedCards(Integer redcards) {
        this.redcards = redcards;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getLogo_path() {
        return logo_path;
    }

    public void setLogo_path(String logo_path) {
        this.logo_path = logo_path;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }
}
