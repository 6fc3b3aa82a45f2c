package com.evlera.epllivescores;

/**
 * Holds the callback SettingsActivity implements; nothing shows a LeagueDialog.
 */
public class LeagueDialog {

    public interface LeagueDialogListener {
        void applyText(String leagues);
    }
}
