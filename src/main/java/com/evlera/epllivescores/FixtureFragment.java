/*
 * Shows a league's fixtures in a scrolling list filtered by two spinners, one for the week and one
 * for the team, both filled from Firestore. On creation and on each swipe-to-refresh,
 * getCurrentSeason reads the league's active round. setupSpinners then loads the week and team
 * names and selects the active round, which starts the first fixture load. getFixtures builds one
 * of three Firestore queries from the week and team choice and passes it to setupAdapter, which
 * replaces the live adapter that binds each match row. The league id from the arguments keys every
 * query and the SharedPreferences entries that remember the last spinner positions.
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FixtureFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FixtureFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "league_id";
    private static final String ARG_PARAM2 = "param2";

    /**
     * League id from the arguments. It is the document id under rounds, teams, leagues and
     * teamfixtures, is parsed to an int for the fixtures filter, and is the prefix of the saved
     * spinner keys.
     */
    private String mParam1;
    private String mParam2;

    /**
     * The adapter currently listening to Firestore. It is replaced on each getFixtures call and
     * stopped in setupAdapter and onDestroyView.
     */
    FirestoreRecyclerAdapter fireAdapter;
    FirestoreRecyclerOptions<MatchModel> options;
    RecyclerView recyclerView;
    TextView noDataTextView;
    SwipeRefreshLayout swipeRefreshLayout;
    View view;
    FirebaseFirestore rootRef;
    CollectionReference roundRef, teamsRef;
    ArrayAdapter<String> adapter, teamsAdapter;
    /**
     * Backing lists of the two spinners. Index 0 holds the "All rounds" or "All teams"
     * placeholder, so a spinner position of 0 means no filter on that axis.
     */
    List<String> rounds, teams;
    Spinner weekSpinner, teamsSpinner;
    /**
     * Read from MyApplication; only the value "show" turns on team and league logos in each row.
     */
    String displayLogo;
    /**
     * Active round read from the league document; it is both the initial week spinner position and
     * the round of the first fixture query.
     */
    Integer currentRound;
    String teamSelection="";
    Integer weekSelection;
    SharedPreferences preferences;

    public FixtureFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment using the provided parameters.
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FixtureFragment. */
    public static FixtureFragment newInstance(String param1, String param2) {
        // Both values go into the arguments bundle so they are kept when the system re-creates the
        // fragment; onCreate reads them back.
        FixtureFragment fragment = new FixtureFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() !=null){
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_fixture, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataTextView = view.findViewById(R.id.noDataTextView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        rootRef = FirebaseFirestore.getInstance();
        // Per-league subcollections: rounds/{league id}/all_rounds feeds the week spinner, and
        // teams/{league id}/all_teams feeds the team spinner.
        roundRef = rootRef.collection("rounds").document(mParam1).collection("all_rounds");
        teamsRef = rootRef.collection("teams").document(mParam1).collection("all_teams");
        // Default shared preferences hold the last spinner positions under keys such as the league
        // id followed by "week" or "team".
        preferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        MyApplication app = (MyApplication)requireActivity().getApplication();
        displayLogo = app.getDisplayLogo();
        // A pull-to-refresh reruns the whole chain from the active round, rebuilding both spinners
        // rather than only re-querying fixtures.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCurrentSeason();
            }
        });
        getCurrentSeason();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter's snapshot listener so Firestore updates no longer reach the destroyed
        // views; fireAdapter is null if no fixture query ever ran.
        if (fireAdapter != null) fireAdapter.stopListening();
    }

    /**
     * Rebuilds both spinners with new lists on every call, so a refresh never duplicates entries.
     * The two name queries run independently and each fills its list when it completes.
     */
    public void setupSpinners(){
        // Spinners
        swipeRefreshLayout.setRefreshing(true);
        weekSpinner = view.findViewById(R.id.weekSpinner);
        teamsSpinner = view.findViewById(R.id.teamsSpinner);

        // WEEKS SPINNER
        rounds = new ArrayList<>();
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, rounds);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weekSpinner.setAdapter(adapter);
        rounds.add("All rounds");

        // TEAMS
        teams = new ArrayList<>();
        teamsAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, teams);
        teamsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        teamsSpinner.setAdapter(teamsAdapter);
        teams.add("All teams");

        roundRef.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    // Each round document's name field becomes an entry such as "Week 12". The
                    // listeners later drop the first five characters ("Week ") and parse the rest,
                    // so this prefix must stay exactly five characters long.
                    for (QueryDocumentSnapshot document : task.getResult()){
                        String week = document.get("name").toString();
                        rounds.add("Week " + week);
                    }
                    adapter.notifyDataSetChanged();
                    // Position currentRound picks the entry at that index, because index 0 is the
                    // placeholder: active round 3 selects the fourth item, the third week loaded.
                    // The fixtures for that round are then loaded directly.
                    weekSpinner.setSelection(currentRound);
                    getFixtures(currentRound, null);
                    Log.i("CURRENT_ROUND: ", currentRound.toString());
                }
            }
        });

        teamsRef.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot document : task.getResult()){
                        String teamName = document.get("name").toString();
                        teams.add(teamName);
                    }
                    teamsAdapter.notifyDataSetChanged();
                }
            }
        });

        // Each listener reads both spinners, not only its own, and picks one of four cases: both
        // placeholders (refused), team only, team and week, or week only. Each accepted case loads
        // fixtures and saves a position.
        weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both at 0 would mean every match of the season, so the last saved week position
                // is restored instead, defaulting to 1 (the first week). Setting a non-zero
                // position fires this listener again, and that call lands in a real case.
                if (weekSpinner.getSelectedItemPosition() == 0 && teamsSpinner.getSelectedItemPosition() == 0){
                    Toast.makeText(view.getContext(), "Can't display all season matches at once...", Toast.LENGTH_LONG).show();

                    int defaultIndex = preferences.getInt(mParam1+"week", 1);
                    weekSpinner.setSelection(defaultIndex);
                }else if (teamsSpinner.getSelectedItemPosition() != 0 && weekSpinner.getSelectedItemPosition() == 0){
                    // Team chosen with All rounds: every match of that team.
                    getFixtures(null, String.valueOf(teamsSpinner.getSelectedItem()));

                    SharedPreferences.Editor editor = preferences.edit();
                    // Stores the spinner position, not the round number, under a key that combines
                    // the league id and "week" or "team". The week here is "All rounds", so the
                    // team's position is stored: a fallback must restore a real entry.
                    editor.putInt(mParam1+"team", teamsSpinner.getSelectedItemPosition());
                    editor.apply();
                }else if (teamsSpinner.getSelectedItemPosition() != 0 && weekSpinner.getSelectedItemPosition() != 0){
                    // Given "Week 7", substring(5) yields "7" and parseInt gives 7, which is the
                    // round_name value the fixture queries match.
                    String cutWeek = weekSpinner.getSelectedItem().toString();
                    String week = cutWeek.substring(5);
                    int weekInt = Integer.parseInt(week);
                    getFixtures(weekInt, String.valueOf(teamsSpinner.getSelectedItem()));

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(mParam1+"week", weekSpinner.getSelectedItemPosition());
                    editor.apply();
                }else if (teamsSpinner.getSelectedItemPosition() == 0 && weekSpinner.getSelectedItemPosition() != 0){
                    String cutWeek = weekSpinner.getSelectedItem().toString();
                    String week = cutWeek.substring(5);
                    int weekInt = Integer.parseInt(week);
                    getFixtures(weekInt, null);

                    Log.i("After selection: ", week);

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(mParam1+"week", weekSpinner.getSelectedItemPosition());
                    editor.apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Mirrors the week listener, but stores the team position under the league id plus "team"
        // (the week position instead while the team is "All teams").
        teamsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (weekSpinner.getSelectedItemPosition() == 0 && teamsSpinner.getSelectedItemPosition() == 0){
                    Toast.makeText(view.getContext(), "Can't display all season matches at once...", Toast.LENGTH_LONG).show();

                    // Restores the last saved team position, defaulting to 1, the first team after
                    // the "All teams" placeholder.
                    int defaultIndex = preferences.getInt(mParam1+"team", 1);
                    teamsSpinner.setSelection(defaultIndex);
                }else if (teamsSpinner.getSelectedItemPosition() != 0 && weekSpinner.getSelectedItemPosition() == 0){
                    getFixtures(null, String.valueOf(teamsSpinner.getSelectedItem()));

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(mParam1+"team", teamsSpinner.getSelectedItemPosition());
                    editor.apply();
                }else if (teamsSpinner.getSelectedItemPosition() == 0 && weekSpinner.getSelectedItemPosition() != 0){
                    String cutWeek = weekSpinner.getSelectedItem().toString();
                    String week = cutWeek.substring(5);
                    int weekInt = Integer.parseInt(week);
                    getFixtures(weekInt, null);

                    // Stores the real (non-zero) week position, not the "All teams" placeholder.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(mParam1+"week", weekSpinner.getSelectedItemPosition());
                    editor.apply();
                }else if (teamsSpinner.getSelectedItemPosition() != 0 && weekSpinner.getSelectedItemPosition() != 0){
                    String cutWeek = weekSpinner.getSelectedItem().toString();
                    String week = cutWeek.substring(5);
                    int weekInt = Integer.parseInt(week);
                    getFixtures(weekInt, String.valueOf(teamsSpinner.getSelectedItem()));

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(mParam1+"team", teamsSpinner.getSelectedItemPosition());
                    editor.apply();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Runs right after the queries are started, not when they finish, so the indicator clears
        // before the spinners fill; getFixtures turns it on and off again for the fixture load.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Reads active_round from leagues/{id}/all_data/{id}. The spinners are built only when that
     * field is present; without it only the refresh indicator is turned off.
     */
    public void getCurrentSeason(){
        swipeRefreshLayout.setRefreshing(true);
        // The path leagues/{id}/all_data/{id} uses the league id both as the parent document and
        // as the inner document id.
        rootRef.collection("leagues").document(mParam1).collection("all_data").document(mParam1).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()){
                            DocumentSnapshot documentSnapshot = task.getResult();

                            if (documentSnapshot != null){
                                if (documentSnapshot.get("active_round")!=null) {
                                    // String.valueOf followed by parseInt accepts the field
                                    // whether it is stored as a number or as a numeric string: a
                                    // stored 12 becomes "12" and then 12.
                                    currentRound = Integer.parseInt(String.valueOf(documentSnapshot.get("active_round")));

                                    setupSpinners();

                                    swipeRefreshLayout.setRefreshing(false);
                                }else {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed read leaves currentRound and the spinners as they were and only
                        // clears the indicator.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Chooses the query from which argument is null. No week gives all of a team's matches in time
     * order. No team gives one round's matches for the league from the shared fixtures collection.
     * Both given gives one team's matches in that round.
     */
    public void getFixtures(Integer weekSelection, String teamSelection){
        swipeRefreshLayout.setRefreshing(true);

        Query query;
        if (weekSelection == null){
            query = rootRef.collection("teamfixtures")
                    .document(mParam1).collection(teamSelection).orderBy("timestamp");
        }else if (teamSelection == null){
            query = rootRef.collection("fixtures")
                    .whereEqualTo("league_id", Integer.parseInt(mParam1))
                    .whereEqualTo("round_name", weekSelection).orderBy("timestamp");
        }else {
            // This branch sets no ordering, so rows arrive in Firestore's default document-id
            // order.
            query = rootRef.collection("teamfixtures").document(mParam1).collection(teamSelection)
                    .whereEqualTo("round_name", weekSelection);
        }

        options = new FirestoreRecyclerOptions.Builder<MatchModel>().setQuery(query, MatchModel.class).build();

        // setupAdapter reads the options field built just above, so options must be assigned
        // before this call.
        setupAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(fireAdapter);
        // The adapter shows nothing until startListening attaches its snapshot listener;
        // onDataChanged then toggles the empty-state text.
        fireAdapter.startListening();

        swipeRefreshLayout.setRefreshing(false);
    }

    public void setupAdapter(){
        // Stops the previous query's listener before the adapter is replaced, so only one query
        // feeds the list at a time.
        if (fireAdapter != null) fireAdapter.stopListening();
        fireAdapter = new FirestoreRecyclerAdapter<MatchModel, FixtureFragment.MatchViewHolder>(options) {
            @NonNull
            @Override
            public FixtureFragment.MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_livescore,
                        parent, false);

                return new FixtureFragment.MatchViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull FixtureFragment.MatchViewHolder holder, int position, @NonNull MatchModel model) {
                holder.visitorTeamName.setText(model.getVisitorTeam());
                holder.localTeamName.setText(model.getLocalTeam());
                // Marking the name views selected is what lets a marquee-ellipsized TextView
                // scroll a long name; it has no visible effect otherwise.
                holder.localTeamName.setSelected(true);
                holder.visitorTeamName.setSelected(true);

                Log.i("local_team", model.getLocalTeam());

                // Captured as final strings for the click listener below; numeric ids are turned
                // into text with String.valueOf.
                final String id = String.valueOf(model.getId());
                final String localteam_id = String.valueOf(model.getLocalteam_id());
                final String visitorteam_id = String.valueOf(model.getVisitorteam_id());
                final String localTeam = model.getLocalTeam();
                final String visitorTeam = model.getVisitorTeam();
                final String localteam_formation = model.getLocalteam_formation();
                final String visitorteam_formation = model.getVisitorteam_formation();
                final String localLogo = model.getLocal_team_logo();
                final String visitor_team_logo = model.getVisitor_team_logo();

                // With no aggregate the row shows "--". A leg of "1/2" shows "Leg: 1/2" instead of
                // the aggregate, and any other leg, or no leg, shows "Aggr: " plus the aggregate.
                if (model.getAggregate() != null){
                    if (model.getLeg() != null){
                        if (model.getLeg().equals("1/2")){
                            holder.aggregateTextView.setText("Leg: " + model.getLeg());
                        }else {
                            holder.aggregateTextView.setText("Aggr: " + model.getAggregate());
                        }
                    }else {
                        holder.aggregateTextView.setText("Aggr: " + model.getAggregate());
                    }
                }else {
                    holder.aggregateTextView.setText("--");
                }

                final String status = model.getStatus();
                // The raw status is the default time text; the in-play statuses below replace it
                // with the minute.
                holder.timeTextView.setText(model.getStatus());
                String minute = String.valueOf(model.getMinute());
                // In-play statuses show the match minute in green; for example, minute 45 with
                // injury time 2 reads "45+2'". Any other status hides the live badge and greys the
                // text.
                if (status.equals("LIVE") || status.equals("HT") || status.equals("ET") || status.equals("PEN_LIVE")){
                    holder.liveTextView.setVisibility(View.VISIBLE);
                    holder.timeTextView.setText(minute + "'");

                    if (model.getInjury_time() != null){
                        holder.timeTextView.setText(minute + "+" + model.getInjury_time() + "'");
                    }

                    holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
                }else {
                    holder.liveTextView.setVisibility(View.GONE);
                    holder.timeTextView.setTextColor(getResources().getColor(R.color.grey));
                }

                // Half time is also in the in-play set above, so this replaces its minute text
                // with "HT".
                if (status.equals("HT")){
                    holder.liveTextView.setVisibility(View.VISIBLE);
                    holder.timeTextView.setText("HT");
                    holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
                }

                holder.localTeamScore.setText(String.valueOf(model.getLocalteam_score()));
                holder.visitorTeamScore.setText(String.valueOf(model.getVisitorteam_score()));

                // Matches not yet played, or not played at all, show "-" instead of the stored
                // scores.
                if (status.equals("NS") || status.equals("CANCL") || status.equals("POSTP")
                        || status.equals("DELAYED") || status.equals("TBA") ){
                    holder.localTeamScore.setText("-");
                    holder.visitorTeamScore.setText("-");
                }

                // Formatted with the device's default locale and time zone, for example "Sat, Aug
                // 10" and " - 3:00 PM"; the spaces and hyphen in the second pattern are literal
                // text.
                java.util.Date date = new java.util.Date(model.getTimestamp().getTime());
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");
                SimpleDateFormat timeFormat = new SimpleDateFormat(" - h:mm a");

                String dateStr = dateFormat.format(date);
                String timeStr = timeFormat.format(date);

                holder.dateTextView.setText(dateStr);
                holder.matchTimeTextView.setText(timeStr);

                if (displayLogo.equals("show")){
                    // Maps known league ids to their logo drawable; ids not listed set no
                    // background here.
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
                    }
                }

                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), MatchDetails.class);
                        intent.putExtra("id", id);
                        intent.putExtra("localteam_id", localteam_id);
                        intent.putExtra("visitorteam_id", visitorteam_id);
                        intent.putExtra("localTeam", localTeam);
                        intent.putExtra("visitorTeam", visitorTeam);
                        intent.putExtra("localteam_formation", localteam_formation);
                        intent.putExtra("visitorteam_formation", visitorteam_formation);
                        intent.putExtra("localLogo", localLogo);
                        intent.putExtra("visitorLogo", visitor_team_logo);
                        // With CLEAR_TOP plus SINGLE_TOP, an existing MatchDetails in the task has
                        // the activities above it closed and receives this intent, instead of a
                        // second copy being started.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getContext().startActivity(intent);
                    }
                });

                // if displaying images is enabled
                if (displayLogo.equals("show")){
                    Picasso.get().load(model.getLocal_team_logo()).into(holder.localTeamLogo);
                    Picasso.get().load(model.getVisitor_team_logo()).into(holder.visitorTeamLogo);
                }

                // Visibility is set in both branches because rows are recycled; only TBA rows hide
                // the time line.
                if (status.equals("TBA")){
                    holder.matchTimeTextView.setVisibility(View.GONE);
                }else {
                    holder.matchTimeTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDataChanged() {
                super.onDataChanged();

                // Runs after each snapshot is applied; an empty result shows the no-data text in
                // place of the list.
                if (getItemCount() != 0){
                    noDataTextView.setVisibility(View.GONE);
                }else {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    //ViewHolder//-------------------------------------------------------------
    private class MatchViewHolder extends RecyclerView.ViewHolder{

        /**
         * Looked up once per inflated row, so onBindViewHolder can set them without repeated
         * findViewById calls.
         */
        TextView liveTextView, localTeamName, visitorTeamName, timeTextView, dateTextView,
                localTeamScore, visitorTeamScore, matchTimeTextView, aggregateTextView;
        ImageView localTeamLogo, visitorTeamLogo, leagueLogo;
        CardView cardView;

        public MatchViewHolder(@NonNull View itemView) {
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
