/*
 * Hosts a tabbed cup screen. onCreate reads league_id and league_name from the intent, lets
 * addFragments fill MainAdapter, then binds the adapter to the pager and tabs and sets up the
 * toolbar and an adaptive banner. addFragments runs after league_id is read and before the adapter
 * is attached, so subclasses that override it can pass league_id through withLeague and their
 * pages exist when the pager first asks. An interstitial is requested at start. Leaving by back or
 * up shows it on about half of exits, and showAndHandleInterstitial finishes the activity in every
 * case.
 */
package com.evlera.epllivescores;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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

/**
 * A domestic cup (FA Cup, Carabao Cup, DFB Pokal, Coppa Italia, Copa del Rey, Coupe de France): its fixtures by stage and team.
 * Built like LeagueActivity: its layout, pager adapter, banner and back/up handling; the other cup screens extend it.
 */
public class CupActivity1 extends AppCompatActivity {
    FrameLayout frameLayout;
    TabLayout tabLayout;
    ViewPager viewPager;
    MainAdapter mainAdapter;
    String league_id, league_name;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    Random random;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premier_league);

        // Loading starts first so the ad has the most time to arrive; until it does
        // mInterstitialAd is null and leaving just finishes.
        loadInterstitialAd();
        random = new Random();

        league_id = getIntent().getStringExtra("league_id");
        league_name = getIntent().getStringExtra("league_name");

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The completion callback is empty; neither the interstitial nor the banner request waits
        // for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state; the others stop at started.
        mainAdapter = new MainAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        addFragments();

        viewPager.setAdapter(mainAdapter);
        tabLayout.setupWithViewPager(viewPager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(league_name);
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose tap arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        frameLayout = findViewById(R.id.frameLayout);
        // The banner is built in code and needs a size before loadAd, which loadBanner sets before
        // loading.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_adaptive_id));
        frameLayout.addView(adView);
        loadBanner();
    }

    /** The cup's pages; CupActivity2 and CupActivity3 put their own. */
    void addFragments() {
        mainAdapter.addFragment(withLeague(new CupFixturesFragment()), "Fixtures");
    }

    /** Gives the fragment league_id, as LeagueActivity gives its fragments. */
    Fragment withLeague(Fragment fragment) {
        // A fresh Bundle replaces any arguments the fragment had; callers that need more keys add
        // them through getArguments afterwards.
        Bundle bundle = new Bundle();
        bundle.putString("league_id", league_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // A later load replaces the stored ad; a failed load logs its message and clears the
        // field, so the next exit finishes without an ad.
        InterstitialAd.load(this, getString(R.string.interstitial_ad), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i("Interstitial: ", loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }

    /** Every path ends in finish(): after the ad is dismissed, when it fails to show, or at once when none is loaded. */
    public void showAndHandleInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared once shown so the same ad object is not shown again; finishing then
                    // waits for dismissal.
                    mInterstitialAd = null;
                }
            });
            mInterstitialAd.show(this);
        } else {
            finish();
        }
    }

    private void loadBanner() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Width in dp is pixels divided by density; for example 1080 px at density 3.0 gives 360,
        // the width the anchored adaptive size is chosen for.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density)));
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // nextInt(2) gives 0 or 1 with equal chance, so about every second back press tries the
        // ad; otherwise normal back handling runs.
        if (random.nextInt(2) == 1) {
            showAndHandleInterstitial();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (random.nextInt(2) == 1) {
                showAndHandleInterstitial();
            } else {
                finish();
            }
        }
        // Every item, home included, ends by returning the superclass's result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps pages and titles in two parallel lists; addFragment appends to both, so index i of
     * each belongs to the same tab.
     */
    class MainAdapter extends FragmentPagerAdapter {

        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        ArrayList<String> stringArrayList = new ArrayList<>();

        public MainAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        public void addFragment(Fragment fragment, String title) {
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
            // The tab count is the number of pages added; getPageTitle relies on the titles list
            // having the same length.
            return fragmentArrayList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return stringArrayList.get(position);
        }
    }
}
