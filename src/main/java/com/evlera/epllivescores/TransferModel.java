/*
 * Seven text fields exposed through getters only; the class has no setters and no constructor that
 * takes values, so its own code never assigns a field and each stays null unless something outside
 * the class fills it.
 */
package com.evlera.epllivescores;

/**
 * One document of the transfers collection, as TransferActivity shows it. date_of_birth is
 * "yyyy-MM-dd".
 */
public class TransferModel {
    private String player_name;
    private String from_team;
    private String to_team;
    private String date_of_birth;
    private String image_path;
    private String from_image;
    private String to_image;

    /**
     * The only constructor takes no arguments and leaves all seven fields null.
     */
    public TransferModel() { }

    public String getPlayer_name() {
        return player_name;
    }

    public String getFrom_team() {
        return from_team;
    }

    public String getTo_team() {
        return to_team;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getFrom_image() {
        return from_image;
    }

    public String getTo_image() {
        return to_image;
    }
}
