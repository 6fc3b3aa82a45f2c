/*
 * Shows the football fixtures for a day the user picks. onDateSet stores that day as a yyyy-MM-dd
 * string and calls doGet. doGet reads a logo flag from the Realtime Database settings node.
 * getAllData then queries the Firestore fixtures collection for that day and tags each fixture of
 * a known league with a Group. bindData sorts the fixtures by group and turns them into
 * UpcomingCell rows under per-group section headers. standings, finalData and bindStandings end up
 * pointing at one list, and onCreateView must run before any load because the loads use the views
 * and list it creates.
 */
package com.evlera.epllivescores;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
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
import java.util.Locale;

/**
 * Implements OnDateSetListener so that onDateSet can receive a chosen year, month and day and
 * start a reload for that day.
 */
public class DatePickerFragment extends Fragment implements DatePickerDialog.OnDateSetListener{

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in onCreate; they stay null when the fragment has no arguments.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Root view inflated in onCreateView; the other views are looked up from it.
     */
    View view;

    /**
     * Shows the picked day and opens the date picker again when tapped.
     */
    TextView selectedDateTextView;

    FirestoreRecyclerOptions<MatchModel> options;
    FirestoreRecyclerAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Only the exact value "show" from the settings node makes headers and rows display logos; the
     * default and any other value hide them.
     */
    String displayLogo = "hide";
    ProgressBar progressBar;
    SimpleRecyclerView simpleRecyclerView;
    /**
     * Fixtures of the current result; cleared before each load and refilled in getAllData.
     */
    ArrayList<MatchModel> standings;
    /**
     * Set in bindData to the same list object as finalData and standings, so sorting it reorders
     * those as well.
     */
    List<MatchModel> bindStandings;
    /**
     * Set once the section header provider is installed, so later loads reuse it instead of
     * installing another.
     */
    boolean isHeaderLoaded = false;
    /**
     * Points at standings after a successful query; bindData reads the fixtures from here.
     */
    ArrayList<MatchModel> finalData;
    /**
     * The picked day as yyyy-MM-dd, compared with each fixture's real_date field; set in onDateSet
     * before doGet runs.
     */
    String selectedDate;

    FirebaseFirestore firebaseFirestore;

    public DatePickerFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into an argument bundle, which the framework restores when it
     * recreates the fragment through the empty constructor.
     */
    public static DatePickerFragment newInstance(String param1, String param2) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created through the empty constructor instead
        // of newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_date_picker, container, false);

        selectedDateTextView = view.findViewById(R.id.selectedDateTextView);

        // Tapping the date label opens the picker so the user can choose another day.
        selectedDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomDatePicker mCustomDatePicker = new CustomDatePicker();
                mCustomDatePicker.show(getChildFragmentManager(), "Date Picker");
            }
        });

        // Firestore instance used by every fixtures query in getAllData.
        firebaseFirestore = FirebaseFirestore.getInstance();
        simpleRecyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        // The progress bar stays hidden until getAllData starts a query.
        progressBar.setVisibility(View.GONE);
        // Created here so that every later load has a list to clear and refill.
        standings = new ArrayList<>();

        return view;
    }

    /**
     * Reads the settings node once; the listener is dropped after the first answer. Both outcomes
     * reach getAllData, so fixtures still load when settings cannot be read, and displayLogo then
     * keeps its previous value.
     */
    public void doGet(){
        FirebaseDatabase.getInstance().getReference().child("settings").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // A missing display_logo child leaves displayLogo unchanged, so the value from an
                // earlier read or the default stays in effect.
                if (dataSnapshot.child("display_logo").exists()){
                    displayLogo = dataSnapshot.child("display_logo").getValue().toString();
                }

                // Clears the old rows before the new query runs, so the previous day's fixtures
                // disappear while the new ones load.
                simpleRecyclerView.removeAllCells();
                standings.clear();

                // The header provider reads displayLogo each time it draws a header, so installing
                // it once is enough even if the setting changes later.
                if (!isHeaderLoaded){
                    addRecyclerHeaders();
                }
                getAllData();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

                // The toast is skipped when the fragment is detached, because getContext() returns
                // null then.
                progressBar.setVisibility(View.GONE);
                if (getContext() != null) Toast.makeText(getContext(), "Weak internet connection...", Toast.LENGTH_LONG).show();

                if (!isHeaderLoaded){
                    addRecyclerHeaders();
                }
                getAllData();
            }
        });
    }

    /**
     * Called by the host, for example a pager adapter, when this page becomes visible or hidden.
     * Each time the page becomes visible the date picker opens, and nothing loads until a date is
     * set.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if(menuVisible){
            CustomDatePicker mCustomDatePicker = new CustomDatePicker();
            mCustomDatePicker.show(getChildFragmentManager(), "Date Picker");
            Log.i("DateFragment: ", "Now Visible");
        }
    }

    //  The arguments below are those passed to this callback, which is called when the user clicks the positive button in the dialog
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // Starts from the current moment and overwrites only the date fields, so the time of day
        // is kept. The month arrives zero-based, as Calendar.MONTH expects, so it passes through
        // unchanged: the fourth month arrives as 3.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // The label shows an abbreviated weekday, the month, a two-digit day and the year in the
        // device locale.
        String date = DateFormat.format("EEE, MMM dd yyyy", calendar.getTime()).toString();
        String dateTime = java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL, Locale.UK).format(calendar.getTime());

        selectedDateTextView.setText("[" + date + "] Click to Change");

        // The pattern pads month and day to two digits, so month 3 becomes 03. The string must
        // equal the stored real_date values for the query to match any fixture.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        selectedDate = simpleDateFormat.format(calendar.getTime());

        // Each confirmed pick triggers a fresh settings read followed by a fixtures query.
        doGet();
    }


    /**
     * Installs the section header provider on the list. Consecutive cells whose fixtures share a
     * group ID share one header, which is why bindData sorts by group ID before adding cells.
     */
    public void addRecyclerHeaders(){
        SimpleSectionHeaderProvider simpleSectionHeaderProvider = new SimpleSectionHeaderProvider<MatchModel>() {
            @Override
            public View getSectionHeaderView(MatchModel matchModel, int position) {
                // A new header view is inflated on each call, so a logo set for one league never
                // shows up on another header.
                View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_group_header_new, null, false);
                TextView title = view.findViewById(R.id.headerTitle);
                TextView subTitle = view.findViewById(R.id.headerCountry);
                ImageView logo = view.findViewById(R.id.leagueImage);

                // Logos appear only when settings said "show"; a league number with no case below
                // leaves the image empty.
                if (displayLogo.equals("show")){

                    switch (matchModel.getGroupLeagueID()){
                        case 8: // EPL
                            logo.setBackgroundResource(R.drawable.pl);
                            break;
                        case 82: // Bundesliga
                            logo.setBackgroundResource(R.drawable.bd);
                            break;
                        case 2: // CL
                            logo.setBackgroundResource(R.drawable.cl);
                            break;
                        case 24: // FA
                            logo.setBackgroundResource(R.drawable.fa);
                            break;
                        case 27: // Carabao Cup
                            logo.setBackgroundResource(R.drawable.cc);
                            break;
                        case 301: // Ligue One
                            logo.setBackgroundResource(R.drawable.l1);
                            break;
                        case 384: // Serie A
                            logo.setBackgroundResource(R.drawable.sa);
                            break;
                        case 5: // Europa League
                            logo.setBackgroundResource(R.drawable.el);
                            break;
                        case 564: // La liga
                            logo.setBackgroundResource(R.drawable.ll);
                            break;
                        case 570: // Copa Del Rey
                            logo.setBackgroundResource(R.drawable.cdr);
                            break;
                        case 109: // DFB Pokal
                            logo.setBackgroundResource(R.drawable.dfb);
                            break;
                        case 307: // Coupe de France
                            logo.setBackgroundResource(R.drawable.cdf);
                            break;
                        case 390: // Coppa italia
                            logo.setBackgroundResource(R.drawable.ci);
                            break;

                        case 23: // Community Shield
                            logo.setBackgroundResource(R.drawable.cms2);
                            break;

                        case 169: // German Super Cup
                            logo.setBackgroundResource(R.drawable.gsc);
                            break;

                        case 1176: // French Super Cup
                            logo.setBackgroundResource(R.drawable.fsc);
                            break;

                        case 1202: // Italian Super Cup
                            logo.setBackgroundResource(R.drawable.isc);
                            break;

                        case 1251: // Spanish Super Cup
                            logo.setBackgroundResource(R.drawable.ssc);
                            break;

                        case 1328: // Super Cup UEFA
                            logo.setBackgroundResource(R.drawable.usc);
                            break;

                        case 2286: // Conference League
                            logo.setBackgroundResource(R.drawable.conl);
                            break;
                    }
                }

                title.setText(matchModel.getGroupTitle());
                subTitle.setText(matchModel.getGroupCountry());
                return view;
            }

            @Override
            public boolean isSameSection(MatchModel matchModel, MatchModel t1) {
                // Two fixtures fall in one section when their group IDs match. This only groups
                // them when equal IDs sit next to each other, as bindData's sort ensures.
                return matchModel.getGroupID() == t1.getGroupID();
            }

            @Override
            public boolean isSticky() {
                // Headers scroll away with their section instead of pinning to the top of the
                // list.
                return false;
            }
        };

        simpleRecyclerView.setSectionHeader(simpleSectionHeaderProvider);
        isHeaderLoaded = true;
    }

    /**
     * Sorts the fixtures by group ID and appends one row per fixture. Collections.sort is stable,
     * so the timestamp order from the query survives inside each group. For example, group 14
     * fixtures at 12:00 and 17:30 and a group 0 fixture at 15:00 come out as group 0 at 15:00,
     * then group 14 at 12:00 and 17:30.
     */
    private void bindData(){

        // Assigns rather than copies, so sorting bindStandings sorts standings and finalData too.
        bindStandings = finalData;
        Collections.sort(bindStandings, new Comparator<MatchModel>() {
            @Override
            public int compare(MatchModel o1, MatchModel o2) {
                // Subtraction yields the negative, zero or positive result compare needs. It stays
                // exact for small IDs such as the 0 to 19 passed to Group in getAllData.
                return o1.getGroupID() - o2.getGroupID();
            }
        });

        List<SimpleCell> cells = new ArrayList<>();

        for (MatchModel model : bindStandings) {
            UpcomingCell cell = new UpcomingCell(model);
            // This listener does nothing; taps on a row are handled by the card listener set in
            // onBindViewHolder.
            cell.setOnCellClickListener(new SimpleCell.OnCellClickListener<MatchModel>() {
                @Override
                public void onCellClicked(MatchModel item) {
                }
            });
            cells.add(cell);
        }

        // The list was emptied when the query result arrived, so these cells become the whole
        // list.
        simpleRecyclerView.addCells(cells);
    }


    /**
     * Queries the selected day's fixtures ordered by timestamp. It keeps only fixtures whose
     * league_id equals one of the twenty league numbers below, each tagged with that league's
     * Group. The progress bar shows from here until the result or failure arrives.
     */
    private void getAllData(){
        progressBar.setVisibility(View.VISIBLE);

        // Each Group gets a distinct first number from 0 to 19 in declaration order, a title, a
        // country label and a league number matching one of the league_id tests below. The first
        // numbers run in country blocks of four, four, three, three, three and three.
        final Group pl = new Group(0, "Premier League", "England", 8);
        final Group fa = new Group(1, "FA Cup", "England", 24);
        final Group cc = new Group(2, "Carabao Cup", "England", 27);
        final Group cms = new Group(3, "Community Shield", "England", 23);

        final Group cl = new Group(4, "Champions League", "UEFA", 2);
        final Group el = new Group(5, "Europa League", "UEFA", 5);
        final Group conl = new Group(6, "Conference League", "UEFA", 2286);
        final Group usc = new Group(7, "Super Cup", "UEFA", 1328);

        final Group ll = new Group(8, "La Liga", "Spain", 564);
        final Group cdr = new Group(9, "Copa Del Rey", "Spain", 570);
        final Group ssc = new Group(10, "Super Cup", "Spain", 1251);

        final Group l1 = new Group(11, "Ligue One", "France", 301);
        final Group cdf = new Group(12, "Coupe de France", "France", 307);
        final Group fsc = new Group(13, "Super Cup", "France", 1176);

        final Group bd = new Group(14, "Bundesliga", "Germany", 82);
        final Group dfb = new Group(15, "DFB Pokal", "Germany", 109);
        final Group gsc = new Group(16, "Super Cup", "Germany", 169);

        final Group sa = new Group(17, "Serie A", "Italy", 384);
        final Group ci = new Group(18, "Coppa Italia", "Italy", 390);
        final Group isc = new Group(19, "Super Cup", "Italy", 1202);


        // whereIn with a one-item list matches documents whose real_date equals selectedDate.
        // orderBy gives ascending timestamp order, which bindData's stable sort keeps within each
        // group.
        firebaseFirestore.collection("fixtures").whereIn("real_date", Arrays.asList(selectedDate)).orderBy("timestamp").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Each result replaces what an earlier query (an earlier pick, or a load after a
                // failed settings read) added, so only the latest one is shown.
                simpleRecyclerView.removeAllCells();
                standings.clear();
                if (task.isSuccessful()){

                    // The twenty tests in this loop use distinct numbers, so a document is added
                    // at most once, and a document whose league matches none of them is dropped.
                    for (DocumentSnapshot documentSnapshot : task.getResult()){

                        // league_id is turned into text and parsed, so both a stored number and a
                        // numeric string such as "8" give 8.
                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 8){

                            // toObject maps the document's fields onto a new MatchModel, and
                            // setGroup attaches the Group defined above for this league.
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(pl);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 82){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(bd);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 2){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(cl);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 24){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(fa);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 27){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(cc);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 301){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(l1);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 384){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(sa);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 5){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(el);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 564){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(ll);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 570){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(cdr);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 2286){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(conl);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 1328){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(usc);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 390){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(ci);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 1202){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(isc);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 23){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(cms);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 109){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(dfb);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 169){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(gsc);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 1176){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(fsc);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 307){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(cdf);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentSnapshot.get("league_id"))) == 1251){
                            MatchModel model = documentSnapshot.toObject(MatchModel.class);
                            model.setGroup(ssc);
                            standings.add(model);
                        }
                    }

                    // An alias of standings, not a copy; bindData reads and sorts this same list.
                    finalData = standings;

                    // Cells are built only after the whole result is read, so the list updates
                    // once per query.
                    bindData();

                    progressBar.setVisibility(View.GONE);
                }
                else {
                    // On failure the previous cells were already removed above, so the list
                    // stays empty.
                    progressBar.setVisibility(View.GONE);
                    if (getContext() != null) Toast.makeText(getContext(), "Weak internet connection...", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * One row per fixture. As an inner class it uses the fragment's displayLogo, its resources and
     * its activity to start the detail screen.
     */
    public class UpcomingCell extends SimpleCell<MatchModel, UpcomingCell.ViewHolder> {

        public UpcomingCell(MatchModel cellItem) {
            super(cellItem);
        }

        @Override
        protected int getLayoutRes() {
            // Row layout whose views ViewHolder looks up by id.
            return R.layout.item_new_livescore;
        }

        @Override
        protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
            return new ViewHolder(cellView);
        }

        /**
         * Fills a possibly recycled row from its fixture. Texts, colours and tints are set on
         * every branch, so a reused holder doesn't keep the previous fixture's look. Logo images
         * are only loaded when displayLogo is "show".
         */
        @Override
        protected void onBindViewHolder(ViewHolder holder, int position, Context context, Object payload) {

            holder.visitorTeamName.setText(getItem().getVisitorTeam());
            holder.localTeamName.setText(getItem().getLocalTeam());

            // Selecting the names lets them scroll as a marquee when the layout sets marquee
            // ellipsizing.
            holder.localTeamName.setSelected(true);
            holder.visitorTeamName.setSelected(true);

            // Copied into final locals now, so a click sends the values of the fixture bound here.
            final String id = String.valueOf(getItem().getId());

            final String localteam_id = String.valueOf(getItem().getLocalteam_id());
            final String visitorteam_id = String.valueOf(getItem().getVisitorteam_id());

            final String localTeam = getItem().getLocalTeam();
            final String visitorTeam = getItem().getVisitorTeam();

            final String localteam_formation = getItem().getLocalteam_formation();
            final String visitorteam_formation = getItem().getVisitorteam_formation();

            final String localLogo = getItem().getLocal_team_logo();
            final String visitorLogo = getItem().getVisitor_team_logo();


            // With no aggregate this shows "--". With an aggregate, a leg of exactly "1/2" shows
            // "Leg: 1/2", and any other leg, or none, shows "Aggr:" followed by the aggregate.
            if (getItem().getAggregate() != null){
                if (getItem().getLeg() != null){
                    if (getItem().getLeg().equals("1/2")){
                        holder.aggregateTextView.setText("Leg: " + getItem().getLeg());
                    }
                    else{
                        holder.aggregateTextView.setText("Aggr: " + getItem().getAggregate());
                    }
                }
                else{
                    holder.aggregateTextView.setText("Aggr: " + getItem().getAggregate());
                }
            }
            else{
                holder.aggregateTextView.setText("--");
            }

            // The raw status text is the fallback for the time column; it is replaced below for
            // in-play states.
            final String status = getItem().getStatus();
            holder.timeTextView.setSelected(true);
            holder.timeTextView.setText(getItem().getStatus());
            String minute = String.valueOf(getItem().getMinute());
            // For LIVE, HT, ET and PEN_LIVE this shows the minute in green and adds injury time
            // when present, so minute 45 with injury time 2 reads 45+2'. Every other status keeps
            // its text in grey.
            if (status.equals("LIVE") || status.equals("HT") || status.equals("ET") || status.equals("PEN_LIVE")){
                holder.timeTextView.setText(minute + "'");
                if (getItem().getInjury_time() != null){
                    holder.timeTextView.setText(minute + "+" + getItem().getInjury_time() + "'");
                }
                holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
            }
            else{
                holder.timeTextView.setTextColor(getResources().getColor(R.color.grey));
            }
            // HT then overrides the minute text, so a fixture at half time reads HT, still in
            // green.
            if (status.equals("HT")){
                holder.timeTextView.setText("HT");
                holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
            }
            holder.localTeamScore.setText(String.valueOf(getItem().getLocalteam_score()));
            holder.visitorTeamScore.setText(String.valueOf(getItem().getVisitorteam_score()));

            // Before kickoff, or when a match is cancelled, postponed, delayed or unscheduled,
            // both scores read "-" instead of the stored numbers.
            if (status.equals("NS") || status.equals("CANCL") || status.equals("POSTP") || status.equals("DELAYED") || status.equals("TBA")){
                holder.localTeamScore.setText("-");
                holder.visitorTeamScore.setText("-");
            }


            // The timestamp's millisecond value is formatted in the device's default time zone.
            // The date column gets a weekday, month and day, and the time column gets 12-hour time
            // such as 3:05 PM.
            Date date = new Date(getItem().getTimestamp().getTime());

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, MMM d");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("h:mm a");

            String formattedDate = simpleDateFormat.format(date);
            String formattedTime = simpleDateFormat2.format(date);

            holder.dateTextView.setText(formattedDate);
            holder.matchTimeTextView.setText(formattedTime);

            // League label sent to the detail screen, chosen by the fixture's league number; a
            // number with no case sends an empty string.
            String nameOfLeague;
            switch (getItem().getGroupLeagueID()){
                case 2:
                    nameOfLeague = "Champions League [UEFA]";
                    break;
                case 5:
                    nameOfLeague = "Europa League [UEFA]";
                    break;
                case 27:
                    nameOfLeague = "Carabao Cup [England]";
                    break;
                case 23:
                    nameOfLeague = "Community Shield [England]";
                    break;
                case 24:
                    nameOfLeague = "FA Cup [England]";
                    break;
                case 8:
                    nameOfLeague = "Premier League [England]";
                    break;
                case 564:
                    nameOfLeague = "La Liga [Spain]";
                    break;
                case 570:
                    nameOfLeague = "Copa del Rey [Spain]";
                    break;
                case 82:
                    nameOfLeague = "Bundesliga [Germany]";
                    break;
                case 109:
                    nameOfLeague = "DFB Pokal [Germany]";
                    break;
                case 301:
                    nameOfLeague = "Ligue 1 [France]";
                    break;
                case 307:
                    nameOfLeague = "Coupe de France [France]";
                    break;
                case 384:
                    nameOfLeague = "Serie A [Italy]";
                    break;
                case 390:
                    nameOfLeague = "Coppa Italia [Italy]";
                    break;
                case 169:
                    nameOfLeague = "German Super Cup [Germany]";
                    break;
                case 1176:
                    nameOfLeague = "French Super Cup [France]";
                    break;
                case 1202:
                    nameOfLeague = "Italian Super Cup [Italy]";
                    break;
                case 1251:
                    nameOfLeague = "Spanish Super Cup [Spain]";
                    break;
                case 1328:
                    nameOfLeague = "Super Cup [UEFA]";
                    break;

                case 2286:
                    nameOfLeague = "Conference League [UEFA]";
                    break;
                default:
                    nameOfLeague = "";
                    break;
            }

            // Set on every bind, replacing the listener left from the holder's previous fixture.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                    // With CLEAR_TOP and SINGLE_TOP, an existing MatchDetails in the task is
                    // reused with the new extras and activities above it are closed, instead of
                    // another copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getActivity().startActivity(intent);
                }
            });

            // Picasso loads the logos asynchronously into the image views, but only when the
            // setting says "show".
            if (displayLogo.equals("show")){
                Picasso.get().load(getItem().getLocal_team_logo()).into(holder.localTeamLogo);
                Picasso.get().load(getItem().getVisitor_team_logo()).into(holder.visitorTeamLogo);
            }

            // Tints a logo for one team matched by exact name and clears the tint otherwise,
            // because a holder that showed that team may be reused for another. Any exception here
            // is swallowed so the rest of the row stays bound.
            try {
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
            } catch (Exception ignored){}

        }

        /**
         * Looks up each row view once when the holder is created, so binding only sets values.
         */
        public class ViewHolder extends SimpleViewHolder {
            TextView localTeamName, visitorTeamName;
            TextView localTeamScore, visitorTeamScore;
            TextView timeTextView, dateTextView;
            TextView aggregateTextView, matchTimeTextView;
            CardView cardView;
            ImageView localTeamLogo, visitorTeamLogo;

            public ViewHolder(View itemView) {
                super(itemView);

                timeTextView = itemView.findViewById(R.id.timeTextView);
                dateTextView = itemView.findViewById(R.id.dateTextView);

                localTeamName = itemView.findViewById(R.id.localTeamName);
                localTeamScore = itemView.findViewById(R.id.localTeamScore);
                visitorTeamScore = itemView.findViewById(R.id.visitorTeamScore);
                visitorTeamName = itemView.findViewById(R.id.visitorTeamName);
                aggregateTextView = itemView.findViewById(R.id.aggregateTextView);
                localTeamLogo = itemView.findViewById(R.id.localTeamLogo);
                visitorTeamLogo = itemView.findViewById(R.id.visitorTeamLogo);

                cardView = itemView.findViewById(R.id.cardView);

                matchTimeTextView = itemView.findViewById(R.id.matchTimeTextView);
            }
        }
    }
}
