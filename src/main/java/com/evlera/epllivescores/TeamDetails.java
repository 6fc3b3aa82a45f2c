/*
 * Shows one team's details screen: team data arrives as intent extras, the next upcoming fixtures
 * come live from Firestore, and a banner ad is added to a frame layout. onCreate reads the logo
 * setting and the extras first, because getData builds its query path from leagueID and teamName
 * and setupWidgets formats the stadium, capacity, manager and form values. getData builds the
 * query options, then setupAdapter creates an anonymous FirestoreRecyclerAdapter from them. That
 * adapter listens from onCreate until onDestroy. The displayLogo value gates every Picasso logo
 * load on this screen.
 */
package com.evlera.epllivescores;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TeamDetails extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * All filled from intent extras in onCreate. Capacity arrives as text and is parsed only when
     * shown.
     */
    String teamName, recentForm, stadium, capacity, manager, teamLogo, leagueID;
    FirebaseFirestore firebaseFirestore;
    TextView stadiumTextView, formTextView, capacityTextView, managerTextView;
    ImageView clubLogo;
    /**
     * Copied once in onCreate. Logos load only when it equals "show", and the equals calls need it
     * to be non-null.
     */
    String displayLogo;
    FirestoreRecyclerOptions<UpcomingModel> options;
    FirestoreRecyclerAdapter adapter;
    private AdView adView;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_details);

        // Retrieve and store the display_logo setting kept by the application
        displayLogo = ((MyApplication) this .getApplication()).getDisplayLogo();

        // Retrieve data sent with the intent
        Intent intent = getIntent();
        teamName = intent.getStringExtra("team_name");
        recentForm = intent.getStringExtra("recent_form");
        stadium = intent.getStringExtra("stadium");
        capacity = intent.getStringExtra("capacity");
        manager = intent.getStringExtra("manager");
        teamLogo = intent.getStringExtra("team_logo");
        leagueID = intent.getStringExtra("league_id");

        firebaseFirestore = FirebaseFirestore.getInstance();
        recyclerView = findViewById(R.id.recyclerView);
        // Must run after the extras are read, since leagueID and teamName name the Firestore path.
        getData();

        setupWidgets();

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(teamName);
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar on the line above. Enabling the home arrow makes
        // its tap arrive as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        frameLayout = findViewById(R.id.frameLayout);
        adView = new AdView(this);
        // The unit id is set here and the size in loadBanner, both before loadAd, which an AdView
        // needs.
        adView.setAdUnitId(getString(R.string.admob_adaptive_id));
        frameLayout.addView(adView);

        // Initiate method for loading AdMob banner ads
        loadBanner();
    }

    // method for getting data from Firestore and display it through recycler view
    private void getData() {

        // Reads upcoming/{leagueID}/{teamName}, a collection named after the team inside the
        // league document. The sort and the greater-than filter use the same match_date field, as
        // Firestore requires when a range filter is combined with orderBy. With limit(5), the
        // result is the five nearest future matches. The Date is taken once, so a match that
        // starts while the screen stays open stays listed.
        Query query = firebaseFirestore.collection("upcoming")
                .document(leagueID)
                .collection(teamName)
                .orderBy("match_date")
                // only matches scheduled after now (not games that already happened)
                .whereGreaterThan("match_date", new Date())
                .limit(5);

        // The options must exist before setupAdapter, whose adapter receives them in its
        // constructor.
        options = new FirestoreRecyclerOptions.Builder<UpcomingModel>().setQuery(query, UpcomingModel.class).build();

        setupAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The snapshot listener stays attached until stopListening in onDestroy, so updates keep
        // arriving while the activity is only stopped.
        adapter.startListening();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.stopListening();
    }

    private void setupAdapter() {

        adapter = new FirestoreRecyclerAdapter<UpcomingModel, UpcomingViewHolder>(options) {
            @Override
            public UpcomingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upcoming, parent, false);
                return new UpcomingViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(final UpcomingViewHolder holder, int position, UpcomingModel matchModel) {

                holder.competitionTextView.setText(matchModel.getLeague_name());

                // display team names
                holder.localTeamName.setText(matchModel.getLocalteam());
                holder.visitorTeamName.setText(matchModel.getVisitorteam());

                // Selecting the TextViews lets long single-line names scroll (marquee)
                holder.localTeamName.setSelected(true);
                holder.visitorTeamName.setSelected(true);

                // load teams logo
                if(displayLogo.equals("show")){

                    Picasso.get().load(matchModel.getLocalteam_logo()).into(holder.localTeamLogo);
                    Picasso.get().load(matchModel.getVisitorteam_logo()).into(holder.visitorTeamLogo);
                }

                // get match date from Firestore
                Date date = new Date(matchModel.getMatch_date().getTime());

                // build date and add to TextView
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");
                // Gives a short weekday, short month and day of month with no year or time, in the
                // device's default locale and time zone. A match near midnight can therefore show
                // a different day on different devices.
                String formattedDate = dateFormat.format(date);
                holder.dateTextView.setText(formattedDate);

            }

            @Override
            public void onDataChanged() {
                super.onDataChanged();

                // Runs after each snapshot is applied. The count only goes to the log.
                if(getItemCount() != 0){

                    Log.i("Upcoming: ", String.valueOf(getItemCount()));

                }else {

                    Log.i("No upcoming result: ", "Empty");
                }
            }
        };
    }

    public void setupWidgets() {

        stadiumTextView = findViewById(R.id.stadiumTextView);
        formTextView = findViewById(R.id.formTextView);
        capacityTextView = findViewById(R.id.capacityTextView);
        managerTextView = findViewById(R.id.managerTextView);
        clubLogo = findViewById(R.id.clubLogo);

        stadiumTextView.setText(stadium);
        // Integer.parseInt throws for null, for text that already has separators such as 40,000,
        // and for values beyond int range. In those cases the catch shows the raw extra unchanged.
        // For "40000", %,d gives 40,000 with the default locale's grouping separator.
        try {

            // add comma between number eg. 40,000
            capacityTextView.setText(String.format("%,d", Integer.parseInt(capacity)));
        }catch (Exception ex) {

            capacityTextView.setText(capacity);
        }
        managerTextView.setText(manager);

        // W is wrapped first and L second. Neither inserted tag contains a W or an L, so the
        // second pass touches only result letters. For "WDL", the D stays plain. recentForm must
        // not be null.
        String formattedForm = recentForm.replace("W", "<font color='#00b36b'>W</font>").replace("L",
                "<font color='#EE0000'>L</font>");
        formTextView.setText(Html.fromHtml(formattedForm));

        if(displayLogo.equals("show")){

            Picasso.get().load(teamLogo).into(clubLogo);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The up arrow closes this activity, and the call still falls through to the superclass.
        if(item.getItemId() == android.R.id.home){

            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * view holder class
     */
    private class UpcomingViewHolder extends RecyclerView.ViewHolder {

        TextView competitionTextView, dateTextView, localTeamName, visitorTeamName;
        ImageView localTeamLogo, visitorTeamLogo;

        public UpcomingViewHolder(View view){
            super(view);

            competitionTextView = view.findViewById(R.id.competitionTextView);
            dateTextView = view.findViewById(R.id.dateTextView);
            localTeamName = view.findViewById(R.id.localTeamName);
            visitorTeamName = view.findViewById(R.id.visitorTeamName);

            localTeamLogo = view.findViewById(R.id.localTeamLogo);
            visitorTeamLogo = view.findViewById(R.id.visitorTeamLogo);
        }
    }
    private void loadBanner() {
        // Create an ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        //  Start loading the ad in the background
        adView.loadAd(adRequest);
    }

    /**
     * Computes an anchored adaptive banner size from the screen width in dp
     * */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Converts the screen width to dp: 1080 px at density 2.625 gives 411.4, which is
        // truncated to 411.
        int adWidth = (int) (adWidthPixels / density);

        // Returns a banner size chosen for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
