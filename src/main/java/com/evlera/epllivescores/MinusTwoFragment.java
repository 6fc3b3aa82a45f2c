/*
 * Shows football fixtures from two days before today as a list grouped under league section
 * headers. onCreateView first reads a "settings" node from Firebase Realtime Database once to
 * decide whether logos are shown. Whether that read succeeds or fails, it installs the section
 * header provider and then runs a Firestore query for the fixtures. The query callback maps each
 * fixture document to a MatchModel tagged with one of the locally built Group objects. bindData
 * sorts the list by group, wraps each model in an UpcomingCell and appends it to the
 * SimpleRecyclerView. Tapping a cell opens MatchDetails with the fixture's ids, names, formations,
 * logos and a league label.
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
import androidx.annotation.Nullable;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MinusTwoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MinusTwoFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments bundle in onCreate; both stay null when the fragment was created
     * without arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Root of the inflated layout, assigned in onCreateView and returned to the framework.
     */
    View view;

    FirebaseFirestore firebaseFirestore;
    /**
     * standings is rebuilt on each getAllData call; finalData is then pointed at that same list
     * object, not a copy.
     */
    ArrayList<MatchModel> standings, finalData;

    /**
     * Assigned from finalData in bindData, so all three fields end up referring to one list, and
     * the in-place sort in bindData reorders it for every holder.
     */
    List<MatchModel> bindStandings;

    /**
     * The only list widget wired up in the shown code; section headers and cells are both attached
     * to it.
     */
    SimpleRecyclerView simpleRecyclerView;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    FirestoreRecyclerOptions<MatchModel> options;
    FirestoreRecyclerAdapter adapter;

    /**
     * Starts as "hide" and changes only if the settings node has a display_logo child; header
     * images and team logos are drawn only when the value is exactly "show".
     */
    String displayLogo = "hide";

    TextView noMatchTextView;

    public MinusTwoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MinusTwoFragment.
     */
    public static MinusTwoFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle through setArguments rather than constructor fields, because
        // the framework restores the arguments bundle when it re-creates the fragment with the
        // empty constructor.
        MinusTwoFragment fragment = new MinusTwoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Made visible when the fixtures query starts and hidden when it succeeds or fails, or when
     * the settings read is cancelled.
     */
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was made with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_minus_two, container, false);
        firebaseFirestore = FirebaseFirestore.getInstance();


        simpleRecyclerView = view.findViewById(R.id.recyclerView);

        noMatchTextView = view.findViewById(R.id.noMatchTextView);
        progressBar = view.findViewById(R.id.progressBar);

        // A single-value listener reads the settings once and then detaches, so later changes to
        // display_logo do not affect this fragment until it is re-created.
        FirebaseDatabase.getInstance().getReference().child("settings").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The exists check comes first because getValue() on a missing child returns null,
                // and calling toString() on it would throw.
                if (dataSnapshot.child("display_logo").exists()) {
                    displayLogo = dataSnapshot.child("display_logo").getValue().toString();
                }
                // The headers must be installed before getAllData, which adds the cells
                // asynchronously. Installing them first means the provider is already in place
                // when the cells arrive.
                addRecyclerHeaders();
                getAllData();


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancellation displayLogo keeps its default "hide", so the list still loads
                // but without any logos.
                progressBar.setVisibility(View.GONE);
                // The callback can arrive after the fragment has been detached, when getContext()
                // returns null. The toast is skipped in that case.
                if (getContext() != null) Toast.makeText(getContext(), "Weak internet connection...", Toast.LENGTH_LONG).show();

                // Same order as the success path, so a failed settings read still shows the
                // fixtures.
                addRecyclerHeaders();
                getAllData();


            }
        });


        return view;
    }

    /**
     * Builds a header provider that starts a new section whenever two neighbouring cells belong to
     * different groups. The header shows the group's title and country, plus a league image chosen
     * by league id. It relies on bindData having sorted the list so that each group's cells are
     * adjacent.
     */
    public void addRecyclerHeaders() {

        SimpleSectionHeaderProvider<MatchModel> sectionHeaderProvider = new SimpleSectionHeaderProvider<MatchModel>() {
            @Nullable
            @Override
            public View getSectionHeaderView(@NonNull MatchModel matchModel, int i) {
                // A fresh header view is inflated on each call, with no parent, from the
                // application context.
                View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_group_header_new, null, false);

                TextView headerTitle = view.findViewById(R.id.headerTitle);
                TextView headerCountry = view.findViewById(R.id.headerCountry);
                ImageView leagueImage = view.findViewById(R.id.leagueImage);

                // With logos hidden the image view is left as inflated.
                if (displayLogo.equals("show")) {
                    // Each listed league id selects its own drawable; an id not listed matches no
                    // case, so the image keeps no background.
                    switch (matchModel.getGroupLeagueID()) {
                        case 2:
                            leagueImage.setBackgroundResource(R.drawable.cl);
                            break;
                        case 5:
                            leagueImage.setBackgroundResource(R.drawable.el);
                            break;
                        case 8:
                            leagueImage.setBackgroundResource(R.drawable.pl);
                            break;
                        case 24:
                            leagueImage.setBackgroundResource(R.drawable.fa);
                            break;
                        case 27:
                            leagueImage.setBackgroundResource(R.drawable.cc);
                            break;
                        case 23:
                            leagueImage.setBackgroundResource(R.drawable.cms2);
                            break;
                        case 2286:
                            leagueImage.setBackgroundResource(R.drawable.conl);
                            break;
                        case 1328:
                            leagueImage.setBackgroundResource(R.drawable.usc);
                            break;
                        case 564:
                            leagueImage.setBackgroundResource(R.drawable.ll);
                            break;
                        case 570:
                            leagueImage.setBackgroundResource(R.drawable.cdr);
                            break;
                        case 1251:
                            leagueImage.setBackgroundResource(R.drawable.ssc);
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
                        case 82:
                            leagueImage.setBackgroundResource(R.drawable.bd);
                            break;
                        case 109:
                            leagueImage.setBackgroundResource(R.drawable.dfb);
                            break;
                        case 169:
                            leagueImage.setBackgroundResource(R.drawable.gsc);
                            break;
                        case 384:
                            leagueImage.setBackgroundResource(R.drawable.sa);
                            break;
                        case 390:
                            leagueImage.setBackgroundResource(R.drawable.ci);
                            break;
                        case 1202:
                            leagueImage.setBackgroundResource(R.drawable.isc);
                            break;

                    }
                }


                headerTitle.setText(matchModel.getGroupTitle());
                headerCountry.setText(matchModel.getGroupCountry());
                return view;
            }

            @Override
            public boolean isSameSection(@NonNull MatchModel matchModel, @NonNull MatchModel t1) {
                // Two cells share a section only when their group ids are equal. For example,
                // neighbouring cells with group ids 0 and 0 stay under one header, while 0
                // followed by 8 starts a new one.
                return matchModel.getGroupID() == t1.getGroupID();
            }

            @Override
            public boolean isSticky() {
                // Headers scroll away with the list instead of pinning to the top.
                return false;
            }
        };
        simpleRecyclerView.setSectionHeader(sectionHeaderProvider);
    }

    /**
     * Turns the fetched fixtures into list cells, which runs once per successful query.
     */
    private void bindData() {
        bindStandings = finalData;

        // Collections.sort is stable, so fixtures in the same group keep the timestamp-descending
        // order returned by the Firestore query. For example, two fixtures in group 0 at 20:00 and
        // 15:00 stay in that order after sorting.
        Collections.sort(bindStandings, new Comparator<MatchModel>() {
            @Override
            public int compare(MatchModel o1, MatchModel o2) {
                // The sign of the difference gives the order. For example, group ids 3 and 11 give
                // -8, so the group-3 fixture comes first.
                return o1.getGroupID() - o2.getGroupID();
            }
        });


        List<SimpleCell> cells = new ArrayList<>();
        for (MatchModel model : bindStandings) {
            UpcomingCell cell = new UpcomingCell(model);
            // This listener does nothing; navigation comes from the card click listener set in
            // UpcomingCell.onBindViewHolder.
            cell.setOnCellClickListener(new SimpleCell.OnCellClickListener<MatchModel>() {
                @Override
                public void onCellClicked(@NonNull MatchModel matchModel) {

                }
            });
            cells.add(cell);
        }

        // addCells appends to whatever the list already holds.
        simpleRecyclerView.addCells(cells);
    }

    /**
     * Queries Firestore for fixtures dated two days back and keeps only those whose league_id
     * matches one of the groups built here. Each kept fixture gets its Group attached, then the
     * list is handed to bindData. The query runs asynchronously, so this method returns before any
     * data has arrived.
     */
    private void getAllData() {
        progressBar.setVisibility(View.VISIBLE);
        // A new list is created on each call, so results from an earlier run are not mixed in.
        standings = new ArrayList<>();

        Group pl = new Group(0, "Premier League", "England", 8);
        Group fa = new Group(1, "FA Cup", "England", 24);
        Group cc = new Group(2, "Carabao Cup", "England", 27);
        Group cms = new Group(3, "Community Shield", "England", 23);

        Group cl = new Group(4, "Champions League", "UEFA", 2);
        Group el = new Group(5, "Europa League", "UEFA", 5);
        Group conl = new Group(6, "Conference League", "UEFA", 2286);
        Group usc = new Group(7, "Super Cup", "UEFA", 1328);

        Group ll = new Group(8, "La Liga", "Spain", 564);
        Group cdr = new Group(9, "Copa Del Rey", "Spain", 570);
        Group ssc = new Group(10, "Super Cup", "Spain", 1251);


        Group l1 = new Group(11, "Ligue One", "France", 301);
        Group cdf = new Group(12, "Coupe de France", "France", 307);
        Group fsc = new Group(13, "Super Cup", "France", 1176);


        Group bd = new Group(14, "Bundesliga", "Germany", 82);
        Group dfb = new Group(15, "DFB Pokal", "Germany", 109);
        Group gsc = new Group(16, "Super Cup", "Germany", 169);


        Group sa = new Group(17, "Serie A", "Italy", 384);
        Group ci = new Group(18, "Coppa Italia", "Italy", 390);
        Group isc = new Group(19, "Super Cup", "Italy", 1202);


        // Pattern "yyyy-MM-dd" yields strings such as 2-digit month and day with dashes; this
        // string is compared with the documents' real_date field.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries. For example, subtracting two days
        // from the 1st of a month gives the second-to-last day of the previous month.
        c.add(Calendar.DATE, -1);
        String one = sdf.format(c.getTime());

        Calendar c2 = Calendar.getInstance();
        c2.add(Calendar.DATE, -2);
        // This is the only one of the five computed dates that is passed to the query.
        String two = sdf.format(c2.getTime());

        Calendar c3 = Calendar.getInstance();
        c3.add(Calendar.DATE, -3);
        String three = sdf.format(c3.getTime());

        Calendar c4 = Calendar.getInstance();
        c4.add(Calendar.DATE, -4);
        String four = sdf.format(c4.getTime());

        Calendar c5 = Calendar.getInstance();
        c5.add(Calendar.DATE, -5);
        String five = sdf.format(c5.getTime());


        // Only fixtures from two days ago are queried
        firebaseFirestore.collection("fixtures")
                .whereIn("real_date", Arrays.asList(two))
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // On failure the else branch hides the progress bar and, if the fragment
                        // is still attached, shows a toast. The list is left unchanged.
                        if (task.isSuccessful()) {
                            // Documents arrive ordered by timestamp, newest first.
                            for (DocumentSnapshot document : task.getResult()) {
                                // Each branch parses league_id again. A document without that
                                // field turns into the string "null", and parseInt then throws a
                                // NumberFormatException inside this callback. The tested ids are
                                // all different, so a document matches at most one branch. A
                                // document whose id is not in the list is skipped entirely.
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 8) {
                                    // toObject builds a new MatchModel for the matched document,
                                    // and setGroup attaches the shared Group instance.
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(pl);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 82) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(bd);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 2) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(cl);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 24) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(fa);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 27) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(cc);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 301) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(l1);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 384) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(sa);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 5) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(el);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 564) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(ll);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 570) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(cdr);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 2286) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(conl);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 1328) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(usc);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 390) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(ci);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 1202) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(isc);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 23) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(cms);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 109) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(dfb);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 169) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(gsc);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 307) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(cdf);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 1176) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(fsc);
                                    standings.add(model);
                                }
                                if (Integer.parseInt(String.valueOf(document.get("league_id"))) == 1251) {
                                    MatchModel model = document.toObject(MatchModel.class);
                                    model.setGroup(ssc);
                                    standings.add(model);
                                }
                            }

                            // Assigned only after the loop finishes, so bindData always sees the
                            // complete result.
                            finalData = standings;
                            // Runs on the main thread in the Firestore completion callback, so it
                            // can change views directly.
                            bindData();
                            progressBar.setVisibility(View.GONE);


                        } else {
                            // The progress bar is hidden on failure too, so it does not keep
                            // spinning.
                            progressBar.setVisibility(View.GONE);
                            if (getContext() != null) Toast.makeText(getContext(), "Weak internet connection...", Toast.LENGTH_LONG).show();
                        }
                    }
                });


    }

    /**
     * A list cell for one fixture. It is bound from a MatchModel through the fragment's
     * getItem-based SimpleCell API, and it is an inner class so it can reach displayLogo,
     * getResources and getActivity of the fragment.
     */
    public class UpcomingCell extends SimpleCell<MatchModel, UpcomingCell.ViewHolder> {

        public UpcomingCell(MatchModel item) {
            super(item);
        }

        @Override
        protected int getLayoutRes() {
            // Layout inflated for each fixture row; its view ids are looked up in ViewHolder.
            return R.layout.item_new_livescore_past;
        }

        @Override
        protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
            // SimpleRecyclerView calls this once per created row view; binding happens later in
            // onBindViewHolder.
            return new UpcomingCell.ViewHolder(cellView);
        }

        /**
         * Fills one row from the cell's MatchModel. It sets the team names, a status or
         * live-minute label, the scores, the kick-off date and time, and an aggregate or leg line.
         * It also sets a click listener that opens MatchDetails. Every path sets each text view
         * again, because rows are recycled across fixtures.
         */
        @Override
        protected void onBindViewHolder(ViewHolder holder, int position, Context context, Object payload) {

            holder.visitorTeamName.setText(getItem().getVisitorTeam());
            holder.localTeamName.setText(getItem().getLocalTeam());
            holder.localTeamName.setSelected(true);
            holder.visitorTeamName.setSelected(true);


            // These values are read into locals at bind time so the click listener below can
            // capture them. An anonymous class may only use effectively final locals.
            String id = String.valueOf(getItem().getId());
            String localTeam = getItem().getLocalTeam();
            String visitorTeam = getItem().getVisitorTeam();
            String localteam_id = String.valueOf(getItem().getLocalteam_id());
            String visitorteam_id = String.valueOf(getItem().getVisitorteam_id());
            String localteam_formation = getItem().getLocalteam_formation();
            String visitorteam_formation = getItem().getVisitorteam_formation();
            String localLogo = getItem().getLocal_team_logo();
            String visitorLogo = getItem().getVisitor_team_logo();

            // Three outcomes: a null aggregate shows "--". A leg of exactly "1/2" shows the leg,
            // for example "Leg: 1/2". Any other leg, or a null leg, shows the aggregate after
            // "Aggr: ".
            if (getItem().getAggregate() != null) {
                if (getItem().getLeg() != null){
                    if (getItem().getLeg().equals("1/2")){
                        holder.aggregateTextView.setText("Leg: "+ getItem().getLeg());
                    }else {
                        holder.aggregateTextView.setText("Aggr: " + getItem().getAggregate());
                    }
                }else {
                    holder.aggregateTextView.setText("Aggr: " + getItem().getAggregate());
                }
            } else {
                holder.aggregateTextView.setText("--");
            }


            // The raw status is shown first; the checks below overwrite it for live states.
            String status = getItem().getStatus();
            holder.timeTextView.setSelected(true);
            holder.timeTextView.setText(getItem().getStatus());

            String minute = String.valueOf(getItem().getMinute());
            // For a live-type status the minute replaces the status text and the colour turns
            // green; every other status is shown grey.
            if (status.equals("LIVE") || status.equals("HT") || status.equals("ET") || status.equals("PEN_LIVE")) {
                holder.timeTextView.setText(minute + "'");
                if (getItem().getInjury_time() != null) {
                    // With injury time the label reads minute, plus sign, extra minutes. For
                    // example, minute 90 with injury time 3 gives "90+3'".
                    holder.timeTextView.setText(minute + "+" + getItem().getInjury_time() + "'");
                }
                holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
            } else {
                holder.timeTextView.setTextColor(getResources().getColor(R.color.grey));
            }

            // Placed after the live branch so that half time shows "HT" instead of a minute value.
            if (status.equals("HT")) {
                holder.timeTextView.setText("HT");
                holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
            }

            holder.localTeamScore.setText(String.valueOf(getItem().getLocalteam_score()));
            holder.visitorTeamScore.setText(String.valueOf(getItem().getVisitorteam_score()));
            // For these not-played statuses the scores just set are replaced by "-", so the stored
            // score values are never shown.
            if (status.equals("NS") || status.equals("CANCL") || status.equals("POSTP") || status.equals("DELAYED") || status.equals("TBA")) {
                holder.localTeamScore.setText("-");
                holder.visitorTeamScore.setText("-");
            }

            // Both formats use the device's default locale and time zone: the date as abbreviated
            // weekday, abbreviated month and day, the time as 12-hour with AM/PM.
            Date date = new Date(getItem().getTimestamp().getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d");
            SimpleDateFormat sdf2 = new SimpleDateFormat("h:mm a");
            String thisDate = sdf.format(date);
            String thisTime = sdf2.format(date);
            holder.dateTextView.setText(thisDate);
            holder.matchTimeTextView.setText(thisTime);


            // Stays empty for a league id not listed below, so MatchDetails then receives an empty
            // "league" extra.
            String nameOfLeague = "";

            switch (getItem().getGroupLeagueID()) {
                case 2:
                    nameOfLeague = "Champions League [UEFA]";
                    break;
                case 5:
                    nameOfLeague = "Europa League [UEFA]";
                    break;
                case 8:
                    nameOfLeague = "Premier League [England]";
                    break;
                case 24:
                    nameOfLeague = "FA Cup [England]";
                    break;
                case 27:
                    nameOfLeague = "Carabao Cup [England]";
                    break;
                case 23:
                    nameOfLeague = "Community Shield [England]";
                    break;
                case 2286:
                    nameOfLeague = "Conference League [UEFA]";
                    break;
                case 1328:
                    nameOfLeague = "Super Cup [UEFA]";
                    break;
                case 564:
                    nameOfLeague = "La Liga [Spain]";
                    break;
                case 570:
                    nameOfLeague = "Copa del Rey [Spain]";
                    break;
                case 1251:
                    nameOfLeague = "Spanish Super Cup [Spain]";
                    break;
                case 301:
                    nameOfLeague = "Ligue 1 [France]";
                    break;
                case 307:
                    nameOfLeague = "Coupe de France [France]";
                    break;
                case 1176:
                    nameOfLeague = "French Super Cup [France]";
                    break;
                case 82:
                    nameOfLeague = "Bundesliga [Germany]";
                    break;
                case 109:
                    nameOfLeague = "DFB Pokal [Germany]";
                    break;
                case 169:
                    nameOfLeague = "German Super Cup [Germany]";
                    break;
                case 384:
                    nameOfLeague = "Serie A [Italy]";
                    break;
                case 390:
                    nameOfLeague = "Coppa Italia [Italy]";
                    break;
                case 1202:
                    nameOfLeague = "Italian Super Cup [Italy]";
                    break;

            }

            // A copy is needed because nameOfLeague is reassigned in the switch and so cannot be
            // captured by the listener.
            String finalNameOfLeague = nameOfLeague;
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every extra is passed as a String; numeric ids were converted with
                    // String.valueOf above.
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
                    intent.putExtra("league", finalNameOfLeague);
                    // With CLEAR_TOP and SINGLE_TOP, an existing MatchDetails instance in the task
                    // is brought forward. Activities above it are cleared and it receives the new
                    // intent instead of a second copy being created.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getActivity().startActivity(intent);
                }
            });


            // Logos are loaded only when the settings allow it; otherwise the image views are not
            // touched here.
            if (displayLogo.equals("show")) {
                Picasso.get().load(getItem().getLocal_team_logo()).into(holder.localTeamLogo);
                Picasso.get().load(getItem().getVisitor_team_logo()).into(holder.visitorTeamLogo);
            }



            // Any exception in the tint step, for example a null team name, is caught and ignored,
            // and the tints are left as they were.
            try{


                // A logo tint is applied only for one specific team name. For every other team the
                // tint is cleared, so a recycled row does not keep the tint from an earlier
                // binding.
                if (getItem().getLocalTeam().equals("Juventus")){
                    holder.localTeamLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryText)));
                } else {
                    holder.localTeamLogo.setImageTintList(null);
                }

                if (getItem().getVisitorTeam().equals("Juventus")){
                    holder.visitorTeamLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryText)));
                } else {
                    holder.visitorTeamLogo.setImageTintList(null);
                }
            }catch (Exception exception){

            }


        }

        /**
         * Holds the row's child views, looked up once when the row is created so that binding does
         * not search the layout again.
         */
        public class ViewHolder extends SimpleViewHolder {
            TextView timeTextView, dateTextView, localTeamName, localTeamScore, visitorTeamScore, visitorTeamName, aggregateTextView;
            ImageView localTeamLogo, visitorTeamLogo;
            CardView cardView;
            TextView matchTimeTextView;


            /**
             * Each field is found by id in the row layout; an id missing from that layout would
             * leave its field null and fail at bind time.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                timeTextView = itemView.findViewById(R.id.timeTextView);
                dateTextView = itemView.findViewById(R.id.dateTextView);
                localTeamName = itemView.findViewById(R.id.localTeamName);
                localTeamScore = itemView.findViewById(R.id.localTeamScore);
                visitorTeamName = itemView.findViewById(R.id.visitorTeamName);
                aggregateTextView = itemView.findViewById(R.id.aggregateTextView);
                localTeamLogo = itemView.findViewById(R.id.localTeamLogo);
                visitorTeamLogo = itemView.findViewById(R.id.visitorTeamLogo);
                cardView = itemView.findViewById(R.id.cardView);
                visitorTeamScore = itemView.findViewById(R.id.visitorTeamScore);
                matchTimeTextView = itemView.findViewById(R.id.matchTimeTextView);


            }
        }
    }
}
