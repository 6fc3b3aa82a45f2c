/*
 * Shows the football fixtures scheduled two days after today, grouped into one section per
 * competition. onCreateView first reads a display_logo flag from the Realtime Database settings
 * node, then installs the section header provider and starts the Firestore query, whether or not
 * that read succeeded. The query callback keeps only fixtures whose league_id matches one of
 * twenty built-in groups and attaches that group to each. It then hands the list to bindData,
 * which sorts by group and adds one UpcomingCell per fixture. Each cell's bind fills the score
 * card and opens MatchDetails on tap, passing the match fields as intent extras.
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

/**
 * Runs the settings read, header setup and fixture query each time onCreateView runs, so every
 * field below is reassigned when the view is recreated.
 */
public class PlusTwoFragment extends Fragment {
    FirestoreRecyclerOptions<MatchModel> options;
    FirestoreRecyclerAdapter adapter;
    View view;
    RecyclerView recyclerView;
    TextView noMatchTextView;
    ProgressBar progressBar;
    FirebaseFirestore firebaseFirestore;
    /**
     * Once a fetch succeeds, standings, finalData and bindStandings all point at the same list
     * object, so sorting one reorders the others.
     */
    ArrayList<MatchModel> standings;
    List<MatchModel> bindStandings;
    ArrayList<MatchModel> finalData;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    SimpleRecyclerView simpleRecyclerView;

    public PlusTwoFragment() {}
    /**
     * Stays "hide" unless the settings node supplies another value, and only the exact string
     * "show" turns on the league images in headers and the team logos in cells.
     */
    String displayLogo = "hide";

    /**
     * Puts both strings in the arguments Bundle, which the system keeps when it recreates the
     * fragment, and onCreate reads them back from it.
     */
    public static PlusTwoFragment newInstance(String param1, String param2) {
        PlusTwoFragment fragment = new PlusTwoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null when the fragment is made with the no-argument constructor and
        // not through newInstance, and the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_plus_two, container, false);
        firebaseFirestore = FirebaseFirestore.getInstance();

        simpleRecyclerView = view.findViewById(R.id.recyclerView);
        noMatchTextView = view.findViewById(R.id.noMatchTextView);
        progressBar  = view.findViewById(R.id.progressBar);

        // The single read does not keep listening, so a later change to the setting reaches the
        // screen only when the view is created again. Both callbacks run addRecyclerHeaders before
        // getAllData so that the header provider is in place before any cells are added.
        FirebaseDatabase.getInstance().getReference().child("settings").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // When display_logo is absent, displayLogo keeps its default "hide". exists()
                // guarantees a value here, so toString() is called on a non-null object.
                if(snapshot.child("display_logo").exists()){
                    displayLogo = snapshot.child("display_logo").getValue().toString();
                }
                addRecyclerHeaders();
                getAllData();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // This hides the spinner only briefly, because getAllData below makes it visible
                // again until its own query finishes.
                progressBar.setVisibility(View.GONE);
                // The callback can arrive after the fragment has detached, and getContext() is
                // then null, so the toast is skipped.
                if (getContext() != null) Toast.makeText(getContext(), "Weak internet connection...", Toast.LENGTH_LONG).show();
                addRecyclerHeaders();
                getAllData();
            }
        });

     return view;
    }

    public void addRecyclerHeaders(){

        // The library calls getSectionHeaderView for the first item of each section and uses
        // isSameSection to find where one section ends and the next begins.
        SimpleSectionHeaderProvider sectionHeaderProvider = new SimpleSectionHeaderProvider<MatchModel>() {
            @NonNull
            @Override
            public View getSectionHeaderView(@NonNull MatchModel matchModel, int i) {
                // This depends on the fragment still being attached, because getActivity() is
                // dereferenced directly. The header is inflated with no parent, so the root layout
                // params from the XML are not applied.
                View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_group_header_new,null,false);
                TextView name = view.findViewById(R.id.headerTitle);
                TextView country = view.findViewById(R.id.headerCountry);
                ImageView image = view.findViewById(R.id.leagueImage);
                if(displayLogo.equals("show")){
                    // The cases use the same league numbers as the Group objects in getAllData. A
                    // group whose number has no case, or any header while logos are hidden, leaves
                    // the image view without a background.
                    switch (matchModel.getGroupLeagueID()){
                        case 8: image.setBackgroundResource(R.drawable.pl);break;
                        case 23: image.setBackgroundResource(R.drawable.cms2);break;
                        case 24: image.setBackgroundResource(R.drawable.fa); break;
                        case 27: image.setBackgroundResource(R.drawable.cc);break;
                        case 2: image.setBackgroundResource(R.drawable.cl);break;
                        case 5: image.setBackgroundResource(R.drawable.el);break;
                        case 2286: image.setBackgroundResource(R.drawable.conl);break;
                        case 1328: image.setBackgroundResource(R.drawable.usc);break;
                        case 82: image.setBackgroundResource(R.drawable.bd);break;
                        case 109: image.setBackgroundResource(R.drawable.dfb);break;
                        case 169: image.setBackgroundResource(R.drawable.gsc);break;
                        case 384: image.setBackgroundResource(R.drawable.sa);break;
                        case 390: image.setBackgroundResource(R.drawable.ci);break;
                        case 1202: image.setBackgroundResource(R.drawable.isc);break;
                        case 301: image.setBackgroundResource(R.drawable.l1);break;
                        case 307: image.setBackgroundResource(R.drawable.cdf);break;
                        case 1176: image.setBackgroundResource(R.drawable.fsc);break;
                        case 564: image.setBackgroundResource(R.drawable.ll);break;
                        case 570: image.setBackgroundResource(R.drawable.cdr);break;
                        case 1251: image.setBackgroundResource(R.drawable.ssc);break;
                    }
                }
                name.setText(matchModel.getGroupTitle());
                country.setText(matchModel.getGroupCountry());
                return view;
            }

            @Override
            public boolean isSameSection(@NonNull MatchModel matchModel, @NonNull MatchModel t1) {
                // Two fixtures fall in one section when their group IDs are equal. Sections are
                // decided between neighbouring items, so the list must be sorted by group ID
                // before it is bound.
                return matchModel.getGroupID() == t1.getGroupID();
            }

            @Override
            public boolean isSticky() {
                // Returning false lets each header scroll off with its section and not stay pinned
                // at the top.
                return false;
            }
        };

        simpleRecyclerView.setSectionHeader(sectionHeaderProvider);

    }

    private void bindData() {
        // Collections.sort is a stable merge sort, so fixtures of the same group keep the kick-off
        // order from the query's orderBy("timestamp"). Subtraction works as a comparator here
        // because group IDs are small; for example, 3 - 17 = -14 puts group 3 first.
        Collections.sort(bindStandings = finalData, new Comparator<MatchModel>() {
            @Override
            public int compare(MatchModel o1, MatchModel o2) {
                return o1.getGroupID() - o2.getGroupID();
            }
        });

        List<SimpleCell> cells = new ArrayList<>();
        for(MatchModel model : bindStandings){
            UpcomingCell upcomingCell = new UpcomingCell(model);
            // The listener does nothing. Taps are handled by the card's own click listener set in
            // onBindViewHolder.
            upcomingCell.setOnCellClickListener(new SimpleCell.OnCellClickListener<MatchModel>() {
                @Override
                public void onCellClicked(@NonNull MatchModel matchModel) {
                }
            });
            cells.add(upcomingCell);
        }

        // addCells appends to whatever the view already holds, so a second call to bindData on the
        // same view would show each fixture twice.
        simpleRecyclerView.addCells(cells);

    }

    private void getAllData() {
        // A new list is made on every call, so no fixtures from an earlier fetch are carried over
        // into this one.
        progressBar.setVisibility(View.VISIBLE);
        standings = new ArrayList<>();

        // The fourth argument of each Group is the league_id that routes a fixture to it in the
        // callback below, and the same numbers drive the header image switch and the league-name
        // switch in UpcomingCell.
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

        // These strings must match the stored real_date format exactly. They use the device's
        // default time zone. With today as day D, one holds D+1, two D+2, three D+3,
        // four D+4 and five D+5.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE,1);
        String one = sdf.format(c.getTime());
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DATE, 2);
        String two = sdf.format(c1.getTime());
        Calendar c2 = Calendar.getInstance();
        c2.add(Calendar.DATE, 3);
        String three = sdf.format(c2.getTime());
        Calendar c3 = Calendar.getInstance();
        c3.add(Calendar.DATE, 4);
        String four = sdf.format(c3.getTime());
        Calendar c4 = Calendar.getInstance();
        c4.add(Calendar.DATE, 5);
        String five = sdf.format(c4.getTime());

        // whereIn with a one-element list works like an equality filter, so only fixtures dated
        // D+2 are fetched; the other date strings are computed but not used here. The results
        // arrive in ascending timestamp order, and the stable sort in bindData keeps that order
        // within each group.
        firebaseFirestore.collection("fixtures").whereIn("real_date", Arrays.asList(two)).orderBy("timestamp").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // A failed query leaves the list empty and bindData uncalled, so no cells are
                // added and only the toast appears.
                if (task.isSuccessful()) {
                    for (DocumentSnapshot document : task.getResult()) {
                        // Every document needs a league_id whose string form parses as an int,
                        // because parseInt throws on anything else, including "null" for a missing
                        // field. String.valueOf handles both numeric and text storage; for
                        // example, a stored 8 becomes "8" and then 8, which selects the first
                        // group. The twenty numbers are distinct, so a document matches at most
                        // one branch. Documents whose league_id is not among them are dropped.
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 8){
                            // Each matching document is mapped to a new MatchModel, and the shared
                            // Group instance is attached to it so the header and the sort can read
                            // the group's fields.
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(pl);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 82){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(bd);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 2){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(cl);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 24){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(fa);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 27){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(cc);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 301){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(l1);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 384){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(sa);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 5){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(el);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 564){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(ll);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 570){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(cdr);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 2286){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(conl);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 1328){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(usc);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 390){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(ci);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 1202){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(isc);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 23){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(cms);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 109){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(dfb);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 169){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(gsc);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 307){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(cdf);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 1176){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(fsc);
                            standings.add(fixture);
                        }
                        if(Integer.parseInt(String.valueOf(document.get("league_id"))) == 1251){
                            MatchModel fixture = document.toObject(MatchModel.class);
                            fixture.setGroup(ssc);
                            standings.add(fixture);
                        }
                    }
                    // bindData sorts finalData in place before the spinner is hidden. When no
                    // document matched, it adds no cells, and this code leaves noMatchTextView
                    // untouched.
                    finalData = standings; bindData();
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    // As in the settings callback, the toast is shown only while the fragment
                    // still has a context.
                    if (getContext() != null) Toast.makeText(getContext(), "Weak internet connection...", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * This is an inner, non-static class, so each cell can read displayLogo and call the
     * fragment's getResources() and getActivity(). Those calls assume the fragment is still
     * attached when a cell is bound.
     */
    public class UpcomingCell extends SimpleCell<MatchModel, UpcomingCell.ViewHolder> {

        public UpcomingCell(@NonNull MatchModel item) {
            super(item);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.item_new_livescore;
        }

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
            return new ViewHolder(cellView);
        }

        @Override
        protected void onBindViewHolder(@NonNull ViewHolder holder, int position, Context context, Object o) {
            holder.visitorTeamName.setText(getItem().getVisitorTeam());
            holder.localTeamName.setText(getItem().getLocalTeam());
            // Selecting the name views lets a TextView scroll long text as a marquee, if its
            // layout enables that.
            holder.localTeamName.setSelected(true); holder.visitorTeamName.setSelected(true);

            // The fields are copied into locals at bind time, so the click listener below sends
            // the values of the fixture bound to this holder.
            String id = String.valueOf(getItem().getId());
            String localteam_id = String.valueOf(getItem().getLocalteam_id());
            String visitorteam_id = String.valueOf(getItem().getVisitorteam_id());
            String localTeam = getItem().getLocalTeam();
            String visitorTeam = getItem().getVisitorTeam();
            String localteam_formation =  getItem().getLocalteam_formation();
            String visitorteam_formation =  getItem().getVisitorteam_formation();
            String localLogo = getItem().getLocal_team_logo();
            String visitorLogo = getItem().getVisitor_team_logo();

            // A non-null aggregate with a null leg shows the aggregate. A first leg, "1/2", shows
            // the leg instead of the aggregate.
            if(getItem().getAggregate() != null){
                if(getItem().getLeg() != null ){
                    if(getItem().getLeg().equals("1/2")){
                        holder.aggregateTextView.setText("Leg: " + getItem().getLeg());
                    } else {
                        holder.aggregateTextView.setText("Aggr: " + getItem().getAggregate());
                    }
                } else {
                    holder.aggregateTextView.setText("Aggr: " + getItem().getAggregate());
                }
            } else {
                holder.aggregateTextView.setText("--");
            }

            // Status must be non-null, because it is compared with equals() below without a null
            // check.
            String status = getItem().getStatus();
            holder.timeTextView.setSelected(true);
            holder.timeTextView.setText(getItem().getStatus());
            String minute = String.valueOf(getItem().getMinute());
            // In these four states the minute replaces the status text. With minute 45 and injury
            // time 2, the label reads "45+2'". Any other status is shown as it is, in grey.
            if(status.equals("LIVE") || status.equals("HT") || status.equals("ET") || status.equals("PEN_LIVE")){
                holder.timeTextView.setText(minute + "'");
                if(getItem().getInjury_time() != null){
                    holder.timeTextView.setText(minute + "+" + getItem().getInjury_time() + "'");
                }
                holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
            } else {
                holder.timeTextView.setTextColor(getResources().getColor(R.color.grey));
            }

            // This runs after the live branch, so half time shows "HT" in green and not the minute
            // that branch just wrote.
            if(status.equals("HT")){
                holder.timeTextView.setText("HT");
                holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
            }

            holder.localTeamScore.setText(String.valueOf(getItem().getLocalteam_score()));
            holder.visitorTeamScore.setText(String.valueOf(getItem().getVisitorteam_score()));

            // The scores are written first and then hidden for fixtures that have not been played,
            // so these five statuses show "-" in place of the stored numbers.
            if(status.equals("NS") || status.equals("CANCL") || status.equals("POSTP") || status.equals("DELAYED") || status.equals("TBA")){
                holder.localTeamScore.setText("-"); holder.visitorTeamScore.setText("-");
            }

            // Both formatters use the device's default locale and time zone, so the weekday, month
            // names and 12-hour clock follow the phone's settings.
            Date date = new Date(getItem().getTimestamp().getTime());
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
            String dateText = dateFormat.format(date);
            String timeText = timeFormat.format(date);
            holder.dateTextView.setText(dateText);
            holder.matchTimeTextView.setText(timeText);

            String nameOfLeague;
            // This league name is sent to MatchDetails as the "league" extra. A group number with
            // no case sends an empty string.
            switch (getItem().getGroupLeagueID()){
                case 8: nameOfLeague = "Premier League [England]";break;
                case 23: nameOfLeague =  "Community Shield [England]";break;
                case 24: nameOfLeague =  "FA Cup [England]";break;
                case 27: nameOfLeague =  "Carabao Cup [England]";break;
                case 2: nameOfLeague =  "Champions League [UEFA]";break;
                case 5: nameOfLeague =  "Europa League [UEFA]";break;
                case 2286: nameOfLeague =  "Conference League [UEFA]";break;
                case 1328: nameOfLeague =  "Super Cup [UEFA]";break;
                case 82: nameOfLeague =  "Bundesliga [Germany]";break;
                case 109: nameOfLeague = "DFB Pokal [Germany]";break;
                case 169: nameOfLeague =  "German Super Cup [Germany]";break;
                case 384: nameOfLeague =  "Serie A [Italy]";break;
                case 390: nameOfLeague = "Coppa Italia [Italy]";break;
                case 1202: nameOfLeague = "Italian Super Cup [Italy]";break;
                case 301: nameOfLeague = "Ligue 1 [France]";break;
                case 307: nameOfLeague = "Coupe de France [France]";break;
                case 1176: nameOfLeague = "French Super Cup [France]";break;
                case 564: nameOfLeague = "La Liga [Spain]";break;
                case 570: nameOfLeague = "Copa del Rey [Spain]";break;
                case 1251: nameOfLeague = "Spanish Super Cup [Spain]";break;
                default: nameOfLeague = "";break;
            }

            // The listener is replaced on every bind, so a recycled card always opens the fixture
            // it currently shows.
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
                    intent.putExtra("localLogo" ,localLogo);
                    intent.putExtra("visitorLogo", visitorLogo);
                    intent.putExtra("league", nameOfLeague);
                    // With CLEAR_TOP, any activities above an existing MatchDetails in the task
                    // are removed. With SINGLE_TOP, a MatchDetails already on top receives the
                    // intent, and no new instance is created.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getActivity().startActivity(intent);
                }
            });

            // Logos load only when the setting is "show". Otherwise this code leaves the logo
            // views as the layout or an earlier bind left them.
            if(displayLogo.equals("show")){
                Picasso.get().load(getItem().getLocal_team_logo()).into(holder.localTeamLogo);
                Picasso.get().load(getItem().getVisitor_team_logo()).into(holder.visitorTeamLogo);
            }

            // The else branches clear the tint because holders are recycled, so a tint set for one
            // match would otherwise stay on a later match's logo. The catch block discards any
            // exception, for example one from a null team name, and the tint is then left
            // unchanged.
            try {
                if(getItem().getLocalTeam().equals("Juventus")){holder.localTeamLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryText)));}else{holder.localTeamLogo.setImageTintList(null);}
                if(getItem().getVisitorTeam().equals("Juventus")){holder.visitorTeamLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryText)));}else{holder.visitorTeamLogo.setImageTintList(null);}
            }catch (Exception e){}

        }

        /**
         * Looks up every view once when the holder is created, so binding does not repeat the
         * findViewById calls.
         */
        public class ViewHolder extends SimpleViewHolder {
            TextView timeTextView, dateTextView, localTeamName, localTeamScore, visitorTeamScore, visitorTeamName, aggregateTextView, matchTimeTextView;
            ImageView localTeamLogo, visitorTeamLogo;
            CardView cardView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                matchTimeTextView = itemView.findViewById(R.id.matchTimeTextView);
                timeTextView = itemView.findViewById(R.id.timeTextView);
                dateTextView = itemView.findViewById(R.id.dateTextView);
                localTeamName = itemView.findViewById(R.id.localTeamName);
                localTeamScore = itemView.findViewById(R.id.localTeamScore);
                visitorTeamScore = itemView.findViewById(R.id.visitorTeamScore);
                visitorTeamName  = itemView.findViewById(R.id.visitorTeamName);
                aggregateTextView = itemView.findViewById(R.id.aggregateTextView);
                localTeamLogo = itemView.findViewById(R.id.localTeamLogo);
                visitorTeamLogo = itemView.findViewById(R.id.visitorTeamLogo);
                cardView = itemView.findViewById(R.id.cardView);
            }
        }
    }
}
