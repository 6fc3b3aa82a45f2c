/*
 * Drives the league screen and the team details screen under Robolectric against stub Firestore
 * data. Before every test seed() loads DATA into StubData, so a test that needs other data must
 * call StubData.reset again before start() builds the activity. start() opens LeagueActivity for
 * league 8. tab() switches the pager and lays out that tab's fragment view at 1080 px wide, and
 * rows() or seenWhileScrolling() then read what the laid-out rows show. Started intents, default
 * shared preferences and the count of live StubData listeners are the other outputs the tests
 * check.
 */
package com.evlera.epllivescores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.StubData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class LeagueActivityTest {
    /**
     * Stub documents keyed by path, written with single quotes that the final replace turns into
     * double quotes, so no value here may contain an apostrophe. Standings, scorers, assists and
     * cards are stored out of position order, with the position 1 entry under the later key, so
     * the ordered assertions show that the screens sort by position. active_round 2 picks the
     * second of the three rounds, and of the fixtures only 101 and 103 fall in round 2.
     */
    static final String DATA = ("{'firestore': {"
            + "'standings/8/all_teams/a': {'position': 2, 'team_name': 'Chelsea', 'games_played': 3, 'won': 1, 'draw': 1,"
            + " 'lost': 1, 'goal_difference': '0', 'points': 4, 'recent_form': 'WDL', 'goals_scored': 4, 'goals_against': 4},"
            + "'standings/8/all_teams/b': {'position': 1, 'team_name': 'Arsenal', 'games_played': 3, 'won': 2, 'draw': 1,"
            + " 'lost': 0, 'goal_difference': '5', 'points': 7, 'recent_form': 'WWD', 'goals_scored': 7, 'goals_against': 2,"
            + " 'stadium': 'Emirates Stadium', 'capacity': 60704, 'coach': 'Mikel Arteta', 'logo_path': 'ars.png'},"
            + "'leagues/8/all_data/8': {'active_round': 2},"
            + "'rounds/8/all_rounds/r1': {'name': 1}, 'rounds/8/all_rounds/r2': {'name': 2}, 'rounds/8/all_rounds/r3': {'name': 3},"
            + "'teams/8/all_teams/t1': {'name': 'Arsenal'}, 'teams/8/all_teams/t2': {'name': 'Everton'},"
            + "'fixtures/100': " + match(100, 1, "Arsenal", "Chelsea", "today-6") + ","
            + "'fixtures/101': " + match(101, 2, "Arsenal", "Chelsea", "today+1") + ","
            + "'fixtures/103': " + match(103, 2, "Everton", "Spurs", "today+2") + ","
            + "'teamfixtures/8/Arsenal/100': " + match(100, 1, "Arsenal", "Chelsea", "today-6") + ","
            + "'teamfixtures/8/Arsenal/101': " + match(101, 2, "Arsenal", "Chelsea", "today+1") + ","
            + "'topscorers/8/topscorers/x': {'position': 2, 'display_name': 'Saka', 'goals': 5},"
            + "'topscorers/8/topscorers/y': {'position': 1, 'display_name': 'Haaland', 'goals': 9},"
            + "'topassists/8/topassists/x': {'position': 2, 'display_name': 'Odegaard', 'assists': 3},"
            + "'topassists/8/topassists/y': {'position': 1, 'display_name': 'Salah', 'assists': 6},"
            + "'topcards/8/topcards/x': {'position': 2, 'display_name': 'Rice', 'yellowcards': 2},"
            + "'topcards/8/topcards/y': {'position': 1, 'display_name': 'Casemiro', 'yellowcards': 6, 'redcards': 1},"
            + upcoming() + "}}").replace('\'', '"');

    /** Arsenal's matches yesterday (Home-1) and from tomorrow (Home1) to six days ahead (Home6). */
    static String upcoming() {
        // Collects the upcoming-match documents as comma-separated object members, ready to be
        // spliced into DATA.
        StringBuilder out = new StringBuilder();
        // The step jumps from -1 to 1 and then counts up, so day takes -1, 1, 2, 3, 4, 5, 6 and
        // today is skipped. For day -1 the key is m0, the home team Home-1 and the time 'today-1
        // 15:00', with no leading comma. For day 3 it is m4, Home3 and 'today+3 15:00', after a
        // comma.
        for (int day = -1; day <= 6; day += day == -1 ? 2 : 1)
            out.append(day == -1 ? "" : ",").append("'upcoming/8/Arsenal/m").append(day + 1)
                    .append("': {'league_name': 'Premier League', 'localteam': 'Home").append(day)
                    .append("', 'visitorteam': 'Arsenal', 'match_date': {'$time': 'today").append(day < 0 ? "" : "+")
                    .append(day).append(" 15:00'}}");
        return out.toString();
    }

    /**
     * Builds one fixture document in single quotes. The result always ends in "15:00'}}", which
     * the recycling test relies on when it replaces "'}}" to add fields after the timestamp.
     */
    static String match(int id, int round, String home, String away, String day) {
        return "{'id': " + id + ", 'league_id': 8, 'round_name': " + round + ", 'localTeam': '" + home
                + "', 'visitorTeam': '" + away + "', 'status': 'NS', 'timestamp': {'$time': '" + day + " 15:00'}}";
    }

    @Before
    public void seed() {
        // Reseeds before each test; tests that need other documents reset again themselves before
        // calling start().
        StubData.reset(DATA);
    }

    static LeagueActivity start() {
        // league_id is passed as the string "8", the same id that every document path in DATA
        // uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeagueActivity.class)
                .putExtra("league_id", "8").putExtra("league_name", "Premier League");
        // setup() takes the activity through create, start, resume and visible; idle() then runs
        // the tasks that were posted to the main looper meanwhile.
        LeagueActivity activity = Robolectric.buildActivity(LeagueActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Robolectric's main looper is paused, so posted work runs only when a test idles it; this
        // runs every task due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tab's fragment view, shown and laid out. */
    static View tab(LeagueActivity activity, int position) {
        // The pager has to show the page and the looper has to run before the fragment has a view
        // to return.
        activity.viewPager.setCurrentItem(position);
        idle();
        View view = ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(position).getView();
        layout(view);
        return view;
    }

    static void layout(View view) {
        // 1080 by 1920 is a portrait phone screen, tall enough to lay out every row of DATA.
        layout(view, 1920);
    }

    static void layout(View view, int height) {
        idle();
        // Exact specs make the RecyclerView lay out only the rows that fit in the height, and
        // those are the rows that rows() later reads. Idling before lets posted updates land;
        // idling after lets work posted by the layout run.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        idle();
    }

    /** Pulls to refresh, as the user's swipe does; runs none of the work it starts. */
    static void refresh(View root) throws Exception {
        // SwipeRefreshLayout keeps its OnRefreshListener in the private field mListener. Reading
        // that field by reflection and calling onRefresh directly skips the gesture and the
        // spinner animation.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }

    /** What each row after the first shows while the list, 300 px high, scrolls to its end. */
    static Set<String> seenWhileScrolling(View root, Function<View, Object> what) {
        // A 300 px height keeps only a few rows bound at once, so scrolling forces row views to be
        // recycled for later positions.
        layout(root, 300);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        Set<String> seen = new TreeSet<>();
        // The scroll sits in the loop's update, so step 0 reads the unscrolled list and 40 steps
        // reach at most 1950 px down. Position 0 is skipped because the first row is the one given
        // a distinct state. The TreeSet keeps each distinct value once, sorted, so a one-element
        // result means no recycled row kept the first row's state.
        for (int step = 0; step < 40; step++, list.scrollBy(0, 50))
            for (int i = 0; i < list.getChildCount(); i++)
                if (list.getChildAdapterPosition(list.getChildAt(i)) > 0) seen.add(String.valueOf(what.apply(list.getChildAt(i))));
        return seen;
    }

    /** The text of view id in each row of the list. */
    static String rows(View root, int listId, int id) {
        // Rows are read in child order, which matches adapter order while the list is unscrolled,
        // and only rows that were laid out count. An empty text still adds its comma, as in "1,"
        // for a player with no red cards.
        RecyclerView list = root.findViewById(listId);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            out.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        return out.toString();
    }

    @Test
    public void showsTitleAndFiveTabs() {
        LeagueActivity activity = start();
        // The toolbar title comes from the league_name extra.
        assertEquals("Premier League", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(tabs.getTabAt(i).getText()).append(' ');
        assertEquals("Table Fixtures Goals Assists Cards ", titles.toString());
    }

    @Test
    public void tableListsTeamsByPositionAndRowOpensTeamDetails() {
        LeagueActivity activity = start();
        View view = tab(activity, 0);
        // Arsenal comes first even though it is stored under the later key, because its position
        // is 1.
        assertEquals("Arsenal,Chelsea", rows(view, R.id.recyclerView, R.id.teamName));
        View row = ((RecyclerView) view.findViewById(R.id.recyclerView)).getChildAt(0);
        // Tapping the secondary layout expands the row and reveals goals scored, goals against and
        // form.
        row.findViewById(R.id.secondaryLayout).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.hiddenView).getVisibility());
        assertEquals("GS: 7 GA: 2 WWD", ((TextView) row.findViewById(R.id.gsTextView)).getText() + " "
                + ((TextView) row.findViewById(R.id.gaTextView)).getText() + " "
                + ((TextView) row.findViewById(R.id.formTextView)).getText());

        // The info icon opens TeamDetails. Capacity, stored as a number, arrives as the string
        // "60704", and league_id equals the activity's own league_id.
        row.findViewById(R.id.infoImageView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("Arsenal Emirates Stadium 60704 Mikel Arteta WWD ars.png 8", next.getStringExtra("team_name") + " "
                + next.getStringExtra("stadium") + " " + next.getStringExtra("capacity") + " "
                + next.getStringExtra("manager") + " " + next.getStringExtra("recent_form") + " "
                + next.getStringExtra("team_logo") + " " + next.getStringExtra("league_id"));
    }

    @Test
    public void teamDetailsShowsTeamAndItsNextFiveMatches() {
        // The extras StandingFragment's info icon sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamDetails.class)
                .putExtra("recent_form", "WWD").putExtra("stadium", "Emirates Stadium").putExtra("capacity", "60704")
                .putExtra("manager", "Mikel Arteta").putExtra("team_name", "Arsenal")
                .putExtra("team_logo", "ars.png").putExtra("league_id", "8");
        // Built without an idle; layout() idles the looper before measuring.
        ActivityController<TeamDetails> controller = Robolectric.buildActivity(TeamDetails.class, intent).setup();
        TeamDetails details = controller.get();
        View root = details.findViewById(android.R.id.content);
        layout(root);
        assertEquals("Arsenal", ((Toolbar) details.findViewById(R.id.toolbar)).getTitle());
        // Capacity is shown with digit grouping in the default locale, and the expected text
        // builds it the same way.
        assertEquals("Emirates Stadium " + String.format("%,d", 60704) + " Mikel Arteta WWD",
                details.stadiumTextView.getText() + " " + details.capacityTextView.getText() + " "
                        + details.managerTextView.getText() + " " + details.formTextView.getText());
        // Home-1, yesterday's match, is absent and Home6 is cut off: only the next five matches
        // from tomorrow are listed.
        assertEquals("Home1,Home2,Home3,Home4,Home5", rows(root, R.id.recyclerView, R.id.localTeamName));
        assertEquals("Premier League", rows(root, R.id.recyclerView, R.id.competitionTextView).split(",")[0]);
        // Destroying the screen must remove every listener it registered with StubData.
        controller.destroy();
        assertEquals(0, StubData.listeners().size());
    }

    @Test
    public void fixturesFollowWeekAndTeamSpinners() {
        LeagueActivity activity = start();
        View view = tab(activity, 1);
        Spinner week = view.findViewById(R.id.weekSpinner);
        Spinner team = view.findViewById(R.id.teamsSpinner);
        // Three rounds give a spinner of four entries, and the selected one follows active_round
        // 2.
        assertEquals(4, week.getCount());
        assertEquals("Week 2", week.getSelectedItem());
        // Round 2 holds fixtures 101, with Arsenal at home, and 103, with Everton at home; fixture
        // 100 belongs to round 1.
        assertEquals("Arsenal,Everton", rows(view, R.id.recyclerView, R.id.localTeamName));

        // Entry 1 of the team spinner narrows the week's fixtures to the Arsenal match.
        team.setSelection(1);
        layout(view);
        assertEquals("Arsenal", rows(view, R.id.recyclerView, R.id.localTeamName));
        // Both selections are saved in default shared preferences under keys prefixed with the
        // league id; the TreeMap fixes the key order of the printed map.
        assertEquals("{8team=1, 8week=2}",
                new java.util.TreeMap<>(PreferenceManager.getDefaultSharedPreferences(activity).getAll()).toString());

        ((RecyclerView) view.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.cardView).performClick();
        // Tapping the card opens MatchDetails with the fixture id as a string extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("101 Arsenal Chelsea", next.getStringExtra("id") + " " + next.getStringExtra("localTeam")
                + " " + next.getStringExtra("visitorTeam"));
    }

    @Test
    public void fixturesStopRefreshingWithoutAnActiveRound() {
        // With no documents at all there is no active round, and the fixtures tab must still end
        // its refresh indicator.
        StubData.reset("{}");
        View view = tab(start(), 1);
        assertFalse(((SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void goalsAssistsAndCardsListPlayersInOrder() {
        LeagueActivity activity = start();
        View goals = tab(activity, 2);
        // Each list sorts by position, not by document key.
        assertEquals("Haaland,Saka", rows(goals, R.id.recyclerView, R.id.playerName));
        assertEquals("9,5", rows(goals, R.id.recyclerView, R.id.numberOfGoals));
        View assists = tab(activity, 3);
        assertEquals("Salah,Odegaard", rows(assists, R.id.recyclerView, R.id.playerName));
        // The assists row reuses the numberOfGoals view for its count.
        assertEquals("6,3", rows(assists, R.id.recyclerView, R.id.numberOfGoals));
        View cards = tab(activity, 4);
        assertEquals("Casemiro,Rice", rows(cards, R.id.recyclerView, R.id.playerName));
        assertEquals("6,2", rows(cards, R.id.recyclerView, R.id.numberOfYellowCards));
        // Rice's document has no redcards field, so that row's red-card text is empty.
        assertEquals("1,", rows(cards, R.id.recyclerView, R.id.numberOfRedCards));
    }

    @Test
    public void tabsStopTheirListenersOnRefreshAndWhenLeft() throws Exception {
        LeagueActivity activity = start();
        // For each tab, the listener count after a refresh and a layout must equal the count
        // before it, so a refresh replaces its listeners rather than adding more.
        for (int i = 0; i < 5; i++) {
            View view = tab(activity, i);
            int live = StubData.listeners().size();
            refresh(view);
            layout(view);
            assertEquals(live, StubData.listeners().size());
        }
        // Only the Assists and Cards tabs still have a view; back on the first tab, only Table and Fixtures.
        assertEquals(2, StubData.listeners().size());
        tab(activity, 0);
        assertEquals(2, StubData.listeners().size());
    }

    @Test
    public void recycledRowsShowTheirOwnTintExpansionCardsTimeAndAggregate() {
        // Custom data: two rounds with active round 2, and fixture 200 on tomorrow's date with
        // status TBA, plus aggregate 0-0 and leg 1/2 added after the timestamp.
        StringBuilder data = new StringBuilder("{'firestore': {'leagues/8/all_data/8': {'active_round': 2},"
                + "'rounds/8/all_rounds/r1': {'name': 1}, 'rounds/8/all_rounds/r2': {'name': 2},"
                + "'fixtures/200': " + match(200, 2, "Home", "Away", "today+1").replace("NS", "TBA")
                        .replace("'}}", "'}, 'aggregate': '0-0', 'leg': '1/2'}"));
        // Adds twenty standings, twenty card leaders and fixtures 201 to 220 two days ahead, each
        // with aggregate 2-1. Only team 1 is Juventus and only card leader 1 has yellow and red
        // cards, so every row but the first should look alike. Twenty rows overflow the 300 px
        // list and force recycling.
        for (int i = 1; i <= 20; i++)
            data.append(",'standings/8/all_teams/t").append(i).append("': {'position': ").append(i)
                    .append(", 'recent_form': 'W', 'team_name': '").append(i == 1 ? "Juventus" : "Team" + i)
                    .append("'}, 'topcards/8/topcards/c").append(i).append("': {'position': ").append(i)
                    .append(i == 1 ? ", 'yellowcards': 5, 'redcards': 1}" : "}")
                    .append(", 'fixtures/").append(200 + i).append("': ").append(match(200 + i, 2, "Home", "Away", "today+2")
                            .replace("'}}", "'}, 'aggregate': '2-1'}"));
        // Closes the firestore and root objects and swaps the quotes, as DATA does.
        StubData.reset((data + "}}").replace('\'', '"'));
        LeagueActivity activity = start();

        // Juventus, first, has a tinted logo; the user expands its row, then scrolls the table.
        View table = tab(activity, 0);
        ((RecyclerView) table.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.secondaryLayout).performClick();
        // 8 is View.GONE and the tint is null, so no recycled row inherits the expansion or the
        // tinted logo of the Juventus row.
        assertEquals("[8 null]", seenWhileScrolling(table, row -> row.findViewById(R.id.hiddenView).getVisibility()
                + " " + ((ImageView) row.findViewById(R.id.teamLogo)).getImageTintList()).toString());
        // Only the first player has cards; only the first fixture is a first leg with its time to be announced.
        assertEquals("[/]", seenWhileScrolling(tab(activity, 4), row -> ((TextView) row.findViewById(R.id.numberOfRedCards)).getText()
                + "/" + ((TextView) row.findViewById(R.id.numberOfYellowCards)).getText()).toString());
        // 0 is View.VISIBLE, so every later fixture shows its time and its own 2-1 aggregate
        // rather than the first fixture's state.
        assertEquals("[0 Aggr: 2-1]", seenWhileScrolling(tab(activity, 1), row -> row.findViewById(R.id.matchTimeTextView).getVisibility()
                + " " + ((TextView) row.findViewById(R.id.aggregateTextView)).getText()).toString());
    }

    @Test
    public void backLeavesWhenNoInterstitialIsLoaded() {
        LeagueActivity activity = start();
        // The coin flip that tries the interstitial: the ads stand-in has loaded none.
        activity.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 1;
            }
        };
        activity.onBackPressed();
        // With no interstitial loaded, back finishes the activity at once.
        assertTrue(activity.isFinishing());
    }
}
