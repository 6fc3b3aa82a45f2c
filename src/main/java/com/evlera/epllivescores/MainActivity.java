/*
 * Runs the app's main screen: a six-page pager whose tabs cover the days from two before to two
 * after today plus a date picker page, a navigation drawer and options menu that open league, cup,
 * profile and settings screens, and an adaptive banner ad. On creation it applies the stored night
 * mode and routes any notification extras (a match, league or cup id) to the matching screen. It
 * then reads the remote settings that switch between team-logo display and a text message, and
 * starts a flexible in-app update check; onNewIntent repeats the same routing for intents that
 * reach a running instance. While resumed, a handler reruns a reachability check every 10 s on a
 * worker thread and posts the menu icon change back to the main thread, and each resume rebuilds
 * the tabs if the stored day no longer matches today. onStart signs in anonymously when no user
 * exists, writes that user's record and subscribes the device to a default set of team topics.
 */
package com.evlera.epllivescores;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The activity is its own drawer item listener, so onNavigationItemSelected below receives every
 * drawer tap once onCreate has wired up navigationView.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    /**
     * Built in code rather than taken from the layout, then added to frameLayout; loadBanner must
     * give it a size before it loads an ad.
     */
    private AdView adView;
    FrameLayout frameLayout;
    /**
     * Filled from the default display in onCreate and again in getAdSize. onCreate reads
     * widthPixels from it for the tab-mode check.
     */
    Display display;
    DisplayMetrics outMetrics;
    TabLayout tabLayout;
    ViewPager viewPager;
    MainAdapter mainAdapter;
    /**
     * Holds the "selected" flag that decides whether SelectDialog is shown when the activity is
     * created.
     */
    SharedPreferences firstPreferences;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    CircleImageView userImage;
    /**
     * Starts as "hide" in onCreate and changes only when the remote settings read returns. Until
     * then onResume skips the logo load, and the UEFA drawer items pass "hide" on.
     */
    String display_logo;
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later. A second press
     * inside that window exits.
     */
    boolean doubleBackToExitPressedOnce;
    TextView usernameTextView, titleTextView;
    /**
     * The "Date_Pref" file whose "today" key onResume compares with the current day to decide
     * whether to rebuild the tabs.
     */
    SharedPreferences dateTodayPref;
    /**
     * Kept from onCreateOptionsMenu so that the runnables isOnline posts can change the icon of
     * item 0.
     */
    private Menu menu;
    /**
     * The "Favorite" preferences. onCreate reads the username and team logo from them, and
     * onResume reads them again so changes made on other screens show up.
     */
    SharedPreferences sharedPreferences;
    /**
     * The repeating connectivity check. onResume posts it and onPause removes it, so it only runs
     * while the activity is in the foreground.
     */
    Runnable runnable;
    Handler handler;
    /**
     * Empty until onStart finds a signed-in user or updateUI stores the id of a new anonymous one.
     */
    String userID = "";
    String profilePic = "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/user.png?alt=media&token=YOUR_STORAGE_TOKEN";
    /**
     * Topic names subscribed for every new anonymous user. They are passed unchanged to
     * subscribeToTopic, so they are written as NotificationDialog names the teams' topics (ASCII,
     * accents removed).
     */
    String[] defaultSubscriptions = new String[]{"Arsenal", "Chelsea", "Liverpool", "ManchesterCity", "ManchesterUnited", "ParisSaintGermain", "Inter", "Juventus", "Milan", "FCBarcelona", "RealMadrid", "FCBayernMunchen"};
    /**
     * Period of the connectivity check. onResume schedules the first run this long after resuming,
     * and each run reschedules itself by the same amount.
     */
    int delay = 10000;//in milliseconds
    private AppUpdateManager mAppUpdateManager;
    /**
     * Request code handed to startUpdateFlowForResult. onActivityResult matches on it to tell the
     * update flow's result apart from other results.
     */
    private static final int RC_APP_UPDATE = 301;


    // Create a listener to track request state updates.
    private InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            // Only the DOWNLOADED state triggers anything. Other install states pass without
            // effect, so the install prompt appears only after the download has finished.
            if (state.installStatus() == InstallStatus.DOWNLOADED)
                // After the update is downloaded, show a notification
                // and request user confirmation to restart the app.
                showCompletedUpdate();
        }
    };

    /**
     * Assigned in onCreate, which the lifecycle always runs before onStart, so onStart can call
     * getCurrentUser on it.
     */
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below, or they would return
        // null.
        setContentView(R.layout.activity_main);

        // The default until the settings read overrides it, so screens that read it before the
        // read returns behave as if logos are hidden.
        display_logo = "hide";
        doubleBackToExitPressedOnce = false;

        // Created on the main thread, so runnables posted to it, including those that isOnline
        // posts from its worker thread, run on the main thread where views may be changed.
        handler = new Handler();
        // Each run starts one short-lived thread for the blocking check and returns at once, so
        // the main thread is never held by the socket.
        runnable = new Runnable(){
            public void run() {
                // Connection status, checked on a worker thread so that the blocking connect never
                // holds the UI; isOnline posts its result back to the handler.
                new Thread(new Runnable() {
                    public void run() {
                        isOnline(MainActivity.this);
                    }
                }).start();
                // The run reschedules itself, which keeps the check repeating until onPause
                // removes the pending callback. A thread that has already started still runs to
                // its end.
                handler.postDelayed(this, delay);
            }
        };

        // Written elsewhere. When the key has never been stored, the default false selects light
        // mode.
        SharedPreferences modePreferences = getSharedPreferences("darkPrefs", Context.MODE_PRIVATE);
        boolean isDarkModeOn = modePreferences.getBoolean("isDarkModeOn", false);

        // When dark mode is on
        if (isDarkModeOn) {
            // Applied on every creation, so the stored choice holds across restarts of the app.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        // When dark mode is off
        else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        //Banner Ad
        display = getWindowManager().getDefaultDisplay();
        outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        // The container that holds the banner. The ad view is added to it because it is not part
        // of the layout.
        frameLayout = findViewById(R.id.frameLayout);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_adaptive_id));
        frameLayout.addView(adView);
        // Runs after the view is attached. getAdSize derives the banner width from the current
        // screen width.
        loadBanner();

        //Handle notification popup response
        Bundle bundle = getIntent().getExtras();
        // Only one kind of notification is handled per launch. A fixture_id key wins over
        // leagueID, which wins over cupID, even when several keys are present.
        if (bundle != null) {
            if (bundle.containsKey("fixture_id")) {// Match notification
                // The key must be present and its value non-null and non-empty; otherwise nothing
                // is started and the main screen stays.
                if(bundle.getString("fixture_id") != null && !bundle.getString("fixture_id").equals("")){
                    String fixture_id = bundle.getString("fixture_id");
                    Intent intent = new Intent (MainActivity.this, MatchDetails.class);
                    intent.putExtra("id", fixture_id);
                    // The league label is optional. Without a usable leagueNumber, MatchDetails
                    // gets only the "id" extra.
                    if(bundle.containsKey("leagueNumber") && bundle.getString("leagueNumber")!=null && !bundle.getString("leagueNumber").equals("")){
                        try {
                            // A non-numeric value throws here. The empty catch below swallows it,
                            // so MatchDetails then opens with no league extra.
                            int leagueNumber = Integer.parseInt(bundle.getString("leagueNumber"));
                            // Fallback label for numbers no case lists. For example "999" stays
                            // "Match Details", while "564" becomes "La Liga [Spain]".
                            String league = "Match Details";
                            switch (leagueNumber){
                                //English leagues
                                case 8: league = "Premier League [England]";
                                    break;
                                case 24: league = "FA Cup [England]";
                                    break;
                                case 27: league = "Carabao Cup [England]";
                                    break;
                                case 23: league = "Community Shield [England]";
                                    break;
                                //Spanish Leagues
                                case 564: league = "La Liga [Spain]";
                                    break;
                                case 570: league = "Copa del Rey [Spain]";
                                    break;
                                case 1251: league = "Spanish Super Cup [Spain]";
                                    break;
                                //German Leagues
                                case 82: league = "Bundesliga [Germany]";
                                    break;
                                case 109: league = "DFB Pokal [Germany]";
                                    break;
                                case 169: league = "German Super Cup [Germany]";
                                    break;
                                //Italian Leagues
                                case 384: league = "Serie A [Italy]";
                                    break;
                                case 390: league = "Coppa Italia [Italy]";
                                    break;
                                case 1202: league = "Italian Super Cup [Italy]";
                                    break;
                                //French Leagues
                                case 301: league = "Ligue 1 [France]";
                                    break;
                                case 307: league = "Coupe de France [France]";
                                    break;
                                case 1176: league = "French Super Cup [France]";
                                    break;
                                //European Leagues
                                case 1328: league = "Super Cup [UEFA]";
                                    break;
                                case 2: league = "Champions League [UEFA]";
                                    break;
                                case 5: league = "Europa League [UEFA]";
                                    break;
                                case 2286: league = "Conference League [UEFA]";
                                    break;
                            }
                            intent.putExtra("league", league);
                        }
                        catch (Exception e){

                        }
                    }
                    // With CLEAR_TOP and SINGLE_TOP together, an existing MatchDetails instance in
                    // the task is reused and gets this intent, and any activities above it are
                    // cleared, instead of a new copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }

            else if(bundle.containsKey("leagueID")){ //League notification
                if(bundle.getString("leagueID") != null && !bundle.getString("leagueID").equals("")){
                    int leagueID = Integer.parseInt(bundle.getString("leagueID"));
                    Intent intent = new Intent (MainActivity.this, LeagueActivity.class);
                    // Only the five ids listed here open LeagueActivity, each with a fixed display
                    // name. Any other id builds the intent but starts nothing.
                    switch(leagueID){
                        case 8: intent.putExtra("league_id", String.valueOf(leagueID));
                            intent.putExtra("league_name", "English Premier League");
                            startActivity(intent);
                            break;
                        case 301: intent.putExtra("league_id", String.valueOf(leagueID));
                            intent.putExtra("league_name", "French League 1");
                            startActivity(intent);
                            break;
                        case 82: intent.putExtra("league_id", String.valueOf(leagueID));
                            intent.putExtra("league_name", "German Bundesliga");
                            startActivity(intent);
                            break;
                        case 384: intent.putExtra("league_id", String.valueOf(leagueID));
                            intent.putExtra("league_name", "Italian Serie A");
                            startActivity(intent);
                            break;
                        case 564: intent.putExtra("league_id", String.valueOf(leagueID));
                            intent.putExtra("league_name", "Spanish La Liga");
                            startActivity(intent);
                            break;
                    }
                }
            }

            else if(bundle.containsKey("cupID")){ //Cup notification
                if(bundle.getString("cupID") != null && !bundle.getString("cupID").equals("")) {
                    int cupID = Integer.parseInt(bundle.getString("cupID"));
                    Intent intent = new Intent (MainActivity.this, CupActivity2.class);
                    // Only ids 2 and 5 open CupActivity2. Other cup ids start nothing.
                    switch(cupID){
                        case 2: intent.putExtra("league_id", String.valueOf(cupID));
                            intent.putExtra("league_name", "UEFA Champions League");
                            startActivity(intent);
                            break;
                        case 5: intent.putExtra("league_id", String.valueOf(cupID));
                            intent.putExtra("league_name", "UEFA Europa League");
                            startActivity(intent);
                            break;
                    }
                }
            }
        }

        // Must be set before onStart runs, because onStart reads the current user from it.
        mAuth = FirebaseAuth.getInstance();

        sharedPreferences = getSharedPreferences("Favorite", MODE_PRIVATE);
        // Falls back to "anonymous_user" for the name and an empty string for the logo path when
        // the user has not saved them yet.
        String username = sharedPreferences.getString("username", "anonymous_user");
        String profileImage = sharedPreferences.getString("favorite_team_logo", "");

        firstPreferences = getSharedPreferences("FirstLaunch", MODE_PRIVATE);
        // The default is "false", so SelectDialog appears on every creation until something stores
        // "true" under this key.
        String selected = firstPreferences.getString("selected", "false");
        if(!selected.equals("true")){
            SelectDialog selectDialog = new SelectDialog();
            selectDialog.show(getSupportFragmentManager(), "Select");
        }

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Livescores Plus");
        // Making the toolbar the action bar is what lets onCreateOptionsMenu inflate the menu into
        // it.
        setSupportActionBar(toolbar);

        //Navigation Drawer Layout
        drawerLayout = findViewById(R.id.drawerLayout);
        // The toggle links the toolbar's navigation button to the drawer. The two strings are
        // accessibility descriptions for the open and closed states.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Draws the toggle icon to match the drawer's current state. Without it the icon would not
        // match a drawer restored as open.
        actionBarDrawerToggle.syncState();

        //Navigation Drawer
        navigationView = findViewById(R.id.nav_view);
        // Routes drawer taps to onNavigationItemSelected on this activity.
        navigationView.setNavigationItemSelectedListener(this);
        // Define color of navigation drawer items icons for the different states
        int[][] state = new int[][] {
                new int[] { -android.R.attr.state_enabled}, // disabled
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_checked}, // unchecked
                new int[] { android.R.attr.state_pressed}  // pressed
        };
        // Set the colors for the different states
        int[] iconTintColorStateList = new int[] {Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE};
        // All four colours are white, so the icons are white in every state. A ColorStateList uses
        // the first row that matches, so the order only matters if the colours ever differ.
        ColorStateList colorStateLists = new ColorStateList(state, iconTintColorStateList);
        // Sets the default tint. The settings read clears it to null when logos are shown, so the
        // icons then keep their own colours.
        navigationView.setItemIconTintList(colorStateLists);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The header view at index 0 is the drawer's first header. The profile image and username
        // views are looked up inside it.
        userImage = navigationView.getHeaderView(0).findViewById(R.id.profileImage);
        usernameTextView = navigationView.getHeaderView(0).findViewById(R.id.usernameTextView);
        usernameTextView.setText(username);

        titleTextView = findViewById(R.id.titleTextView);
        // A TextView only runs a marquee while it is selected or focused, so this lets a long
        // message scroll if the layout uses marquee ellipsizing.
        titleTextView.setSelected(true);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = database.getReference().child("settings");
        // A single read, not a live listener. A change to the settings node shows only after the
        // activity is created again.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.child("display_logo").exists()) {
                    // Also stored in the application object so that other screens can read the
                    // same value.
                    display_logo = snapshot.child("display_logo").getValue().toString();
                    ((MyApplication) getApplication()).setDisplayLogo(display_logo);

                    if(display_logo.equals("show")){
                        // A null tint list makes the drawer icons draw in their own colours
                        // instead of plain white.
                        navigationView.setItemIconTintList(null);
                        titleTextView.setVisibility(View.GONE);
                        try {
                            // Uses the logo path captured when onCreate began. An empty path,
                            // which is the default, makes Picasso throw, and the catch leaves the
                            // header image unchanged.
                            Picasso.get().load(profileImage).into(userImage);
                        } catch (Exception e) {
                        }
                    }
                    else{
                        titleTextView.setVisibility(View.VISIBLE);
                        // Only a present, non-empty message replaces the title text. Otherwise the
                        // text from the layout stays.
                        if(snapshot.child("message").exists() && !snapshot.child("message").getValue().toString().equals("")){
                            String message = snapshot.child("message").getValue().toString();
                            titleTextView.setText(message);
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Fires when the read fails or is refused. The screen keeps the "hide" defaults.
                Toast.makeText(MainActivity.this, "Weak internet connection...", Toast.LENGTH_SHORT).show();
            }
        });



        //Start admob ad
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion callback does nothing, so the activity does not wait for ads to
            // finish initializing.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Stores today as the three-letter month followed by the two-digit day, with no separator
        // and no year. onResume compares against exactly this form.
        Date dateToday = Calendar.getInstance().getTime();
        String todayMonth = (String) android.text.format.DateFormat.format("MMM", dateToday);
        String todayDay = (String) android.text.format.DateFormat.format("dd", dateToday);
        dateTodayPref = getSharedPreferences("Date_Pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = dateTodayPref.edit();
        editor.putString("today", todayMonth + todayDay);
        editor.apply();
        Log.i("Today saved: ", String.valueOf(dateToday));

        // Calendar.add rolls over month and year boundaries, so adding 1 to the last day of a
        // month gives the first of the next month.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Date dateTomorrow = tomorrow.getTime();
        String tomorrowMonth = (String) android.text.format.DateFormat.format("MMM", dateTomorrow);
        String tomorrowDay = (String) android.text.format.DateFormat.format("dd", dateTomorrow);
        String tomorrowWeekday = (String) android.text.format.DateFormat.format("EEE", dateTomorrow);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        Date dateYesterday = yesterday.getTime();
        String yesterdayMonth = (String) android.text.format.DateFormat.format("MMM", dateYesterday);
        String yesterdayDay = (String) android.text.format.DateFormat.format("dd", dateYesterday);
        String yesterdayWeekday = (String) android.text.format.DateFormat.format("EEE", dateYesterday);

        Calendar plusTwo = Calendar.getInstance();
        plusTwo.add(Calendar.DATE, 2);
        Date dateplusTwo = plusTwo.getTime();
        String plusTwoMonth = (String) android.text.format.DateFormat.format("MMM", dateplusTwo);
        String plusTwoDay = (String) android.text.format.DateFormat.format("dd", dateplusTwo);
        String plusTwoWeekday = (String) android.text.format.DateFormat.format("EEE", dateplusTwo);

        Calendar minusTwo = Calendar.getInstance();
        minusTwo.add(Calendar.DATE, -2);
        Date dateminusTwo = minusTwo.getTime();
        String minusTwoMonth = (String) android.text.format.DateFormat.format("MMM", dateminusTwo);
        String minusTwoDay = (String) android.text.format.DateFormat.format("dd", dateminusTwo);
        String minusTwoWeekday = (String) android.text.format.DateFormat.format("EEE", dateminusTwo);

        // With this behaviour only the visible page's fragment is resumed; the others are held at
        // the started state.
        mainAdapter = new MainAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // The order fixes the page positions: 0 is two days ago, 1 yesterday, 2 today, 3 tomorrow,
        // 4 in two days and 5 the date picker. Each label is the weekday, a line break, then the
        // month and day.
        mainAdapter.addFragment(new MinusTwoFragment(), minusTwoWeekday + "\n" + minusTwoMonth + " " + minusTwoDay);
        mainAdapter.addFragment(new PlayedMatchesFragment(), yesterdayWeekday + "\n" + yesterdayMonth + " " + yesterdayDay);
        // The today page shows the word "Today" in place of the weekday.
        mainAdapter.addFragment(new TodaysMatchesFragment(), "Today" + "\n" + todayMonth + " " + todayDay);
        mainAdapter.addFragment(new UpcomingMatchesFragment(), tomorrowWeekday + "\n" + tomorrowMonth + " " + tomorrowDay);
        mainAdapter.addFragment(new PlusTwoFragment(), plusTwoWeekday + "\n" + plusTwoMonth + " " + plusTwoDay);
        // The date picker page has an empty title, and its tab gets an icon below instead.
        mainAdapter.addFragment(new DatePickerFragment(), "");

        viewPager.setAdapter(mainAdapter);
        // Creates one tab per page and takes each tab's text from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // Opens the pager on today's page rather than position 0. Index 2 is valid only because
        // all six pages were added before this call.
        tabLayout.getTabAt(2).select();
        tabLayout.getTabAt(5).setIcon(R.drawable.date);

        // With six pages, every page lies within 5 of the current one, so none is destroyed while
        // the user swipes.
        viewPager.setOffscreenPageLimit(5);

        // The check uses raw pixels, not dp. At 600 px or less the six two-line tabs scroll
        // instead of being squeezed; wider screens keep the mode set in the layout.
        if(outMetrics.widthPixels <= 600 ){
            //Narrow screen
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // Runs on every creation. Repeating the subscription for the same topic only confirms it.
        FirebaseMessaging.getInstance().subscribeToTopic("allusers");

        // Creates instance of the manager.
        mAppUpdateManager = AppUpdateManagerFactory.create(this);

        // Returns a task that checks for an update.
        com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = mAppUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Both conditions must hold: an update exists and the flexible type, which
                // downloads in the background while the app stays usable, is allowed.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    // Request the update.

                    try {
                        // Shows the platform's update prompt. Its result comes back to
                        // onActivityResult under RC_APP_UPDATE, and download progress reaches
                        // installStateUpdatedListener.
                        mAppUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.FLEXIBLE,
                                MainActivity.this,
                                RC_APP_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Register a listener for Flexible updates(download start to install complete)
        mAppUpdateManager.registerListener(installStateUpdatedListener);

    }


    @Override
    protected void onStop() {
        // Guards against a stop before onCreate finished creating the manager.
        if (mAppUpdateManager != null) {
            // Stops install-state callbacks while the activity is not visible. onStart registers
            // the listener again.
            mAppUpdateManager.unregisterListener(installStateUpdatedListener);
        }
        super.onStop();
    }

    //Call this after download completes to invoke the widget
    private void showCompletedUpdate() {
        // Anchored to the activity's root content view. LENGTH_INDEFINITE keeps it shown until the
        // user acts on it or it is dismissed.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "New update is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Installs the downloaded update, which restarts the app.
                mAppUpdateManager.completeUpdate();
            }
        });
        snackbar.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(requestCode==RC_APP_UPDATE){
            // Any result other than OK, including the user declining or backing out, only shows a
            // reminder. The next creation checks again.
            if(resultCode!=RESULT_OK){
                Toast.makeText(MainActivity.this, "You will be reminded later...", Toast.LENGTH_LONG).show();
            }
        }
        // Passed on for every request code so that results meant for others still reach the
        // superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Unlike onCreate, this checks only for null, so an empty fixture_id still opens
        // MatchDetails with an empty id. The priority order of fixture_id, then leagueID, then
        // cupID is the same.
        if(intent.getStringExtra("fixture_id") != null ){
            String fixture_id = intent.getStringExtra("fixture_id");
            Intent intent1 = new Intent (MainActivity.this, MatchDetails.class);
            intent1.putExtra("id", fixture_id);
            // Same label lookup as in onCreate. An unlisted number gives "Match Details", and a
            // non-numeric one leaves the league extra off.
            if(intent.hasExtra("leagueNumber") && intent.getStringExtra("leagueNumber")!=null && !intent.getStringExtra("leagueNumber").equals("")){
                try {
                    int leagueNumber = Integer.parseInt(intent.getStringExtra("leagueNumber"));
                    String league = "Match Details";
                    switch (leagueNumber){
                        //English leagues
                        case 8: league = "Premier League [England]";
                            break;
                        case 24: league = "FA Cup [England]";
                            break;
                        case 27: league = "Carabao Cup [England]";
                            break;
                        case 23: league = "Community Shield [England]";
                            break;
                        //Spanish Leagues
                        case 564: league = "La Liga [Spain]";
                            break;
                        case 570: league = "Copa del Rey [Spain]";
                            break;
                        case 1251: league = "Spanish Super Cup [Spain]";
                            break;
                        //German Leagues
                        case 82: league = "Bundesliga [Germany]";
                            break;
                        case 109: league = "DFB Pokal [Germany]";
                            break;
                        case 169: league = "German Super Cup [Germany]";
                            break;
                        //Italian Leagues
                        case 384: league = "Serie A [Italy]";
                            break;
                        case 390: league = "Coppa Italia [Italy]";
                            break;
                        case 1202: league = "Italian Super Cup [Italy]";
                            break;
                        //French Leagues
                        case 301: league = "Ligue 1 [France]";
                            break;
                        case 307: league = "Coupe de France [France]";
                            break;
                        case 1176: league = "French Super Cup [France]";
                            break;
                        //European Leagues
                        case 1328: league = "Super Cup [UEFA]";
                            break;
                        case 2: league = "Champions League [UEFA]";
                            break;
                        case 5: league = "Europa League [UEFA]";
                            break;
                        case 2286: league = "Conference League [UEFA]";
                            break;
                    }
                    intent1.putExtra("league", league);
                }
                catch (Exception e){

                }
            }
            // Reuses an existing MatchDetails instance in the task rather than stacking another.
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent1);
        }

        else if(intent.getStringExtra("leagueID") != null){
            int leagueID = Integer.parseInt(intent.getStringExtra("leagueID"));
            Intent intent1 = new Intent (MainActivity.this, LeagueActivity.class);
            // Here the league intent also gets the reuse flags, which the onCreate path does not
            // set. Ids outside the switch start nothing.
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            switch(leagueID){
                case 8: intent1.putExtra("league_id", String.valueOf(leagueID));
                    intent1.putExtra("league_name", "English Premier League");
                    startActivity(intent1);
                    break;
                case 301: intent1.putExtra("league_id", String.valueOf(leagueID));
                    intent1.putExtra("league_name", "French League 1");
                    startActivity(intent1);
                    break;
                case 82: intent1.putExtra("league_id", String.valueOf(leagueID));
                    intent1.putExtra("league_name", "German Bundesliga");
                    startActivity(intent1);
                    break;
                case 384: intent1.putExtra("league_id", String.valueOf(leagueID));
                    intent1.putExtra("league_name", "Italian Serie A");
                    startActivity(intent1);
                    break;
                case 564: intent1.putExtra("league_id", String.valueOf(leagueID));
                    intent1.putExtra("league_name", "Spanish La Liga");
                    startActivity(intent1);
                    break;
            }
        }
        else if(intent.getStringExtra("cupID") != null){
            int cupID = Integer.parseInt(intent.getStringExtra("cupID"));
            Intent intent1 = new Intent (MainActivity.this, CupActivity2.class);
            // Only ids 2 and 5 start CupActivity2, matching the onCreate routing for cups.
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            switch(cupID){
                case 2: intent1.putExtra("league_id", String.valueOf(cupID));
                    intent1.putExtra("league_name", "UEFA Champions League");
                    startActivity(intent1);
                    break;
                case 5: intent1.putExtra("league_id", String.valueOf(cupID));
                    intent1.putExtra("league_name", "UEFA Europa League");
                    startActivity(intent1);
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Removes the pending run, so no new check starts while paused. onResume schedules a fresh
        // one.
        handler.removeCallbacks(runnable); //stop handler when activity not visible
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The first check after resuming waits one full delay; it does not run at once.
        handler.postDelayed(runnable, delay);
        super.onResume();

        // Read again on every resume so that a name or logo changed on another screen shows up
        // when the user comes back.
        String username = sharedPreferences.getString("username", "anonymous_user");
        String teamLogo = sharedPreferences.getString("favorite_team_logo", "");
        usernameTextView.setText(username);
        // Loads the logo only when the remote settings said "show". An empty logo path makes
        // Picasso throw, and the catch ignores it.
        if(display_logo.equals("show")){
            try {
                Picasso.get().load(teamLogo).into(userImage);
            } catch (Exception e) {
            }
        }

        // This local variable hides the "Favorite" field of the same name; from here to the end of
        // the method it means the Date_Pref file.
        SharedPreferences sharedPreferences = getSharedPreferences("Date_Pref", MODE_PRIVATE);
        // Used when no day has been stored. If it differs from today's value, the tabs are rebuilt
        // and the value written.
        String todayPref = sharedPreferences.getString("today", "1999-03-03");

        Date dateToday = Calendar.getInstance().getTime();
        String todayMonth = (String) android.text.format.DateFormat.format("MMM", dateToday);
        String todayDay = (String) android.text.format.DateFormat.format("dd", dateToday);

        // Differs only when the day has changed since the last stored value, for example when the
        // activity resumes after midnight. The tabs are then relabelled and today's page
        // reselected.
        if(!todayPref.equals(todayMonth+todayDay)){
            setupTabs();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("today", todayMonth + todayDay);
            editor.apply();
        }
    }

    // Method to check internet. It blocks for up to 2 s, so it runs on a worker thread; the
    // permitAll below then only touches that thread's policy.
    public boolean isOnline(final Context context) {
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Opens a TCP connection to the address of the system property connection.check
            // (host:port, by default 8.8.8.8:53) with a 2000 ms timeout. If it connects, the call
            // counts as online; any IOException, including a timeout, counts as offline.
            Socket sock = new Socket();
            String[] address = System.getProperty("connection.check", "8.8.8.8:53").split(":");
            SocketAddress socketAddress = new InetSocketAddress(address[0], Integer.parseInt(address[1]));
            sock.connect(socketAddress, 2000);
            // Only the handshake matters, so the socket is closed at once without sending data.
            sock.close();
            Log.i("Connection Statuss: ", "Online");
            // Item 0 of the options menu is the connection icon. It shows the wifi icon when
            // online and the crossed-out icon when offline. Views change on the main thread only.
            handler.post(new Runnable() {
                public void run() {
                    // Runs on the main thread through the handler. The passed context supplies the
                    // drawable.
                    menu.getItem(0).setIcon(ContextCompat.getDrawable(context, R.drawable.wifi_24));
                }
            });
            // The result is also reported through the posted icon change, which is what the
            // repeating check relies on.
            return true;
        } catch (IOException e) {
            Log.i("Connection Statuss: ", "Offline");
            handler.post(new Runnable() {
                public void run() {
                    // Posted after every failed check, so while the device stays offline the toast
                    // repeats every 10 s.
                    Toast.makeText(context, "You are offline...", Toast.LENGTH_SHORT).show();
                    menu.getItem(0).setIcon(ContextCompat.getDrawable(context, R.drawable.wifi_off_24));
                }
            });
            return false;
        }
    }

    //rebuild the date tabs when the day has changed
    public void setupTabs(){
        // Rebuilds the same six pages as onCreate, from the current clock, so every label moves
        // forward to the new day.
        Date dateToday = Calendar.getInstance().getTime();
        String todayMonth = (String) android.text.format.DateFormat.format("MMM", dateToday);
        String todayDay = (String) android.text.format.DateFormat.format("dd", dateToday);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Date dateTomorrow = tomorrow.getTime();
        String tomorrowMonth = (String) android.text.format.DateFormat.format("MMM", dateTomorrow);
        String tomorrowDay = (String) android.text.format.DateFormat.format("dd", dateTomorrow);
        String tomorrowWeekday = (String) android.text.format.DateFormat.format("EEE", dateTomorrow);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        Date dateYesterday = yesterday.getTime();
        String yesterdayMonth = (String) android.text.format.DateFormat.format("MMM", dateYesterday);
        String yesterdayDay = (String) android.text.format.DateFormat.format("dd", dateYesterday);
        String yesterdayWeekday = (String) android.text.format.DateFormat.format("EEE", dateYesterday);

        Calendar plusTwo = Calendar.getInstance();
        plusTwo.add(Calendar.DATE, 2);
        Date dateplusTwo = plusTwo.getTime();
        String plusTwoMonth = (String) android.text.format.DateFormat.format("MMM", dateplusTwo);
        String plusTwoDay = (String) android.text.format.DateFormat.format("dd", dateplusTwo);
        String plusTwoWeekday = (String) android.text.format.DateFormat.format("EEE", dateplusTwo);

        Calendar minusTwo = Calendar.getInstance();
        minusTwo.add(Calendar.DATE, -2);
        Date dateminusTwo = minusTwo.getTime();
        String minusTwoMonth = (String) android.text.format.DateFormat.format("MMM", dateminusTwo);
        String minusTwoDay = (String) android.text.format.DateFormat.format("dd", dateminusTwo);
        String minusTwoWeekday = (String) android.text.format.DateFormat.format("EEE", dateminusTwo);

        // A new adapter replaces the old one, so the page list is rebuilt from scratch rather than
        // changed in place.
        mainAdapter = new MainAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        mainAdapter.addFragment(new MinusTwoFragment(), minusTwoWeekday + "\n" + minusTwoMonth + " " + minusTwoDay);
        mainAdapter.addFragment(new PlayedMatchesFragment(), yesterdayWeekday + "\n" + yesterdayMonth + " " + yesterdayDay);
        mainAdapter.addFragment(new TodaysMatchesFragment(), "Today" + "\n" + todayMonth + " " + todayDay);
        mainAdapter.addFragment(new UpcomingMatchesFragment(), tomorrowWeekday + "\n" + tomorrowMonth + " " + tomorrowDay);
        mainAdapter.addFragment(new PlusTwoFragment(), plusTwoWeekday + "\n" + plusTwoMonth + " " + plusTwoDay);
        mainAdapter.addFragment(new DatePickerFragment(), "");

        // setupWithViewPager is called again so the tabs reread their titles from the new adapter.
        viewPager.setAdapter(mainAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Reselects today's page and restores the date picker icon, since the tabs were recreated.
        tabLayout.getTabAt(2).select();
        tabLayout.getTabAt(5).setIcon(R.drawable.date);

        viewPager.setOffscreenPageLimit(5);
    }

    //Adapter for fragments viewpager
    private class MainAdapter extends FragmentPagerAdapter {

        /**
         * Two lists kept index-aligned: position i holds a page and its tab title. Only
         * addFragment adds to them, and it always adds to both.
         */
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        ArrayList<String> stringArrayList = new ArrayList<>();

        public MainAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        //add fragment
        public void addFragment(Fragment fragment, String s){
            // Pages must be added before the adapter is set on the pager, because the pager reads
            // the count and titles when it is attached.
            fragmentArrayList.add(fragment);
            stringArrayList.add(s);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Positions come from the pager and run from 0 to getCount() - 1, so they are always
            // valid indexes into the list.
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            // The page count is the length of the fragment list; the title list has the same
            // length.
            return fragmentArrayList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Same index as getItem, so each tab's title matches its page.
            return stringArrayList.get(position);
        }
    }

    @Override
    public void onStart() {
        // onStart runs after onCreate, so mAuth and mAppUpdateManager are already set here.
        super.onStart();

        // Sign in anonymously when no user is signed in.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // A user already signed in keeps that id. With none, a new anonymous account is created,
        // and its id is stored later in updateUI.
        if (currentUser == null){
            loginAnonymousUser();
        }
        else{
            userID = currentUser.getUid();
        }
        // onStop unregisters the update listener, so it is registered again here; the manager
        // keeps one registration per listener, so the first start after onCreate adds no second.
        mAppUpdateManager.registerListener(installStateUpdatedListener);
    }

    /**
     * Asynchronous. The result arrives in the completion listener, which is tied to this activity
     * so it is not called after the activity is destroyed.
     */
    private void loginAnonymousUser(){
        // Login anonymously using Firebase Auth
        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // On success the user's record is written first, then the default topics
                        // are subscribed. On failure neither happens, and onStart tries again next
                        // time.
                        if (task.isSuccessful()) {
                            // Sign in success, store the signed-in user's record
                            FirebaseUser user = mAuth.getCurrentUser();
                            // Reads the user from mAuth after success, which now returns the newly
                            // signed-in account.
                            updateUI(user);
                            //Subscribe to default teams
                            for(int i = 0; i < defaultSubscriptions.length; i++){
                                // Subscribes to all 12 default topics. This runs only after a new
                                // anonymous sign-in succeeds, so a user who is already signed in
                                // is not resubscribed here.
                                FirebaseMessaging.getInstance().subscribeToTopic(defaultSubscriptions[i]);
                                Log.i("Subscribed to:", defaultSubscriptions[i]);
                            }
                        }
                        else{
                            // If sign in fails, display a message to the user.
                            Toast.makeText(MainActivity.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Called only with a non-null user from a successful sign-in. It records the id in userID and
     * writes the user's starting record.
     */
    private void updateUI(FirebaseUser user){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = database.getReference("users"); // Create the database reference
        userID = user.getUid();

        // Insert in firebase database
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user_id", userID);
        hashMap.put("username", "anonymous");
        hashMap.put("profile_picture", profilePic);

        // setValue replaces everything under users/<id> with these three fields.
        databaseReference.child(userID).setValue(hashMap);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first, so back closes it before any exit logic runs.
        if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        else if (doubleBackToExitPressedOnce) {
            // Second press within the window: the normal back handling runs, then the whole task
            // is finished and removed from recents.
            super.onBackPressed();
            finishAndRemoveTask();
            return;
        }

        else{
            // First press: arms the flag and tells the user to press again.
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(MainActivity.this, "Click BACK again to exit...", Toast.LENGTH_SHORT).show();

            // Clears the flag after 2000 ms, so only two presses within 2 s exit.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            }, 2000);
        }
    }

    // Banner ad
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // The size must be set before loadAd, because an ad view cannot load without a size.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        display = getWindowManager().getDefaultDisplay();
        outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp for the adaptive size. For example, 1080 px at density 2.75 gives
        // 392.7, which the cast truncates to 392.
        int adWidth = (int) (widthPixels / density);
        // Returns a banner size for that width and the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    //---Menu---//
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Saved so the connectivity check can swap the icon of item 0 later. Until the menu exists
        // the field is null.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        //Handles item selections
        int itemId = item.getItemId();
        // The options menu holds a settings item with the same id as the drawer's. Both open
        // SettingsActivity with the reuse flags.
        if(itemId == R.id.nav_settings){
            Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        // Returns the superclass result so that items not handled here still get the default
        // handling.
        return super.onOptionsItemSelected(item);
    }

    //---Navigation Drawer---//

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each item opens its screen with a league_id and league_name. LeagueActivity takes the
        // leagues, CupActivity1 the domestic cups, CupActivity3 the super cups and CupActivity2
        // the UEFA competitions. The ids match those used in the notification routing.
        switch (item.getItemId()){
            // The profile screen gets no extras; the reuse flags bring an open instance to the
            // front.
            case R.id.nav_my_profile:
                Intent intentProfile = new Intent(MainActivity.this, ProfileActivity.class);
                intentProfile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentProfile);
                break;

            case R.id.nav_prem_league:
                Intent intentLeague = new Intent(MainActivity.this, LeagueActivity.class);
                intentLeague.putExtra("league_id", "8");
                intentLeague.putExtra("league_name", "English Premier League");
                intentLeague.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentLeague);
                break;

            // The super cups go to CupActivity3, so they share one screen type that differs only
            // in the id and name passed.
            case R.id.nav_spanish_super_cup:
                Intent SSCIntent = new Intent(MainActivity.this, CupActivity3.class);
                SSCIntent.putExtra("league_id", "1251");
                SSCIntent.putExtra("league_name", "Spanish Super Cup");
                SSCIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(SSCIntent);
                break;

            case R.id.nav_german_super_cup:
                Intent GSCIntent = new Intent(MainActivity.this, CupActivity3.class);
                GSCIntent.putExtra("league_id", "169");
                GSCIntent.putExtra("league_name", "German Super Cup");
                GSCIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(GSCIntent);
                break;

            case R.id.nav_italian_super_cup:
                Intent ItalianSCIntent = new Intent(MainActivity.this, CupActivity3.class);
                ItalianSCIntent.putExtra("league_id", "1202");
                ItalianSCIntent.putExtra("league_name", "Italian Super Cup");
                ItalianSCIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(ItalianSCIntent);
                break;

            case R.id.nav_community_shield:
                Intent CSIntent = new Intent(MainActivity.this, CupActivity3.class);
                CSIntent.putExtra("league_id", "23");
                CSIntent.putExtra("league_name", "English Community Shield");
                CSIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(CSIntent);
                break;

            case R.id.nav_french_super_cup:
                Intent FSCIntent = new Intent(MainActivity.this, CupActivity3.class);
                FSCIntent.putExtra("league_id", "1176");
                FSCIntent.putExtra("league_name", "French Super Cup");
                FSCIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(FSCIntent);
                break;

            case R.id.nav_uefa_super_cup:
                Intent USCIntent = new Intent(MainActivity.this, CupActivity3.class);
                USCIntent.putExtra("league_id", "1328");
                USCIntent.putExtra("league_name", "UEFA Super Cup");
                USCIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(USCIntent);
                break;

            case R.id.nav_la_liga:
                Intent intent1 = new Intent(MainActivity.this, LeagueActivity.class);
                intent1.putExtra("league_id", "564");
                intent1.putExtra("league_name", "Spanish La Liga");
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);
                break;

            case R.id.nav_bundesliga:
                Intent bundeIntent = new Intent(MainActivity.this, LeagueActivity.class);
                bundeIntent.putExtra("league_id", "82");
                bundeIntent.putExtra("league_name", "German Bundesliga");
                bundeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(bundeIntent);
                break;

            case R.id.nav_league_1:
                Intent intent2 = new Intent(MainActivity.this, LeagueActivity.class);
                intent2.putExtra("league_id", "301");
                intent2.putExtra("league_name", "French League 1");
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent2);
                break;

            case R.id.nav_serie_a:
                Intent intent3 = new Intent(MainActivity.this, LeagueActivity.class);
                intent3.putExtra("league_id", "384");
                intent3.putExtra("league_name", "Italian Serie A");
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent3);
                break;

            // The domestic cups go to CupActivity1.
            case R.id.nav_coupe_de_france:
                Intent coupeIntent = new Intent(MainActivity.this, CupActivity1.class);
                coupeIntent.putExtra("league_id", "307");
                coupeIntent.putExtra("league_name", "Coupe de France");
                coupeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(coupeIntent);
                break;

            case R.id.nav_dfb_pokal:
                Intent dfbIntent = new Intent(MainActivity.this, CupActivity1.class);
                dfbIntent.putExtra("league_id", "109");
                dfbIntent.putExtra("league_name", "German DFB Pokal");
                dfbIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(dfbIntent);
                break;

            case R.id.nav_coppa_italia:
                Intent coppaIntent = new Intent(MainActivity.this, CupActivity1.class);
                coppaIntent.putExtra("league_id", "390");
                coppaIntent.putExtra("league_name", "Coppa Italia");
                coppaIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(coppaIntent);
                break;

            case R.id.nav_copa_delrey:
                Intent copaIntent = new Intent(MainActivity.this, CupActivity1.class);
                copaIntent.putExtra("league_id", "570");
                copaIntent.putExtra("league_name", "Spanish Copa Del Rey");
                copaIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(copaIntent);
                break;

            case R.id.nav_fa_cup:
                Intent faIntent = new Intent(MainActivity.this, CupActivity1.class);
                faIntent.putExtra("league_id", "24");
                faIntent.putExtra("league_name", "English FA Cup");
                faIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(faIntent);
                break;

            case R.id.nav_carabao:
                Intent carabaoIntent = new Intent(MainActivity.this, CupActivity1.class);
                carabaoIntent.putExtra("league_id", "27");
                carabaoIntent.putExtra("league_name", "English Carabao Cup");
                carabaoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(carabaoIntent);
                break;

            // Only the CupActivity2 items also pass display_logo, which is still "hide" if the
            // settings read has not returned yet.
            case R.id.nav_champions_league:
                Intent championsIntent = new Intent(MainActivity.this, CupActivity2.class);
                championsIntent.putExtra("league_id", "2");
                championsIntent.putExtra("league_name", "UEFA Champions League");
                championsIntent.putExtra("display_logo", display_logo);
                championsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(championsIntent);
                break;

            case R.id.nav_conference_league:
                Intent conIntent = new Intent(MainActivity.this, CupActivity2.class);
                conIntent.putExtra("league_id", "2286");
                conIntent.putExtra("league_name", "UEFA Conference League");
                conIntent.putExtra("display_logo", display_logo);
                conIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(conIntent);
                break;

            case R.id.nav_europa_league:
                Intent euroIntent = new Intent(MainActivity.this, CupActivity2.class);
                euroIntent.putExtra("league_id", "5");
                euroIntent.putExtra("league_name", "UEFA Europa League");
                euroIntent.putExtra("display_logo", display_logo);
                euroIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(euroIntent);
                break;


            // Does the same as the options menu's settings item.
            case R.id.nav_settings:
                Intent setIntent = new Intent(MainActivity.this, SettingsActivity.class);
                setIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(setIntent);
                break;
        }
        // Closes the drawer after every tap, including ids no case lists. Returning true shows the
        // item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
