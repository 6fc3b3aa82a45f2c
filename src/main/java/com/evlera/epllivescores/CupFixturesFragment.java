/*
 * Shows a cup competition's fixtures from Firestore in a list, filtered by round and by team
 * through two dropdowns. Loading starts in getCurrentSeason, which reads the league's active stage
 * into currentRound and then calls setupSpinners. setupSpinners fills both dropdowns from
 * Firestore, selects the active round's position and loads its fixtures. Every fixture load goes
 * through getFixtures, which builds a query, replaces the list adapter through setupAdapter and
 * starts it listening for live updates. The league id passed in the arguments keys every Firestore
 * path and the saved dropdown positions in default shared preferences, and pull-to-refresh reruns
 * the whole sequence.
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
import com.google.firebase.firestore.DocumentReference;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CupFixturesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CupFixturesFragment extends Fragment {
    /**
     * Argument key for the league id, which onCreate copies into mParam1.
     */
    private static final String ARG_PARAM1 = "league_id";
    private static final String ARG_PARAM2 = "param2";

    /**
     * League id as a string. It names the documents under stages, teams, leagues and teamfixtures,
     * getFixtures parses it to an int for the fixtures query, and it prefixes the preference keys,
     * e.g. "109week" and "109team".
     */
    private String mParam1;
    private String mParam2;

    /**
     * Replaced on every getFixtures call. setupAdapter stops the old one listening before the
     * swap, and onDestroyView stops the last one.
     */
    FirestoreRecyclerAdapter fireAdapter;
    /**
     * Query settings for the next adapter. getFixtures assigns them just before setupAdapter reads
     * them, so the adapter always matches the latest filter.
     */
    FirestoreRecyclerOptions<MatchModel> options;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    FirebaseFirestore rootRef;
    CollectionReference teamsRef;
    TextView noDataTextView;
    Spinner weekSpinner;
    Spinner teamsSpinner;

    /**
     * Root view kept for later lookups and used as the context for adapters, toasts, the layout
     * manager and the detail Intent; it is set in onCreateView before anything else runs.
     */
    View view;
    /**
     * Dropdown items. Index 0 is the "All rounds" placeholder and the round names follow in
     * sort_order, so a round's spinner position is its index in the query result plus one.
     */
    List<String> rounds;
    /**
     * Same layout as rounds: index 0 is "All teams" and the loaded team names start at position 1.
     */
    List<String> teams;
    ArrayAdapter<String> adapter;
    ArrayAdapter<String> teamsAdapter;
    CollectionReference roundRef;

    /**
     * Read from the application in onCreateView. Only the exact value "show" turns on the league
     * badge and the team logos in each row.
     */
    String displayLogo;

    SharedPreferences preferences;

    /**
     * Name of the league's active stage. getCurrentSeason sets it before setupSpinners runs, and
     * the rounds callback matches round names against it.
     */
    String currentRound;
    /**
     * sort_order of the round whose name equals currentRound. It stays null until a match is
     * found, and because it is a field it keeps the value from an earlier load if a refresh finds
     * no match.
     */
    Integer currentStage;
    /**
     * Spinner position chosen for the active round. It starts at 0, and every mapping's default
     * case sets 1, the first real round.
     */
    Integer selectStage = 0;

    public CupFixturesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CupFixturesFragment.
     */
    public static CupFixturesFragment newInstance(String param1, String param2) {
        // The league id travels in the argument Bundle so that it survives re-creation of the
        // fragment, and onCreate reads it back.
        CupFixturesFragment fragment = new CupFixturesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays null, yet onCreateView needs it to build its Firestore
        // references.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_cup_fixtures, container, false);
        // Saved dropdown positions are kept in the app-wide default preferences under
        // league-prefixed keys.
        preferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());

        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        rootRef = FirebaseFirestore.getInstance();
        noDataTextView = view.findViewById(R.id.noDataTextView);

        // Both references use mParam1 from onCreate. For league "109", rounds come from
        // stages/109/all_rounds and teams from teams/109/all_teams.
        roundRef = rootRef.collection("stages").document(mParam1).collection("all_rounds");
        teamsRef = rootRef.collection("teams").document(mParam1).collection("all_teams");

        // The field is set only here, so a change to the logo setting shows once the view is
        // rebuilt.
        displayLogo = ((MyApplication)requireActivity().getApplication()).getDisplayLogo();

        // A pull restarts from getCurrentSeason, so the active stage, both dropdowns and the list
        // all reload, not just the current list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCurrentSeason();
            }
        });

        // First load. The refresh indicator stays on until the stage document answers.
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
     * Each call creates fresh lists, adapters and listeners, so a refresh does not append
     * duplicate names to the old lists. It must run after currentRound is set, because the rounds
     * callback compares names against it.
     */
    public void setupSpinners(){
        weekSpinner = view.findViewById(R.id.weekSpinner);
        teamsSpinner = view.findViewById(R.id.teamsSpinner);

        // The adapter wraps this list itself, so names added later show once notifyDataSetChanged
        // runs.
        rounds = new ArrayList<>();
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, rounds);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weekSpinner.setAdapter(adapter);
        // All rounds Dropdown position: 0
        rounds.add("All rounds");

        teams = new ArrayList<>();
        teamsAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, teams);
        teamsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        teamsSpinner.setAdapter(teamsAdapter);
        // All teams Dropdown position: 0
        teams.add("All teams");

        // Ordering by sort_order puts the rounds in the order the position tables below assume.
        // This query and the teams query start together and may finish in either order.
        roundRef.orderBy("sort_order").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        String name = document.get("name").toString();
                        rounds.add(name);
                        // Only a round whose stored name equals the active stage string sets
                        // currentStage. Its sort_order is parsed through toString, so a stored
                        // whole number such as 3 gives 3.
                        if(document.get("name").equals(currentRound)){
                            currentStage = Integer.parseInt(document.get("sort_order").toString());
                        }
                    }
                    // The list was changed directly, so the adapter must be told before the
                    // spinner shows the new names.
                    adapter.notifyDataSetChanged();

                    // Any exception in this block, such as unboxing a null currentStage when no
                    // round matched, skips both the selection and the fixture load.
                    try {
                        // Map the active stage's sort order to its position in the rounds spinner
                        if (mParam1.equals("24")) {
                            // Odd sort orders from -13 to 13 fill positions 1 to 14 after the
                            // placeholder. For example -1 gives 7, 1 gives 8 and 13 gives 14; any
                            // other value falls back to 1.
                            switch (currentStage) {
                                case 1:
                                    selectStage = 8;
                                    break;
                                case 3:
                                    selectStage = 9;
                                    break;
                                case 5:
                                    selectStage = 10;
                                    break;
                                case 7:
                                    selectStage = 11;
                                    break;
                                case 9:
                                    selectStage = 12;
                                    break;
                                case 11:
                                    selectStage = 13;
                                    break;
                                case 13:
                                    selectStage = 14;
                                    break;
                                case -1:
                                    selectStage = 7;
                                    break;
                                case -3:
                                    selectStage = 6;
                                    break;
                                case -5:
                                    selectStage = 5;
                                    break;
                                case -7:
                                    selectStage = 4;
                                    break;
                                case -9:
                                    selectStage = 3;
                                    break;
                                case -11:
                                    selectStage = 2;
                                    break;
                                case -13:
                                    selectStage = 1;
                                    break;
                                default:
                                    selectStage = 1;
                            }
                        } else if (mParam1.equals("109")) {
                            // Odd sort orders from -5 to 5 map to positions 1 to 6, so 1 gives 4
                            // and 5 gives 6. Anything else falls back to 1.
                            switch (currentStage) {
                                case 5:
                                    selectStage = 6;
                                    break;
                                case 3:
                                    selectStage = 5;
                                    break;
                                case 1:
                                    selectStage = 4;
                                    break;
                                case -1:
                                    selectStage = 3;
                                    break;
                                case -3:
                                    selectStage = 2;
                                    break;
                                case -5:
                                    selectStage = 1;
                                    break;
                                default:
                                    selectStage = 1;
                            }
                        } else if (mParam1.equals("27")) {
                            // Even sort orders from -6 to 6 map to positions 1 to 7, so 0 gives 4
                            // and 6 gives 7.
                            switch (currentStage) {
                                case 6:
                                    selectStage = 7;
                                    break;
                                case 4:
                                    selectStage = 6;
                                    break;
                                case 2:
                                    selectStage = 5;
                                    break;
                                case 0:
                                    selectStage = 4;
                                    break;
                                case -2:
                                    selectStage = 3;
                                    break;
                                case -4:
                                    selectStage = 2;
                                    break;
                                case -6:
                                    selectStage = 1;
                                    break;
                                default:
                                    selectStage = 1;
                            }
                        } else if (mParam1.equals("570")) {
                            // Odd sort orders from -7 to 7 map to positions 1 to 8; for example 3
                            // gives 6 and -7 gives 1.
                            switch (currentStage) {
                                case 7:
                                    selectStage = 8;
                                    break;
                                case 5:
                                    selectStage = 7;
                                    break;
                                case 3:
                                    selectStage = 6;
                                    break;
                                case 1:
                                    selectStage = 5;
                                    break;
                                case -1:
                                    selectStage = 4;
                                    break;
                                case -3:
                                    selectStage = 3;
                                    break;
                                case -5:
                                    selectStage = 2;
                                    break;
                                case -7:
                                    selectStage = 1;
                                    break;
                                default:
                                    selectStage = 1;
                            }
                        } else if (mParam1.equals("307")) {
                            // Same table as the branch above: odd sort orders from -7 to 7 map to
                            // positions 1 to 8.
                            switch (currentStage) {
                                case 7:
                                    selectStage = 8;
                                    break;
                                case 5:
                                    selectStage = 7;
                                    break;
                                case 3:
                                    selectStage = 6;
                                    break;
                                case 1:
                                    selectStage = 5;
                                    break;
                                case -1:
                                    selectStage = 4;
                                    break;
                                case -3:
                                    selectStage = 3;
                                    break;
                                case -5:
                                    selectStage = 2;
                                    break;
                                case -7:
                                    selectStage = 1;
                                    break;
                                default:
                                    selectStage = 1;
                            }
                        } else if (mParam1.equals("390")) {
                            //Italian cup
                            switch (currentStage) {
                                // Same table as the "27" branch: even sort orders from -6 to 6 map
                                // to positions 1 to 7, so -2 gives 3.
                                case 6:
                                    selectStage = 7;
                                    break;
                                case 4:
                                    selectStage = 6;
                                    break;
                                case 2:
                                    selectStage = 5;
                                    break;
                                case 0:
                                    selectStage = 4;
                                    break;
                                case -2:
                                    selectStage = 3;
                                    break;
                                case -4:
                                    selectStage = 2;
                                    break;
                                case -6:
                                    selectStage = 1;
                                    break;
                                default:
                                    selectStage = 1;
                            }
                        } else {
                            // No stage mapping for other leagues
                            return;
                        }
                        // The position is set first. The fixtures are then loaded by the
                        // currentRound name itself, not by reading the spinner's selected item.
                        weekSpinner.setSelection(selectStage);
                        getFixtures(currentRound, null);
                    } catch (Exception e) {
                        //Do nothing
                    }
                }
            }
        });

        // No ordering is requested, so team names appear in the order Firestore returns them.
        teamsRef.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        String name = document.get("name").toString();
                        teams.add(name);
                    }
                    // Needed after the direct list changes, as with the rounds adapter.
                    teamsAdapter.notifyDataSetChanged();
                }
            }
        });

        // The four cases cover every combination of placeholder and real choice. Only this
        // listener writes the "week" key, and each case that loads fixtures saves the week
        // position, e.g. position 3 in league "109" stores 3 under "109week".
        weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Position 0 in both spinners means all rounds and all teams
                if((weekSpinner.getSelectedItemPosition() == 0) && (teamsSpinner.getSelectedItemPosition() == 0)){
                    //Dont load anything, restore the last saved round selection
                    Toast.makeText(view.getContext(),"Can't display all season matches at once...", Toast.LENGTH_LONG).show();
                    // Reads the last saved week position, defaulting to 1, the first real round,
                    // when nothing is saved for this league.
                    int pos = preferences.getInt(mParam1+"week", 1);
                    weekSpinner.setSelection(pos);
                } else if((teamsSpinner.getSelectedItemPosition() != 0) && (weekSpinner.getSelectedItemPosition() == 0)) {
                    //display all fixtures for the selected team during the season
                    getFixtures(null, String.valueOf(teamsSpinner.getSelectedItem()));
                    //Save preferred league data
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(mParam1+"week", weekSpinner.getSelectedItemPosition());
                    editor.apply();
                } else if((teamsSpinner.getSelectedItemPosition() != 0) && (weekSpinner.getSelectedItemPosition() != 0)) {
                    //display team fixture for the selected week
                    getFixtures(String.valueOf(weekSpinner.getSelectedItem()), String.valueOf(teamsSpinner.getSelectedItem()));
                    //Save preferred league data
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(mParam1+"week", weekSpinner.getSelectedItemPosition());
                    editor.apply();
                }else if((teamsSpinner.getSelectedItemPosition() == 0) && (weekSpinner.getSelectedItemPosition() != 0)) {
                    //display all matches for the selected week
                    getFixtures(String.valueOf(weekSpinner.getSelectedItem()), null);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(mParam1+"week", weekSpinner.getSelectedItemPosition());
                    editor.apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });

        // Mirrors the week listener but saves and restores the "team" key instead, so the two
        // dropdowns keep separate saved positions per league.
        teamsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Position 0 in both spinners means all rounds and all teams
                if((weekSpinner.getSelectedItemPosition() == 0) && (teamsSpinner.getSelectedItemPosition() == 0)){
                    //Dont load anything, restore the last saved team selection
                    Toast.makeText(view.getContext(),"Can't display all season matches at once...", Toast.LENGTH_LONG).show();
                    // Defaults to 1, the first loaded team name, when no team position is saved
                    // for this league.
                    int pos = preferences.getInt(mParam1+"team", 1);
                    teamsSpinner.setSelection(pos);
                } else if((teamsSpinner.getSelectedItemPosition() != 0) && (weekSpinner.getSelectedItemPosition() == 0)) {
                    //display all fixtures for the selected team during the season
                    getFixtures(null, String.valueOf(teamsSpinner.getSelectedItem()));
                    //Save preferred league data
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(mParam1+"team", teamsSpinner.getSelectedItemPosition());
                    editor.apply();
                } else if((teamsSpinner.getSelectedItemPosition() == 0) && (weekSpinner.getSelectedItemPosition() != 0)) {
                    //display all matches for the selected week
                    getFixtures(String.valueOf(weekSpinner.getSelectedItem()), null);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(mParam1+"team", teamsSpinner.getSelectedItemPosition());
                    editor.apply();
                } else if((teamsSpinner.getSelectedItemPosition() != 0) && (weekSpinner.getSelectedItemPosition() != 0)) {
                    //display team fixture for the selected week
                    getFixtures(String.valueOf(weekSpinner.getSelectedItem()), String.valueOf(teamsSpinner.getSelectedItem()));
                    //Save preferred league data
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(mParam1+"team", teamsSpinner.getSelectedItemPosition());
                    editor.apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });

        // Runs right after both queries start, before they return, so the indicator does not wait
        // for the dropdowns to fill.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Chooses one of three queries by which filter is null. No stage gives every match of one team
     * ordered by time, no team gives all league matches of one stage ordered by time, and both
     * give one team's matches in that stage. Callers in this class never pass both as null.
     */
    public void getFixtures(String stage, String team) {
        swipeRefreshLayout.setRefreshing(true);
        Query query;

        if(stage == null){
            // Team fixtures sit under teamfixtures/{league id}/{team name}, so the team's display
            // name is used directly as the collection name.
            query = rootRef.collection("teamfixtures")
                    .document(mParam1)
                    .collection(team)
                    .orderBy("timestamp");
        } else if(team == null) {
            // league_id is compared as a number, so mParam1 must parse as an int. A non-numeric id
            // throws NumberFormatException here.
            query = rootRef.collection("fixtures")
                    .whereEqualTo("league_id", Integer.parseInt(mParam1))
                    .whereEqualTo("stage", stage)
                    .orderBy("timestamp");
        } else {
            // No orderBy is added for this combination, so rows come in Firestore's default
            // document-id order rather than by timestamp.
            query = rootRef.collection("teamfixtures")
                    .document(mParam1)
                    .collection(team)
                    .whereEqualTo("stage", stage);
        }

        options = new FirestoreRecyclerOptions.Builder<MatchModel>()
                .setQuery(query, MatchModel.class)
                .build();

        // setupAdapter reads the options assigned just above, so these two steps must stay in this
        // order.
        setupAdapter();
        // A new layout manager is attached on every load, together with the new adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(fireAdapter);
        // This attaches the snapshot listener, so the list keeps updating until the next load or
        // onDestroyView stops it.
        fireAdapter.startListening();
        // Cleared at once; the rows arrive later through the listener.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Reads the league's active stage and builds the spinners from it. The document lives at
     * leagues/{id}/all_data/{id}. If active_stage is missing, the spinners are never built and the
     * refresh indicator is turned off.
     */
    public void getCurrentSeason(){
        swipeRefreshLayout.setRefreshing(true);
        // For league "109" this reads leagues/109/all_data/109.
        DocumentReference docRef = rootRef.collection("leagues").document(mParam1).collection("all_data").document(mParam1);
        docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document != null) {
                        if (document.get("active_stage") != null) {
                            // Set before setupSpinners because that method's rounds callback looks
                            // up this name to find the active round's sort_order.
                            currentRound = String.valueOf(document.get("active_stage"));
                            Log.i("Current stage: ", currentRound);
                            setupSpinners();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    // Covers both missing cases that the nested checks skip, so a successful read
                    // never leaves the indicator on.
                    if (document == null || document.get("active_stage") == null) swipeRefreshLayout.setRefreshing(false);
                } else {
                    // This branch only logs. The failure listener added below is what clears the
                    // indicator when the read fails.
                    Log.i("Current stage: ", task.getException().getMessage());
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds a new adapter from the options field; callers must set options first, then attach the
     * adapter and start it themselves.
     */
    public void setupAdapter(){
        // The list's previous adapter stops listening before the new one replaces it.
        if (fireAdapter != null) fireAdapter.stopListening();
        // Rows come from the Firestore query as MatchModel objects and are redrawn whenever the
        // snapshot changes.
        fireAdapter = new FirestoreRecyclerAdapter<MatchModel, MatchViewHolder>(options) {
            @NonNull
            @Override
            public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Create a new instance of the ViewHolder using the item_livescore layout
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_livescore, parent, false);

                // Each row uses the item_livescore layout, and its views are looked up once in
                // MatchViewHolder.
                return new MatchViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull MatchViewHolder holder, int position, @NonNull MatchModel model) {
                holder.visitorTeamName.setText(model.getVisitorTeam());
                holder.localTeamName.setText(model.getLocalTeam());
                holder.localTeamName.setSelected(true);
                holder.visitorTeamName.setSelected(true);
                Log.i("local_team", model.getLocalTeam());
                //loading data as String not Int
                final String id = String.valueOf(model.getId());
                final String localteam_id = String.valueOf(model.getLocalteam_id());
                final String visitorteam_id = String.valueOf(model.getVisitorteam_id());
                final String localTeam = model.getLocalTeam();
                final String visitorTeam = model.getVisitorTeam();
                final String localteam_formation = model.getLocalteam_formation();
                final String visitorteam_formation = model.getVisitorteam_formation();
                final String localLogo = model.getLocal_team_logo();
                final String visitor_team_logo = model.getVisitor_team_logo();

                // For a first leg ("1/2") the leg is shown instead of the aggregate. With an
                // aggregate but no leg, the aggregate is shown.
                if (model.getAggregate() != null) {
                    // Without an aggregate "--" shows whatever the leg is, and a leg other than
                    // "1/2", such as "2/2", shows the aggregate.
                    if(model.getLeg() != null){
                        if (model.getLeg().equals("1/2")){
                            holder.aggregateTextView.setText("Leg: "+model.getLeg());
                        }else {
                            holder.aggregateTextView.setText("Aggr: " + model.getAggregate());
                        }
                    }else {
                        holder.aggregateTextView.setText("Aggr: " + model.getAggregate());
                    }
                } else {
                    holder.aggregateTextView.setText("--");
                }

                final String status = model.getStatus();
                // The status text is the default; the live and HT branches below overwrite it.
                holder.timeTextView.setText(model.getStatus());
                holder.timeTextView.setSelected(true);
                final String minuteText = String.valueOf(model.getMinute());
                // For these four statuses the minute replaces the status. At minute 45 with
                // injury_time 2 the time reads "45+2'", and without injury time it reads "45'".
                if (status.equals("LIVE") || status.equals("HT") || status.equals("ET") || status.equals("PEN_LIVE")) {
                    holder.liveTextView.setVisibility(View.VISIBLE);
                    holder.timeTextView.setText(minuteText+"'");
                    if(model.getInjury_time() != null){
                        holder.timeTextView.setText(minuteText+"+"+model.getInjury_time()+"'");
                    }
                    holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
                } else {
                    // Rows are reused, so both the marker visibility and the color are reset for
                    // every status that is not live.
                    holder.liveTextView.setVisibility(View.GONE);
                    holder.timeTextView.setTextColor(getResources().getColor(R.color.grey));
                }

                // HT is also in the live list above, so only the minute text is replaced with "HT"
                // here; the live marker and green color stay.
                if(status.equals("HT")){
                    holder.liveTextView.setVisibility(View.VISIBLE);
                    holder.timeTextView.setText("HT");
                    holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
                }

                // Scores are written for every row and then replaced with dashes for statuses that
                // have no result yet, so a reused row never keeps an older score.
                holder.localTeamScore.setText(String.valueOf(model.getLocalteam_score()));
                holder.visitorTeamScore.setText(String.valueOf(model.getVisitorteam_score()));
                if(status.equals("NS") || status.equals("CANCL") || status.equals("POSTP") || status.equals("DELAYED") || status.equals("TBA")){
                    holder.localTeamScore.setText("-");
                    holder.visitorTeamScore.setText("-");
                }

                // Both formats use the device's default locale and time zone. The date shows a day
                // name, a month abbreviation and a day number, and the time shows 12-hour time
                // with AM or PM, e.g. " - 3:00 PM".
                Date postDate = new Date(model.getTimestamp().getTime());
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");
                SimpleDateFormat timeFormat = new SimpleDateFormat(" - h:mm a");
                String date  = dateFormat.format(postDate);
                String time = timeFormat.format(postDate);

                holder.dateTextView.setText(date);
                holder.matchTimeTextView.setText(time);

                //Displays league identifier logos when the show league preference = "show"
                if(displayLogo.equals("show")){
                    // An id not listed here sets no background, so the badge keeps whatever it
                    // showed before. With the setting off, nothing is set at all.
                    switch (model.getLeague_id()) {
                        case 82:
                            holder.leagueLogo.setBackgroundResource(R.drawable.bd);
                            break;
                        case 564:
                            holder.leagueLogo.setBackgroundResource(R.drawable.ll);
                            break;
                        case 301:
                            holder.leagueLogo.setBackgroundResource(R.drawable.l1);
                            break;
                        case 384:
                            holder.leagueLogo.setBackgroundResource(R.drawable.sa);
                            break;
                        case 8:
                            holder.leagueLogo.setBackgroundResource(R.drawable.pl);
                            break;
                        case 5:
                            holder.leagueLogo.setBackgroundResource(R.drawable.el);
                            break;
                        case 2:
                            holder.leagueLogo.setBackgroundResource(R.drawable.cl);
                            break;
                        case 109:
                            holder.leagueLogo.setBackgroundResource(R.drawable.dfb);
                            break;
                        case 390:
                            holder.leagueLogo.setBackgroundResource(R.drawable.ci);
                            break;
                        case 570:
                            holder.leagueLogo.setBackgroundResource(R.drawable.cdr);
                            break;
                        case 307:
                            holder.leagueLogo.setBackgroundResource(R.drawable.cdf);
                            break;
                        case 2286:
                            holder.leagueLogo.setBackgroundResource(R.drawable.conl);
                            break;
                        case 24:
                            holder.leagueLogo.setBackgroundResource(R.drawable.fa);
                            break;
                        case 27:
                            holder.leagueLogo.setBackgroundResource(R.drawable.cc);
                            break;
                    }
                }

                // Opens the match detail screen with this row's ids, names, formations and logo
                // URLs, all passed as strings.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CupFixturesFragment.this.view.getContext(), MatchDetails.class);
                        intent.putExtra("id", id);
                        intent.putExtra("localteam_id", localteam_id);
                        intent.putExtra("visitorteam_id", visitorteam_id);
                        intent.putExtra("localTeam", localTeam);
                        intent.putExtra("visitorTeam", visitorTeam);
                        intent.putExtra("localteam_formation", localteam_formation);
                        intent.putExtra("visitorteam_formation", visitorteam_formation);
                        intent.putExtra("localLogo", localLogo);
                        intent.putExtra("visitorLogo", visitor_team_logo);
                        // CLEAR_TOP with SINGLE_TOP reuses an existing MatchDetails in the task
                        // and clears the activities above it, instead of stacking a new copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);

                        getActivity().startActivity(intent);
                    }
                });

                // Logos are fetched only when the setting is "show"; otherwise the logo views are
                // left as they were.
                if(displayLogo.equals("show")){
                    Picasso.get().load(model.getLocal_team_logo()).into(holder.localTeamLogo);
                    Picasso.get().load(model.getVisitor_team_logo()).into(holder.visitorTeamLogo);
                }

                // TBA fixtures have no fixed kickoff, so the time line is hidden. Every other status
                // shows it again, since rows are reused.
                if(status.equals("TBA")){
                    holder.matchTimeTextView.setVisibility(View.GONE);
                }else {
                    holder.matchTimeTextView.setVisibility(View.VISIBLE);
                }
            }

            // Runs after each snapshot is applied, so the empty-state text follows the live row
            // count, including an empty query result.
            @Override
            public void onDataChanged() {
                super.onDataChanged();
                if (getItemCount() != 0) {
                    noDataTextView.setVisibility(View.GONE);
                } else {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Looks up every row view once, when the row is inflated, so binding only sets values on the
     * cached references.
     */
    private class MatchViewHolder extends RecyclerView.ViewHolder{
        TextView liveTextView;
        TextView timeTextView;
        TextView dateTextView;
        TextView localTeamName;
        TextView localTeamScore;
        TextView visitorTeamScore;
        TextView visitorTeamName;
        TextView aggregateTextView;
        ImageView localTeamLogo;
        ImageView visitorTeamLogo;
        ImageView leagueLogo;

        CardView cardView;

        TextView matchTimeTextView;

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
