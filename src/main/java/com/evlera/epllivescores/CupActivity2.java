package com.evlera.epllivescores;

import androidx.fragment.app.Fragment;

/**
 * A UEFA competition (Champions, Europa, Conference League): group tables and fixtures, in CupActivity1's screen.
 * display_logo comes from the drawer only.
 */
public class CupActivity2 extends CupActivity1 {

    @Override
    void addFragments() {
        Fragment euroStandingFragment = withLeague(new EuroStandingFragment());
        euroStandingFragment.getArguments().putString("display_logo", getIntent().getStringExtra("display_logo"));
        mainAdapter.addFragment(euroStandingFragment, "Table");
        mainAdapter.addFragment(withLeague(new EuroCupFixturesFragment()), "Fixtures");
    }
}
