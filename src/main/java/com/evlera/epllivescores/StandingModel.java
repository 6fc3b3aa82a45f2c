/*
 * Holds one team's row of a league table plus extra team details as plain mutable fields with
 * getters and setters. The thirteen-argument constructor fills every field except stadium,
 * capacity and coach, which stay null until their setters run. The no-argument constructor leaves
 * every field null. TeamCell reads most of these values to fill a standings row. The group helpers
 * at the end reach through to the Group object, so a Group must be set before any of them is
 * called.
 */
package com.evlera.epllivescores;

public class StandingModel {

    private Integer position;

    private String logo_path;

    private String team_name;

    private Integer games_played;

    private Integer won;

    private Integer draw;

    private Integer lost;

    /**
     * Stored as text and never derived from goals_scored and goals_against. TeamCell prints it
     * unchanged, and a null value prints as the word null through String.valueOf.
     */
    private String goal_difference;

    private Integer points;

    /**
     * TeamCell colours each W green and each L red and leaves other characters as they are. It
     * calls replace on this value, so it must not be null when a row is bound.
     */
    private String recent_form;

    private Integer goals_scored;

    private Integer goals_against;

    private String stadium;

    private Integer capacity;

    private String coach;

    /**
     * A shared reference: setGroupID and setGroupTitle change this object's fields in place rather
     * than replacing it.
     */
    private Group group;

    public StandingModel(Integer position, String logo_path, String team_name, Integer games_played, Integer won,
                         Integer draw, Integer lost, String goal_difference, Integer points, String recent_form,
                         Integer goals_scored, Integer goals_against, Group group){

        this.position = position;
        this.logo_path = logo_path;
        this.team_name = team_name;
        this.games_played = games_played;
        this.won = won;
        this.draw = draw;
        this.lost = lost;
        this.goal_difference = goal_difference;
        this.points = points;
        this.recent_form = recent_form;
        this.goals_scored = goals_scored;
        this.goals_against = goals_against;
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public StandingModel() {
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getLogo_path() {
        return logo_path;
    }

    public void setLogo_path(String logo_path) {
        this.logo_path = logo_path;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public Integer getGames_played() {
        return games_played;
    }

    public void setGames_played(Integer games_played) {
        this.games_played = games_played;
    }

    public Integer getWon() {
        return won;
    }

    public void setWon(Integer won) {
        this.won = won;
    }

    public Integer getDraw() {
        return draw;
    }

    public void setDraw(Integer draw) {
        this.draw = draw;
    }

    public Integer getLost() {
        return lost;
    }

    public void setLost(Integer lost) {
        this.lost = lost;
    }

    public String getGoal_difference() {
        return goal_difference;
    }

    public void setGoal_difference(String goal_difference) {
        this.goal_difference = goal_difference;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public String getRecent_form() {
        return recent_form;
    }

    public void setRecent_form(String recent_form) {
        this.recent_form = recent_form;
    }

    public Integer getGoals_scored() {
        return goals_scored;
    }

    public void setGoals_scored(Integer goals_scored) {
        this.goals_scored = goals_scored;
    }

    public Integer getGoals_against() {
        return goals_against;
    }

    public void setGoals_against(Integer goals_against) {
        this.goals_against = goals_against;
    }

    public String getStadium() {
        return stadium;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    public String getCoach() {
        return coach;
    }

    public void setCoach(String coach) {
        this.coach = coach;
    }

    /**
     * Throws NullPointerException when no Group was given to the constructor or setGroup. The same
     * precondition holds for the three helpers below.
     */
    public int getGroupID(){
        return group.getId();
    }

    public String getGroupTitle(){
        return group.getTitle();
    }

    /**
     * Writes the id straight into the referenced Group, so every model holding that same Group
     * object sees the new id too.
     */
    public void setGroupID(int id){
        this.group.id = id;
    }

    public void setGroupTitle(String title){
        this.group.title = title;
    }
}
