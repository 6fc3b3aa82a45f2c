/*
 * Shows a live list of player transfers from the Firestore "transfers" collection, with a banner
 * ad and sometimes an interstitial ad when the user leaves. onCreate sets up the toolbar, reads
 * the logo setting from the application, starts loading the interstitial, builds the banner, and
 * calls getData. getData runs again on each swipe-to-refresh and builds a new adapter every time.
 * That adapter turns each TransferModel into a row and works out the player's age from the birth
 * date. The interstitial field is written by the load callback and read by
 * showAndHandleInterstitial, which finishes the activity whether or not an ad is shown.
 */
package com.evlera.epllivescores;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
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
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class TransferActivity extends AppCompatActivity {
    private AdView adView;
    /**
     * Null until a load succeeds, and set back to null when loading fails or once the ad has been
     * shown, so a loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;
    FirebaseFirestore firebaseFirestore;
    RecyclerView recyclerView;
    FrameLayout frameLayout;
    Random random;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read from the application once in onCreate and compared with "show" on every row bind; rows
     * load images only for that value.
     */
    String displayLogo;
    /**
     * Replaced on every getData call; setupAdapter stops the previous instance before building the
     * next one.
     */
    FirestoreRecyclerAdapter adapter;
    FirestoreRecyclerOptions<TransferModel> options;

    /**
     * Marked for API N because onCreate reaches getAge through the adapter, and getAge carries the
     * same requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Transfers");
        setSupportActionBar(toolbar);
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MyApplication myApplication = (MyApplication)getApplication();
        displayLogo = myApplication.getDisplayLogo();

        firebaseFirestore = FirebaseFirestore.getInstance();
        recyclerView = findViewById(R.id.transferRecyclerView);
        // Must be found before getData runs below, because getData calls setRefreshing on it
        // straight away.
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        loadInterstitialAd();
        // Created here because onOptionsItemSelected uses it to decide whether to try the
        // interstitial.
        random = new Random();
        frameLayout = findViewById(R.id.frameLayout);
        adView = new AdView(this);
        // The AdView is built in code rather than in the layout, so its unit id is set and it is
        // placed in the frame before loadBanner gives it a size.
        adView.setAdUnitId(getString(R.string.admob_adaptive_id));
        frameLayout.addView(adView);

        loadBanner();
        getData();
    }

    /**
     * Rebuilds the query, options and adapter from scratch, then starts listening. startListening
     * returns before any snapshot arrives, so the refresh spinner is cleared once setup is done,
     * not once the data has loaded.
     */
    private void getData() {
        swipeRefreshLayout.setRefreshing(true);
        // Sorts by "id" with the highest first and keeps only the first 200 documents, so the list
        // holds the 200 highest ids.
        Query query = this.firebaseFirestore.collection("transfers")
                .orderBy("id", Query.Direction.DESCENDING).limit(200);
        this.options = new FirestoreRecyclerOptions.Builder<TransferModel>()
                .setQuery(query, TransferModel.class)
                .build();
        setupAdapter();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(adapter);
        adapter.startListening();
        swipeRefreshLayout.setRefreshing(false);
    }

    private void setupAdapter(){

        // Stops the old adapter's Firestore listener, so repeated refreshes do not leave several
        // listeners updating adapters that are no longer attached.
        if (adapter != null) adapter.stopListening();
        this.adapter = new FirestoreRecyclerAdapter<TransferModel, TransferViewHolder>(options) {
            @NonNull
            @Override
            public TransferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
               View view  = LayoutInflater.from(parent.getContext())
                       .inflate(R.layout.item_transfer, parent, false);
               return new TransferViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull TransferViewHolder holder, int position, @NonNull TransferModel model) {

                holder.playerName.setText(model.getPlayer_name());
                holder.fromTeam.setText(model.getFrom_team());
                holder.toTeam.setText(model.getTo_team());
                holder.fromTeam.setSelected(true);
                holder.toTeam.setSelected(true);
                String age = getAge(model.getDate_of_birth());
                holder.age.setText(age);
                // Team and player images load only when the setting is exactly "show"; otherwise
                // only the text fields are bound.
                if(displayLogo.equals("show")){
                    Picasso.get().load(model.getImage_path())
                            .into(holder.playerImage);
                    Picasso.get().load(model.getFrom_image())
                            .noFade()
                            .into(holder.fromTeamLogo);
                    Picasso.get().load(model.getTo_image())
                            .noFade()
                            .into(holder.toTeamLogo);

                }

            }


        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getData runs in onCreate, so adapter is set by now and this stops the listener of the
        // latest adapter.
        adapter.stopListening();
    }

    private class TransferViewHolder extends RecyclerView.ViewHolder{
        TextView fromTeam, toTeam, age, marketValue, playerName;
        ImageView fromTeamLogo, toTeamLogo, playerImage;
        public TransferViewHolder(@NonNull View itemView) {
            super(itemView);
            this.fromTeam = itemView.findViewById(R.id.fromTeam);
            this.toTeam = itemView.findViewById(R.id.toTeam);
            this.age = itemView.findViewById(R.id.age);
            // Looked up but never bound in onBindViewHolder.
            this.marketValue = itemView.findViewById(R.id.marketValue);
            this.playerName = itemView.findViewById(R.id.playerName);
            this.fromTeamLogo = itemView.findViewById(R.id.fromTeamLogo);
            this.toTeamLogo = itemView.findViewById(R.id.toTeamLogo);
            this.playerImage = itemView.findViewById(R.id.playerImage);


        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private String getAge(String birth_date) {
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        int ageInSeconds = 0;
        int year = 0;
        try{
            Date date = simpleDateFormat.parse(birth_date);
            // Both instants are cut to whole seconds before subtracting, so the difference counts
            // full seconds.
            Long secondsDiff = (new Date().getTime()/1000L) - (date.getTime()/1000L);
            secondsDiff = (long) Math.round(secondsDiff);
            ageInSeconds = secondsDiff.intValue();
            // Seconds in a 365-day year
            int one_year = 31536000;
            year = ageInSeconds/one_year;
        }catch (ParseException parseException){
            // A birth date that does not parse as yyyy-MM-dd shows no age instead of a wrong one.
            return "Age: -";
        }
        return "Age: " + String.valueOf(year);
    }

    private void loadBanner() {

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

    }

    /**
     * Turns the screen width from pixels into dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives 392.7, which the int cast truncates to 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels/density);

        // Return the adaptive banner size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Starts MobileAds initialization with an empty callback and requests the interstitial without
     * waiting for it; the result arrives later through the callbacks.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });
        InterstitialAd.load(this, getString(R.string.interstitial_ad),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        TransferActivity.this.mInterstitialAd = interstitialAd;
                        Log.i("Interstitial: ", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("Interstitial: ", loadAdError.getMessage());
                        TransferActivity.this.mInterstitialAd = null;

                    }
                });

    }

    /**
     * Every path ends the activity: right away when no ad is loaded, or after the ad is dismissed
     * or fails to show.
     */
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
                    // Cleared as soon as the ad appears, so a later call finishes directly instead
                    // of showing the same ad again.
                    mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
            mInterstitialAd.show(this);
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // nextInt(2) returns 0 or 1, so about half of the up presses try the interstitial and
            // the rest finish immediately.
            if(random.nextInt(2) == 1){
                showAndHandleInterstitial();
            }else {
                finish();
            }
        }
        // Runs for every item, including home after finish has already been requested.
        return super.onOptionsItemSelected(item);
    }
}
