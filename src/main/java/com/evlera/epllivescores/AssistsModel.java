/*
 * Read-only holder for one player's row in a top-assists table: rank, display name, assist count
 * and two image paths, exposed through getters only.
 */
package com.evlera.epllivescores;

/**
 * One document of topassists/{league_id}/topassists, as AssistsFragment shows it.
 */
public class AssistsModel {
    private Integer position;
    private String display_name;
    private Integer assists;
    private String logo_path;
    private String image_path;

    /**
     * The empty constructor leaves every field null, so any getter can return null.
     */
    public AssistsModel() { }

    public Integer getPosition() {
        return position;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public Integer getAssists() {
        return assists;
    }

    public String getLogo_path() {
        return logo_path;
    }

    public String getImage_path() {
        return image_path;
    }
}
