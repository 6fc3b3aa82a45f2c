/*
 * Shows the fixtures dated the day before today, for a fixed set of leagues, as a list split into
 * sections, with one header per league group. On view creation it reads a display_logo flag once
 * from the Realtime Database "settings" node. Whether that read succeeds or is cancelled, it then
 * installs the section header provider and runs one Firestore query on the "fixtures" collection.
 * Each matching document becomes a MatchModel tagged with one of twenty Group objects, chosen by
 * league ID. The models are collected in one shared list, sorted by group ID, wrapped in
 * UpcomingCell instances and handed to the SimpleRecyclerView. displayLogo controls both the
 * header league images and the team logos, which is why it is read before any header or cell is
 * built.
 */
package com.evlera.epllivescores;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.decoration.SimpleSectionHeaderProvider;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PlayedMatchesFragment extends Fragment {

    FirestoreRecyclerAdapter adapter;
    FirestoreRecyclerOptions<MatchModel> options;
    FirebaseFirestore firebaseFirestore;
    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerView;
    TextView noMatchTextView;
    ProgressBar progressBar;
    SimpleRecyclerView simpleRecyclerView;
    /**
     * Filled by the Firestore callback in getAllData. finalData and then bindStandings are
     * assigned this same list object, so all three names refer to one list, and the sort in
     * bindData reorders it in place.
     */
    ArrayList<MatchModel> standings;
    ArrayList<MatchModel> finalData;
    List<MatchModel> bindStandings;
    /**
     * Only the exact string "show" turns on league images in headers and team logos in cells. The
     * value stays "hide" when the settings node has no display_logo child or when the read is
     * cancelled.
     */
    String displayLogo = "hide";
    View view;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public PlayedMatchesFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in an arguments Bundle rather than in fields, so the values survive when
     * the system recreates the fragment; onCreate reads them back under the same two keys.
     */
    public static PlayedMatchesFragment newInstance(String param1, String param2) {
        PlayedMatchesFragment fragment = new PlayedMatchesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the no-argument constructor instead
        // of newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_played_matches, container, false);
        // Only the Firestore instance is kept in a field. The Realtime Database is reached inline
        // below, just for the one settings read.
        firebaseFirestore = FirebaseFirestore.getInstance();
        simpleRecyclerView = view.findViewById(R.id.recyclerView);
        noMatchTextView = view.findViewById(R.id.noMatchTextView);
        progressBar = view.findViewById(R.id.progressBar);

        // A single-value listener fires once, with either onDataChange or onCancelled, and is then
        // removed. The list is therefore built only once per view creation, not again when the
        // settings change.
        FirebaseDatabase.getInstance().getReference().child("settings").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing child leaves the default "hide". When the child exists, getValue is
                // non-null, so toString is applied to the stored value, whatever type it has.
                if (dataSnapshot.child("display_logo").exists()) {
                    displayLogo = dataSnapshot.child("display_logo").getValue().toString();
                }

                // The headers are installed and the data fetched only after displayLogo has its
                // final value. Header and cell binding both read the flag, and a fetch started
                // earlier could render rows with the default.
                addRecyclerHeaders();
                getAllData();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // The settings spinner is hidden, but getAllData below shows it again straight
                // away for the fixtures query, so the list still loads with logos hidden.
                progressBar.setVisibility(View.GONE);
                // The callback can arrive after the fragment has been detached, when getContext
                // returns null and no Toast can be shown.
                if (getContext() != null) Toast.makeText(getContext(), "Weak internet connection...", Toast.LENGTH_LONG).show();
                addRecyclerHeaders();
                getAllData();
            }
        });

        return view;
    }

    /**
     * Builds the header provider that SimpleRecyclerView uses to split cells into sections. It
     * must be installed before bindData adds cells, and it is called on both paths of the settings
     * read.
     */
    public void addRecyclerHeaders(){
        SimpleSectionHeaderProvider sectionHeaderProvider = new SimpleSectionHeaderProvider<MatchModel>() {
            @NonNull
            @Override
            public View getSectionHeaderView(@NonNull MatchModel matchModel, int i) {
                // Each header gets a newly inflated view with no parent. The application context
                // from getActivity is used, so the fragment must still be attached when headers
                // are drawn.
                View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_group_header_new, null, false);
                TextView headerTitle = view.findViewById(R.id.headerTitle);
                TextView headerCountry = view.findViewById(R.id.headerCountry);
                ImageView leagueImage = view.findViewById(R.id.leagueImage);

                // With logos off, the league image keeps whatever background the layout gives it,
                // and only the two text views are filled.
                if (displayLogo.equals("show")){
                    // Maps the league ID of the section's first model to a drawable. For example,
                    // ID 8 sets R.drawable.pl, and any ID outside the twenty cases leaves the
                    // image unchanged.
                    switch (matchModel.getGroupLeagueID()){
                        case 8:
                            leagueImage.setBackgroundResource(R.drawable.pl);
                            break;
                        case 82:
                            leagueImage.setBackgroundResource(R.drawable.bd);
                            break;
                        case 384:
                            leagueImage.setBackgroundResource(R.drawable.sa);
                            break;
                        case 5:
                            leagueImage.setBackgroundResource(R.drawable.el);
                            break;
                        case 2:
                            leagueImage.setBackgroundResource(R.drawable.cl);
                            break;
                        case 564:
                            leagueImage.setBackgroundResource(R.drawable.ll);
                            break;
                        case 570:
                            leagueImage.setBackgroundResource(R.drawable.cdr);
                            break;
                        case 2286:
                            leagueImage.setBackgroundResource(R.drawable.conl);
                            break;
                        case 1328:
                            leagueImage.setBackgroundResource(R.drawable.usc);
                            break;
                        case 301:
                            leagueImage.setBackgroundResource(R.drawable.l1);
                            break;
                        case 307:
                            leagueImage.setBackgroundResource(R.drawable.cdf);
                            break;
                        case 1176:
                            leagueImage.setBackgroundResource(R.drawable.fsc);
                            break;
                        case 109:
                            leagueImage.setBackgroundResource(R.drawable.dfb);
                            break;
                        case 169:
                            leagueImage.setBackgroundResource(R.drawable.gsc);
                            break;
                        case 390:
                            leagueImage.setBackgroundResource(R.drawable.ci);
                            break;
                        case 1202:
                            leagueImage.setBackgroundResource(R.drawable.isc);
                            break;
                        case 1251:
                            leagueImage.setBackgroundResource(R.drawable.ssc);
                            break;
                        case 23:
                            leagueImage.setBackgroundResource(R.drawable.cms2);
                            break;
                        case 24:
                            leagueImage.setBackgroundResource(R.drawable.fa);
                            break;
                        case 27:
                            leagueImage.setBackgroundResource(R.drawable.cc);
                            break;
                        default:
                            break;
                    }
                }
                headerTitle.setText(matchModel.getGroupTitle());
                headerCountry.setText(matchModel.getGroupCountry());
                return view;
            }

            @Override
            public boolean isSameSection(@NonNull MatchModel matchModel, @NonNull MatchModel t1) {
                // Items belong to the same section when their group IDs are equal. Because
                // bindData sorts by group ID first, all matches of one group are adjacent and get
                // a single header.
                return matchModel.getGroupID() == t1.getGroupID();
            }

            @Override
            public boolean isSticky() {
                // Non-sticky headers scroll away with their section instead of staying pinned at
                // the top.
                return false;
            }
        };
        simpleRecyclerView.setSectionHeader(sectionHeaderProvider);
    }

    /**
     * Turns the fetched models into cells. Call it only after finalData has been assigned, which
     * the query callback does just before calling this method.
     */
    private void bindData() {
        bindStandings = finalData;

        // Collections.sort is stable. Within one group, matches therefore keep the descending
        // timestamp order the query returned, so the latest kickoff stays first in each section.
        Collections.sort(bindStandings, new Comparator<MatchModel>() {
            @Override
            public int compare(MatchModel a, MatchModel b) {
                // Ascending by group ID. For group IDs 3 and 0 the result is 3, a positive value,
                // so the group 0 match comes first.
                return a.getGroupID() - b.getGroupID();
            }
        });

        // All cells are collected first and added in one addCells call, instead of being added to
        // the view one at a time.
        List<SimpleCell> cells = new ArrayList<>();
        for (final MatchModel data : bindStandings) {
            UpcomingCell cell = new UpcomingCell(data);
            cell.setOnCellClickListener(new SimpleCell.OnCellClickListener<MatchModel>() {
                @Override
                public void onCellClicked(@NonNull MatchModel item) {

                }
            });
            cells.add(cell);
        }
        // The cells are added to whatever the view already holds; this method does not clear
        // earlier cells first.
        simpleRecyclerView.addCells(cells);
    }

    /**
     * Builds the twenty groups, computes the date strings, queries Firestore for yesterday's
     * fixtures and keeps only documents whose league ID matches one of the groups. It then stores
     * the result and calls bindData.
     */
    private void getAllData() {
        progressBar.setVisibility(View.VISIBLE);
        // A fresh list on every call, so models from an earlier call are not carried into this
        // one.
        standings = new ArrayList<>();

        // The first constructor argument runs from 0 to 19 across the twenty groups. The last
        // argument repeats the league ID that the query callback matches to pick the group.
        Group g1 = new Group(0, "Premier League", "England", 8);
        Group g2 = new Group(1, "FA Cup", "England", 24);
        Group g3 = new Group(2, "Carabao Cup", "England", 27);
        Group g4 = new Group(3, "Community Shield", "England", 23);

        Group g5 = new Group(4, "Champions League", "UEFA", 2);
        Group g6 = new Group(5, "Europa League", "UEFA", 5);
        Group g7 = new Group(6, "Conference League", "UEFA", 2286);
        Group g8 = new Group(7, "Super Cup", "UEFA", 1328);

        Group g9 = new Group(8, "La Liga", "Spain", 564);
        Group g10 = new Group(9, "Copa Del Rey", "Spain", 570);
        Group g11 = new Group(10, "Super Cup", "Spain", 1251);

        Group g12 = new Group(11, "Ligue One", "France", 301);
        Group g13 = new Group(12, "Coupe de France", "France", 307);
        Group g14 = new Group(13, "Super Cup", "France", 1176);

        Group g15 = new Group(14, "Bundesliga", "Germany", 82);
        Group g16 = new Group(15, "DFB Pokal", "Germany", 109);
        Group g17 = new Group(16, "Super Cup", "Germany", 169);

        Group g18 = new Group(17, "Serie A", "Italy", 384);
        Group g19 = new Group(18, "Coppa Italia", "Italy", 390);
        Group g20 = new Group(19, "Super Cup", "Italy", 1202);

        // Formats with the device's default locale and time zone, as a zero-padded year-month-day
        // string. The query matches real_date as text, so this pattern must agree with the stored
        // format.
        SimpleDateFormat crunchifyFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Calendar.add with a negative day count rolls back across month and year boundaries, so
        // the first day of a month yields the last day of the previous month.
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DATE, -1);
        String yesterday = crunchifyFormat.format(c1.getTime());

        Calendar c2 = Calendar.getInstance();
        c2.add(Calendar.DATE, -2);
        String twoDays = crunchifyFormat.format(c2.getTime());

        Calendar c3 = Calendar.getInstance();
        c3.add(Calendar.DATE, -3);
        String threeDays = crunchifyFormat.format(c3.getTime());

        Calendar c4 = Calendar.getInstance();
        c4.add(Calendar.DATE, -4);
        String fourDays = crunchifyFormat.format(c4.getTime());

        Calendar c5 = Calendar.getInstance();
        c5.add(Calendar.DATE, -5);
        String fiveDays = crunchifyFormat.format(c5.getTime());

        // whereIn with a one-element list matches only documents whose real_date equals
        // yesterday's string. Ordering by timestamp descending puts the latest kickoffs first, and
        // the stable sort in bindData keeps that order within each group.
        firebaseFirestore.collection("fixtures").whereIn("real_date", Arrays.asList(yesterday)).orderBy("timestamp", Query.Direction.DESCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // A failed query only hides the spinner and shows a Toast in the else branch, and
                // no cells are added.
                if (task.isSuccessful()) {
                    // Each document is checked against every league ID in turn. The IDs are all
                    // different, so at most one branch adds a model per document, and documents
                    // with any other ID are dropped.
                    for (DocumentSnapshot document : task.getResult()) {
                        // league_id is turned into text and then parsed, so the comparison works
                        // whatever numeric type Firestore returns. A stored Long 8 becomes "8" and
                        // then 8, which matches this branch and tags the model with group g1.
                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 8) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g1);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 82) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g15);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 2) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g5);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 24) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g2);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 27) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g3);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 301) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g12);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 384) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g18);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 5) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g6);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 564) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g9);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 570) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g10);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 2286) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g7);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 1328) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g8);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 390) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g19);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 1202) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g20);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 23) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g4);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 109) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g16);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 169) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g17);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 307) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g13);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 1176) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g14);
                            standings.add(matchModel);
                        }

                        if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 1251) {
                            MatchModel matchModel = document.toObject(MatchModel.class);
                            matchModel.setGroup(g11);
                            standings.add(matchModel);
                        }
                    }

                    // Hands the shared list to bindData; from here finalData and standings are the
                    // same object.
                    finalData = standings;
                    bindData();
                    // The spinner is hidden only after the cells are added, so it covers the whole
                    // query and bind.
                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.GONE);
                    if (getContext() != null) Toast.makeText(getContext(), "Weak internet connection...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * A non-static inner class, so each cell reads the fragment's displayLogo, getResources and
     * getActivity. Binding it requires the fragment to be attached.
     */
    public class UpcomingCell extends SimpleCell<MatchModel, UpcomingCell.ViewHolder> {

        public UpcomingCell(MatchModel item) {
            super(item);
        }

        @Override
        protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
            return new ViewHolder(cellView);
        }

        /**
         * Fills one row from the cell's MatchModel and captures the values needed for the detail
         * screen in local variables for the click listener. Status codes choose the clock text and
         * colour, and whether the scores are shown or replaced by "-".
         */
        @Override
        protected void onBindViewHolder(final ViewHolder holder, int position, Context context, Object payload) {

            holder.visitorTeamName.setText(getItem().getVisitorTeam());
            holder.localTeamName.setText(getItem().getLocalTeam());
            // Selecting the name views lets a marquee ellipsize, if the layout sets one, scroll
            // names that are too long to fit.
            holder.localTeamName.setSelected(true);
            holder.visitorTeamName.setSelected(true);

            // These values are read once at bind time into effectively final locals, so the
            // anonymous click listener can use them.
            String id = String.valueOf(getItem().getId());
            String localteam_id = String.valueOf(getItem().getLocalteam_id());
            String visitorteam_id = String.valueOf(getItem().getVisitorteam_id());
            String localTeam = getItem().getLocalTeam();
            String visitorTeam = getItem().getVisitorTeam();
            String localteam_formation = getItem().getLocalteam_formation();
            String visitorteam_formation = getItem().getVisitorteam_formation();
            String localLogo = getItem().getLocal_team_logo();
            String visitorLogo = getItem().getVisitor_team_logo();

            // Leg "1/2" shows the leg. Any other leg, or no leg, shows the aggregate.
            if (getItem().getAggregate() != null) {
                if (getItem().getLeg() != null) {
                    if (getItem().getLeg().equals("1/2")){
                        holder.aggregateTextView.setText("Leg: "+ getItem().getLeg());
                    } else {
                        holder.aggregateTextView.setText("Aggr: "+ getItem().getAggregate());
                    }
                } else {
                    holder.aggregateTextView.setText("Aggr: "+ getItem().getAggregate());
                }
            } else {
                holder.aggregateTextView.setText("--");
            }

            String status = getItem().getStatus();
            holder.timeTextView.setSelected(true);
            holder.timeTextView.setText(getItem().getStatus());

            String minute = String.valueOf(getItem().getMinute());

            // The four in-play statuses show the minute with an apostrophe in green; every other
            // status keeps the status text, in grey.
            if (status.equals("LIVE") || status.equals("HT") || status.equals("ET") || status.equals("PEN_LIVE")){
                holder.timeTextView.setText(minute + "'");

                // When injury time is set, it is appended after the minute; minute 45 with injury
                // time 2 shows "45+2'".
                if (getItem().getInjury_time() != null){
                    holder.timeTextView.setText(minute + "+" + getItem().getInjury_time() + "'");
                }

                holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
            } else {
                holder.timeTextView.setTextColor(getResources().getColor(R.color.grey));
            }

            // Runs after the in-play block, so for half-time the minute text set above is replaced
            // by "HT". The green colour is already set there and is set again here.
            if (status.equals("HT")){
                holder.timeTextView.setText("HT");
                holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
            }

            // Scores are set first and then overwritten with "-" for statuses in which no match
            // has been played.
            holder.localTeamScore.setText(String.valueOf(getItem().getLocalteam_score()));
            holder.visitorTeamScore.setText(String.valueOf(getItem().getVisitorteam_score()));

            if (status.equals("NS") || status.equals("CANCL") || status.equals("POSTP") || status.equals("DELAYED") || status.equals("TBA")){
                holder.localTeamScore.setText("-");
                holder.visitorTeamScore.setText("-");
            }

            // Wraps the timestamp's epoch milliseconds in a Date. Both formatters use the device
            // default locale and time zone, producing text shaped like "EEE, MMM d" for the date
            // and "h:mm a" for the time.
            Date date = new Date(getItem().getTimestamp().getTime());
            SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM d");
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
            String dateString = formatter.format(date);
            String time = timeFormat.format(date);

            holder.dateTextView.setText(dateString);
            holder.matchTimeTextView.setText(time);

            String nameOfLeague;

            // Builds the "name [country]" label passed to the detail screen. Any league ID not
            // listed gives an empty string.
            switch (getItem().getGroupLeagueID()){
                case 8:
                    nameOfLeague = "Premier League [England]";
                    break;

                case 5:
                    nameOfLeague = "Europa League [UEFA]";
                    break;

                case 2:
                    nameOfLeague = "Champions League [UEFA]";
                    break;

                case 24:
                    nameOfLeague = "FA Cup [England]";
                    break;

                case 27:
                    nameOfLeague = "Carabao Cup [England]";
                    break;

                case 301:
                    nameOfLeague = "Ligue 1 [France]";
                    break;

                case 384:
                    nameOfLeague = "Serie A [Italy]";
                    break;

                case 564:
                    nameOfLeague = "La Liga [Spain]";
                    break;

                case 570:
                    nameOfLeague = "Copa del Rey [Spain]";
                    break;

                case 2286:
                    nameOfLeague = "Conference League [UEFA]";
                    break;

                case 1328:
                    nameOfLeague = "Super Cup [UEFA]";
                    break;

                case 390:
                    nameOfLeague = "Coppa Italia [Italy]";
                    break;

                case 1176:
                    nameOfLeague = "French Super Cup [France]";
                    break;

                case 1251:
                    nameOfLeague = "Spanish Super Cup [Spain]";
                    break;

                case 1202:
                    nameOfLeague = "Italian Super Cup [Italy]";
                    break;

                case 169:
                    nameOfLeague = "German Super Cup [Germany]";
                    break;

                case 23:
                    nameOfLeague = "Community Shield [England]";
                    break;

                case 307:
                    nameOfLeague = "Coupe de France [France]";
                    break;

                case 109:
                    nameOfLeague = "DFB Pokal [Germany]";
                    break;

                case 82:
                    nameOfLeague = "Bundesliga [Germany]";
                    break;

                default:
                    nameOfLeague = "";
                    break;

            }

            // The listener is set again on every bind, so a recycled card always opens the match
            // currently bound to it, not an earlier one.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), MatchDetails.class);
                    intent.putExtra("id", id);
                    intent.putExtra("localteam_id", localteam_id);
                    intent.putExtra("visitorteam_id", visitorteam_id);
                    intent.putExtra("localTeam", localTeam);
                    intent.putExtra("visitorTeam", visitorTeam);
                    intent.putExtra("localteam_formation", localteam_formation);
                    intent.putExtra("visitorteam_formation", visitorteam_formation);
                    intent.putExtra("localLogo", localLogo);
                    intent.putExtra("visitorLogo", visitorLogo);
                    intent.putExtra("league", nameOfLeague);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing MatchDetails instance in the
                    // back stack and removes the activities above it, instead of stacking a second
                    // copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getActivity().startActivity(intent);
                }
            });

            // With logos off, no image load is started and the logo views keep whatever drawable
            // they already show.
            if (displayLogo.equals("show")) {
                Picasso.get().load(getItem().getLocal_team_logo()).into(holder.localTeamLogo);
                Picasso.get().load(getItem().getVisitor_team_logo()).into(holder.visitorTeamLogo);
            }

            // A team whose name matches the fixed string gets its logo tinted with the
            // secondaryText colour. All other teams have the tint cleared, so a recycled view does
            // not keep a tint from an earlier row.
            try {
                if (getItem().getLocalTeam().equals("Juventus")) {
                    holder.localTeamLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryText)));
                } else {
                    holder.localTeamLogo.setImageTintList(null);
                }
                if (getItem().getVisitorTeam().equals("Juventus")) {
                    holder.visitorTeamLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryText)));
                } else {
                    holder.visitorTeamLogo.setImageTintList(null);
                }
            } catch (Exception e){

            }
        }

        @Override
        protected int getLayoutRes() {
            // The row layout inflated for each cell; ViewHolder looks up its child views by ID.
            return R.layout.item_new_livescore_past;
        }

        /**
         * Looks up the row's views once per holder, so each bind reuses the stored references
         * instead of searching the view tree again.
         */
        public class ViewHolder extends SimpleViewHolder {
            TextView timeTextView, dateTextView, localTeamName, localTeamScore, visitorTeamScore, visitorTeamName, aggregateTextView, matchTimeTextView;
            ImageView localTeamLogo, visitorTeamLogo;
            CardView cardView;

            public ViewHolder(View view) {
                super(view);
                timeTextView = view.findViewById(R.id.timeTextView);
                dateTextView = view.findViewById(R.id.dateTextView);
                localTeamName = view.findViewById(R.id.localTeamName);
                localTeamScore = view.findViewById(R.id.localTeamScore);
                visitorTeamScore = view.findViewById(R.id.visitorTeamScore);
                visitorTeamName = view.findViewById(R.id.visitorTeamName);
                aggregateTextView = view.findViewById(R.id.aggregateTextView);
                matchTimeTextView = view.findViewById(R.id.matchTimeTextView);
                localTeamLogo = view.findViewById(R.id.localTeamLogo);
                visitorTeamLogo = view.findViewById(R.id.visitorTeamLogo);
                cardView = view.findViewById(R.id.cardView);
            }
        }
    }
}
