/*
 * Robolectric tests of the match details screen, its tabs, its toolbar dialogs and the comment
 * screen it opens, all against stubbed Firebase data. Each test seeds a JSON document with
 * StubData.reset, builds the activity from an intent shaped like the app's own, and then idles the
 * main looper so that stubbed reads and writes reach the views. The helpers work as a chain: a
 * pager tab is selected and idled before its fragment is looked up, and a list is measured and
 * laid out before its rows are read. StubData, the FirebaseAuth user and the FirebaseMessaging
 * topics are shared by every helper within a test, so a later reset replaces the seeded data
 * before the next screen opens.
 */
package com.evlera.epllivescores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.StubData;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import com.vaibhavlakhera.circularprogressview.CircularProgressView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric runs the activities on a simulated main thread that does not run on its own, so each
 * test drives lifecycles through controllers and idles the looper before every assertion.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailsTest {
    /**
     * A key and value fragment rather than a whole JSON object: open() splices it in after an
     * opening brace, so the firestore argument there must be empty or begin with ", ". Tests
     * assert its values directly: scores 2 and 1, status FT, the 4-2-3-1 visitor formation, team
     * ids 1 and 2 that decide home and away sides, and a kickoff today at 15:00.
     */
    private static final String FIXTURE = "\"fixtures/m1\": {\"localTeam\": \"Arsenal\", \"visitorTeam\": \"Chelsea\","
            + " \"localteam_id\": 1, \"visitorteam_id\": 2, \"localteam_score\": 2, \"visitorteam_score\": 1, \"status\": \"FT\","
            + " \"localteam_formation\": \"4-3-3\", \"visitorteam_formation\": \"4-2-3-1\", \"timestamp\": {\"$time\": \"today 15:00\"}}";

    @Before
    public void startPicasso() {
        // What the app's start-up does through Picasso's manifest provider, which Robolectric does not create.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Seeds fixture m1 plus the given Firestore documents and database nodes, and opens it as a fixture row does. */
    private static ActivityController<MatchDetails> open(String firestore, String database) {
        // The reset replaces everything seeded before, so each screen sees only FIXTURE, the given
        // documents and settings/display_logo set to "hide". The database argument, like the
        // firestore one, must be empty or begin with ", ".
        StubData.reset("{\"firestore\": {" + FIXTURE + firestore + "}, \"database\": {\"settings\": {\"display_logo\": \"hide\"}"
                + database + "}}");
        // The screen reads the fixture from "id" and its action bar title from "league"; the
        // header test checks that "Premier League" becomes the title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetails.class)
                .putExtra("id", "m1").putExtra("league", "Premier League")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // setup() runs create, start and resume, and the idle that follows delivers the stubbed
        // reads queued during those steps, so the returned controller shows the fixture already
        // bound.
        ActivityController<MatchDetails> controller = Robolectric.buildActivity(MatchDetails.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * For tests that never need to pause, stop or destroy the screen themselves.
     */
    private static MatchDetails start(String firestore, String database) {
        return open(firestore, database).get();
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper. Every step that writes data, clicks or
        // changes a page is followed by this call, and leaving it out would assert against views
        // that have not been updated yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pager's fragment of that type, after its tab is selected. */
    private static <T extends Fragment> T tab(MatchDetails a, int position, Class<T> type) {
        // Selecting the page and idling lets the pager attach that page's fragment and create its
        // view. The search then scans every fragment of the activity, so it returns the first
        // attached instance of the type, and it fails with the type's name if none is attached.
        a.viewPager.setCurrentItem(position);
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The RecyclerView under root, laid out so that its rows are bound. */
    private static RecyclerView list(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // A RecyclerView binds rows only when laid out. An exact 1080 by 1920 size gives the few
        // rows these tests seed room to be bound, so getChildAt(0) and getChildAt(1) are the first
        // two items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Signs in a user with a name and a team logo, seeds the database and opens the comments of m1 as MatchDetails does. */
    private static CommentActivity comments(String database) {
        // Only the database is seeded here, with no fixture. The caller's string is placed
        // straight inside the braces, so it must be empty or a complete list of nodes.
        StubData.reset("{\"database\": {" + database + "}}");
        FirebaseAuth.getInstance().signInAnonymously();
        // The idle completes the anonymous sign-in, so getCurrentUser() below is non-null.
        idle();
        // The posting tests expect this username and picture to be copied into each comment and
        // reply the user writes.
        Map<String, Object> user = new HashMap<>();
        user.put("username", "gooner");
        user.put("profile_picture", "http://127.0.0.1/arsenal.png");
        FirebaseDatabase.getInstance().getReference("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(user);
        // The extras carry the team names and match id that the comment screen reads. They are
        // built here as the chat button would build them, because Robolectric only records started
        // intents and does not launch them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("localTeam", "Arsenal").putExtra("visitorTeam", "Chelsea").putExtra("matchID", "m1")
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The database node at path, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> node(String path) {
        Object node = StubData.database();
        // Walks one key per path segment and stops at null once a segment is missing. For example,
        // "comments/m1" gives root["comments"]["m1"], and it gives null while nothing has been
        // posted. A segment holding a non-map value throws ClassCastException.
        for (String key : path.split("/")) node = node == null ? null : ((Map<String, Object>) node).get(key);
        return (Map<String, Object>) node;
    }

    private static int icon(View row) {
        // Reads, through the Robolectric shadow, the resource id that the event icon's background
        // drawable was created from, so tests can compare it with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.eventIcon)).getBackground()).getCreatedFromResId();
    }

    /** The Volley dispatcher threads alive now. */
    private static long volleyThreads() {
        // Tests compare this count before and after an action instead of expecting a fixed number,
        // because other threads may already exist.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley")).count();
    }

    @Test
    public void headerShowsTheFixtureAndFollowsItsChanges() {
        // With nothing added, the header shows only FIXTURE.
        MatchDetails a = start("", "");
        assertEquals("Premier League", a.getSupportActionBar().getTitle());
        assertEquals("Arsenal", a.localTeamName.getText().toString());
        assertEquals("Chelsea", a.visitorTeamName.getText().toString());
        assertEquals("2", a.localTeamScore.getText().toString());
        assertEquals("1", a.visitorTeamScore.getText().toString());
        assertEquals("FT", a.timeTextView.getText().toString());
        assertEquals(View.GONE, a.liveTextView.getVisibility());
        // Rebuilds the fixture's "today 15:00" in the default zone and formats it with the same
        // pattern, so the expected text holds in any time zone.
        Date kickoff = Date.from(LocalDate.now().atTime(15, 0).atZone(ZoneId.systemDefault()).toInstant());
        assertEquals(new SimpleDateFormat("EEE, MMM d [h:mm a]").format(kickoff), a.dateTextView.getText().toString());

        // This set replaces the whole m1 document, so the formations and team ids are dropped. The
        // header has to follow the change through its live listener, with the timestamp now
        // written as a Date.
        Map<String, Object> live = new HashMap<>();
        live.put("localTeam", "Arsenal");
        live.put("visitorTeam", "Chelsea");
        live.put("localteam_score", 3);
        live.put("visitorteam_score", 1);
        live.put("status", "LIVE");
        live.put("minute", 67);
        live.put("timestamp", kickoff);
        FirebaseFirestore.getInstance().collection("fixtures").document("m1").set(live);
        idle();
        assertEquals("3", a.localTeamScore.getText().toString());
        // While the status is LIVE, the minute replaces the status text as 67 followed by an
        // apostrophe, and the live label appears.
        assertEquals("67'", a.timeTextView.getText().toString());
        assertEquals(View.VISIBLE, a.liveTextView.getVisibility());
    }

    @Test
    public void reusedScreenSwitchesToTheFixtureOfTheNewIntent() {
        // m2 has no scores, so its header shows "-". Its event has team_id 13, its visitor, and
        // its three comments differ from m1's one, so every part of the screen shows which fixture
        // it follows.
        ActivityController<MatchDetails> controller = open(", \"fixtures/m2\": {\"localTeam\": \"Spurs\", \"visitorTeam\": \"Everton\","
                + " \"localteam_id\": 6, \"visitorteam_id\": 13, \"status\": \"NS\", \"timestamp\": {\"$time\": \"today+1 20:00\"}},"
                + " \"events/m1/all_events/e1\": {\"minute\": 10, \"team_id\": 1, \"type\": \"goal\", \"player_name\": \"Saka\"},"
                + " \"events/m2/all_events/e1\": {\"minute\": 5, \"team_id\": 13, \"type\": \"yellowcard\", \"player_name\": \"Gueye\"}",
                ", \"comments\": {\"m1\": {\"c1\": {\"comment\": \"a\"}}, \"m2\": {\"c1\": {\"comment\": \"b\"}, \"c2\": {\"comment\": \"c\"},"
                + " \"c3\": {\"comment\": \"d\"}}}");
        MatchDetails a = controller.get();
        // This is how a SINGLE_TOP activity comes back from the background: paused and stopped,
        // handed the new intent, then restarted.
        controller.pause().stop();
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MatchDetails.class).putExtra("id", "m2").putExtra("league", "FA Cup"));
        controller.restart().resume();
        idle();
        assertEquals("Spurs", a.localTeamName.getText().toString());
        assertEquals("-", a.localTeamScore.getText().toString());
        assertEquals("FA Cup", a.getSupportActionBar().getTitle());
        // m1 gets a second comment after the switch. The badge must still read 3, m2's count, so
        // the old fixture's comment listener must no longer update it.
        FirebaseDatabase.getInstance().getReference("comments").child("m1").child("c2").child("comment").setValue("e");
        idle();
        assertEquals("3", text(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.nav_chat).getActionView(), R.id.chat_badge));
        // Only m2's event is listed; m1's goal would make the count 2.
        RecyclerView events = list(tab(a, 0, EventsFragment.class).getView());
        assertEquals(1, events.getAdapter().getItemCount());
        assertEquals("Gueye", text(events.getChildAt(0), R.id.primaryText));

        // A new intent while the screen stays in front: the header follows it at once.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MatchDetails.class).putExtra("id", "m1"));
        // Without pause and restart, the switch happens as soon as the looper runs.
        idle();
        assertEquals("Arsenal", a.localTeamName.getText().toString());
    }

    /** Pulling a list tab to refresh or a rebuilt menu adds no listener, and closing the screen ends them all. */
    @Test
    public void listenersStayOneEachThroughRefreshesAndMenusAndEndWithTheScreen() throws Exception {
        ActivityController<MatchDetails> controller = open("", "");
        MatchDetails a = controller.get();
        // Reads SwipeRefreshLayout's private listener field by reflection, so the fragment's own
        // refresh handler is called as a pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        List<Class<? extends Fragment>> types = Arrays.asList(EventsFragment.class, H2HFragment.class, VideoFragment.class);
        // Page positions match the types list index by index: events at 0, h2h at 3, videos at 5.
        int[] pages = {0, 3, 5};
        for (int i = 0; i < pages.length; i++) {
            Fragment tab = tab(a, pages[i], types.get(i));
            // StubData.listeners() counts live stubbed listeners. If a refresh adds a listener
            // without removing the old one, the count after the refresh rises and the message
            // names the tab.
            int live = StubData.listeners().size();
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.getView().findViewById(R.id.swipeRefreshLayout))).onRefresh();
            idle();
            assertEquals(types.get(i).getSimpleName(), live, StubData.listeners().size());
        }
        int live = StubData.listeners().size();
        // Rebuilding the menu recreates the chat action view, and its comment count listener must
        // be replaced rather than doubled.
        a.invalidateOptionsMenu();
        idle();
        assertEquals(live, StubData.listeners().size());
        controller.pause().stop().destroy();
        // After destroy, no stubbed listener is left registered.
        assertEquals(Arrays.asList(), StubData.listeners());
    }

    @Test
    public void eventsTabPutsEachTeamsEventsOnItsSideWithTheirIcons() {
        // e1 belongs to team 1 (home) and e2 to team 2 (away). e2's extra_minute of 2 on minute 45
        // should read "45+2'".
        MatchDetails a = start(", \"events/m1/all_events/e1\": {\"minute\": 10, \"team_id\": 1, \"type\": \"goal\", \"player_name\": \"Saka\","
                + " \"related_player_name\": \"Odegaard\", \"result\": \"1-0\"},"
                + " \"events/m1/all_events/e2\": {\"minute\": 45, \"extra_minute\": 2, \"team_id\": 2, \"type\": \"yellowcard\","
                + " \"player_name\": \"Caicedo\", \"reason\": \"Foul\"}", "");
        RecyclerView events = list(tab(a, 0, EventsFragment.class).getView());
        assertEquals(2, events.getAdapter().getItemCount());
        // The view type follows team_id compared with the fixture's localteam_id 1 and
        // visitorteam_id 2, so home events sit on the left and away events on the right.
        assertEquals(EventsFragment.HOME_TYPE_LEFT, events.getAdapter().getItemViewType(0));
        assertEquals(EventsFragment.AWAY_TYPE_RIGHT, events.getAdapter().getItemViewType(1));
        View goal = events.getChildAt(0), card = events.getChildAt(1);
        assertEquals("10'", text(goal, R.id.minuteTextView));
        // The related player is shown as the assist for a goal, and the reason is shown for the
        // card below.
        assertEquals("Asst: Odegaard", text(goal, R.id.secondaryTextView));
        assertEquals("[1-0]", text(goal, R.id.scoreTextView));
        assertEquals(R.drawable.goal, icon(goal));
        assertEquals("45+2'", text(card, R.id.minuteTextView));
        assertEquals("Reason: Foul", text(card, R.id.secondaryTextView));
        assertEquals(R.drawable.yellow_card, icon(card));
    }

    /** A reused row shows nothing of the row it showed before: an unknown event's icon, an h2h meeting without date or score, a video date without time. */
    @Test
    public void recycledRowsOfTheEventsH2hAndVideoTabsKeepNoOldIconDateOrScore() {
        // Each second item lacks what its first item has: a corner, which has no icon, after a
        // goal; meeting b, with no match_date or scores, after a 5-0; and v2, a date with no time,
        // after a dated and timed video.
        MatchDetails a = start(", \"events/m1/all_events/e1\": {\"minute\": 10, \"team_id\": 1, \"type\": \"goal\", \"player_name\": \"Saka\"},"
                + " \"events/m1/all_events/e2\": {\"minute\": 20, \"team_id\": 1, \"type\": \"corner\", \"player_name\": \"Rice\"},"
                + " \"h2h/m1/all_matches/a\": {\"localTeam\": \"Arsenal\", \"visitorTeam\": \"Chelsea\", \"localteam_score\": 5, \"visitorteam_score\": 0,"
                + " \"match_date\": \"2024-04-23\", \"timestamp\": {\"$time\": \"2024-04-23T19:00:00Z\"}},"
                + " \"h2h/m1/all_matches/b\": {\"localTeam\": \"Chelsea\", \"visitorTeam\": \"Arsenal\", \"timestamp\": {\"$time\": \"2023-10-21T16:30:00Z\"}},"
                + " \"videos/m1/all_videos/v1\": {\"type\": \"Highlights\", \"date\": \"2024-05-01 14:05:00\"},"
                + " \"videos/m1/all_videos/v2\": {\"type\": \"Interview\", \"date\": \"2024-04-30\"}", "");
        // The returned view is the row first bound to position 0 and then rebound to position 1,
        // so anything left over from position 0 would show on it.
        View event = CupActivitiesTest.recycle(list(tab(a, 0, EventsFragment.class).getView()), 0, 1);
        assertEquals("Rice", text(event, R.id.primaryText));
        // A null background shows that the goal icon from the earlier binding was cleared rather
        // than left in place.
        assertNull(((ImageView) event.findViewById(R.id.eventIcon)).getBackground());
        View meeting = CupActivitiesTest.recycle(list(tab(a, 3, H2HFragment.class).getView()), 0, 1);
        assertEquals("Chelsea", text(meeting, R.id.localTeamName));
        assertEquals("", text(meeting, R.id.dateTextView));
        // A missing score shows "-", not the 5 from meeting a.
        assertEquals("-", text(meeting, R.id.localTeamScore));
        View video = CupActivitiesTest.recycle(list(tab(a, 5, VideoFragment.class).getView()), 0, 1);
        assertEquals("Interview", text(video, R.id.typeTextView));
        assertEquals("", text(video, R.id.dateTextView));
    }

    @Test
    public void lineupTabListsBothTeamsAndOpensAPlayersStats() {
        // p1 has full stats for team 1. p2, for team 2, has only names, so each side gets one
        // lineup row.
        MatchDetails a = start(", \"playerstats/m1/all_stats/p1\": {\"lineup_name\": \"B. Saka\", \"team_id\": 1, \"player_name\": \"Bukayo Saka\","
                + " \"rating\": \"7.8\", \"goal_scored\": 1, \"shots_total\": 4, \"shots_on_goal\": 2, \"passes_accuracy\": 85.4},"
                + " \"playerstats/m1/all_stats/p2\": {\"lineup_name\": \"C. Palmer\", \"team_id\": 2, \"player_name\": \"Cole Palmer\"}", "");
        LineupFragment lineup = tab(a, 1, LineupFragment.class);
        View root = lineup.getView();
        assertEquals("Arsenal", text(root, R.id.localTeamName));
        assertEquals("4-2-3-1", text(root, R.id.visitorFormation));
        LinearLayout local = root.findViewById(R.id.localLineup), visitor = root.findViewById(R.id.visitorLineup);
        // Only p1 is on the home side; p2 goes to the visitor list.
        assertEquals(1, local.getChildCount());
        assertEquals("C. Palmer", ((TextView) visitor.getChildAt(0)).getText().toString());

        // Tapping a lineup row opens the player's stats in a dialog fragment tagged "playerStat"
        // in the lineup's child manager.
        local.getChildAt(0).performClick();
        idle();
        Dialog stats = ((PlayerStatDialog) lineup.getChildFragmentManager().findFragmentByTag("playerStat")).getDialog();
        assertEquals("Bukayo Saka", text(stats.getWindow().getDecorView(), R.id.playerNameTextView));
        assertEquals("7.8", text(stats.getWindow().getDecorView(), R.id.playerRatingTextView));
        assertEquals("1", text(stats.getWindow().getDecorView(), R.id.goalsTextView));
        // Shots on goal as a share of total shots: 2 of 4 gives 50. passes_accuracy 85.4 shows as
        // 85.
        assertEquals(50, ((CircularProgressView) stats.findViewById(R.id.shotProgress)).getProgress());
        assertEquals(85, ((CircularProgressView) stats.findViewById(R.id.passProgress)).getProgress());
        // p1 has no dribble fields, so the N/A text is shown instead.
        assertEquals(View.VISIBLE, stats.findViewById(R.id.naDribbleTextview).getVisibility());
        stats.findViewById(R.id.dismissButton).performClick();
        idle();

        // The player's entry is gone by the time he is tapped: the dialog closes with its toast.
        Map<String, Object> renamed = new HashMap<>();
        renamed.put("lineup_name", "Cole P.");
        renamed.put("team_id", 2);
        // The new document has no player_name. No idle runs before the tap, so the row tapped is
        // the one built for the old document, while the read the tap starts sees the new one.
        FirebaseFirestore.getInstance().collection("playerstats").document("m1").collection("all_stats").document("p2").set(renamed);
        visitor.getChildAt(0).performClick();
        idle();
        assertEquals("Player data not available...", ShadowToast.getTextOfLatestToast());
        // The dialog fragment is removed, not left open and empty.
        assertNull(lineup.getChildFragmentManager().findFragmentByTag("playerStat"));
    }

    @Test
    public void statsTabShowsBothTeamsNumbers() {
        // Stats documents are keyed by team id: 1 is the home team and 2 the visitor.
        MatchDetails a = start(", \"stats/m1/all_stats/1\": {\"total_shots\": 12, \"possessiontime\": 55},"
                + " \"stats/m1/all_stats/2\": {\"total_shots\": 8, \"possessiontime\": 45}", "");
        View root = tab(a, 2, StatsFragment.class).getView();
        assertEquals("12", text(root, R.id.homeTotalShots));
        assertEquals("8", text(root, R.id.awayTotalShots));
        assertEquals("55%", text(root, R.id.localPossession));
        ProgressBar shots = root.findViewById(R.id.homeTotalShotsProgress);
        // Each bar is scaled to both teams' total: 12 + 8 gives a max of 20 and a progress of 12.
        assertEquals(20, shots.getMax());
        assertEquals(12, shots.getProgress());
    }

    /** Only the home team has saves and tackles: the saves bars stay as the tackles bars do, not 100% to 0%. */
    @Test
    public void statsBarsWithOneTeamsNumberMissingStayUnset() {
        // Team 2 has neither saves nor tackles, so on each side the saves bar must be in the same
        // state as the tackles bar, which has no value to compare with either.
        MatchDetails a = start(", \"stats/m1/all_stats/1\": {\"tackles\": 3, \"saves\": 3}, \"stats/m1/all_stats/2\": {\"total_shots\": 8}", "");
        View root = tab(a, 2, StatsFragment.class).getView();
        assertEquals("3", text(root, R.id.localSaves));
        // Each pair holds one side's saves bar and tackles bar.
        int[][] pairs = {{R.id.localSavesProgress, R.id.localTacklesProgress}, {R.id.visitorSavesProgress, R.id.visitorTacklesProgress}};
        for (int[] pair : pairs) {
            ProgressBar saves = root.findViewById(pair[0]), tackles = root.findViewById(pair[1]);
            assertEquals(tackles.getMax(), saves.getMax());
            assertEquals(tackles.getProgress(), saves.getProgress());
        }
    }

    @Test
    public void h2hTabListsThePastMeetingsNewestFirst() {
        // Meeting a's timestamp is later than b's, so a must come first although the keys alone
        // give no order.
        MatchDetails a = start(", \"h2h/m1/all_matches/a\": {\"localTeam\": \"Arsenal\", \"visitorTeam\": \"Chelsea\", \"localteam_score\": 5,"
                + " \"visitorteam_score\": 0, \"competition\": \"Premier League\", \"match_date\": \"2024-04-23\", \"timestamp\": {\"$time\": \"2024-04-23T19:00:00Z\"}},"
                + " \"h2h/m1/all_matches/b\": {\"localTeam\": \"Chelsea\", \"visitorTeam\": \"Arsenal\", \"localteam_score\": 2,"
                + " \"visitorteam_score\": 2, \"competition\": \"Premier League\", \"match_date\": \"2023-10-21\", \"timestamp\": {\"$time\": \"2023-10-21T16:30:00Z\"}}", "");
        View root = tab(a, 3, H2HFragment.class).getView();
        RecyclerView meetings = list(root);
        assertEquals(2, meetings.getAdapter().getItemCount());
        assertEquals("5", text(meetings.getChildAt(0), R.id.localTeamScore));
        assertEquals("Chelsea", text(meetings.getChildAt(1), R.id.localTeamName));
        // The empty text is hidden once at least one meeting is listed.
        assertEquals(View.GONE, root.findViewById(R.id.noEventTextView).getVisibility());
    }

    @Test
    public void videosTabOpensTheTappedVideo() {
        // The location is a loopback address, and the test only checks that the view intent
        // carries it.
        MatchDetails a = start(", \"videos/m1/all_videos/v1\": {\"type\": \"Highlights\", \"date\": \"2024-05-01 14:05:00\","
                + " \"location\": \"http://127.0.0.1/v1\"}", "");
        RecyclerView videos = list(tab(a, 5, VideoFragment.class).getView());
        View row = videos.getChildAt(0);
        assertEquals("Highlights", text(row, R.id.typeTextView));
        // Tapping the card first asks for confirmation in an AlertDialog. The video is opened only
        // from its positive button.
        row.findViewById(R.id.cardView).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Robolectric records the started activity, and its ACTION_VIEW data must be the video's
        // location.
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/v1"), view.getData());
    }

    @Test
    public void newsTabShowsTheMatchNewsOrItsNoNewsText() {
        // localteam feeds the home news text and introduction the title.
        MatchDetails a = start(", \"news/m1\": {\"localteam\": \"Saka is fit\", \"visitorteam\": \"James is out\", \"introduction\": \"London derby\"}", "");
        View root = tab(a, 4, NewsFragment.class).getView();
        assertEquals("Saka is fit", text(root, R.id.homeNews));
        assertEquals("London derby", text(root, R.id.titleTextView));
        assertEquals(View.GONE, root.findViewById(R.id.noNewsTextView).getVisibility());

        // A second screen after a fresh reset has no news document for m1, so the no-news text
        // shows and the divider is hidden.
        root = tab(start("", ""), 4, NewsFragment.class).getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.noNewsTextView).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.divider).getVisibility());
    }

    @Test
    public void injuryMenuItemShowsBothTeamsInjuries() {
        MatchDetails a = start(", \"injuries/m1/all_injuries/i1\": {\"display_name\": \"Ben White\", \"reason\": \"Knee injury\", \"position\": \"D\", \"team_id\": 1},"
                + " \"injuries/m1/all_injuries/i2\": {\"display_name\": \"Reece James\", \"reason\": \"Hamstring\", \"position\": \"M\", \"team_id\": 2}", "");
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.nav_injury, 0);
        idle();
        Dialog dialog = ((InjuryDialog) a.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        RecyclerView injuries = list(dialog.getWindow().getDecorView());
        assertEquals(2, injuries.getAdapter().getItemCount());
        assertEquals("Ben White", text(injuries.getChildAt(0), R.id.playerName));
        // Position codes are spelled out: D as Defender and M as Midfielder.
        assertEquals("Defender", text(injuries.getChildAt(0), R.id.playerPosition));
        assertEquals("Midfielder", text(injuries.getChildAt(1), R.id.playerPosition));
    }

    /** A reused row of a player without photo, of neither team, shows none of the images the row showed before. */
    @Test
    public void recycledInjuryRowWithoutImagesKeepsNoOldImages() {
        // Tom Lee's team_id 3 matches neither fixture team and his image_path is empty, so his row
        // has neither a team logo nor a photo to load.
        MatchDetails a = start(", \"injuries/m1/all_injuries/i1\": {\"display_name\": \"Ben White\", \"position\": \"D\", \"team_id\": 1,"
                + " \"image_path\": \"http://127.0.0.1:9/white.png\"},"
                + " \"injuries/m1/all_injuries/i2\": {\"display_name\": \"Tom Lee\", \"position\": \"M\", \"team_id\": 3, \"image_path\": \"\"}", "");
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.nav_injury, 0);
        idle();
        RecyclerView injuries = list(((InjuryDialog) a.getSupportFragmentManager().findFragmentByTag("")).getDialog().getWindow().getDecorView());
        View row = injuries.getChildAt(0);
        // The first player's photo and logo, as their finished loads put them.
        ((ImageView) row.findViewById(R.id.playerImage)).setImageDrawable(new ColorDrawable(Color.RED));
        ((ImageView) row.findViewById(R.id.teamLogo)).setImageDrawable(new ColorDrawable(Color.RED));
        // The recycled view is the same object as the first row, so the red drawables set on it
        // must be gone after the rebind.
        assertEquals(row, CupActivitiesTest.recycle(injuries, 0, 1));
        assertEquals("Tom Lee", text(row, R.id.playerName));
        assertNull(((ImageView) row.findViewById(R.id.playerImage)).getDrawable());
        assertNull(((ImageView) row.findViewById(R.id.teamLogo)).getDrawable());
    }

    @Test
    public void chatItemShowsTheCommentCountAndOpensTheCommentsWithTheirReplies() {
        // Two comments on m1, and replies only under c1.
        MatchDetails a = start("", ", \"comments\": {\"m1\": {\"c1\": {\"username\": \"fan1\", \"comment\": \"Great game\"},"
                + " \"c2\": {\"username\": \"fan2\", \"comment\": \"Lucky win\"}}},"
                + " \"replies\": {\"m1\": {\"c1\": {\"r1\": {\"username\": \"fan2\", \"comment\": \"Agreed\"}}}}");
        View chat = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.nav_chat).getActionView();
        // The badge shows the number of comments under the match.
        assertEquals("2", text(chat, R.id.chat_badge));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_badge).getVisibility());
        // The click only records the intent, and the test builds CommentActivity from it to check
        // its contents.
        chat.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());

        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        idle();
        RecyclerView comments = list(c.getWindow().getDecorView());
        assertEquals(2, comments.getAdapter().getItemCount());
        assertEquals("fan1", text(comments.getChildAt(0), R.id.usernameTextView));
        assertEquals("Great game", text(comments.getChildAt(0), R.id.commentTextView));
        // A reply is shown as its username, a colon and its comment. Comment c2 has none, so its
        // replies text is hidden.
        assertEquals("fan2: Agreed", text(comments.getChildAt(0), R.id.repliesTextView));
        assertEquals(View.GONE, comments.getChildAt(1).findViewById(R.id.repliesTextView).getVisibility());
    }

    /** The phone is turned while a reply is being saved, or while a player's stats are being read. */
    @Test
    public void aReplyOrAPlayersStatsArrivingAfterARotationDoNotCrash() {
        // First case: the reply is being saved when the comment screen is recreated.
        CommentActivity c = comments("\"comments\": {\"m1\": {\"c1\": {\"username\": \"fan1\", \"comment\": \"Great game\"}}}");
        list(c.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.replyButton).performClick();
        idle();
        ReplyDialog reply = (ReplyDialog) c.getSupportFragmentManager().findFragmentByTag("reply");
        // Sends the reply's push to a loopback address, and the test does not wait for it.
        reply.CLOUD_URL = "http://127.0.0.1:9/fcm/send";
        ((EditText) reply.getDialog().findViewById(R.id.replyEditText)).setText("Agreed");
        reply.getDialog().findViewById(R.id.replyButton).performClick();
        // The recreate comes before any idle, so the save's callbacks are delivered after the
        // dialog's activity has been replaced.
        c.recreate();
        idle();
        // The reply is stored exactly once despite the rotation.
        assertEquals(1, node("replies/m1/c1").size());

        // Second case: a lineup tap starts reading a player's stats and the activity is recreated
        // before the read completes. The test passes if no exception is thrown.
        MatchDetails a = start(", \"playerstats/m1/all_stats/p1\": {\"lineup_name\": \"B. Saka\", \"team_id\": 1, \"rating\": \"7.8\"}", "");
        ((LinearLayout) tab(a, 1, LineupFragment.class).getView().findViewById(R.id.localLineup)).getChildAt(0).performClick();
        a.recreate();
        idle();
    }

    /** Opening the reply dialog again starts no further Volley queue with its threads. */
    @Test
    public void replyDialogsShareOneRequestQueue() {
        CommentActivity c = comments("\"comments\": {\"m1\": {\"c1\": {\"username\": \"fan1\", \"comment\": \"Great game\"}}}");
        View replyButton = list(c.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.replyButton);
        // The first open and dismiss creates the request queue, so the thread count taken after it
        // already includes that queue's threads.
        replyButton.performClick();
        idle();
        ((ReplyDialog) c.getSupportFragmentManager().findFragmentByTag("reply")).dismiss();
        idle();
        long threads = volleyThreads();
        replyButton.performClick();
        idle();
        // A second dialog that started its own queue would add dispatcher threads to the count.
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void postingACommentStoresItAndSubscribesThePosterButAnEmptyOneIsRefused() {
        // Only the signed-in user's record is seeded, so there are no comments yet.
        CommentActivity c = comments("");
        // With an empty field, posting sets an error on the field and writes nothing, so no
        // comments node exists.
        c.postButton.performClick();
        idle();
        assertEquals("Field cannot be empty...", c.commentEditText.getError().toString());
        assertNull(node("comments"));

        c.commentEditText.setText("Nice");
        c.postButton.performClick();
        idle();
        Map<String, Object> posted = node("comments/m1");
        assertEquals(1, posted.size());
        // The comment is stored under a generated key, which is read back here because its value
        // is not known in advance.
        String key = posted.keySet().iterator().next();
        Map<String, Object> comment = node("comments/m1/" + key);
        assertEquals("Nice", comment.get("comment"));
        assertEquals("gooner", comment.get("username"));
        assertEquals("http://127.0.0.1/arsenal.png", comment.get("profile_picture"));
        // The timestamp is stored as a Long.
        assertTrue(comment.get("timestamp") instanceof Long);
        // The poster is subscribed to a topic made of the comment's key followed by OWNER.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains(key + "OWNER"));
    }

    @Test
    public void aReplyIsStoredSubscribesTheReplierAndSendsBothPushes() throws Exception {
        // Collects the "to" field of each push body the local server receives. A body that is not
        // JSON records the exception text, so the assertion below shows it.
        LinkedBlockingQueue<String> pushes = new LinkedBlockingQueue<>();
        // Port 0 lets the system choose a free port, which is read back from server.getAddress()
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                pushes.add(new JSONObject(new String(body.readAllBytes(), StandardCharsets.UTF_8)).getString("to"));
            } catch (JSONException e) {
                pushes.add(e.toString());
            }
            // The content length of 2 matches the "{}" body written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        try {
            CommentActivity c = comments("\"comments\": {\"m1\": {\"c1\": {\"username\": \"fan1\", \"comment\": \"Great game\"}}}");
            list(c.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.replyButton).performClick();
            idle();
            ReplyDialog reply = (ReplyDialog) c.getSupportFragmentManager().findFragmentByTag("reply");
            // Points this dialog's push requests at the local server instead of the default URL.
            reply.CLOUD_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/fcm/send";
            ((EditText) reply.getDialog().findViewById(R.id.replyEditText)).setText("Agreed");
            reply.getDialog().findViewById(R.id.replyButton).performClick();
            idle();
            Map<String, Object> replies = node("replies/m1/c1");
            assertEquals(1, replies.size());
            Map<String, Object> stored = node("replies/m1/c1/" + replies.keySet().iterator().next());
            assertEquals("Agreed", stored.get("comment"));
            assertEquals("c1", stored.get("parentID"));
            assertEquals("gooner", stored.get("username"));
            // The replier is subscribed to the match id topic and to c1 followed by REPLY.
            assertTrue(FirebaseMessaging.getInstance().getTopics().containsAll(Arrays.asList("m1", "c1REPLY")));
            // One push goes to the comment owner's topic and one to the repliers' topic. They are
            // sent from other threads in no fixed order, so they are compared as a set. Each poll
            // waits up to 10 seconds and gives null on timeout, which fails the comparison.
            assertEquals(new HashSet<>(Arrays.asList("/topics/c1OWNER", "/topics/c1REPLY")),
                    new HashSet<>(Arrays.asList(pushes.poll(10, TimeUnit.SECONDS), pushes.poll(10, TimeUnit.SECONDS))));
            assertEquals("Reply posted...", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
