/*
 * Shows the user's profile screen: a display name, a chosen favorite team with its logo, that
 * team's standings row from Firestore, its next five upcoming matches and an adaptive banner ad.
 * onCreate restores the saved choice from the "Favorite" preferences and fills the screen through
 * getTeamDetails and getData. Picking a league in the spinner opens FavoriteDialog, whose
 * four-argument applyText callback saves the new team, reruns both queries and writes the logo URL
 * to the Realtime Database. Renaming goes through DialogUsername and the one-argument applyText.
 * Every Picasso load is gated on the application's display-logo value being "show".
 */
package com.evlera.epllivescores;

import android.content.SharedPreferences;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements both dialog listener interfaces, so FavoriteDialog and DialogUsername report back
 * through the two applyText overloads below.
 */
public class ProfileActivity extends AppCompatActivity implements FavoriteDialog.FavoriteDialogListener,
        DialogUsername.UsernameDialogListener {

    ImageView editImageView, teamLogo;
    TextView drawTextView, lossTextView, pointsTextView, formTextView;
    TextView goalTextView, winTextView, matchTextView, goalAgainstTextView;
    TextView gdTextView, teamName, positionTextView, capacityTextView;
    TextView stadiumTextView, headingTextView, coachTextView;
    RecyclerView recyclerView;
    private AdView adView;
    FrameLayout frameLayout;

    FirebaseAuth mAuth;
    FirebaseUser firebaseUser;
    String userID;

    Spinner teamSpinner;
    ArrayAdapter<CharSequence> teamAdapter;
    /**
     * Fragment tag of the most recently opened FavoriteDialog; it is set to the league name, and
     * onPause looks the dialog up by it. It stays empty until a league is picked.
     */
    String chosenLeague = "";
    SharedPreferences sharedPreferences;
    CircleImageView profileImage;
    TextView usernameTextView, favoriteTeam;
    String username, imageURL, favTeam, leagueID, display_logo="";
    String leagueName = "";

    /**
     * Both are replaced on every getData call, so they always describe the currently shown team's
     * query.
     */
    FirestoreRecyclerOptions<UpcomingModel> options;
    FirestoreRecyclerAdapter adapter;
    FirebaseFirestore firebaseFirestore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        firebaseFirestore = FirebaseFirestore.getInstance();
        mAuth = FirebaseAuth.getInstance();
        firebaseUser = mAuth.getCurrentUser();
        // With no signed-in user, userID stays null here; writeLogo checks the user again before
        // writing.
        if(firebaseUser!=null) {
            userID = firebaseUser.getUid();
        }

        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setTitle("My Profile");
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The "Favorite" file holds username, favorite_team, favorite_team_logo, league_id and
        // league_name. The four-argument applyText writes them; DialogUsername also writes username.
        sharedPreferences = getSharedPreferences("Favorite", MODE_PRIVATE);
        usernameTextView = findViewById(R.id.usernameTextView);

        editImageView = findViewById(R.id.editImageView);
        // Must run before getTeamDetails and getData, because their asynchronous callbacks write
        // straight into these views.
        setupWidgets();

        editImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUsername dialogUsername = new DialogUsername();

                Bundle args = new Bundle();
                // The dialog receives the name currently on screen under the key "username".
                String username = usernameTextView.getText().toString();
                args.putString("username", username);
                dialogUsername.setArguments(args);
                dialogUsername.show(getSupportFragmentManager(), "username");
            }
        });

        teamSpinner = findViewById(R.id.teamsSpinner);
        teamAdapter = ArrayAdapter.createFromResource(this, R.array.favorite, R.layout.support_simple_spinner_dropdown_item);
        teamAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        teamSpinner.setAdapter(teamAdapter);

        teamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its initial selection once after setup; position 0 falls to
                // default, so that first report opens no dialog. Positions 1 to 5 each map to one
                // league ID and name pair.
                int itemPosition = teamSpinner.getSelectedItemPosition();
                switch(itemPosition){
                    case 1:
                        openFavoriteDialog("8", "Premier League");
                        break;
                    case 2:
                        openFavoriteDialog("564", "La Liga");
                        break;
                    case 3:
                        openFavoriteDialog("301", "Ligue 1");
                        break;
                    case 4:
                        openFavoriteDialog("82", "Bundesliga");
                        break;
                    case 5:
                        openFavoriteDialog("384", "Serie A");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Read before any image load below, since each logo load on this screen checks this value.
        display_logo = ((MyApplication) this.getApplication()).getDisplayLogo();

        favoriteTeam = findViewById(R.id.favoriteTeam);
        profileImage = findViewById(R.id.profileImage);
        // Defaults are "anonymous_user" for the name and empty strings for the rest, so a user who
        // never picked a team reaches the lookups below with empty IDs; any exception thrown while
        // building them is swallowed and the team card and list stay unfilled.
        username = sharedPreferences.getString("username", "anonymous_user");
        imageURL = sharedPreferences.getString("favorite_team_logo", "");
        favTeam = sharedPreferences.getString("favorite_team", "");
        leagueID = sharedPreferences.getString("league_id", "");
        leagueName = sharedPreferences.getString("league_name", "");
        // getTeamDetails finishes asynchronously, so this catch covers only failures while
        // starting the request, not errors inside its callback.
        try{
            getTeamDetails(favTeam, leagueID, leagueName);
        }catch (Exception e){

        }

        usernameTextView.setText(username);
        favoriteTeam.setText(favTeam);

        if(display_logo.equals("show")) {
            try {
                // A failing load, for example with an unset URL, is caught so the screen still
                // opens without a picture.
                Picasso.get().load(imageURL).into(profileImage);
            } catch (Exception e) {
            }
        }
        frameLayout = findViewById(R.id.frameLayout);

        // The banner is created in code and placed in frameLayout before loadBanner sizes it from
        // the screen width.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_adaptive_id));
        frameLayout.addView(adView);
        loadBanner();

        try{
            getData(leagueID, favTeam);
        }catch (Exception e){

        }
    }

    public void setupWidgets(){
        positionTextView = findViewById(R.id.positionTextView);
        teamName = findViewById(R.id.teamName);
        matchTextView = findViewById(R.id.matchTextView);
        winTextView = findViewById(R.id.winTextView);
        drawTextView = findViewById(R.id.drawTextView);
        lossTextView = findViewById(R.id.lossTextView);
        gdTextView = findViewById(R.id.gdTextView);
        pointsTextView = findViewById(R.id.pointsTextView);
        formTextView = findViewById(R.id.formTextView);
        goalTextView = findViewById(R.id.goalTextView);
        goalAgainstTextView = findViewById(R.id.goalAgainstTextView);
        teamLogo = findViewById(R.id.teamLogo);
        headingTextView = findViewById(R.id.headingTextView);
        stadiumTextView = findViewById(R.id.stadiumTextView);
        capacityTextView = findViewById(R.id.capacityTextView);
        coachTextView = findViewById(R.id.coachTextView);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Reads the upcoming/{league_id}/{team_name} subcollection, where each team has its own
     * collection, keeping matches dated after now, earliest first, at most five. The time bound is
     * fixed when the query is built, so a match that kicks off while the screen is open stays
     * listed until getData runs again.
     */
    private void getData(String league_id, String team_name) {
        Query query = firebaseFirestore.collection("upcoming")
                .document(league_id)
                .collection(team_name)
                .orderBy("match_date")
                .whereGreaterThan("match_date", new Date())
                .limit(5);
        options = new FirestoreRecyclerOptions.Builder<UpcomingModel>()
                .setQuery(query, UpcomingModel.class)
                .build();
        // setupAdapter reads options, so it must follow the build above; startListening then fills
        // the list as Firestore snapshots arrive.
        setupAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.startListening();
    }

    /**
     * Caches the item_upcoming view lookups for one match row so binding does no findViewById
     * calls.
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

    @Override
    protected void onStop(){
        super.onStop();
    }

    private void setupAdapter() {
        // A new favorite team builds a new adapter; the old one's query listener stops here.
        if (adapter != null) adapter.stopListening();
        // Adapter that binds UpcomingModel documents from options to rows; only the newest
        // instance is attached to the list.
        adapter = new FirestoreRecyclerAdapter<UpcomingModel, UpcomingViewHolder>(options) {
            @Override
            public UpcomingViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upcoming, parent, false);
                return new UpcomingViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(UpcomingViewHolder holder, int position, UpcomingModel model) {
                holder.competitionTextView.setText(model.getLeague_name());
                holder.localTeamName.setText(model.getLocalteam());
                Log.i("team: ", model.getLocalteam());
                Log.i("team: ", model.getVisitorteam());
                holder.visitorTeamName.setText(model.getVisitorteam());
                // A TextView with marquee ellipsizing scrolls only while selected, so this lets
                // long team names scroll when the layout uses that mode.
                holder.localTeamName.setSelected(true);
                holder.visitorTeamName.setSelected(true);
                if(display_logo.equals("show")) {
                    Picasso.get().load(model.getLocalteam_logo()).into(holder.localTeamLogo);
                    Picasso.get().load(model.getVisitorteam_logo()).into(holder.visitorTeamLogo);
                }
                Date date = new Date(model.getMatch_date().getTime());
                // Pattern "EEE, MMM d" gives short weekday, short month and day of month with no
                // year or time, in the device's default locale.
                String strDate = new SimpleDateFormat("EEE, MMM d").format(date);
                holder.dateTextView.setText(strDate);
            }

            @Override
            public void onDataChanged(){
                super.onDataChanged();
                // Only logs whether the query returned any matches; the list itself shows nothing
                // for an empty result.
                if(getItemCount() != 0){
                    Log.i("Profile upcoming: ", "NotEmpty");
                }else{
                    Log.i("Profile upcoming: ", "Empty");
                }
            }
        };
    }

    private void loadBanner(){
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        AdSize adSize = getAdSize();
        // The ad size has to be set before loadAd is called.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Converts screen width from pixels to density-independent units, truncating: 1080 px at
        // density 2.625 gives 411.43, cast to 411.
        int adWidth = (int) (adWidthPixels/density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy(){
        // Stops the Firestore snapshot listener so it does not keep delivering updates after the
        // activity is gone.
        if (adapter != null) adapter.stopListening();
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Closes an open FavoriteDialog, found by the league-name tag; if none is showing, or no
        // league was picked yet, the lookup returns null and nothing happens.
        Fragment prev = getSupportFragmentManager().findFragmentByTag(chosenLeague);
        if(prev != null){
            DialogFragment dialogFragment = (DialogFragment) prev;
            dialogFragment.dismiss();
        }
    }

    /**
     * Records the tag first so onPause can find this dialog; the league ID and name are passed to
     * the dialog as arguments.
     */
    public void openFavoriteDialog(String ID, String league_name){
        chosenLeague = league_name;
        FavoriteDialog myDialogFragment = new FavoriteDialog();

        Bundle args = new Bundle();
        args.putString("leagueID", ID);
        args.putString("leagueName", league_name);
        myDialogFragment.setArguments(args);
        myDialogFragment.show(getSupportFragmentManager(), league_name);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void applyText(String favorite_team, String logo_link, String league_id, String league_name) {
        favoriteTeam.setText(favorite_team);
        if(display_logo.equals("show")) {
            try {
                Picasso.get().load(logo_link).into(profileImage);
            } catch (Exception e) {
            }
        }
        // A Spinner reports only changed selections, so resetting to the neutral entry lets the
        // same league be picked again and reopen its dialog.
        teamSpinner.setSelection(0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // DialogUsername has already saved a new username before the one-argument applyText
        // shows it, so this writes the same name again.
        editor.putString("username", usernameTextView.getText().toString());
        editor.putString("favorite_team_logo", logo_link);
        editor.putString("favorite_team", favorite_team);
        editor.putString("league_id", league_id);
        editor.putString("league_name", league_name);
        // apply writes to disk in the background; the new values are readable from
        // sharedPreferences at once.
        editor.apply();
        getTeamDetails(favorite_team, league_id, league_name);
        // getData builds a fresh adapter; setupAdapter stops the previous team's listener first.
        getData(league_id, favorite_team);
        Log.i("ID&TEAM: ", league_id+favorite_team);
        writeLogo(logo_link);
    }

    public void writeLogo(String logo_url){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // The anonymous sign-in that MainActivity starts may end after onCreate, or fail; the user
        // is looked up again here, and with none the logo stays only in the preferences.
        firebaseUser = mAuth.getCurrentUser();
        if(firebaseUser!=null) {
            userID = firebaseUser.getUid();
            // Stores the URL at users/{uid}/profile_picture, replacing any earlier value.
            DatabaseReference myRef = database.getReference("users").child(userID).child("profile_picture");
            myRef.setValue(logo_url);
        }
    }

    private void getTeamDetails(String team_name, String league_id, String league_name){
        // Downloads every document in standings/{league_id}/all_teams once and scans for the one
        // whose team_name equals the favorite; if several match, the last one processed fills the
        // views, and if none matches the views keep their previous text.
        firebaseFirestore.collection("standings").document(league_id).collection("all_teams").get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if(task.isSuccessful()){
                            for(DocumentSnapshot snapshot : task.getResult()){
                                if(snapshot.getString("team_name").equals(team_name)){
                                    positionTextView.setText(String.valueOf(snapshot.get("position")));
                                    teamName.setText(snapshot.getString("team_name"));
                                    teamName.setSelected(true);
                                    matchTextView.setText(String.valueOf(snapshot.get("games_played")));
                                    winTextView.setText(String.valueOf(snapshot.get("won")));
                                    if(display_logo.equals("show")) {
                                        try {
                                            Picasso.get().load(snapshot.getString("logo_path")).into(teamLogo);

                                        } catch (Exception e) {
                                        }
                                    }
                                    drawTextView.setText(String.valueOf(snapshot.get("draw")));
                                    lossTextView.setText(String.valueOf(snapshot.get("lost")));
                                    gdTextView.setText(snapshot.getString("goal_difference"));
                                    pointsTextView.setText(String.valueOf(snapshot.get("points")));
                                    String form = snapshot.getString("recent_form");
                                    // Only W and L are coloured; other letters keep the default
                                    // colour. The W markup contains no capital L, so the second
                                    // replace touches only form letters: "WDL" becomes a green W,
                                    // plain D and red L.
                                    form = form.replace("W", "<font color='#00b36b'>W</font>");
                                    form = form.replace("L", "<font color='#EE0000'>L</font>");
                                    formTextView.setText("Recent form: ");
                                    // append keeps the "Recent form: " prefix and adds the styled
                                    // text after it.
                                    formTextView.append(Html.fromHtml(form));

                                    goalTextView.setText("GS: "+snapshot.get("goals_scored"));
                                    goalAgainstTextView.setText("GA: "+snapshot.get("goals_against"));
                                    headingTextView.setText("Standing in "+league_name);
                                    stadiumTextView.setText("Home ground: "+ snapshot.getString("stadium"));
                                    // The value is parsed through its string form and grouped with
                                    // the default locale, so 60704 becomes "60,704".
                                    String capacity = String.format("%,d", Integer.parseInt(String.valueOf(snapshot.get("capacity"))));
                                    capacityTextView.setText("Capacity: "+capacity);
                                    coachTextView.setText("Manager: "+snapshot.getString("coach"));
                                }
                            }
                        }else{
                            // Shown only when the whole fetch fails; a successful fetch with no
                            // matching team shows no message.
                            Toast.makeText(ProfileActivity.this, "Error getting team details...", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public void applyText(String username){
        usernameTextView.setText(username);
    }
}
