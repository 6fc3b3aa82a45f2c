/*
 * Exercises MainActivity under Robolectric across its main behaviours: the dated home tabs and
 * night mode, the first-launch dialog, drawer routing, the effects of the database settings node,
 * anonymous sign-in with topic subscriptions, notification taps, the periodic connection check,
 * the day-change rebuild on resume, and back-press handling. setUp() seeds StubData with a
 * settings node and registers Picasso's provider. start() builds the activity from a launcher
 * intent and stores controller and activity, which next(), settle() and the test bodies then read.
 * tearDown() restores the night mode, because AppCompatDelegate keeps it in a static that outlives
 * each test.
 */
package com.evlera.epllivescores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.StubData;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start(), or by a test that builds the activity itself; a later start() replaces both.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Default settings: logo hidden and an empty message.
        StubData.reset("{\"database\": {\"settings\": {\"display_logo\": \"hide\", \"message\": \"\"}}}");
        // PicassoProvider captures the application context that Picasso needs, so it is registered
        // here under the app's package-prefixed authority.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.evlera.epllivescores.com.squareup.picasso");
    }

    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Starts MainActivity as the launcher (or a notification tap: extras as key, value pairs) does. */
    private MainActivity start(String... extras) {
        // setup() runs create through visible; idle() then runs what onCreate and onResume posted
        // to the main looper.
        controller = Robolectric.buildActivity(MainActivity.class, tap(extras)).setup();
        idle();
        return activity = controller.get();
    }

    private static Intent tap(String... extras) {
        // Extras come in key, value pairs, so their count must be even; an odd count makes
        // extras[i + 1] throw ArrayIndexOutOfBoundsException.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock and draws frames, so that the drawer's slide ends. */
    private void settle() {
        // Drawing the decor view makes the drawer compute its scroll. Ten rounds of 100 ms advance
        // the clock by one second, which lets the close slide finish.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static void prefs(String file, String key, String value) {
        // commit() writes synchronously, so the value is stored before the next activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).edit().putString(key, value).commit();
    }

    private Intent next() {
        // Each call pops one started intent, oldest first, and returns null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The six tab titles for today, as the screen writes them. */
    private static List<String> todaysTitles() {
        // d runs from -2 to 2, so titles 0 to 4 cover two days back to two days ahead. Today sits
        // at index 2 and is titled "Today"; the others use the short weekday. Each title adds the
        // month and day on a second line, and the sixth tab has no text, only an icon.
        List<String> titles = new ArrayList<>();
        for (int d = -2; d <= 2; d++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, d);
            titles.add((d == 0 ? "Today" : DateFormat.format("EEE", day)) + "\n" + DateFormat.format("MMM dd", day));
        }
        titles.add("");
        return titles;
    }

    private static List<String> titles(PagerAdapter adapter) {
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a missing title into "null" rather than throwing.
        for (int i = 0; i < adapter.getCount(); i++) titles.add(String.valueOf(adapter.getPageTitle(i)));
        return titles;
    }

    @Test
    public void homeScreenShowsSixDayTabsOnTodayAndAppliesDarkMode() {
        // Written before start() so that the activity finds dark mode on when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("darkPrefs", 0).edit().putBoolean("isDarkModeOn", true).commit();
        start();
        assertEquals("Livescores Plus", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(todaysTitles(), titles(pager.getAdapter()));
        assertEquals(6, tabs.getTabCount());
        // Tab 2 is today, so both the tab strip and the pager open there.
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(tabs.getTabAt(5).getIcon());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void selectDialogShowsUntilFirstLaunchIsSelected() {
        // The Select dialog appears while FirstLaunch has no selected flag; once that flag is
        // "true", a fresh start shows none.
        assertNotNull(start().getSupportFragmentManager().findFragmentByTag("Select"));
        prefs("FirstLaunch", "selected", "true");
        assertNull(start().getSupportFragmentManager().findFragmentByTag("Select"));
    }

    @Test
    public void eachDrawerItemOpensItsScreenAndClosesTheDrawer() {
        // With display_logo set to show, only CupActivity2 intents carry display_logo; the table
        // below also fixes each item's screen, league id and name.
        StubData.reset("{\"database\": {\"settings\": {\"display_logo\": \"show\"}}}");
        start();
        Object[][] items = {
                {R.id.nav_my_profile, ProfileActivity.class, null, null},
                {R.id.nav_prem_league, LeagueActivity.class, "8", "English Premier League"},
                {R.id.nav_la_liga, LeagueActivity.class, "564", "Spanish La Liga"},
                {R.id.nav_bundesliga, LeagueActivity.class, "82", "German Bundesliga"},
                {R.id.nav_league_1, LeagueActivity.class, "301", "French League 1"},
                {R.id.nav_serie_a, LeagueActivity.class, "384", "Italian Serie A"},
                {R.id.nav_coupe_de_france, CupActivity1.class, "307", "Coupe de France"},
                {R.id.nav_dfb_pokal, CupActivity1.class, "109", "German DFB Pokal"},
                {R.id.nav_coppa_italia, CupActivity1.class, "390", "Coppa Italia"},
                {R.id.nav_copa_delrey, CupActivity1.class, "570", "Spanish Copa Del Rey"},
                {R.id.nav_fa_cup, CupActivity1.class, "24", "English FA Cup"},
                {R.id.nav_carabao, CupActivity1.class, "27", "English Carabao Cup"},
                {R.id.nav_champions_league, CupActivity2.class, "2", "UEFA Champions League"},
                {R.id.nav_europa_league, CupActivity2.class, "5", "UEFA Europa League"},
                {R.id.nav_conference_league, CupActivity2.class, "2286", "UEFA Conference League"},
                {R.id.nav_spanish_super_cup, CupActivity3.class, "1251", "Spanish Super Cup"},
                {R.id.nav_german_super_cup, CupActivity3.class, "169", "German Super Cup"},
                {R.id.nav_italian_super_cup, CupActivity3.class, "1202", "Italian Super Cup"},
                {R.id.nav_community_shield, CupActivity3.class, "23", "English Community Shield"},
                {R.id.nav_french_super_cup, CupActivity3.class, "1176", "French Super Cup"},
                {R.id.nav_uefa_super_cup, CupActivity3.class, "1328", "UEFA Super Cup"},
                {R.id.nav_settings, SettingsActivity.class, null, null}};
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Each pass opens the drawer without animation, fires the menu item and settles the slide.
        // It then checks that the drawer closed and that the expected screen was started with its
        // extras.
        for (Object[] item : items) {
            drawer.openDrawer(GravityCompat.START, false);
            assertTrue(menu.performIdentifierAction((Integer) item[0], 0));
            settle();
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            Intent intent = next();
            assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
            assertEquals(item[2], intent.getStringExtra("league_id"));
            assertEquals(item[3], intent.getStringExtra("league_name"));
            assertEquals(item[1] == CupActivity2.class ? "show" : null, intent.getStringExtra("display_logo"));
        }
        // No item started a second screen.
        assertNull(next());
    }

    @Test
    public void settingsNodeSetsTitleLineDrawerIconsAndHeaderLogo() throws Exception {
        // With a non-empty message and the logo hidden, the title line shows the message and the
        // drawer icons keep a tint.
        StubData.reset("{\"database\": {\"settings\": {\"display_logo\": \"hide\", \"message\": \"Cup final tonight\"}}}");
        start();
        TextView title = activity.findViewById(R.id.titleTextView);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Cup final tonight", title.getText().toString());
        assertNotNull(nav.getItemIconTintList());
        assertEquals("hide", ((MyApplication) activity.getApplication()).getDisplayLogo());

        StubData.reset("{\"database\": {\"settings\": {\"display_logo\": \"show\", \"message\": \"Cup final tonight\"}}}");
        // The favourite team logo is a file URI to a drawable in the source tree, resolved from
        // the working directory in which the tests run.
        prefs("Favorite", "favorite_team_logo", new File("src/main/res/drawable/cl.png").toURI().toString());
        // Built directly rather than through start(), without the extra idle. Both fields are
        // updated so that later lookups use the new activity.
        controller = Robolectric.buildActivity(MainActivity.class, tap()).setup();
        activity = controller.get();
        ImageView header = activity.findViewById(R.id.nav_view).getRootView().findViewById(R.id.profileImage);
        Drawable before = header.getDrawable();
        // Picasso decodes on its own threads and posts back to the main looper. The loop therefore
        // both advances the looper clock and sleeps real time, for at most 100 rounds, until the
        // header image changes.
        for (int i = 0; i < 100 && header.getDrawable() == before; i++) { // Picasso's threads deliver after 200 ms
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        title = activity.findViewById(R.id.titleTextView);
        // With display_logo set to show, the title line hides and the drawer icons lose their
        // tint.
        assertEquals(View.GONE, title.getVisibility());
        assertNull(((NavigationView) activity.findViewById(R.id.nav_view)).getItemIconTintList());
        assertNotSame(before, header.getDrawable());
        assertEquals(48, header.getDrawable().getIntrinsicWidth());
        assertEquals("show", ((MyApplication) activity.getApplication()).getDisplayLogo());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void firstStartSignsInAnonymouslyWritesTheUserAndSubscribesTopics() {
        start();
        // The first start signs in anonymously and stores, under the user's uid in users, the id,
        // the name "anonymous" and the activity's profilePic.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> user = (Map<String, Object>) ((Map<String, Object>) StubData.database().get("users")).get(uid);
        assertEquals(uid, user.get("user_id"));
        assertEquals("anonymous", user.get("username"));
        assertEquals(activity.profilePic, user.get("profile_picture"));
        // The test keeps this set and clears it below, so the later comparison sees only what the
        // second start subscribes.
        Set<String> topics = FirebaseMessaging.getInstance().getTopics();
        assertTrue(topics.containsAll(Arrays.asList("allusers", "Arsenal", "Chelsea", "Liverpool", "ManchesterCity",
                "ManchesterUnited", "ParisSaintGermain", "Inter", "Juventus", "Milan", "FCBarcelona", "RealMadrid", "FCBayernMunchen")));

        // A later start keeps the user and only subscribes "allusers" again.
        topics.clear();
        // The second start keeps the same uid and a single user record, and subscribes only
        // allusers again.
        start();
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(1, ((Map<String, Object>) StubData.database().get("users")).size());
        assertEquals(new HashSet<>(Arrays.asList("allusers")), topics);
    }

    @Test
    public void notificationTapsOpenTheirScreensAtStartAndWhileRunning() {
        // Each row holds one notification's extras: a fixture with a known league, a fixture with
        // league 999, a league, and a cup.
        String[][] taps = {
                {"fixture_id", "123", "leagueNumber", "384"}, {"fixture_id", "124", "leagueNumber", "999"},
                {"leagueID", "82"}, {"cupID", "5"}};
        String[][] expected = { // class, first extra and value, second extra and value
                {"MatchDetails", "id", "123", "league", "Serie A [Italy]"},
                {"MatchDetails", "id", "124", "league", "Match Details"},
                {"LeagueActivity", "league_id", "82", "league_name", "German Bundesliga"},
                {"CupActivity2", "league_id", "5", "league_name", "UEFA Europa League"}};
        // Each tap is delivered twice: at launch, read from the starting intent, and to the
        // running activity through newIntent. Both must start the same screen with the same
        // extras, and nothing else may be started. League 384 gets a league title, while the
        // unknown 999 falls back to Match Details.
        for (int i = 0; i < taps.length; i++) {
            start(taps[i]);
            Intent atStart = next();
            controller.newIntent(tap(taps[i]));
            for (Intent intent : new Intent[]{atStart, next()}) {
                assertEquals("com.evlera.epllivescores." + expected[i][0], intent.getComponent().getClassName());
                assertEquals(expected[i][2], intent.getStringExtra(expected[i][1]));
                assertEquals(expected[i][4], intent.getStringExtra(expected[i][3]));
            }
            assertNull(next());
        }
    }

    /** Runs the main looper until the connection check's worker thread has posted its result. */
    private static void awaitCheck(BooleanSupplier posted) throws InterruptedException {
        for (int i = 0; i < 250 && !posted.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void connectionCheckEvery10sSetsTheIconOffTheMainThreadAndSettingsItemOpensSettings() throws Exception {
        // connection.check names the host:port the check connects to; the old value is restored in
        // the finally block.
        String saved = System.getProperty("connection.check");
        List<Socket> queued = new ArrayList<>();
        // Two loopback servers on free ports: open has a backlog of 50, and stalled has a backlog
        // of 1 and never accepts.
        try (ServerSocket open = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
             ServerSocket stalled = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            // A server that accepts nothing: once its queue is full, a connect waits for the 2 s timeout.
            for (Socket s = new Socket(); ; s = new Socket()) {
                // Connects until one attempt times out after 200 ms, which marks the queue as
                // full; the connected sockets are kept so that it stays full.
                try { s.connect(stalled.getLocalSocketAddress(), 200); queued.add(s); } catch (SocketTimeoutException e) { break; }
            }
            System.setProperty("connection.check", "127.0.0.1:" + stalled.getLocalPort());
            start();
            Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
            // Toasts from startup are cleared, so any toast seen later comes from the check.
            ShadowToast.reset();
            idle();
            assertNull(ShadowToast.getLatestToast());
            // Advancing 10 s of looper time fires the first scheduled check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertNull(ShadowToast.getLatestToast()); // the main thread did not wait for the connect
            awaitCheck(() -> ShadowToast.getLatestToast() != null);
            assertEquals("You are offline...", ShadowToast.getTextOfLatestToast());
            // The toolbar's first menu item carries the connection icon.
            assertEquals(R.drawable.wifi_off_24, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());

            // Binding a free port and then closing it leaves a port that refuses connections
            // quickly, which gives the second offline case.
            ServerSocket closed = new ServerSocket(0);
            closed.close();
            System.setProperty("connection.check", "127.0.0.1:" + closed.getLocalPort());
            ShadowToast.reset();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            awaitCheck(() -> ShadowToast.getLatestToast() != null);
            assertEquals("You are offline...", ShadowToast.getTextOfLatestToast());
            assertEquals(R.drawable.wifi_off_24, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());

            // open's backlog completes the connect without accept() being called, so the check
            // reports online: the icon returns to wifi_24 and no toast appears.
            System.setProperty("connection.check", "127.0.0.1:" + open.getLocalPort());
            ShadowToast.reset();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // Polls the icon, because the online case shows no toast.
            awaitCheck(() -> shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId() == R.drawable.wifi_24);
            assertNull(ShadowToast.getLatestToast());
            assertEquals(R.drawable.wifi_24, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
        } finally {
            // Closes the queued clients; both servers are closed by the try-with-resources.
            for (Socket s : queued) s.close();
            if (saved == null) System.clearProperty("connection.check");
            else System.setProperty("connection.check", saved);
        }
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void onResumeRebuildsTheTabsWhenTheDayChanged() {
        start();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        PagerAdapter first = pager.getAdapter();
        // A pause and resume on the same day keeps the same adapter.
        controller.pause().resume();
        assertSame(first, pager.getAdapter());

        controller.pause();
        // A stored day that differs from today's MMMdd value makes the next resume rebuild the
        // tabs.
        prefs("Date_Pref", "today", "Jan01");
        controller.resume();
        idle();
        assertNotSame(first, pager.getAdapter());
        assertEquals(todaysTitles(), titles(pager.getAdapter()));
        // After the rebuild the strip is back on today, and the stored day is rewritten in the
        // MMMdd format.
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        assertEquals(DateFormat.format("MMMdd", Calendar.getInstance()).toString(),
                activity.getSharedPreferences("Date_Pref", 0).getString("today", null));
    }

    @Test
    public void backClosesTheDrawerThenNeedsTwoPressesWithin2s() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it and shows no toast.
        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());

        // The first back press with the drawer closed only shows a warning.
        activity.onBackPressed();
        assertEquals("Click BACK again to exit...", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s lets the 2 s window lapse, so the next press warns again instead of
        // exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // A second press inside the window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
