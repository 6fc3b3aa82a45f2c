/*
 * Read-only holder for one player's row in a top-scorers table: rank, display name, goal count and
 * two image paths, exposed through getters only.
 */
package com.evlera.epllivescores;

/**
 * One document of topscorers/{league_id}/topscorers, as TopScorersFragment shows it.
 */
public class GoalScorerModel {
    private Integer position;
    private String display_name;
    private Integer goals;
    private String logo_path;
    private String image_path;

    /**
     * The empty constructor leaves every field null, so any getter can return null.
     */
    public GoalScorerModel() { }

    public Integer getPosition() {
        return position;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public Integer getGoals() {
        return goals;
    }

    public String getLogo_path() {
        return logo_path;
    }

    public String getImage_path() {
        return image_path;
    }
}
