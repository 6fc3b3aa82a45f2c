/*
 * Hosts one league's screens as five swipeable tabs and can show an ad when the user leaves.
 * onCreate reads the league id and name from the Intent and gives the id to each tab's fragment
 * through its arguments. It also loads an interstitial and an adaptive banner. On a back press or
 * the up arrow, a coin flip decides between closing at once and showing the interstitial, which
 * closes the screen when it is dismissed or fails to show. The news menu item opens the league's
 * news list with the same id and name.
 */
package com.evlera.epllivescores;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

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
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Random;

public class LeagueActivity extends AppCompatActivity {
    FrameLayout frameLayout;
    TabLayout tabLayout;
    ViewPager viewPager;
    MainAdapter mainAdapter;
    String league_id, league_name;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Drives the one-in-two choice on back and up. It is created in onCreate, before either can
     * fire.
     */
    Random random;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premier_league);

        // Loading starts here, so a back press soon after opening may find mInterstitialAd still
        // null and close without an ad.
        loadInterstitialAd();
        random = new Random();

        league_id = getIntent().getStringExtra("league_id");
        league_name = getIntent().getStringExtra("league_name");


        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Each tab fragment gets its own Bundle, holding league_id as the one value it receives
        // from this screen.
        StandingFragment standingFragment = new StandingFragment();
        Bundle standingBundle = new Bundle();
        standingBundle.putString("league_id", league_id);
        standingFragment.setArguments(standingBundle);

        TopScorersFragment topScorersFragment = new TopScorersFragment();
        Bundle topScorersBundle = new Bundle();
        topScorersBundle.putString("league_id", league_id);
        topScorersFragment.setArguments(topScorersBundle);

        FixtureFragment fixtureFragment = new FixtureFragment();
        Bundle fixtureBundle = new Bundle();
        fixtureBundle.putString("league_id", league_id);
        fixtureFragment.setArguments(fixtureBundle);

        AssistsFragment assistsFragment = new AssistsFragment();
        Bundle assistsBundle = new Bundle();
        assistsBundle.putString("league_id", league_id);
        assistsFragment.setArguments(assistsBundle);

        CardsFragment cardsFragment = new CardsFragment();
        Bundle cardsBundle = new Bundle();
        cardsBundle.putString("league_id", league_id);
        cardsFragment.setArguments(cardsBundle);

        // With this behavior only the page on screen is resumed; neighbouring pages that the pager
        // keeps created stay at most started.
        mainAdapter = new MainAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // The order of these calls sets the tab order, and each title is stored at the same index
        // as its fragment.
        mainAdapter.addFragment(standingFragment, "Table");
        mainAdapter.addFragment(fixtureFragment, "Fixtures");
        mainAdapter.addFragment(topScorersFragment, "Goals");
        mainAdapter.addFragment(assistsFragment, "Assists");
        mainAdapter.addFragment(cardsFragment, "Cards");

        viewPager.setAdapter(mainAdapter);

        tabLayout.setupWithViewPager(viewPager);

        //toolbar

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(league_name);
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        frameLayout = findViewById(R.id.frameLayout);
        // The banner is built in code and added to frameLayout. Its size must be set before
        // loadAd, which loadBanner does in that order.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_adaptive_id));
        frameLayout.addView(adView);
        loadBanner();
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Loads asynchronously. mInterstitialAd stays null until onAdLoaded and is set back to
        // null on failure, and showAndHandleInterstitial checks for that null.
        InterstitialAd.load(
                this,
                getString(R.string.interstitial_ad),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("Interstitial: ", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("Interstitial: ", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                }
        );
    }

    /**
     * Each path ends the activity: after the ad is dismissed, after it fails to show, or at once
     * when none is loaded. After a show the reference is null, so a later call finishes directly.
     */
    public void showAndHandleInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't show it a second time.
                    mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });

            mInterstitialAd.show(this);
        } else {
            // No interstitial loaded, so just close the screen.
            finish();
        }
    }
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp, since the adaptive size takes dp. For example,
     * 1080 px at density 2.625 gives 411 dp once the cast drops the fraction. The banner height is
     * then chosen for that width in the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // nextInt(2) returns 0 or 1 with equal chance, so about half of back presses try the
        // interstitial and the rest close normally.
        if (random.nextInt(2) == 1){
            showAndHandleInterstitial();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up follows the same coin flip as back, but it closes with finish instead of the default
        // back handling.
        if (id == android.R.id.home) {
            if (random.nextInt(2) == 1){
                showAndHandleInterstitial();
            }
            else {
                finish();
            }
        }
        // Passes on the same league id and name, so the news screen opens for this league.
        if (id == R.id.nav_news) {
            Intent intent = new Intent(this, NewsListActivity.class);
            intent.putExtra("league_id", league_id);
            intent.putExtra("league_name", league_name);
            startActivity(intent);
        }

        // Reached for every item, including home after finish has run or the ad has been
        // requested.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose item ids onOptionsItemSelected checks.
        getMenuInflater().inflate(R.menu.league_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Backs the pager with two lists that addFragment keeps in step. getItem and getPageTitle read
     * the same index, and getCount follows the fragment list.
     */
    private class MainAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        ArrayList<String> stringArrayList = new ArrayList<>();

        public MainAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        public void addFragment(Fragment fragment, String title){
            fragmentArrayList.add(fragment);
            stringArrayList.add(title);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return stringArrayList.get(position);
        }
    }
}
