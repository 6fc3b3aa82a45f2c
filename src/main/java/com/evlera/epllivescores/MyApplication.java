package com.evlera.epllivescores;

import android.app.Application;

/**
 * Holds the server's display_logo switch for every screen. It starts at "hide", as MainActivity does, since a screen
 * can open before the settings read returns.
 */
public class MyApplication extends Application {
    private String displayLogo = "hide";

    public String getDisplayLogo() {
        return displayLogo;
    }

    public void setDisplayLogo(String displayLogo) {
        this.displayLogo = displayLogo;
    }
}
