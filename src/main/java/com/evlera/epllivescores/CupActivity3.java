package com.evlera.epllivescores;

/**
 * A super cup: its fixtures as one list, in CupActivity1's screen.
 */
public class CupActivity3 extends CupActivity1 {

    @Override
    void addFragments() {
        mainAdapter.addFragment(withLeague(new CupFixturesFragment2()), "Fixtures");
    }
}
