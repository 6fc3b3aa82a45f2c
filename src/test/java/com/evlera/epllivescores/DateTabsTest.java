/*
 * Robolectric tests of the date pages: five fixed-day pages (two days back, yesterday, today,
 * tomorrow and two days ahead) and a page driven by a date picker. Each test seeds StubData with
 * fixtures built by fx relative to today, hosts one page alone in a fresh AppCompatActivity, then
 * measures its list and reads columns, headers, tooltips and started intents. headers() calls the
 * page's own anonymous SectionHeaderProvider by reflection over its bindStandings rows. The
 * activity field always holds the activity of the most recent host call, and tests read started
 * intents and resources from it.
 */
package com.evlera.epllivescores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.google.firebase.StubData;
import com.google.firebase.firestore.FirebaseFirestore;
import com.jaychang.srv.decoration.SectionHeaderProvider;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class DateTabsTest {
    /**
     * Each host() call replaces this, so a check made after several host calls applies to the last
     * hosted page.
     */
    private AppCompatActivity activity;

    @Before
    public void picasso() {
        // Picasso.get() takes its context from PicassoProvider, which the library's own manifest registers.
        try {
            // Picasso.setSingletonInstance throws once a singleton is set, and the catch keeps the
            // first one for the rest of the run.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    /** Fixture id (teams "H<id>" v "A<id>", 2-1) of a league on today+day at hour:00; extra: more JSON fields. */
    private static String fx(int id, int league, int day, int hour, String status, String extra) {
        // The day becomes a signed offset: 3 gives "+3", -2 gives "-2" and 0 gives "+0". fx(21, 8,
        // -1, 20, ...) yields real_date "$date:today-1" and timestamp "today-1 20:00". extra is
        // pasted before the closing brace, so it must be empty or start with a comma.
        String d = (day < 0 ? "" : "+") + day;
        return String.format(Locale.ROOT, "\"fixtures/%d\":{\"id\":%d,\"league_id\":%d,\"status\":\"%s\",\"localTeam\":\"H%d\","
                + "\"visitorTeam\":\"A%d\",\"localteam_score\":2,\"visitorteam_score\":1,\"real_date\":\"$date:today%s\","
                + "\"timestamp\":{\"$time\":\"today%s %02d:00\"}%s}", id, id, league, status, id, id, d, d, hour, extra);
    }

    private static void seed(String displayLogo, String... fixtures) {
        // With no fixtures the firestore object is empty. display_logo is written as the given
        // text.
        StubData.reset("{\"firestore\":{" + String.join(",", fixtures) + "},\"database\":{\"settings\":{\"display_logo\":\""
                + displayLogo + "\"}}}");
    }

    private static void idle() {
        // This runs the main looper's ready tasks without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hosts the page in an activity of its own, as the pager adds it. */
    private <F extends Fragment> F host(F page) {
        // Every call builds a new activity, so pages never share a host.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the page at once, and the idle below lets its first query deliver.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle();
        return page;
    }

    private static RecyclerView list(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Exact 1080 by 1920 specs make the list lay out its rows as children; without a layout,
        // col would find no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The text of view id in each row. */
    private static List<String> col(RecyclerView list, int id) {
        // Only the rows laid out as children are read, and the view id must be a TextView in each
        // of them.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Header titles by the row they head: the page's own section-header callbacks over its rows. */
    @SuppressWarnings("unchecked")
    private static String headers(Fragment page) throws Exception {
        // The loop tries Page$1, Page$2 and so on until a class implements SectionHeaderProvider;
        // if none does, Class.forName throws ClassNotFoundException.
        SectionHeaderProvider<MatchModel> provider = null;
        for (int n = 1; provider == null; n++) { // the page's anonymous provider class
            Class<?> c = Class.forName(page.getClass().getName() + "$" + n);
            if (SectionHeaderProvider.class.isAssignableFrom(c))
                provider = (SectionHeaderProvider<MatchModel>) c.getDeclaredConstructor(page.getClass()).newInstance(page);
        }
        // getDeclaredField is used without setAccessible, so bindStandings must not be private.
        List<MatchModel> rows = (List<MatchModel>) page.getClass().getDeclaredField("bindStandings").get(page);
        Map<Integer, String> titles = new TreeMap<>();
        for (int i = 0; i < rows.size(); i++) {
            // A header is taken only for the first row of each section; the TreeMap keeps the row
            // indexes in order, for example "{0=Premier League, 2=La Liga}".
            if (i > 0 && provider.isSameSection(rows.get(i - 1), rows.get(i))) continue;
            View header = provider.getSectionHeaderView(rows.get(i), i);
            titles.put(i, ((TextView) header.findViewById(R.id.headerTitle)).getText().toString());
        }
        return titles.toString();
    }

    @Test
    public void dayPagesListOnlyTheirDayUnderLeagueHeaders() throws Exception {
        // Days -2, -1, 1 and 2 map to the four pages listed below, in that order.
        int[] days = {-2, -1, 1, 2};
        List<String> fixtures = new ArrayList<>();
        for (int day : days) {
            // b = (day + 3) * 10, so day -2 gives ids 11, 12, 13 and 19, and day 2 gives ids 51,
            // 52, 53 and 59.
            int b = (day + 3) * 10;
            // On each day there is one league-564 match at 12:00, two league-8 matches at 13:00
            // and 18:00, and a league-999 match at 14:00.
            fixtures.addAll(Arrays.asList(fx(b + 1, 564, day, 12, "NS", ""), fx(b + 2, 8, day, 13, "NS", ""),
                    fx(b + 3, 8, day, 18, "NS", ""), fx(b + 9, 999, day, 14, "NS", "")));
        }
        seed("hide", fixtures.toArray(new String[0]));
        Fragment[] pages = {new MinusTwoFragment(), new PlayedMatchesFragment(), new UpcomingMatchesFragment(), new PlusTwoFragment()};
        for (int i = 0; i < pages.length; i++) {
            int b = (days[i] + 3) * 10;
            RecyclerView list = list(host(pages[i]));
            // League 999's match must not appear. League 8 comes first, past days listing the
            // later kickoff first (18:00, then 13:00) and future days the earlier first, and
            // league 564's match comes last.
            List<Integer> order = days[i] < 0 ? Arrays.asList(b + 3, b + 2, b + 1) : Arrays.asList(b + 2, b + 3, b + 1);
            assertEquals(Arrays.asList("H" + order.get(0), "H" + order.get(1), "H" + order.get(2)), col(list, R.id.localTeamName));
            // The expected headers name league 8 as Premier League and league 564 as La Liga.
            assertEquals("{0=Premier League, 2=La Liga}", headers(pages[i]));
        }
    }

    @Test
    public void rowShowsTeamsScoreStatusKickOffAndLeg() {
        // All three matches are yesterday's: a finished second leg with an aggregate, a live match
        // at minute 67 plus 2, and an unstarted first leg.
        seed("hide", fx(21, 8, -1, 20, "FT", ",\"leg\":\"2/2\",\"aggregate\":\"3-2\""),
                fx(22, 8, -1, 17, "LIVE", ",\"minute\":67,\"injury_time\":2"),
                fx(23, 8, -1, 14, "NS", ",\"leg\":\"1/2\",\"aggregate\":\"0-0\""));
        RecyclerView list = list(host(new PlayedMatchesFragment()));
        assertEquals(Arrays.asList("H21", "H22", "H23"), col(list, R.id.localTeamName));
        assertEquals(Arrays.asList("A21", "A22", "A23"), col(list, R.id.visitorTeamName));
        // A match that has not started shows "-" in place of the stored scores.
        assertEquals(Arrays.asList("2", "2", "-"), col(list, R.id.localTeamScore));
        assertEquals(Arrays.asList("1", "1", "-"), col(list, R.id.visitorTeamScore));
        // The live minute and injury time combine as "67+2'".
        assertEquals(Arrays.asList("FT", "67+2'", "NS"), col(list, R.id.timeTextView));
        // The aggregate wins when it is set ("Aggr: 3-2"), a leg alone shows "Leg: 1/2", and a
        // match with neither shows "--".
        assertEquals(Arrays.asList("Aggr: 3-2", "--", "Leg: 1/2"), col(list, R.id.aggregateTextView));
        // The expected texts use the first row's kickoff, yesterday at 20:00, formatted in the
        // default locale.
        Calendar kickOff = Calendar.getInstance();
        kickOff.add(Calendar.DATE, -1);
        kickOff.set(Calendar.HOUR_OF_DAY, 20);
        kickOff.set(Calendar.MINUTE, 0);
        assertEquals(new SimpleDateFormat("EEE, MMM d").format(kickOff.getTime()), col(list, R.id.dateTextView).get(0));
        assertEquals(new SimpleDateFormat("h:mm a").format(kickOff.getTime()), col(list, R.id.matchTimeTextView).get(0));
    }

    @Test
    public void todayPageFollowsTheDayLiveAndRefreshes() throws Exception {
        // Nothing is seeded, so the page starts empty and shows its no-match text.
        seed("hide");
        TodaysMatchesFragment page = host(new TodaysMatchesFragment());
        TextView noMatch = page.getView().findViewById(R.id.noMatchTextView);
        assertEquals("No matches today...", noMatch.getText().toString());
        assertEquals(View.VISIBLE, noMatch.getVisibility());

        // The match is built like a live write, with Long numbers and a Date timestamp, rather
        // than through the fx JSON.
        Map<String, Object> match = new HashMap<>();
        match.put("id", 31L);
        match.put("league_id", 8L);
        match.put("status", "LIVE");
        match.put("minute", 30L);
        match.put("localTeam", "H31");
        match.put("visitorTeam", "A31");
        match.put("localteam_score", 1L);
        match.put("visitorteam_score", 0L);
        match.put("real_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        match.put("timestamp", new Date());
        // The write reaches the page through its open listener, and the idle delivers it.
        FirebaseFirestore.getInstance().collection("fixtures").document("31").set(match);
        idle();
        RecyclerView list = list(page);
        assertEquals(Arrays.asList("H31"), col(list, R.id.localTeamName));
        // A live match with no injury time shows just the minute, "30'".
        assertEquals(Arrays.asList("30'"), col(list, R.id.timeTextView));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.liveTextView).getVisibility());
        assertEquals(View.GONE, noMatch.getVisibility());

        // A score change to the same document updates the row already listed.
        match.put("localteam_score", 2L);
        FirebaseFirestore.getInstance().collection("fixtures").document("31").set(match);
        idle();
        assertEquals(Arrays.asList("2"), col(list(page), R.id.localTeamScore));

        // The adapter is kept to show that a refresh builds a new one.
        RecyclerView.Adapter<?> before = list.getAdapter();
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipeRefreshLayout);
        // The refresh listener is taken from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
        assertNotSame(before, list.getAdapter());
        assertEquals(Arrays.asList("H31"), col(list(page), R.id.localTeamName));
        // After the refresh the indicator must be turned off.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void todayLeagueLogoShowsLeagueNameTooltip() {
        // Logos are shown, and the only match is league 564's, today at 15:00.
        seed("show", fx(31, 564, 0, 15, "NS", ""));
        RecyclerView list = list(host(new TodaysMatchesFragment()));
        // Clicking the league logo must open a popup that names the league and its country.
        list.getChildAt(0).findViewById(R.id.leagueLogo).performClick();
        idle();
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals("La Liga [Spain]", ((TextView) tooltip.getContentView()).getText().toString());
    }

    @Test
    public void datePageOpensPickerAndListsThePickedDay() throws Exception {
        // Two matches are on day +3 (leagues 2 and 8) and one is on day +4.
        seed("hide", fx(61, 2, 3, 20, "NS", ""), fx(62, 8, 3, 15, "NS", ""), fx(71, 8, 4, 15, "NS", ""));
        DatePickerFragment page = host(new DatePickerFragment());
        // After setMenuVisibility(true) the page must have opened its picker under the tag "Date
        // Picker".
        page.setMenuVisibility(true);
        idle();
        CustomDatePicker picker = (CustomDatePicker) page.getChildFragmentManager().findFragmentByTag("Date Picker");
        assertNotNull(picker);
        // Dismissing the picker removes its fragment, so the check below can tell that clicking
        // the label reopens it.
        picker.dismiss();
        idle();
        assertNull(page.getChildFragmentManager().findFragmentByTag("Date Picker"));

        TextView label = page.getView().findViewById(R.id.selectedDateTextView);
        // Clicking the date label must show the picker again.
        label.performClick();
        idle();
        picker = (CustomDatePicker) page.getChildFragmentManager().findFragmentByTag("Date Picker");
        // The picker opens on today + 3.
        ((DatePickerDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.DATE, 3);
        // The label shows the picked day, then "Click to Change".
        assertEquals("[" + DateFormat.format("EEE, MMM dd yyyy", picked) + "] Click to Change", label.getText().toString());
        RecyclerView list = list(page);
        // Only day +3's two matches are listed, league 8's H62 before league 2's H61, each under
        // its own header.
        assertEquals(Arrays.asList("H62", "H61"), col(list, R.id.localTeamName));
        assertEquals("{0=Premier League, 1=Champions League}", headers(page));
    }

    @Test
    public void rowOpensMatchDetailsWithIdAndLeague() {
        // One league-8 match per day from -2 to 2, with ids 11 to 51 so that page i lists id i *
        // 10 + 11.
        seed("show", fx(11, 8, -2, 15, "FT", ""), fx(21, 8, -1, 15, "FT", ""), fx(31, 8, 0, 15, "NS", ""),
                fx(41, 8, 1, 15, "NS", ""), fx(51, 8, 2, 15, "NS", ""));
        Fragment[] pages = {new MinusTwoFragment(), new PlayedMatchesFragment(), new TodaysMatchesFragment(),
                new UpcomingMatchesFragment(), new PlusTwoFragment()};
        for (int i = 0; i < pages.length; i++) {
            list(host(pages[i])).getChildAt(0).findViewById(R.id.cardView).performClick();
            // The intent is read from the activity of the page hosted just above.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(MatchDetails.class.getName(), intent.getComponent().getClassName());
            assertEquals(String.valueOf(i * 10 + 11), intent.getStringExtra("id"));
            // The league extra carries the league name and its country.
            assertEquals("Premier League [England]", intent.getStringExtra("league"));
        }
    }

    /** Rebinds the view of the Juventus row to the other row, as the list does when it recycles that view. */
    private static View recycleJuventusRow(RecyclerView list) {
        // This relies on exactly two rows: from is 0 or 1, and the view is rebound to the other
        // row, 1 - from.
        int from = col(list, R.id.localTeamName).indexOf("Juventus");
        return CupActivitiesTest.recycle(list, from, 1 - from);
    }

    /**
     * The returned calendar is today shifted by the given number of days, with the current time of
     * day kept.
     */
    private static Calendar day(int day) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, day);
        return c;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recycledRowShowsAggregateWithoutLegUntintedAndNotLive() throws Exception {
        List<String> fixtures = new ArrayList<>();
        // For days -2 to 3, each day gets a live Juventus first leg with aggregate 0-0 at 12:00
        // and a postponed match with aggregate 3-2 at 15:00. Day 3 serves the date page.
        for (int day = -2; day <= 3; day++) {
            int b = (day + 3) * 10;
            fixtures.add(fx(b + 1, 8, day, 12, "LIVE", ",\"minute\":30,\"leg\":\"1/2\",\"aggregate\":\"0-0\",\"localTeam\":\"Juventus\""));
            fixtures.add(fx(b + 2, 8, day, 15, "POSTP", ",\"aggregate\":\"3-2\""));
        }
        seed("hide", fixtures.toArray(new String[0]));
        Fragment[] pages = {new MinusTwoFragment(), new PlayedMatchesFragment(), new TodaysMatchesFragment(),
                new UpcomingMatchesFragment(), new PlusTwoFragment(), new DatePickerFragment()};
        View[] rows = new View[pages.length];
        for (int i = 0; i < pages.length; i++) {
            host(pages[i]);
            if (pages[i] instanceof DatePickerFragment) {
                ((DatePickerFragment) pages[i]).onDateSet(null, day(3).get(Calendar.YEAR), day(3).get(Calendar.MONTH), day(3).get(Calendar.DAY_OF_MONTH));
                idle();
            }
            // The Juventus row's view is rebound to the postponed match.
            rows[i] = recycleJuventusRow(list(pages[i]));
            assertEquals("Aggr: 3-2", ((TextView) rows[i].findViewById(R.id.aggregateTextView)).getText().toString());
            // The rebound row must show the postponed match's aggregate, not the old leg, and its
            // logo must carry no tint.
            assertNull(((ImageView) rows[i].findViewById(R.id.localTeamLogo)).getImageTintList());
        }
        // On the Today page the postponed match's time text is not left green and large from the live one.
        TextView time = rows[2].findViewById(R.id.timeTextView);
        // Index 2 is the Today page.
        assertEquals(activity.getResources().getColor(R.color.secondaryText), time.getCurrentTextColor());
        assertEquals(10f, time.getTextSize(), 0f);

        // TodayAdapter over the same two matches.
        List<MatchModel> matches = ((FirestoreRecyclerAdapter<MatchModel, ?>) list(pages[2]).getAdapter()).getSnapshots();
        // A TodayAdapter is built over a copy of the Today page's two snapshots, and one holder is
        // bound to row 0 and then to row 1.
        TodayAdapter adapter = new TodayAdapter(activity, new ArrayList<>(matches));
        TodayAdapter.MyViewHolder holder = adapter.createViewHolder(list(pages[2]), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("Aggr: 3-2", holder.aggregateTextView.getText().toString());
    }

    @Test
    public void datePageShowsOnlyTheLastPickedDay() {
        // Fixtures exist only on days 3 and 4, one each.
        seed("hide", fx(61, 8, 3, 15, "NS", ""), fx(71, 8, 4, 15, "NS", ""));
        DatePickerFragment page = host(new DatePickerFragment());
        // The first onDateSet asks for day 3.
        page.onDateSet(null, day(3).get(Calendar.YEAR), day(3).get(Calendar.MONTH), day(3).get(Calendar.DAY_OF_MONTH));
        shadowOf(Looper.getMainLooper()).runOneTask(); // the settings read: the first day's query starts
        // The second date is set while the first day's query is still under way, and only day 4's
        // match may remain.
        page.onDateSet(null, day(4).get(Calendar.YEAR), day(4).get(Calendar.MONTH), day(4).get(Calendar.DAY_OF_MONTH));
        idle();
        assertEquals(Arrays.asList("H71"), col(list(page), R.id.localTeamName));
    }

    @Test
    public void todayPageStopsItsListenersOnRefreshAndWhenLeft() {
        // One fixture today, so the page opens one listener.
        seed("hide", fx(31, 8, 0, 15, "NS", ""));
        TodaysMatchesFragment page = host(new TodaysMatchesFragment());
        assertEquals(1, StubData.listeners().size());
        // After the refresh the count is still one: the old listener is removed as the new one
        // starts.
        page.getData(); // what pull-to-refresh runs
        idle();
        assertEquals(1, StubData.listeners().size());
        // Removing the page must remove its last listener.
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        assertEquals(0, StubData.listeners().size());
    }
}
