package com.evlera.epllivescores;

/**
 * One document of injuries/{matchID}/all_injuries. InjuryDialog reads display_name as a field, so
 * that one is public.
 */
public class InjuryModel {
    public String display_name;
    private String reason, position, image_path;
    private Integer team_id;

    public InjuryModel() { }

    public String getReason() {
        return reason;
    }

    /**
     * One of "D", "M", "A" or "G".
     */
    public String getPosition() {
        return position;
    }

    public Integer getTeam_id() {
        return team_id;
    }

    public String getImage_path() {
        return image_path;
    }
}
