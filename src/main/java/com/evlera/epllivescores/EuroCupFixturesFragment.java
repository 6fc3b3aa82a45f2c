/*
 * Shows a league's fixtures in a list controlled by two spinners, one for rounds and one for
 * teams, with all data from Firestore. Creating the view and each pull-to-refresh call
 * getCurrentSeason, which reads the league's active stage. setupSpinners then fills both spinners
 * from the league's round and team collections, preselects the active round and loads its matches.
 * Any later spinner choice goes through getFixtures, which builds a query from the two choices and
 * hands it to a new FirestoreRecyclerAdapter made in setupAdapter. The league id from the
 * arguments keys every Firestore path and the saved spinner positions.
 */
package com.evlera.epllivescores;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Holds view references, both spinner lists and the selection state that the asynchronous
 * Firestore callbacks read and update; those callbacks run on the main thread, like the spinner
 * listeners.
 */
public class EuroCupFixturesFragment extends Fragment {
    /**
     * Argument key for the league id. Its value is used as a Firestore document id, parsed as an
     * int for fixture filters, and compared with "2", "5" and "2286" in setupSpinners.
     */
    private static final String ARG_PARAM1 = "league_id";
    private static final String ARG_PARAM2 = "param2";

    /**
     * League id from the arguments; onCreateView builds Firestore paths from it, so the fragment
     * must be created with a non-null id, as newInstance does.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Default shared preferences. The spinner listeners store the last week and team positions
     * here under the league id followed by "week" or "team", e.g. "2week".
     */
    SharedPreferences preferences;
    View view;
    SwipeRefreshLayout swipeRefreshLayout;
    FirebaseFirestore rootRef;
    RecyclerView recyclerView;
    /**
     * Current list adapter; setupAdapter replaces it on every getFixtures call after stopping the
     * old one, and onDestroyView stops the last one.
     */
    FirestoreRecyclerAdapter fireAdapter;
    FirestoreRecyclerOptions<MatchModel> options;

    Spinner weekSpinner, teamsSpinner;
    TextView noDataTextView;
    /**
     * Both references are built once per view in onCreateView and reused by every setupSpinners
     * call.
     */
    CollectionReference roundRef,teamsRef;
    /**
     * Week spinner entries. Index 0 is always "All rounds", and a "Group Stage" round expands into
     * six entries, so spinner positions don't match round document positions.
     */
    List<String> rounds;
    ArrayAdapter<String> adapter;


    /**
     * Team spinner entries. Index 0 is always "All teams"; the rest are team names, which
     * getFixtures uses as subcollection names.
     */
    List<String> teams;
    ArrayAdapter<String> teamsAdapter;

    /**
     * Application-wide setting; only the value "show" makes rows set the league badge and load
     * team logos.
     */
    String displayLogo;
    /**
     * Name of the active stage read in getCurrentSeason, e.g. "Group Stage 3"; setupSpinners
     * matches it against round names and loads its fixtures first.
     */
    String currentRound;
    /**
     * sort_order of the round whose name equals currentRound; the league-specific switches turn it
     * into a week spinner position.
     */
    Integer currentStage;
    /**
     * Week spinner position chosen after loading. It starts at 0 and keeps its previous value,
     * even across refreshes, when neither a group-stage match nor a switch case sets it.
     */
    Integer selectStage = 0;

    /**
     * Factory that stores the league id and the second parameter in the argument bundle, which the
     * framework keeps when it recreates the fragment, so onCreate can read them back.
     */
    public static EuroCupFixturesFragment newInstance(String leagueId, String param2) {
        EuroCupFixturesFragment fragment = new EuroCupFixturesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, leagueId);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_euro_cup_fixtures, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        rootRef = FirebaseFirestore.getInstance();
        noDataTextView = view.findViewById(R.id.noDataTextView);


        // Rounds are read from stages/{league}/all_rounds and teams from teams/{league}/all_teams.
        roundRef = rootRef
                .collection("stages")
                .document(mParam1)
                .collection("all_rounds");

        teamsRef = rootRef
                .collection("teams")
                .document(mParam1)
                .collection("all_teams");


        // requireNonNull throws a NullPointerException when the fragment has no activity; the
        // setting is read once per view creation.
        displayLogo = ((MyApplication) Objects.requireNonNull(getActivity()).getApplication()).getDisplayLogo();

        // A pull-to-refresh rebuilds everything from the active stage: both spinners, the
        // preselected round and the list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCurrentSeason();
            }
        });
        // First load starts here, so every view field above must already be assigned, because the
        // Firestore callbacks use them.
        getCurrentSeason();


        return view;
    }

    /** The list's adapter stops listening when the view goes away. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fireAdapter != null) fireAdapter.stopListening();
    }

    /**
     * Reads active_stage from leagues/{id}/all_data/{id}, where the league id is used for both
     * document ids. The spinners are only rebuilt when that field is present; without it only the
     * refresh indicator is turned off.
     */
    public void getCurrentSeason(){
        // The indicator stays on until a listener below turns it off. onComplete acts only on
        // success, so a failed read is handled by the failure listener.
        swipeRefreshLayout.setRefreshing(true);
        rootRef.collection("leagues")
                .document(mParam1)
                .collection("all_data")
                .document(mParam1)
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()){
                            DocumentSnapshot document = task.getResult();
                            if (document != null && document.get("active_stage") != null) {
                                // String.valueOf turns the field into text whatever its stored
                                // type; the result must equal a round name for setupSpinners to
                                // find the stage.
                                currentRound = String.valueOf(document.get("active_stage"));
                                Log.i("CurrentRound: ", currentRound);
                                setupSpinners();
                                swipeRefreshLayout.setRefreshing(false);

                            }
                            else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {swipeRefreshLayout.setRefreshing(false);

                    }
                });

    }

    public void setupSpinners(){
        // Lists and adapters are created anew on each call, so a refresh replaces the earlier
        // entries instead of appending to them.
        weekSpinner= view.findViewById(R.id.weekSpinner);
        teamsSpinner= view.findViewById(R.id.teamsSpinner);

        rounds = new ArrayList<>();
        adapter = new ArrayAdapter<>(view.getContext(),android.R.layout.simple_spinner_item,rounds);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weekSpinner.setAdapter(adapter);
        // ArrayAdapter wraps this same list, so entries added now or in the callbacks appear once
        // notifyDataSetChanged runs.
        rounds.add("All rounds");


        teams = new ArrayList<>();
        teamsAdapter = new ArrayAdapter<>(view.getContext(),android.R.layout.simple_spinner_item,teams);
        teamsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        teamsSpinner.setAdapter(teamsAdapter);
        teams.add("All teams");

       // Rounds come back sorted by sort_order, so spinner positions follow that order. The
       // callback runs later on the main thread, after the listeners below are attached.
       roundRef
                .orderBy("sort_order")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {

                        if (task.isSuccessful()) {
                            for(QueryDocumentSnapshot documentSnapshot:task.getResult()){

                                // Each round document must have a name field, because toString is
                                // called on it.
                                String round = documentSnapshot.get("name").toString();
                                if (round.equals("Group Stage")){
                                    // A "Group Stage" document adds "Group Stage 1" to "Group
                                    // Stage 6"; if it is the first round, these take positions 1
                                    // to 6 after "All rounds".
                                    for (int i = 1;i<=6;i++){
                                        rounds.add("Group Stage "+String.valueOf(i));
                                        // An active matchday ("Group Stage 3") selects its own entry;
                                        // the stage's sort_order has no case in the maps below.
                                        if (("Group Stage "+i).equals(currentRound)){
                                            currentStage = Integer.parseInt(documentSnapshot.get("sort_order").toString());
                                            selectStage = rounds.size() - 1;
                                        }
                                    }
                                }
                                else {
                                    rounds.add(round);

                                }

                                // A non-group round, or the plain "Group Stage" name, records its
                                // sort_order when it equals currentRound.
                                if (documentSnapshot.get("name").equals(currentRound)){
                                    currentStage = Integer.parseInt(documentSnapshot.get("sort_order").toString());
                                }
                            }
                            adapter.notifyDataSetChanged();

                            // Each supported league maps the active round's sort_order to a week
                            // spinner position, e.g. league "2" with sort_order 8 selects position
                            // 13. Other league ids neither select a round nor load fixtures here.
                            // The switch unboxes currentStage, so the loop must have matched
                            // currentRound.
                            if (mParam1.equals("2")){
                                switch (currentStage){
                                    case 1:
                                        selectStage = 1;
                                        break;
                                    case 2:
                                        selectStage = 2;
                                        break;
                                    case 3:
                                        selectStage = 3;
                                        break;

                                    case 4:
                                        selectStage = 4;
                                        break;
                                    case 5:
                                        selectStage = 5;
                                        break;
                                    case 6:
                                        selectStage = 6;
                                        break;
                                    case 8:
                                        selectStage = 13;
                                        break;
                                    case 9:
                                        selectStage = 14;
                                        break;
                                    case 10:
                                        selectStage = 15;
                                        break;
                                    case 11:
                                        selectStage = 16;
                                        break;
                                }

                                // After the selection, the active round's fixtures are loaded
                                // directly, with no team filter.
                                weekSpinner.setSelection(selectStage);
                                getFixtures(currentRound,null);
                            }

                            // Same mapping for league "5", e.g. sort_order 7 selects position 12;
                            // there is no case for 6.
                            if (mParam1.equals("5")){
                                switch (currentStage){
                                    case 1:
                                        selectStage = 1;
                                        break;
                                    case 2:
                                        selectStage = 2;
                                        break;
                                    case 3:
                                        selectStage = 3;
                                        break;

                                    case 4:
                                        selectStage = 4;
                                        break;
                                    case 5:
                                        selectStage = 5;
                                        break;
                                    case 7:
                                        selectStage = 12;
                                        break;
                                    case 8:
                                        selectStage = 13;
                                        break;
                                    case 9:
                                        selectStage = 14;
                                        break;
                                    case 10:
                                        selectStage = 15;
                                        break;
                                    case 11:
                                        selectStage = 16;
                                        break;
                                }

                                weekSpinner.setSelection(selectStage);
                                getFixtures(currentRound,null);
                            }

                            // League "2286" maps sort_order 1 to 4 and 6 to 10, e.g. 6 selects
                            // position 11; there is no case for 5.
                            if (mParam1.equals("2286")){
                                switch (currentStage){
                                    case 1:
                                        selectStage = 1;
                                        break;
                                    case 2:
                                        selectStage = 2;
                                        break;
                                    case 3:
                                        selectStage = 3;
                                        break;
                                    case 4:
                                        selectStage = 4;
                                        break;
                                    case 6:
                                        selectStage = 11;
                                        break;
                                    case 7:
                                        selectStage = 12;
                                        break;
                                    case 8:
                                        selectStage = 13;
                                        break;
                                    case 9:
                                        selectStage = 14;
                                        break;
                                    case 10:
                                        selectStage = 15;
                                        break;
                                }

                                weekSpinner.setSelection(selectStage);
                                getFixtures(currentRound,null);
                            }
                        }
                    }
                });

        // Team names arrive in the collection's default document-id order after "All teams"; if
        // the query fails, the spinner keeps only that first entry.
        teamsRef
        .get()
        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()){
                    for (QueryDocumentSnapshot documentSnapshot : task.getResult()){

                        String team = documentSnapshot.get("name").toString();
                        teams.add(team);

                    }
                    teamsAdapter.notifyDataSetChanged();
                }
            }
        });

        // Both spinners follow the same rule: all rounds for all teams is refused, and any other
        // combination loads fixtures, passing null for a spinner left at index 0. Positions are
        // read from both spinners rather than from the callback argument, so the other spinner's
        // current choice is always included.
        weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, final View view, int i, long l) {

                if (weekSpinner.getSelectedItemPosition() == 0 && teamsSpinner.getSelectedItemPosition() == 0){
                    Toast.makeText(view.getContext(),"Can't display all season matches at once...",Toast.LENGTH_LONG).show();
                    // The refused choice falls back to the last saved week position, or 1 when
                    // none is saved; e.g. a missing "2week" gives position 1.
                    final  int savedWeek = preferences.getInt(mParam1+"week",1);
                    weekSpinner.setSelection(savedWeek);


                }else if (teamsSpinner.getSelectedItemPosition() != 0 && weekSpinner.getSelectedItemPosition() == 0){
                    getFixtures(null,String.valueOf(teamsSpinner.getSelectedItem()));
                    SharedPreferences.Editor editor = preferences.edit();
                    // The stored position is what the refusal branch restores, so only accepted
                    // selections are saved.
                    editor.putInt(mParam1+"week",
                            weekSpinner.getSelectedItemPosition());
                    editor.apply();
                }
              else if (teamsSpinner.getSelectedItemPosition() != 0 && weekSpinner.getSelectedItemPosition() != 0 ) {
                  getFixtures(String.valueOf(weekSpinner.getSelectedItem()),String.valueOf(teamsSpinner.getSelectedItem()));
                  SharedPreferences.Editor editor = preferences.edit();
                  editor.putInt(mParam1+"week",
                          weekSpinner.getSelectedItemPosition());
                  editor.apply();

                }

              else if (teamsSpinner.getSelectedItemPosition() == 0 && weekSpinner.getSelectedItemPosition() != 0){
                  getFixtures(String.valueOf(weekSpinner.getSelectedItem()),null);
                  SharedPreferences.Editor editor = preferences.edit();
                  editor.putInt(mParam1+"week",
                          weekSpinner.getSelectedItemPosition());
                  editor.apply();

              }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Mirrors the week listener, but it saves and restores the team position under the league
        // id followed by "team".
        teamsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, final View view, int i, long l) {

                if (weekSpinner.getSelectedItemPosition() == 0 && teamsSpinner.getSelectedItemPosition() == 0){
                    Toast.makeText(view.getContext(),"Can't display all season matches at once...",Toast.LENGTH_LONG).show();
                    // Defaults to position 1, the first team name, when nothing is saved; that
                    // position exists only after the team query has filled the list.
                    final int savedTeam = preferences.getInt(mParam1+"team",1);
                    teamsSpinner.setSelection(savedTeam);

                }else if (teamsSpinner.getSelectedItemPosition() != 0 && weekSpinner.getSelectedItemPosition() == 0){
                    getFixtures(null,String.valueOf(teamsSpinner.getSelectedItem()));
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(mParam1+"team",
                            teamsSpinner.getSelectedItemPosition());
                    editor.apply();
                }

                else if(teamsSpinner.getSelectedItemPosition() == 0 && weekSpinner.getSelectedItemPosition() != 0){
                    getFixtures(String.valueOf(weekSpinner.getSelectedItem()),null);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(mParam1+"team",
                            teamsSpinner.getSelectedItemPosition());
                    editor.apply();
                }
              else if (teamsSpinner.getSelectedItemPosition() != 0 && weekSpinner.getSelectedItemPosition() != 0){
                  getFixtures(String.valueOf(weekSpinner.getSelectedItem()),String.valueOf(teamsSpinner.getSelectedItem()));
                  SharedPreferences.Editor editor = preferences.edit();
                  editor.putInt(mParam1+"team",
                          teamsSpinner.getSelectedItemPosition());
                  editor.apply();

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Turns the indicator off before either query completes; getFixtures turns it on and off
        // again once the rounds have arrived.
        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Builds the fixture query from the two spinner choices, where null means no filter on that
     * side. week and team must not both be null, because a null week goes straight to the team's
     * subcollection. A week alone queries the league-wide fixtures collection; any team queries
     * teamfixtures/{league}/{team}. Only queries with a single filter are ordered by timestamp.
     */
    public void getFixtures(String week,String team){
        swipeRefreshLayout.setRefreshing(true);

        Query query;
        if (week == null){
            query = rootRef
                    .collection("teamfixtures")
                    .document(mParam1)
                    .collection(team)
                    .orderBy("timestamp");


        }
        else if (team == null){
            // The plain "Group Stage" (no matchday) is queried by its stage name below.
            if (week.startsWith("Group Stage ")){
                // "Group Stage N" -> N
                String round = week.substring(12);

                // Firestore equality also compares value types, so league_id and round_name must
                // be stored as numbers for these filters to match; e.g. league "2" is compared as
                // 2.
                query  = rootRef
                        .collection("fixtures")
                        .whereEqualTo("league_id", Integer.parseInt(mParam1))
                        .whereEqualTo("round_name", Integer.parseInt(round))
                        .orderBy("timestamp");
            }
            else {
                // Other rounds, such as knockout stages, filter on the stage field by its exact
                // text.
                query  = rootRef
                        .collection("fixtures")
                        .whereEqualTo("league_id", Integer.parseInt(mParam1))
                        .whereEqualTo("stage", week)
                        .orderBy("timestamp");
            }


        }
        else {
            // With a team, the same group-stage split applies inside the team's subcollection.
            // "Group Stage 2" becomes round_name 2, because the prefix and its space take 12
            // characters.
            if (week.startsWith("Group Stage")){
                String round = week.substring(12);

                query = rootRef
                        .collection("teamfixtures")
                        .document(mParam1)
                        .collection(team)
                        .whereEqualTo("round_name",Integer.parseInt(round));
            }else {
                query = rootRef
                        .collection("teamfixtures")
                        .document(mParam1)
                        .collection(team)
                        .whereEqualTo("stage",week);
            }

        }
        // A new adapter reads these options, so each fixture document must map onto MatchModel.
        options = new FirestoreRecyclerOptions.Builder<MatchModel>()
                .setQuery(query,MatchModel.class)
                .build();
        setupAdapter();
        // A new layout manager and adapter are attached on each call. Rows appear only after
        // startListening and arrive asynchronously, so the indicator goes off before data is
        // shown.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(fireAdapter);
        fireAdapter.startListening();
        swipeRefreshLayout.setRefreshing(false);
    }
    public void setupAdapter(){
        // The list's previous adapter stops listening before the new one replaces it.
        if (fireAdapter != null) fireAdapter.stopListening();
        // Rows inflate item_livescore and are filled from each MatchModel snapshot; a new adapter
        // is built whenever the query changes.
        fireAdapter = new FirestoreRecyclerAdapter<MatchModel, MatchViewHolder>(options) {

            @Override
            public MatchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_livescore,viewGroup,false);

                return new MatchViewHolder(v);
            }

            @Override
            protected void onBindViewHolder(MatchViewHolder holder, int position, MatchModel model) {
                holder.visitorTeamName.setText(model.getVisitorTeam());
                holder.localTeamName.setText(model.getLocalTeam());
                holder.localTeamName.setSelected(true);
                holder.visitorTeamName.setSelected(true);
                Log.i("local_team",model.getLocalTeam());
                // Values are copied into final locals so the click listener below captures this
                // row's fixture.
                final String id = String.valueOf(model.getId());
                final String localteam_id = String.valueOf(model.getLocalteam_id());
                final String visitorteam_id = String.valueOf(model.getVisitorteam_id());
                final String localTeam = model.getLocalTeam();
                final String visitorTeam = model.getVisitorTeam();
                final String localteam_formation = model.getLocalteam_formation();
                final String visitorteam_formation = model.getVisitorteam_formation();
                final String localLogo = model.getLocal_team_logo();
                final String visitor_team_logo = model.getVisitor_team_logo();

                // With an aggregate present, the first leg ("1/2") shows the leg label because no
                // aggregate exists yet. Any other leg, or none, shows the aggregate score.
                if (model.getAggregate() != null){
                    if (model.getLeg() != null){
                        if (model.getLeg().equals("1/2")){
                            holder.aggregateTextView.setText("Leg: "+ model.getLeg());
                        }
                        else {
                            holder.aggregateTextView.setText("Aggr: "+model.getAggregate());
                        }
                    }
                    else {
                        holder.aggregateTextView.setText("Aggr: "+model.getAggregate());
                    }

                }
                else {
                    holder.aggregateTextView.setText("--");
                }

                // Every status other than the four live codes is shown as stored, in grey; the
                // comparisons below need the status to be non-null.
                String status = model.getStatus();
                holder.timeTextView.setText(model.getStatus());
                holder.timeTextView.setSelected(true);
                String minute = String.valueOf(model.getMinute());

                // Live codes show the minute instead, e.g. minute 45 with injury time 2 reads
                // "45+2'", and without injury time "45'".
                if (status.equals("LIVE") || status.equals("HT") || status.equals("ET") || status.equals("PEN_LIVE")){
                    holder.liveTextView.setVisibility(View.VISIBLE);
                    holder.timeTextView.setText(minute+"'");

                    if (model.getInjury_time() != null){
                        holder.timeTextView.setText(minute+"+"+model.getInjury_time()+"'");
                    }

                    holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
                }

                else {
                    holder.liveTextView.setVisibility(View.GONE);
                    holder.timeTextView.setTextColor(getResources().getColor(R.color.grey));
                }

                // Half time replaces the minute text set above with "HT" and keeps the live badge
                // and green colour.
                if (status.equals("HT")){
                    holder.liveTextView.setVisibility(View.VISIBLE);
                    holder.timeTextView.setText("HT");
                    holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
                }
                holder.localTeamScore.setText(String.valueOf(model.getLocalteam_score()));
                holder.visitorTeamScore.setText(String.valueOf(model.getVisitorteam_score()));
                // Matches that haven't been played, or are cancelled, postponed, delayed or
                // unscheduled, show dashes instead of the stored scores.
                if(status.equals("NS") || status.equals("CANCL") || status.equals("POSTP") || status.equals("DELAYED") || status.equals("TBA")){
                    holder.localTeamScore.setText("-");
                    holder.visitorTeamScore.setText("-");

                }


                // The timestamp is converted through its milliseconds. Both formats use the
                // device's default locale and time zone, and the time pattern starts with " - " so
                // it reads as a suffix to the date.
                Date date = new Date(model.getTimestamp().getTime());

                final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");

                final SimpleDateFormat timeFormat = new SimpleDateFormat(" - h:mm a");
                final String dateStr = dateFormat.format(date);
                final String timeStr=timeFormat.format(date);

                holder.dateTextView.setText(dateStr);
                holder.matchTimeTextView.setText(timeStr);

                // The league badge comes from a fixed table of league ids; an id that isn't listed
                // leaves the badge's background unchanged.
                if (displayLogo.equals("show")){

                    switch (model.getLeague_id()){
                        case 2:
                            holder.leagueLogo.setBackgroundResource(R.drawable.cl);
                            break;
                        case 5:
                            holder.leagueLogo.setBackgroundResource(R.drawable.el);
                            break;
                        case 8:
                            holder.leagueLogo.setBackgroundResource(R.drawable.pl);
                            break;
                        case 24:
                            holder.leagueLogo.setBackgroundResource(R.drawable.fa);
                            break;
                        case 27:
                            holder.leagueLogo.setBackgroundResource(R.drawable.cc);
                            break;
                        case 82:
                            holder.leagueLogo.setBackgroundResource(R.drawable.bd);
                            break;
                        case 301:
                            holder.leagueLogo.setBackgroundResource(R.drawable.l1);
                            break;
                        case 384:
                            holder.leagueLogo.setBackgroundResource(R.drawable.sa);
                            break;
                        case 564:
                            holder.leagueLogo.setBackgroundResource(R.drawable.ll);
                            break;
                        case 570:
                            holder.leagueLogo.setBackgroundResource(R.drawable.cdr);
                            break;
                        case 2286:
                            holder.leagueLogo.setBackgroundResource(R.drawable.conl);
                            break;
                    }

                }
                // Tapping a row opens MatchDetails, passing the fixture id and both teams' ids,
                // names, formations and logos as string extras.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // EuroCupFixturesFragment.this.view is needed because the click parameter,
                        // also named view, hides the field.
                        Intent intent = new Intent(EuroCupFixturesFragment.this.view.getContext(),MatchDetails.class);
                        intent.putExtra("id",id);
                        intent.putExtra("localteam_id",localteam_id);
                        intent.putExtra("visitorteam_id",visitorteam_id);
                        intent.putExtra("localTeam",localTeam);
                        intent.putExtra("visitorTeam",visitorTeam);
                        intent.putExtra("localteam_formation",localteam_formation);
                        intent.putExtra("visitorteam_formation",visitorteam_formation);
                        intent.putExtra("localLogo",localLogo);
                        intent.putExtra("visitorLogo",visitor_team_logo);
                        getActivity().startActivity(intent);

                    }
                });
                if (displayLogo.equals("show")){

                    // Picasso loads each team's logo URL into its image view asynchronously.
                    Picasso.get().load(model.getLocal_team_logo()).into(holder.localTeamLogo);

                    Picasso.get().load(model.getVisitor_team_logo()).into(holder.visitorTeamLogo);
                }


            }
            // Runs after each snapshot is applied; the empty-state text is shown exactly when the
            // query returns no fixtures.
            public void onDataChanged(){
                super.onDataChanged();

                if(this.getItemCount() != 0){
                    noDataTextView.setVisibility(View.GONE);
                }
                else {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }
        };



    }

    /**
     * Looks up every item_livescore view once per row, so binding doesn't search the layout again.
     */
    private class MatchViewHolder extends RecyclerView.ViewHolder{
        TextView liveTextView,timeTextView,localTeamName,
                localTeamScore,visitorTeamScore,visitorTeamName,dateTextView,aggregateTextView,matchTimeTextView;
        ImageView leagueLogo,localTeamLogo,visitorTeamLogo;
        CardView cardView;

        public MatchViewHolder(View itemView) {
            super(itemView);

            liveTextView = itemView.findViewById(R.id.liveTextView);
            timeTextView = itemView.findViewById(R.id.timeTextView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            localTeamName = itemView.findViewById(R.id.localTeamName);
            localTeamScore = itemView.findViewById(R.id.localTeamScore);
            visitorTeamScore = itemView.findViewById(R.id.visitorTeamScore);
            visitorTeamName = itemView.findViewById(R.id.visitorTeamName);
            aggregateTextView = itemView.findViewById(R.id.aggregateTextView);
            localTeamLogo = itemView.findViewById(R.id.localTeamLogo);
            visitorTeamLogo = itemView.findViewById(R.id.visitorTeamLogo);
            leagueLogo = itemView.findViewById(R.id.leagueLogo);
            cardView = itemView.findViewById(R.id.cardView);
            matchTimeTextView = itemView.findViewById(R.id.matchTimeTextView);
        }
    }

}
