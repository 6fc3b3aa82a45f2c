/*
 * Robolectric tests of the three cup screens (CupActivity1, CupActivity2 and CupActivity3) over
 * the stub Firestore and Realtime Database data in DATA. Before each test, seed() resets StubData
 * to DATA and makes sure Picasso has a singleton. A test then opens a screen with the extras the
 * drawer sends, switches the pager to a tab and reads rows, spinners, headers and started intents
 * back through the helpers here and those imported from LeagueActivityTest. Data changed through
 * FirebaseFirestore after a screen is open reaches it only once the main looper is idled. Edits
 * made straight to StubData.firestore() maps are seen only by screens started afterwards.
 */
package com.evlera.epllivescores;

import static com.evlera.epllivescores.LeagueActivityTest.idle;
import static com.evlera.epllivescores.LeagueActivityTest.layout;
import static com.evlera.epllivescores.LeagueActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.StubData;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.jaychang.srv.SimpleRecyclerView;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CupActivitiesTest {
    /**
     * The single quotes are swapped for double quotes at the end, so no name may contain an
     * apostrophe. Cup 109 has two Quarter-finals fixtures and three Bayern team fixtures across
     * three stages. Cup 5 has a Round of 16 fixture, two group matches with round_name 3 and 2,
     * and three teams in two groups. Leagues 23 and 8 have no stages, only fixtures with a null
     * stage. The FA Cup (24) fixture is rewritten from status NS to TBA. Dates such as "today+1
     * 15:00" are relative to the day the test runs.
     */
    static final String DATA = ("{'firestore': {'leagues/109/all_data/109': {'active_stage': 'Quarter-finals'},"
            + stages(109, "1st Round", "2nd Round", "8th Finals", "Quarter-finals", "Semi-finals", "Final")
            + "'teams/109/all_teams/t1': {'name': 'Bayern'}, 'teams/109/all_teams/t2': {'name': 'Leipzig'},"
            + "'fixtures/1': " + match(1, 109, "'Quarter-finals'", "Bayern", "Mainz", "today+1") + ","
            + "'fixtures/2': " + match(2, 109, "'Quarter-finals'", "Leipzig", "Wolfsburg", "today+2") + ","
            + "'teamfixtures/109/Bayern/0': " + match(0, 109, "'2nd Round'", "Bayern", "Bremen", "today-30") + ","
            + "'teamfixtures/109/Bayern/1': " + match(1, 109, "'Quarter-finals'", "Bayern", "Mainz", "today+1") + ","
            + "'teamfixtures/109/Bayern/3': " + match(3, 109, "'Semi-finals'", "Bayern", "Leipzig", "today+30") + ","
            + "'leagues/5/all_data/5': {'active_stage': 'Round of 16'},"
            + stages(5, "Q1", "Q2", "Q3", "Q4", "Play-offs", "Group Stage", "Knockout Round Play-offs", "Round of 16")
            + "'fixtures/51': " + match(51, 5, "'Round of 16'", "Roma", "Ajax", "today+3") + ","
            + "'fixtures/52': " + match(52, 5, "'Group Stage', 'round_name': 3", "Lazio", "Porto", "today-60") + ","
            + "'fixtures/53': " + match(53, 5, "'Group Stage', 'round_name': 2", "Celtic", "Lyon", "today-70") + ","
            + "'standings/5/all_teams/a': " + team("Roma", "Group B", 1) + ","
            + "'standings/5/all_teams/b': " + team("Lazio", "Group A", 2) + ","
            + "'standings/5/all_teams/c': " + team("Porto", "Group A", 1) + ","
            + "'fixtures/231': " + match(231, 23, "null", "Arsenal", "City", "today+5") + ","
            + "'fixtures/230': " + match(230, 23, "null", "Liverpool", "Chelsea", "today-360") + ","
            + "'fixtures/81': " + match(81, 8, "null", "Everton", "Spurs", "today+1") + ","
            + "'leagues/24/all_data/24': {'active_stage': 'Preliminary Round'},"
            + stages(24, "Extra Preliminary Round", "Preliminary Round", "First Round Qualifying")
            + "'fixtures/241': " + match(241, 24, "'Preliminary Round'", "Hull", "Leeds", "today+4").replace("'NS'", "'TBA'")
            + "}, 'database': {'settings': {'display_logo': 'hide'}}}").replace('\'', '"');

    /** The stages of a cup, sort_order by twos from -5 for 109 and from -13 for 24 (their maps), else by ones from 1. */
    static String stages(int league, String... names) {
        // Each entry ends with a comma so the result can be spliced into DATA before the next key.
        StringBuilder out = new StringBuilder();
        // The sort_order arithmetic works like this: 109 with six names gives -5, -3, -1, 1, 3, 5;
        // 24 with three names gives -13, -11, -9; 5 with eight names gives 1 to 8.
        for (int i = 0; i < names.length; i++)
            out.append("'stages/").append(league).append("/all_rounds/s").append(i).append("': {'name': '")
                    .append(names[i]).append("', 'sort_order': ").append(league == 109 ? 2 * i - 5 : league == 24 ? 2 * i - 13 : i + 1).append("},");
        // The returned text still uses single quotes, which DATA later turns into JSON quotes.
        return out.toString();
    }

    /**
     * stage is pasted in raw, so callers pass a quoted name, a quoted name followed by more fields
     * (as with round_name), or the bare word null. Every fixture is built with status NS and a
     * kickoff at 15:00 on the given day.
     */
    static String match(int id, int league, String stage, String home, String away, String day) {
        return "{'id': " + id + ", 'league_id': " + league + ", 'stage': " + stage + ", 'localTeam': '" + home
                + "', 'visitorTeam': '" + away + "', 'status': 'NS', 'timestamp': {'$time': '" + day + " 15:00'}}";
    }

    /**
     * Only the name, group and position vary. Every team gets the same record of 2 played, 1 won,
     * 1 lost and 3 points, so the table order depends on group and position alone.
     */
    static String team(String name, String group, int position) {
        return "{'position': " + position + ", 'team_name': '" + name + "', 'group_name': '" + group + "', 'games_played': 2,"
                + " 'won': 1, 'draw': 0, 'lost': 1, 'goal_difference': '1', 'points': 3, 'recent_form': 'WL',"
                + " 'goals_scored': 3, 'goals_against': 2}";
    }

    /**
     * This runs before each test, so maps that one test edits in StubData.firestore() do not carry
     * over into the next.
     */
    @Before
    public void seed() {
        // This also resets the display_logo setting to "hide"; tests that need logos change it
        // afterwards.
        StubData.reset(DATA);
        try {
            // Picasso.setSingletonInstance throws IllegalStateException once a singleton exists in
            // the process. The catch lets later tests reuse the first instance.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    /** Starts the screen with the extras the drawer sends (display_logo only if given). */
    static Activity start(Class<? extends Activity> screen, String id, String name, String displayLogo) {
        // This returns the activity itself for tests that never need to drive its lifecycle
        // further.
        return open(screen, id, name, displayLogo).get();
    }

    /**
     * This builds the intent the way the drawer does: league_id and league_name as text, and the
     * clear-top and single-top flags.
     */
    static ActivityController<? extends Activity> open(Class<? extends Activity> screen, String id, String name, String displayLogo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("league_id", id)
                .putExtra("league_name", name).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // When displayLogo is null the extra is left out altogether, so a screen can be tested
        // both with and without it.
        if (displayLogo != null) intent.putExtra("display_logo", displayLogo);
        // setup() takes the activity through create, start and resume before returning.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // The idle runs after setup so the checks see the screen once its start-up reads have been
        // delivered.
        idle();
        return controller;
    }

    /** The title, then the tab titles, e.g. "Coppa Italia: Fixtures". */
    static String titles(Activity activity) {
        // The result holds the toolbar title, then each tab title separated by a space, for
        // example "UEFA Europa League: Table Fixtures".
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        StringBuilder out = new StringBuilder(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + ":");
        for (int i = 0; i < tabs.getTabCount(); i++) out.append(' ').append(tabs.getTabAt(i).getText());
        return out.toString();
    }

    /**
     * tab() calls getView() on the fragment returned here, so it relies on getItem returning the
     * instance the pager has attached.
     */
    static Fragment page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /**
     * The steps run in order: select the page, idle so it attaches and its query delivers, then
     * lay it out so its rows exist as children.
     */
    static View tab(Activity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        idle();
        View view = page(activity, position).getView();
        layout(view);
        return view;
    }

    /**
     * This needs a laid-out list; with no rows, getChildAt(0) is null and the click throws.
     */
    static void clickFirstRow(View view) {
        ((RecyclerView) view.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.cardView).performClick();
    }

    @Test
    public void domesticCupOpensOnActiveStageAndFollowsStageAndTeam() {
        // No display_logo extra is passed here.
        Activity activity = start(CupActivity1.class, "109", "German DFB Pokal", null);
        assertEquals("German DFB Pokal: Fixtures", titles(activity));
        View view = tab(activity, 0);
        Spinner week = view.findViewById(R.id.weekSpinner);
        Spinner team = view.findViewById(R.id.teamsSpinner);
        // The week spinner opens on the league's active_stage, Quarter-finals.
        assertEquals("Quarter-finals", week.getSelectedItem());
        // Only fixtures 1 and 2 belong to Quarter-finals, listed in kickoff order (+1, then +2).
        assertEquals("Bayern,Leipzig", rows(view, R.id.recyclerView, R.id.localTeamName));

        // With team 1 selected the list shrinks to fixture 1, whose visitor is Mainz.
        team.setSelection(1);
        layout(view);
        assertEquals("Mainz", rows(view, R.id.recyclerView, R.id.visitorTeamName));
        // Week 0 with the team still chosen lists all three of Bayern's team fixtures in date
        // order: Bremen (-30), Mainz (+1) and Leipzig (+30).
        week.setSelection(0);
        layout(view);
        assertEquals("Bremen,Mainz,Leipzig", rows(view, R.id.recyclerView, R.id.visitorTeamName));
    }

    /** The FA Cup's second round (sort_order -11) is selected when active; a TBA fixture shows its kickoff once scheduled. */
    @Test
    public void faCupOpensOnActiveRoundAndShowsKickoffOnceScheduled() {
        // The FA Cup's active_stage is Preliminary Round, the second stage with sort_order -11.
        View view = tab(start(CupActivity1.class, "24", "English FA Cup", null), 0);
        assertEquals("Preliminary Round", ((Spinner) view.findViewById(R.id.weekSpinner)).getSelectedItem());
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setItemAnimator(null); // a changed fixture is bound again into its own row
        // The only fixture has status TBA, so its kickoff time is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.matchTimeTextView).getVisibility());

        // The fixture is copied with its status changed back to NS and written through the
        // Firestore API, so the open list's listener gets the change.
        Map<String, Object> scheduled = new HashMap<>(StubData.firestore().get("fixtures/241"));
        scheduled.put("status", "NS");
        FirebaseFirestore.getInstance().collection("fixtures").document("241").set(scheduled);
        layout(view);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.matchTimeTextView).getVisibility());
    }

    /** Another stage or team, a pull to refresh and closing the screen each end the old list's listener. */
    @Test
    public void fixtureListsStopListeningWhenReplacedOrClosed() {
        // All three screens stay open together, each holding its own fixture list listener.
        ActivityController<?>[] screens = {open(CupActivity1.class, "109", "German DFB Pokal", null),
                open(CupActivity2.class, "5", "UEFA Europa League", "hide"),
                open(CupActivity3.class, "23", "English Community Shield", null)};
        ((Spinner) tab(screens[0].get(), 0).findViewById(R.id.teamsSpinner)).setSelection(1);
        ((Spinner) tab(screens[1].get(), 1).findViewById(R.id.weekSpinner)).setSelection(1);
        // This opens the Community Shield fixtures tab before its refresh is triggered.
        tab(screens[2].get(), 0);
        ((CupFixturesFragment2) page(screens[2].get(), 0)).getFixtures(); // what a pull to refresh runs
        // The idle lets the replacement queries start before the listeners are counted.
        idle();
        // One listener per screen: each stage change, team change or refresh removed the listener
        // of the list it replaced.
        assertEquals(3, StubData.listeners().size());

        // Taking every screen through pause, stop and destroy must remove the three remaining
        // listeners.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        idle();
        assertEquals(0, StubData.listeners().size());
    }

    /** The group tables (a header above each group's first team) and the fixtures of the active stage. */
    static void assertTablesAndFixtures(Activity activity, String stage, String homeTeams) {
        // Both tabs are checked on the same screen; the fixtures tab is index 1.
        assertEquals("UEFA Europa League: Table Fixtures", titles(activity));
        View table = tab(activity, 0);
        // The table rows come in the order Porto, Lazio, Roma: Group A by position (Porto 1, Lazio
        // 2), then Group B's Roma.
        assertEquals("Porto,Lazio,Roma", rows(table, R.id.recyclerView, R.id.teamName));
        RecyclerView list = table.findViewById(R.id.recyclerView);
        StringBuilder headers = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            headers.append(list.getLayoutManager().getTopDecorationHeight(list.getChildAt(i)) > 0 ? 'H' : '-');
        // The expected "H-H" means headers sit above Porto and above Roma, the first team of each
        // group.
        assertEquals("H-H", headers.toString());
        View fixtures = tab(activity, 1);
        // The week spinner must select the stage given by the caller.
        assertEquals(stage, ((Spinner) fixtures.findViewById(R.id.weekSpinner)).getSelectedItem());
        assertEquals(homeTeams, rows(fixtures, R.id.recyclerView, R.id.localTeamName));
    }

    @Test
    public void uefaCupShowsGroupTablesAndFixturesOfKnockoutRoundOrMatchday() {
        // The UEFA screen is started with the display_logo extra set to "hide".
        Activity activity = start(CupActivity2.class, "5", "UEFA Europa League", "hide");
        assertTablesAndFixtures(activity, "Round of 16", "Roma");
        View row = ((RecyclerView) tab(activity, 0).findViewById(R.id.recyclerView)).getChildAt(0);
        // Clicking a table row's secondary layout shows its hidden detail view.
        row.findViewById(R.id.secondaryLayout).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.hiddenView).getVisibility());

        // A team without a group is left out of the tables.
        FirebaseFirestore.getInstance().collection("standings").document("5").collection("all_teams").document("d")
                .set(Collections.singletonMap("position", 4));
        // An active_stage of "Group Stage 3" names the group stage plus a matchday, so only
        // fixture 52 (round_name 3, Lazio) is expected.
        FirebaseFirestore.getInstance().collection("leagues").document("5").collection("all_data").document("5")
                .set(Collections.singletonMap("active_stage", "Group Stage 3"));
        // The writes have to land in StubData before the screen below is started, since it reads
        // them on start.
        idle();
        // A fresh screen is started because the first one already loaded the old active stage.
        activity = start(CupActivity2.class, "5", "UEFA Europa League", "hide");
        assertTablesAndFixtures(activity, "Group Stage 3", "Lazio");

        // The plain group stage, as a first load passes it on, lists all its matchdays.
        ((EuroCupFixturesFragment) page(activity, 1)).getFixtures("Group Stage", null);
        // Celtic (-70, round 2) comes before Lazio (-60, round 3) because the rows are listed by
        // date.
        assertEquals("Celtic,Lazio", rows(tab(activity, 1), R.id.recyclerView, R.id.localTeamName));
    }

    /** A list of count TeamCells with the same logo, laid out in an activity of its own. */
    static SimpleRecyclerView teamCells(int count) {
        // A bare Activity is enough to host a SimpleRecyclerView; no cup screen is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleRecyclerView list = new SimpleRecyclerView(activity, null);
        activity.setContentView(list);
        List<TeamCell> cells = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            StandingModel team = new StandingModel();
            team.setRecent_form("WL");
            // The logo path is a resource URI for the cl drawable, so Picasso can load it without
            // the network.
            team.setLogo_path("android.resource://" + activity.getPackageName() + "/" + R.drawable.cl);
            cells.add(new TeamCell(team));
        }
        // The list is laid out right after the cells are added so their rows exist as children.
        list.addCells(cells);
        layout(list);
        return list;
    }

    /** A cell bound before its settings read arrives gets its logo once the read says "show". */
    @Test
    public void teamCellShowsItsLogoOnceTheSettingIsRead() throws InterruptedException {
        // "show" is written before the cells are bound, so the setting arrives after the binding,
        // which is the case under test.
        FirebaseDatabase.getInstance().getReference("settings").child("display_logo").setValue("show");
        // A single cell is enough for this test.
        SimpleRecyclerView list = teamCells(1);
        ImageView logo = list.getChildAt(0).findViewById(R.id.teamLogo);
        // The loop polls up to 100 times, each time sleeping 20 ms and then advancing the main
        // looper by 300 ms, so it waits about 2 s of real time at most.
        for (int i = 0; i < 100 && logo.getDrawable() == null; i++) { // Picasso decodes on its own threads
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // The logo must have a drawable by the time the loop ends.
        assertNotNull(logo.getDrawable());
    }

    /** Rebinds the view of row from to row to, as the list does when it reuses that view. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View recycle(RecyclerView list, int from, int to) {
        // The from row must be laid out, or this returns null and the cast or itemView access
        // throws.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(from);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, to);
        // The returned view is the from row's view, now showing the data of row to.
        return holder.itemView;
    }

    /** The detail card's visibility and the expand icon's resource. */
    static String expansion(View row) {
        // The result reads, for example, "8 <id of R.drawable.expand>" for a collapsed row, since
        // View.GONE is 8.
        return row.findViewById(R.id.hiddenView).getVisibility() + " "
                + shadowOf(((ImageView) row.findViewById(R.id.expandImageView)).getDrawable()).getCreatedFromResId();
    }

    /** A first leg's row reused for a match with an aggregate and no leg; an expanded, tinted team's row reused for another team. */
    @Test
    public void recycledCupRowsShowTheirOwnAggregateExpansionAndTint() {
        // These maps are edited in place before any screen starts, so every screen sees the
        // changes in its first load.
        Map<String, Map<String, Object>> docs = StubData.firestore();
        // Moving fixture 52 into the Round of 16 puts Lazio's match (-60) ahead of Roma's (+3) in
        // the UEFA fixtures list.
        docs.get("fixtures/52").put("stage", "Round of 16"); // Lazio's match, before Roma's
        // The first row of each screen (fixtures 1, 230 and 52) gets leg "1/2" and aggregate
        // "0-0".
        for (String id : new String[]{"1", "230", "52"}) {
            docs.get("fixtures/" + id).put("leg", "1/2");
            docs.get("fixtures/" + id).put("aggregate", "0-0");
        }
        // The second row of each screen gets only the aggregate "3-2" and no leg.
        for (String id : new String[]{"2", "231", "51"}) docs.get("fixtures/" + id).put("aggregate", "3-2");
        docs.get("standings/5/all_teams/c").put("team_name", "Juventus"); // first in the tables
        // The same three screens are reopened on the fixture tabs given in tabs.
        Activity[] screens = {start(CupActivity1.class, "109", "German DFB Pokal", null),
                start(CupActivity2.class, "5", "UEFA Europa League", "hide"),
                start(CupActivity3.class, "23", "English Community Shield", null)};
        // Index i names the fixture tab of screen i: the UEFA fixtures are on tab 1, the other
        // screens' on tab 0.
        int[] tabs = {0, 1, 0};
        for (int i = 0; i < 3; i++) {
            // Row 0's view, rebound to row 1, must show row 1's aggregate and not keep row 0's leg
            // text.
            View row = recycle(tab(screens[i], tabs[i]).findViewById(R.id.recyclerView), 0, 1);
            assertEquals("Aggr: 3-2", ((TextView) row.findViewById(R.id.aggregateTextView)).getText().toString());
        }

        // collapsed is the expected expansion() text for a hidden detail view with the expand
        // icon.
        String collapsed = View.GONE + " " + R.drawable.expand;
        // The UEFA screen's table tab is used for the expansion check.
        RecyclerView table = tab(screens[1], 0).findViewById(R.id.recyclerView);
        // This expands the first table row, Juventus.
        table.getChildAt(0).findViewById(R.id.secondaryLayout).performClick();
        // The expanded view is reused for the second team.
        View row = recycle(table, 0, 1);
        // The reused view must come back collapsed.
        assertEquals(collapsed, expansion(row));
        // The reused view's team logo must carry no tint.
        assertNull(((ImageView) row.findViewById(R.id.teamLogo)).getImageTintList());
        // The same check runs on TeamCells in a SimpleRecyclerView, with two rows so one can be
        // rebound to the other.
        RecyclerView cells = teamCells(2);
        cells.getChildAt(0).findViewById(R.id.secondaryLayout).performClick();
        assertEquals(collapsed, expansion(recycle(cells, 0, 1)));
    }

    /** Without an active stage, or without the league's data at all, the fixtures tab stops refreshing. */
    @Test
    public void fixturesStopRefreshingWithoutAnActiveStage() {
        // Cup 109 loses its league document entirely, while cup 5 keeps its document but has no
        // active_stage.
        StubData.firestore().remove("leagues/109/all_data/109");
        StubData.firestore().get("leagues/5/all_data/5").remove("active_stage");
        // Cup 109's fixtures are on tab 0 and cup 5's on tab 1.
        View[] views = {tab(start(CupActivity1.class, "109", "German DFB Pokal", null), 0),
                tab(start(CupActivity2.class, "5", "UEFA Europa League", "hide"), 1)};
        // Neither screen may be left showing the refresh spinner when the stage is missing.
        for (View view : views)
            assertFalse(((SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    /**
     * This test turns logos on through MyApplication instead of an intent extra.
     */
    @Test
    public void superCupListsItsFixturesWithBadges() {
        ((MyApplication) RuntimeEnvironment.getApplication()).setDisplayLogo("show");
        // No display_logo extra is passed, so only the application's value says "show".
        Activity activity = start(CupActivity3.class, "23", "English Community Shield", null);
        assertEquals("English Community Shield: Fixtures", titles(activity));
        View view = tab(activity, 0);
        // Only league 23's fixtures are listed, in date order: Liverpool (-360) before Arsenal
        // (+5). Fixture 81 of league 8 is left out.
        assertEquals("Liverpool,Arsenal", rows(view, R.id.recyclerView, R.id.localTeamName));
        RecyclerView list = view.findViewById(R.id.recyclerView);
        // Every row's league badge background must come from R.drawable.cms2.
        for (int i = 0; i < list.getChildCount(); i++)
            assertEquals(R.drawable.cms2,
                    shadowOf(list.getChildAt(i).findViewById(R.id.leagueLogo).getBackground()).getCreatedFromResId());
    }

    @Test
    public void fixtureRowOpensMatchDetails() {
        // The three screens are opened together so each one's first row can be clicked.
        Activity[] screens = {start(CupActivity1.class, "109", "German DFB Pokal", null),
                start(CupActivity2.class, "5", "UEFA Europa League", "hide"),
                start(CupActivity3.class, "23", "English Community Shield", null)};
        int[] tabs = {0, 1, 0};
        // Each expected value is the first listed fixture's id, home team and away team on that
        // screen.
        String[] expected = {"1 Bayern Mainz", "51 Roma Ajax", "230 Liverpool Chelsea"};
        for (int i = 0; i < 3; i++) {
            clickFirstRow(tab(screens[i], tabs[i]));
            // The click must start MatchDetails with the fixture's id and team names as text
            // extras.
            Intent next = shadowOf(screens[i]).getNextStartedActivity();
            assertEquals(MatchDetails.class.getName(), next.getComponent().getClassName());
            assertEquals(expected[i], next.getStringExtra("id") + " " + next.getStringExtra("localTeam")
                    + " " + next.getStringExtra("visitorTeam"));
        }
    }
}
