package com.evlera.epllivescores;

/**
 * One document of events/{match_id}/all_events. Fields are snake_case so that they map onto the
 * stored fields of the same names.
 */
public class EventModel {
    private Integer team_id, minute, extra_minute;
    private String type, player_name, related_player_name, result, var_result, reason;

    public EventModel() { }

    public Integer getTeam_id() {
        return team_id;
    }

    public Integer getMinute() {
        return minute;
    }

    /**
     * Null when the event has no added minutes.
     */
    public Integer getExtra_minute() {
        return extra_minute;
    }

    public String getType() {
        return type;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public String getRelated_player_name() {
        return related_player_name;
    }

    public String getResult() {
        return result;
    }

    public String getVar_result() {
        return var_result;
    }

    public String getReason() {
        return reason;
    }
}
