/*
 * Shows one football fixture: a header bound live to a Firestore document under "fixtures", six
 * tabbed fragments built from that fixture's ids, a chat badge counting Realtime Database
 * comments, and banner and interstitial ads. onCreate reads the fixture id from the launching
 * Intent and fetches the document once. That fills the team fields that setFragments hands to the
 * tabs. In parallel, onStart calls loadData, whose snapshot listener rewrites the header on every
 * change, and onStop removes that listener. onNewIntent repeats the fetch, header and badge setup
 * for a new id on the same instance. The team fields are shared by the fragment arguments, the
 * injury dialog and every CommentActivity intent.
 */
package com.evlera.epllivescores;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MatchDetails extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Null until a load succeeds, and set back to null when an ad is shown or a load fails;
     * showAndHandleInterstitial picks its path from whether this is null.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Replaced by a fresh adapter on every setFragments call.
     */
    MainAdapter mainAdapter;
    FirebaseFirestore db;
    DocumentReference fixtureRef;
    /**
     * Set by loadData and removed in onStop; loadData also removes any earlier registration before
     * making a new one.
     */
    ListenerRegistration listenerRegistration;


    TextView liveTextView, timeTextView, dateTextView, roundTextView, localTeamScore, visitorTeamScore, localTeamName, aggregateTextView, visitorTeamName;
    TextView venueTextView, temperatureTextView, weatherTextView, refereeTextView;
    ImageView localTeamLogo, visitorTeamLogo, weatherImageView;
    TextView localTeamPenalty, visitorTeamPenalty;
    /**
     * Overwritten from the "id" extra in onCreate and onNewIntent. It serves as the Firestore
     * document id, the comments child key and the seed for the adapter's item ids.
     */
    String matchID = "";
    String localteam_id = "";
    String visitorteam_id = "";
    String visitorteam_formation = "";
    String localteam_formation = "";
    /**
     * Stays null until onCreateOptionsMenu inflates the menu, which is why the count listener
     * checks it before each use.
     */
    TextView textChatItemCount;
    String localTeam = "";
    String visitorTeam = "";
    String localLogoString = "";
    String visitorLogoString = "";
    LinearLayout penaltyLayout;
    int mChatItemCount = 0;
    RelativeLayout matchDetailLayout;
    ImageView expandImageView;
    /**
     * Holds the last settings/display_logo value; the header logos are loaded only when it equals
     * "show".
     */
    String displayLogo = "";

    private AdView adView;
    FrameLayout frameLayout;

    /**
     * Kept together with commentListener so the same listener can be removed from the same
     * reference later.
     */
    DatabaseReference commentRef;
    ValueEventListener commentListener;

    /**
     * Replaced by the "league" extra in onCreate and used as the toolbar title when that extra is
     * present.
     */
    String nameOfleague = "Match Details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_details);

        matchID = getIntent().getStringExtra("id");
        nameOfleague = getIntent().getStringExtra("league");

        db = FirebaseFirestore.getInstance();
        // Must be assigned here, before onStart runs, because loadData attaches its snapshot
        // listener to this reference.
        fixtureRef = db.collection("fixtures").document(matchID);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The tabs wait for this one-shot read because their arguments need the team ids,
        // formations, names and logos. On an unsuccessful task neither branch runs, so the pager
        // is left without an adapter.
        fixtureRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {

                    DocumentSnapshot documentSnapshot = task.getResult();
                    if (documentSnapshot.exists()) {

                        // String.valueOf accepts a value of any stored type, such as a number, and
                        // turns a missing field into the text "null" instead of a null reference.
                        localteam_id = String.valueOf(documentSnapshot.get("localteam_id"));
                        visitorteam_id = String.valueOf(documentSnapshot.get("visitorteam_id"));
                        // getString yields null for a missing field, and that null is what the
                        // lineup Bundle then carries.
                        localteam_formation = documentSnapshot.getString("localteam_formation");
                        visitorteam_formation = documentSnapshot.getString("visitorteam_formation");
                        localTeam = documentSnapshot.getString("localTeam");
                        visitorTeam = documentSnapshot.getString("visitorTeam");
                        localLogoString = documentSnapshot.getString("local_team_logo");
                        visitorLogoString = documentSnapshot.getString("visitor_team_logo");



                        setFragments();
                    }
                    else {

                        // A fixture id with no document closes the screen, because nothing below
                        // can be filled in.
                        Toast.makeText(MatchDetails.this, "Match details failed to load...", Toast.LENGTH_SHORT).show();
                        finish();

                    }


                }

            }
        });

        // Runs synchronously before onStart, so the header views exist before loadData's first
        // snapshot writes into them.
        initializeWidgets();


        Toolbar toolbar = findViewById(R.id.toolbar);
        if (getIntent().hasExtra("league")) {
            toolbar.setTitle(nameOfleague);
        } else {
            toolbar.setTitle("Match Details");
        }
        setSupportActionBar(toolbar);


        androidx.appcompat.app.ActionBar actionbar = getSupportActionBar();
        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home, which
        // finishes the activity.
        actionbar.setDisplayHomeAsUpEnabled(true);

        frameLayout = findViewById(R.id.frameLayout);

        // The banner is created in code and placed inside frameLayout. Its size is set in
        // loadBanner, before loadAd is called.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_adaptive_id));
        frameLayout.addView(adView);
        loadBanner();



        // Requested at creation so an ad may already be loaded by the time the chat action is
        // tapped.
        loadInterstitialAd();


    }

    /**
     * Keeps a live count of the children under comments/<matchID> for the chat badge. This is
     * called from onCreateOptionsMenu, after the badge view exists.
     * onNewIntent calls it again for a new match.
     */
    public void checkNoOfComments() {

        // Built from the current matchID. Each call adds one more listener, so every caller first
        // removes the previous one from the old reference.
        commentRef = FirebaseDatabase.getInstance().getReference("comments").child(matchID);

        // The assignment inside the call keeps the listener so onNewIntent, onDestroy and
        // onCreateOptionsMenu can detach it.
        commentRef.addValueEventListener(commentListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                    // getChildrenCount returns a long, and the trip through String and parseInt
                    // turns it into the int field.
                    mChatItemCount = Integer.parseInt(String.valueOf(dataSnapshot.getChildrenCount()));
                    Log.i("Chats: ", String.valueOf(mChatItemCount));

                    if (null != textChatItemCount) {
                        if (mChatItemCount == 0) {
                            if (textChatItemCount.getVisibility() != View.GONE) {
                                textChatItemCount.setVisibility(View.GONE);
                            }
                        } else {
                            // The badge is capped at two digits: 150 comments show as "99", while
                            // 7 show as "7".
                            textChatItemCount.setText(String.valueOf(Math.min(mChatItemCount, 99)));
                            if (textChatItemCount.getVisibility() != View.VISIBLE) {
                                textChatItemCount.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {

                    // A comment node that does not exist counts as zero, so the badge is hidden.
                    mChatItemCount = 0;
                    Log.i("Chats: ", String.valueOf(mChatItemCount));

                    if (null != textChatItemCount) {
                        if (mChatItemCount == 0) {
                            if (textChatItemCount.getVisibility() != View.GONE) {
                                textChatItemCount.setVisibility(View.GONE);
                            }
                        } else {
                            textChatItemCount.setText(String.valueOf(Math.min(mChatItemCount, 99)));
                            if (textChatItemCount.getVisibility() != View.VISIBLE) {
                                textChatItemCount.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }


            }

            // Cancellation is ignored, so the badge keeps whatever it last showed.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Builds a new adapter each time it runs, because onNewIntent can call it again. Each tab gets
     * its own Bundle. The order of the addFragment calls sets the tab order.
     * The adapter's item ids follow matchID, so a new match gets new pages.
     */
    private void setFragments() {

        // With this behavior, only the visible page reaches the resumed state; the other live
        // pages stop at started.
        mainAdapter = new MainAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        //for live events
        EventsFragment eventsFragment = new EventsFragment();
        // These key strings are the names under which each fragment receives its values, so
        // renaming one changes what that fragment gets.
        Bundle bundleEvents = new Bundle();
        bundleEvents.putString("match_id", matchID);
        bundleEvents.putString("localteam_id", localteam_id);
        bundleEvents.putString("visitorteam_id", visitorteam_id);
        eventsFragment.setArguments(bundleEvents);


        //Lineup
        LineupFragment lineupFragment = new LineupFragment();
        Bundle bundleLineup = new Bundle();
        bundleLineup.putString("match_id", matchID);
        bundleLineup.putString("localteam_id", localteam_id);
        bundleLineup.putString("visitorteam_id", visitorteam_id);
        bundleLineup.putString("localteam_formation", localteam_formation);
        bundleLineup.putString("visitorteam_formation", visitorteam_formation);
        bundleLineup.putString("visitorTeam", visitorTeam);
        bundleLineup.putString("localTeam", localTeam);
        lineupFragment.setArguments(bundleLineup);


        //Stats
        StatsFragment statsFragment = new StatsFragment();
        Bundle bundleStats = new Bundle();
        bundleStats.putString("match_id", matchID);
        bundleStats.putString("localteam_id", localteam_id);
        bundleStats.putString("visitorteam_id", visitorteam_id);
        statsFragment.setArguments(bundleStats);

        // The head-to-head and video tabs receive only the fixture id.
        H2HFragment h2HFragment = new H2HFragment();
        Bundle bundleH2H = new Bundle();
        bundleH2H.putString("match_id", matchID);
        h2HFragment.setArguments(bundleH2H);


        NewsFragment newsFragment = new NewsFragment();
        Bundle bundleNews = new Bundle();
        bundleNews.putString("match_id", matchID);
        // The logo URLs go to the news tab under "localLogo" and "visitorLogo", not under the
        // Firestore field names.
        bundleNews.putString("localLogo", localLogoString);
        bundleNews.putString("visitorLogo", visitorLogoString);
        newsFragment.setArguments(bundleNews);


        VideoFragment videoFragment = new VideoFragment();
        Bundle bundleVideo = new Bundle();
        bundleVideo.putString("match_id", matchID);
        videoFragment.setArguments(bundleVideo);


        // The call order fixes the positions 0 to 5, which getItemId adds to the adapter's base
        // id.
        mainAdapter.addFragment(eventsFragment, "Events");
        mainAdapter.addFragment(lineupFragment, "Lineup");
        mainAdapter.addFragment(statsFragment, "Stats");
        mainAdapter.addFragment(h2HFragment, "H2H");
        mainAdapter.addFragment(newsFragment, "News");
        mainAdapter.addFragment(videoFragment, "VIDs");

        // Setting a new adapter drops the pages of the previous fixture from the pager.
        viewPager.setAdapter(mainAdapter);
        // With six tabs, a limit of 4 pages on each side keeps the pages within four of the current
        // one alive. For example, from tab 0 the pages 1 to 4 stay loaded, and VIDs (page 5) from tab 1 on.
        viewPager.setOffscreenPageLimit(4);
        // The tab labels come from MainAdapter.getPageTitle, in the order of the addFragment
        // calls.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * An "id" extra switches fixtures here, as in onCreate: the title, the header and the chat
     * badge follow it at once, the tabs once the fixture is read. Unlike onCreate, a missing
     * document only shows a toast and keeps the screen open.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        {


            // An intent without an "id" extra leaves the screen on its current fixture.
            if (intent.getStringExtra("id") != null) {
                matchID = intent.getStringExtra("id");
                nameOfleague = intent.getStringExtra("league");
                getSupportActionBar().setTitle(intent.hasExtra("league") ? nameOfleague : "Match Details");

                // When no count listener exists yet, the menu has not been created, and
                // onCreateOptionsMenu will attach one for the new matchID later.
                if (commentRef != null) {
                    commentRef.removeEventListener(commentListener);
                    checkNoOfComments();
                }

                // Existing snapshot registrations keep the reference they were created with, so the
                // header's registration is moved to this new reference at once.
                fixtureRef = db.collection("fixtures").document(matchID);
                loadData();

                // Looking the views up again returns the same views, because the content layout is
                // unchanged.
                tabLayout = findViewById(R.id.tabLayout);
                viewPager = findViewById(R.id.viewPager);

                // This is the same one-shot read as in onCreate. On success the tabs are rebuilt
                // for the new fixture through a fresh adapter.
                fixtureRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {

                            DocumentSnapshot documentSnapshot = task.getResult();
                            if (documentSnapshot.exists()) {

                                localteam_id = String.valueOf(documentSnapshot.get("localteam_id"));
                                visitorteam_id = String.valueOf(documentSnapshot.get("visitorteam_id"));
                                localteam_formation = documentSnapshot.getString("localteam_formation");
                                visitorteam_formation = documentSnapshot.getString("visitorteam_formation");
                                localTeam = documentSnapshot.getString("localTeam");
                                visitorTeam = documentSnapshot.getString("visitorTeam");
                                localLogoString = documentSnapshot.getString("local_team_logo");
                                visitorLogoString = documentSnapshot.getString("visitor_team_logo");


                                setFragments();
                            }
                           else {

                               Toast.makeText(MatchDetails.this, "Error fetching match details...", Toast.LENGTH_SHORT).show();

                            }

                        }

                    }
                });
            }
        }
    }

    /**
     * Every call builds a new request and starts a new load. Its result replaces mInterstitialAd
     * when it arrives.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The load is asynchronous; one of the two callbacks below decides whether the next chat
        // tap shows an ad.
        InterstitialAd.load(this, getString(R.string.interstitial_ad), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        Log.i("Interstitial: ", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("Interstitial: ", loadAdError.getMessage());
                        // With no ad stored, the next chat tap opens the comments screen at once.
                        mInterstitialAd = null;
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar menu items
        switch (item.getItemId()) {

            // The chat action goes through the interstitial path; the comments screen opens after
            // the ad or straight away.
            case R.id.nav_chat: {

                showAndHandleInterstitial();


                break;
            }

            case R.id.nav_injury: {

                popUpInjuryScreen();

                break;
            }

            // This case has no break, but it is the last one, so control leaves the switch as with
            // the others. Every case then reaches the super call.
            case android.R.id.home: {

                finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the current fixture fields to the dialog, with the id under "matchID" rather than the
     * fragments' "match_id".
     */
    private void popUpInjuryScreen() {
        InjuryDialog dialog = new InjuryDialog();
        Bundle b = new Bundle();
        b.putString("matchID", matchID);
        b.putString("localteam_id",localteam_id);
        b.putString("visitorteam_id",visitorteam_id);
        b.putString("localLogoString",localLogoString);
        b.putString("visitorLogoString",visitorLogoString);
        dialog.setArguments(b);
        dialog.show(getSupportFragmentManager(),"");
    }

    /**
     * All three paths (ad dismissed, ad failed to show, no ad loaded) start CommentActivity with
     * the same five extras.
     */
    public void showAndHandleInterstitial() {
        if (mInterstitialAd != null) {

            // The callback is attached before show, so the dismissal that opens the comments
            // screen is not missed.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {

                    Intent intent = new Intent(MatchDetails.this, CommentActivity.class);
                    intent.putExtra("localTeam", localTeam);
                    intent.putExtra("visitorTeam", visitorTeam);
                    intent.putExtra("localLogo", localLogoString);
                    intent.putExtra("visitorLogo", visitorLogoString);
                    intent.putExtra("matchID", matchID);
                    // With CLEAR_TOP and SINGLE_TOP, a CommentActivity already in the task is
                    // brought forward: the activities above it are cleared and it receives the
                    // intent through onNewIntent, rather than a second copy being created.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.

                    Intent intent = new Intent(MatchDetails.this, CommentActivity.class);
                    intent.putExtra("localTeam", localTeam);
                    intent.putExtra("visitorTeam", visitorTeam);
                    intent.putExtra("localLogo", localLogoString);
                    intent.putExtra("visitorLogo", visitorLogoString);
                    intent.putExtra("matchID", matchID);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    Log.d("TAG", "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
            mInterstitialAd.show(MatchDetails.this);
            // A new ad is requested right after show, so a later chat tap may find one ready.
            loadInterstitialAd();
        } else {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("localTeam", localTeam);
            intent.putExtra("visitorTeam", visitorTeam);
            intent.putExtra("localLogo", localLogoString);
            intent.putExtra("visitorLogo", visitorLogoString);
            intent.putExtra("matchID", matchID);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * Runs once, from onCreate. setSelected(true) lets a TextView set to marquee ellipsizing in
     * the layout scroll its text; without it such a view would not move.
     */
    private void initializeWidgets() {

        liveTextView = findViewById(R.id.liveTextView);
        timeTextView = findViewById(R.id.timeTextView);
        dateTextView = findViewById(R.id.dateTextView);
        roundTextView = findViewById(R.id.roundTextView);
        localTeamScore = findViewById(R.id.localTeamScore);
        visitorTeamScore = findViewById(R.id.visitorTeamScore);
        localTeamName = findViewById(R.id.localTeamName);
        localTeamName.setSelected(true);
        aggregateTextView = findViewById(R.id.aggregateTextView);
        visitorTeamName = findViewById(R.id.visitorTeamName);
        visitorTeamName.setSelected(true);
        venueTextView = findViewById(R.id.venueTextView);
        venueTextView.setSelected(true);
        temperatureTextView = findViewById(R.id.temperatureTextView);
        temperatureTextView.setSelected(true);
        weatherTextView = findViewById(R.id.weatherTextView);
        weatherTextView.setSelected(true);
        refereeTextView = findViewById(R.id.refereeTextView);
        refereeTextView.setSelected(true);
        localTeamLogo = findViewById(R.id.localTeamLogo);
        visitorTeamLogo = findViewById(R.id.visitorTeamLogo);
        weatherImageView = findViewById(R.id.weatherImageView);
        penaltyLayout = findViewById(R.id.penaltyLayout);
        localTeamPenalty = findViewById(R.id.localTeamPenalty);
        visitorTeamPenalty = findViewById(R.id.visitorTeamPenalty);
        matchDetailLayout = findViewById(R.id.matchDetailLayout);
        expandImageView = findViewById(R.id.expandImageView);


    }


    @Override
    protected void onStart() {
        super.onStart();

        // Each start attaches a fresh header listener, which pairs with the removal in onStop.
        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops header updates while the activity is not visible.
        listenerRegistration.remove();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The count listener lives from menu creation until destroy, not only while the activity
        // is visible.
        if (commentRef != null) commentRef.removeEventListener(commentListener);
    }

    public void loadData() {
        // Passing the activity scopes the listener to it. Every snapshot rewrites the whole
        // header.
        // An earlier registration, made for another fixture or before a stop, is replaced.
        if (listenerRegistration != null) listenerRegistration.remove();
        listenerRegistration = fixtureRef.addSnapshotListener(this, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot value, @Nullable FirebaseFirestoreException error) {

                // On an error the listener only reports it; the header keeps its last content.
                if (error != null) {

                    Toast.makeText(MatchDetails.this, "Error while loading match details...", Toast.LENGTH_LONG).show();
                    Log.i("Error loading details: ", error.getMessage());
                    return;
                }

                // When error is null, value holds the snapshot.
                if (value.exists()) {

                    visitorTeamName.setText(value.getString("visitorTeam"));
                    localTeamName.setText(value.getString("localTeam"));
                    // Scores go through String.valueOf, so a missing score shows as "null" unless
                    // the status check below replaces it with "-".
                    localTeamScore.setText(String.valueOf(value.get("localteam_score")));
                    visitorTeamScore.setText(String.valueOf(value.get("visitorteam_score")));

                    // The settings node is read once for each snapshot, asynchronously. The logos
                    // are then loaded inside its callback from the snapshot captured here.
                    FirebaseDatabase.getInstance().getReference().child("settings").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            if (dataSnapshot.child("display_logo").exists()) {

                                // The value is also stored on the application object, where other
                                // screens can read it.
                                displayLogo = dataSnapshot.child("display_logo").getValue().toString();
                                ((MyApplication) getApplication()).setDisplayLogo(displayLogo);

                               // Any value other than "show" leaves the logo views as they were.
                               if (displayLogo.equals("show")) {
                                   try {
                                       // Exceptions thrown while loading or tinting are printed,
                                       // not rethrown, so the rest of the header is unaffected.
                                       Picasso.get().load(value.getString("local_team_logo")).into(localTeamLogo);
                                       Picasso.get().load(value.getString("visitor_team_logo")).into(visitorTeamLogo);

                                       // Only a home team with this exact name gets a light-grey
                                       // tint on its logo.
                                       if (value.getString("localTeam").equals("Juventus")) {
                                           localTeamLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightgrey)));
                                       }

                                       if (value.getString("visitorTeam").equals("Juventus")) {
                                           visitorTeamLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.lightgrey)));
                                       }

                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }

                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });


                    // The aggregate line is written only when the fixture has an aggregate. For
                    // example, leg "1/2" shows "Leg: 1/2", while leg "2/2" with aggregate "3-1"
                    // shows "Aggr: 3-1". Without an aggregate, the view keeps its earlier text.
                    if (value.getString("aggregate") != null) {

                        if (value.getString("leg") != null && value.getString("leg").equals("1/2")) {

                            aggregateTextView.setText("Leg: " + value.getString("leg"));

                        } else {

                            aggregateTextView.setText("Aggr: " + value.getString("aggregate"));
                        }

                    }

                    Date date = value.getDate("timestamp");
                    // The pattern gives the short weekday, the short month and the day, then the
                    // 12-hour time with AM/PM in brackets, in the device's default locale and time
                    // zone.
                    SimpleDateFormat format = new SimpleDateFormat("EEE, MMM d [h:mm a]");
                    String dateStr = format.format(date);
                    dateTextView.setText(dateStr);


                    // A round name wins over a stage: round_name 12 gives "Round 12", and only
                    // without one is the stage shown as it is.
                    if (value.get("round_name") != null) {

                        roundTextView.setText("Round " + value.get("round_name"));
                    } else if (value.getString("stage") != null) {

                        roundTextView.setText("" + value.get("stage"));
                    }

                    // The raw status is the default time text. The live branch and the HT check
                    // below may overwrite it.
                    timeTextView.setText(value.getString("status"));


                    // These six statuses count as in play: they show the live marker and minute
                    // text in green. Every other status hides the marker and uses grey.
                    if (value.getString("status").equals("LIVE") || value.getString("status").equals("HT") || value.getString("status").equals("ET") || value.getString("status").equals("PEN_LIVE") || value.getString("status").equals("BREAK") || value.getString("status").equals("INT")) {

                        String minutes = String.valueOf(value.get("minute"));

                        String extra_minute = null;
                        try {

                            extra_minute = String.valueOf(value.get("extra_minute"));

                        } catch (Exception ignored) {

                        }
                        String injury_time = String.valueOf(value.get("injury_time"));

                        liveTextView.setVisibility(View.VISIBLE);
                        // The later writes take priority. Minute 45 with injury_time 2 shows
                        // "45+2'", and status ET with extra_minute 5 shows "ET:  5'", replacing
                        // both.
                        timeTextView.setText(minutes + "'");

                        if (value.get("injury_time") != null) {
                            timeTextView.setText(minutes + "+" + injury_time + "'");
                        }

                        try {
                            if (value.get("extra_minute") != null) {

                                if (value.getString("status").equals("ET")) {

                                    timeTextView.setText("ET:  " + extra_minute + "'");
                                }
                            }
                        } catch (Exception ignored) {

                        }

                        timeTextView.setTextColor(getResources().getColor(R.color.liveGreenMatch));

                    } else {

                        liveTextView.setVisibility(View.GONE);
                        timeTextView.setTextColor(getResources().getColor(R.color.md_grey_300));
                    }


                    // HT is also in the live set above, so this replaces the minute text written
                    // there with "HT".
                    if (value.getString("status").equals("HT")) {

                        liveTextView.setVisibility(View.VISIBLE);
                        timeTextView.setText("HT");
                        timeTextView.setTextColor(getResources().getColor(R.color.liveGreenMatch));
                    }

                    // Fixtures that have not been played show dashes, whatever scores the document
                    // holds.
                    if (value.getString("status").equals("NS") || value.getString("status").equals("CANCL") || value.getString("status").equals("POSTP") || value.getString("status").equals("DELAYED") || value.getString("status").equals("TBA")) {

                        localTeamScore.setText("-");
                        visitorTeamScore.setText("-");
                    }

                    // For TBA the date is rewritten without the bracketed time.
                    if (value.getString("status").equals("TBA")) {

                        SimpleDateFormat format2 = new SimpleDateFormat("EEE, MMM d");
                        String dateStr2 = format2.format(date);
                        dateTextView.setText(dateStr2);
                    }

                    venueTextView.setText(value.getString("venue_name"));
                    weatherTextView.setText(value.getString("weather_type"));

                    // Without a temperature field, the view keeps its earlier text.
                    if (value.get("temperature") != null) {

                        temperatureTextView.setText(value.get("temperature") + "°C");
                    }

                    // The penalty row appears only when both penalty scores exist.
                    if (value.get("localteam_pen_score") != null && value.get("visitorteam_pen_score") != null) {

                        penaltyLayout.setVisibility(View.VISIBLE);

                        if (value.get("localteam_pen_score") != null) {

                            localTeamPenalty.setText(String.valueOf(value.get("localteam_pen_score")));

                        }

                        if (value.get("visitorteam_pen_score") != null) {

                            visitorTeamPenalty.setText(String.valueOf(value.get("visitorteam_pen_score")));

                        }
                    } else {

                        penaltyLayout.setVisibility(View.GONE);

                    }

                    refereeTextView.setText(value.getString("referee"));

                    try {

                        // A missing or unloadable weather icon is ignored.
                        Picasso.get().load(value.getString("weather_icon")).into(weatherImageView);

                    } catch (Exception e) {

                    }


                } else {

                    // A deleted or missing fixture only logs; the header keeps its last content.
                    Log.i("Document Error", "Failure");
                }

            }
        });

    }

    /**
     * Keeps the fragments and their titles in two parallel lists indexed by tab position.
     */
    private class MainAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        ArrayList<String> stringArrayList = new ArrayList<>();
        /**
         * The base id is taken from matchID when the adapter is created. Multiplying by 8L happens
         * in long arithmetic, so it cannot overflow int. Hashes one apart keep their six ids
         * apart: hash 100 gives ids 800 to 805, hash 101 gives 808 to 813.
         */
        final long firstItemId = matchID.hashCode() * 8L;

        public MainAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        /**
         * Both lists grow together, so a title always sits at its fragment's position.
         */
        public void addFragment(Fragment frag, String title) {

            fragmentArrayList.add(frag);
            stringArrayList.add(title);

        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setFragments, not a new one.
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags its fragments with this id and calls getItem only when no
            // fragment with that tag exists. A different base id therefore gets new fragments.
            return firstItemId + position;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return stringArrayList.get(position);
        }
    }

    private void loadBanner() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The size must be set before loadAd is called.
        AdSize adSize = getAdSize();
        // Set the adaptive ad's size.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Pixels divided by density gives the width in density-independent pixels. For example,
        // 1080 pixels at density 3.0 gives an ad width of 360.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);


        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.match_menu, menu);
        final MenuItem menuItem = menu.findItem(R.id.nav_chat);

        // An item with a custom action view does not deliver its own clicks to
        // onOptionsItemSelected, so the click listener below forwards them.
        View actionView = menuItem.getActionView();

        textChatItemCount = actionView.findViewById(R.id.chat_badge);
        // Hidden until the first count arrives from the comments listener.
        textChatItemCount.setVisibility(View.GONE);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }

        });

        // Attaching the listener here means the badge view already exists when the first count
        // arrives. Exceptions from the attach are swallowed.
        try {
            // A recreated menu replaces the earlier count listener.
            if (commentRef != null) commentRef.removeEventListener(commentListener);
            checkNoOfComments();
        } catch (Exception e) {

        }

        return super.onCreateOptionsMenu(menu);

    }

}
