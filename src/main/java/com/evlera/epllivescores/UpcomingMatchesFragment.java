/*
 * Shows matches for twenty fixed competitions as a sectioned list with one header per competition,
 * and opens a details screen when a match card is tapped. On view creation, a one-shot read of the
 * settings node in the Realtime Database decides whether league and team logos are shown. Only
 * after that read finishes, successfully or not, are the section headers installed and the
 * Firestore fixtures query started. Fetched fixtures are tagged with a Group by league ID, sorted
 * by group ID so each competition's matches sit together, and wrapped in UpcomingCell rows. The
 * displayLogo field is read by both the header provider and every row bind.
 */
package com.evlera.epllivescores;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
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

public class UpcomingMatchesFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Root view inflated in onCreateView; the header provider below declares its own local of the
     * same name for each header.
     */
    View view;
    /**
     * Widgets are looked up in onCreateView before the settings read starts, so the asynchronous
     * callbacks always find them assigned.
     */
    SimpleRecyclerView simpleRecyclerView;
    TextView noMatchTextView;
    ProgressBar progressBar;

    /**
     * bindStandings, standings and finalData end up pointing at one list: getAllData fills
     * standings and assigns it to finalData, and bindData sorts that same list in place through
     * bindStandings.
     */
    List<MatchModel> bindStandings;

    ArrayList<MatchModel> standings;
    ArrayList<MatchModel> finalData;
    /**
     * Assigned in onCreateView and used by getAllData for the fixtures query.
     */
    FirebaseFirestore firebaseFirestore;
    FirestoreRecyclerOptions<MatchModel> options;
    FirestoreRecyclerAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Logo switch: only the exact string "show" turns on league images in headers and team logos
     * in rows. The default "hide", a missing setting, or any other value leaves them off.
     */
    String displayLogo = "hide";


    public UpcomingMatchesFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the argument Bundle. The framework keeps fragment arguments when it
     * recreates the fragment, so onCreate can read them back after a rebuild.
     */
    public static UpcomingMatchesFragment newInstance(String param1, String param2) {
        UpcomingMatchesFragment fragment = new UpcomingMatchesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance, and the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Inflates the layout, caches the widgets, and starts the settings read whose callback drives
     * the rest of the loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =  inflater.inflate(R.layout.fragment_upcoming_matches, container, false);


        firebaseFirestore = FirebaseFirestore.getInstance();
        simpleRecyclerView = view.findViewById(R.id.recyclerView);
        noMatchTextView = view.findViewById(R.id.noMatchTextView);
        progressBar = view.findViewById(R.id.progressBar);

        // This is a single read, not a live listener, so settings are fetched once per view
        // creation. Both outcomes run the same addRecyclerHeaders then getAllData sequence, so the
        // list still loads when settings cannot be read, with logos hidden.
        FirebaseDatabase.getInstance().getReference().child("settings").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The default is overwritten only when the child exists; toString turns whatever
                // type is stored into the string later compared against "show".
                if (snapshot.child("display_logo").exists()){
                    displayLogo = snapshot.child("display_logo").getValue().toString();
                }

                addRecyclerHeaders();
                getAllData();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // getAllData shows the progress bar again right after this, so it stays visible
                // until the fixtures query finishes.
                progressBar.setVisibility(View.GONE);
                // getContext is null once the fragment is detached, and the toast is then skipped.
                if (getContext() != null) Toast.makeText(getContext(), "Weak internet connection...", Toast.LENGTH_LONG).show();
                addRecyclerHeaders();
                getAllData();
            }
        });

        return view;
    }

    /**
     * Installs the section header provider. It is called before getAllData, so the provider is
     * already in place when bindData adds cells.
     */
    public void addRecyclerHeaders() {
        SimpleSectionHeaderProvider<MatchModel> headerProvider = new SimpleSectionHeaderProvider<MatchModel>() {
            @Nullable
            @Override
            public View getSectionHeaderView(@NonNull MatchModel matchModel, int position) {

                // A new header view is inflated on each call and filled from the item passed in,
                // so the title, country and logo all come from that match's Group.
                View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_group_header_new, null, false);
                TextView headerTitle = view.findViewById(R.id.headerTitle);
                TextView headerCountry = view.findViewById(R.id.headerCountry);
                ImageView leagueImage = view.findViewById(R.id.leagueImage);

                // The league image is set only when logos are enabled and the league ID is one of
                // the twenty listed. Otherwise the image view keeps the background from the header
                // layout.
                if (displayLogo.equals("show")){
                    switch (matchModel.getGroupLeagueID()) {
                        case 8:
                            leagueImage.setBackgroundResource(R.drawable.pl);
                            break;
                        case 564:
                            leagueImage.setBackgroundResource(R.drawable.ll);
                            break;
                        case 301:
                            leagueImage.setBackgroundResource(R.drawable.l1);
                            break;
                        case 384:
                            leagueImage.setBackgroundResource(R.drawable.sa);
                            break;
                        case 82:
                            leagueImage.setBackgroundResource(R.drawable.bd);
                            break;
                        case 5:
                            leagueImage.setBackgroundResource(R.drawable.el);
                            break;
                        case 27:
                            leagueImage.setBackgroundResource(R.drawable.cc);
                            break;
                        case 24:
                            leagueImage.setBackgroundResource(R.drawable.fa);
                            break;
                        case 2:
                            leagueImage.setBackgroundResource(R.drawable.cl);
                            break;
                        case 23:
                            leagueImage.setBackgroundResource(R.drawable.cms2);
                            break;
                        case 109:
                            leagueImage.setBackgroundResource(R.drawable.dfb);
                            break;
                        case 169:
                            leagueImage.setBackgroundResource(R.drawable.gsc);
                            break;
                        case 307:
                            leagueImage.setBackgroundResource(R.drawable.cdf);
                            break;
                        case 390:
                            leagueImage.setBackgroundResource(R.drawable.ci);
                            break;
                        case 570:
                            leagueImage.setBackgroundResource(R.drawable.cdr);
                            break;
                        case 1202:
                            leagueImage.setBackgroundResource(R.drawable.isc);
                            break;
                        case 1176:
                            leagueImage.setBackgroundResource(R.drawable.fsc);
                            break;
                        case 1328:
                            leagueImage.setBackgroundResource(R.drawable.usc);
                            break;
                        case 1251:
                            leagueImage.setBackgroundResource(R.drawable.ssc);
                            break;
                        case 2286:
                            leagueImage.setBackgroundResource(R.drawable.conl);
                            break;
                    }
                }

                headerTitle.setText(matchModel.getGroupTitle());
                headerCountry.setText(matchModel.getGroupCountry());
                return view;
            }

            @Override
            public boolean isSticky() {
                // make it false so the headers are not sticked on top
                return false;
            }

            @Override
            public boolean isSameSection(@NonNull MatchModel matchModel, @NonNull MatchModel t1) {
                // determine if two items are of the same group.
                // In this case the items share a header if they have the same group ID
                return (matchModel.getGroupID() == t1.getGroupID());
            }
        };
        simpleRecyclerView.setSectionHeader(headerProvider);
    }

    /**
     * Sorts the fetched matches by group and turns each one into an UpcomingCell, then appends
     * them all to the list in one call.
     */
    private void bindData() {

        this.bindStandings = finalData;

        // Ascending group ID follows the Group numbering in getAllData, from 0 for Premier League
        // to 19 for the Italian Super Cup, and puts all matches of one group next to each other
        // for isSameSection. Collections.sort is stable, so matches within a group keep the
        // timestamp order from the query. The subtraction cannot overflow because IDs stay between
        // 0 and 19.
        Collections.sort(bindStandings, new Comparator<MatchModel>() {
            public int compare(MatchModel o1, MatchModel o2) {
                return (o1.getGroupID() - o2.getGroupID());
            }
        });

        List<SimpleCell> cellList = new ArrayList<>();
        for (final MatchModel model : bindStandings) {
                UpcomingCell cell = new UpcomingCell(model);
                // The cell listener does nothing; taps are handled by the card listener set in
                // onBindViewHolder.
                cell.setOnCellClickListener(new SimpleCell.OnCellClickListener<MatchModel>() {
                    @Override
                    public void onCellClicked(MatchModel item) {
                    }
                });
                cellList.add(cell);

        }
        simpleRecyclerView.addCells(cellList);

    }

    /**
     * Fetches fixtures for tomorrow from Firestore, keeps only those from the twenty known
     * competitions, and tags each with its Group. It then hands the list to bindData. Runs after
     * the settings read, once per view creation.
     */
    private void getAllData() {

        // Shown here, then hidden in both branches of the completion callback.
        progressBar.setVisibility(View.VISIBLE);
        // A fresh list on each call, so a repeated load starts empty instead of adding to an
        // earlier result.
        standings = new ArrayList<MatchModel>();

        // The first argument is a distinct order number from 0 to 19, following this sequence, and
        // it becomes the sort key and section identity. The two strings are the header title and
        // country. The last number is the league ID that documents are matched against below.
        final Group pl = new Group(0, "Premier League","England",8);
        final Group fa = new Group(1, "FA Cup","England",24);
        final Group cc = new Group(2, "Carabao Cup","England",27);
        final Group cms = new Group(3, "Community Shield","England",23);
        final Group cl = new Group(4, "Champions League","UEFA",2);
        final Group el = new Group(5, "Europa League","UEFA",5);
        final Group conl = new Group(6, "Conference League","UEFA",2286);
        final Group usc = new Group(7, "Super Cup","UEFA",1328);
        final Group ll = new Group(8, "La Liga","Spain",564);
        final Group cdr = new Group(9, "Copa Del Rey","Spain",570);
        final Group ssc = new Group(10, "Super Cup","Spain",1251);
        final Group l1 = new Group(11, "Ligue One","France",301);
        final Group cdf = new Group(12, "Coupe de France","France",307);
        final Group fsc = new Group(13, "Super Cup","France",1176);
        final Group bd = new Group(14, "Bundesliga","Germany",82);
        final Group dfb = new Group(15, "DFB Pokal","Germany",109);
        final Group gsc = new Group(16, "Super Cup","Germany",169);
        final Group sa = new Group(17, "Serie A","Italy",384);
        final Group ci = new Group(18, "Coppa Italia","Italy",390);
        final Group isc = new Group(19, "Super Cup","Italy",1202);

        // Tomorrow's date in the device's default time zone, formatted year-month-day to match the
        // string in real_date. Calendar.add rolls over month and year ends, so on the last day of
        // a month this gives the first of the next.
        SimpleDateFormat formatter_2 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal_2 = Calendar.getInstance();
        cal_2.add(Calendar.DATE, 1);
        String date_2 = formatter_2.format(cal_2.getTime());

        SimpleDateFormat formatter_3 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal_3 = Calendar.getInstance();
        cal_3.add(Calendar.DATE, 2);
        String date_3 = formatter_3.format(cal_3.getTime());

        SimpleDateFormat formatter_4 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal_4 = Calendar.getInstance();
        cal_4.add(Calendar.DATE, 3);
        String date_4 = formatter_4.format(cal_4.getTime());

        SimpleDateFormat formatter_5 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal_5 = Calendar.getInstance();
        cal_5.add(Calendar.DATE, 4);
        String date_5 = formatter_5.format(cal_5.getTime());

        SimpleDateFormat formatter_6 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal_6 = Calendar.getInstance();
        cal_6.add(Calendar.DATE, 5);
        String date_6 = formatter_6.format(cal_6.getTime());


        // Only tomorrow's date is passed to whereIn, so the list holds one value. Results arrive
        // ordered by timestamp, which each section keeps after the stable sort in bindData.
        firebaseFirestore.collection("fixtures").whereIn("real_date", Arrays.asList(date_2)).orderBy("timestamp").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (DocumentSnapshot ds : task.getResult()) {

                        // league_id goes through its string form, so values stored as numbers or
                        // as numeric strings both parse. The twenty checks use distinct IDs, so a
                        // document is added at most once, and one matching none of them is
                        // dropped. All matches of a league share one Group instance.
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 8) {
                            // toObject maps the document fields onto MatchModel, and setGroup then
                            // attaches the data the header, sorting and logo choice rely on.
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(pl);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 82) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(bd);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 2) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(cl);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 24) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(fa);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 27) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(cc);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 301) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(l1);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 384) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(sa);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 5) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(el);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 564) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(ll);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 570) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(cdr);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 2286) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(conl);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 1328) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(usc);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 390) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(ci);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 1202) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(isc);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 23) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(cms);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 109) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(dfb);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 169) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(gsc);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 307) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(cdf);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 1176) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(fsc);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(ds.get("league_id"))) == 1251) {
                            MatchModel model = ds.toObject(MatchModel.class);
                            model.setGroup(ssc);
                            standings.add(model);
                        }
                    }

                    // finalData is the same list object, not a copy, so bindData's sort changes
                    // standings too.
                    finalData = standings;
                    bindData();
                    progressBar.setVisibility(View.GONE);
                } else {
                    // On failure no cells are added, so the list stays as it was and only the
                    // toast reports the problem.
                    progressBar.setVisibility(View.GONE);
                    if (getContext() != null) Toast.makeText(getContext(), "Weak internet connection...", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * One match row. As an inner class it reads the fragment's displayLogo and uses its
     * getResources and getActivity while binding.
     */
    public class UpcomingCell extends SimpleCell<MatchModel, UpcomingCell.ViewHolder> {

        public UpcomingCell(MatchModel item) {
            super(item);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.item_new_livescore;
        }

        @Override
        protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
            return new ViewHolder(cellView);
        }

        /**
         * Fills one row from getItem(): names, aggregate or leg, status and minute, scores,
         * kick-off date and time, optional logos, and a click handler that opens the details
         * screen with this match's data.
         */
        @Override
        protected void onBindViewHolder(ViewHolder holder, int i, Context context, Object o) {

            holder.visitorTeamName.setText(getItem().getVisitorTeam());
            holder.localTeamName.setText(getItem().getLocalTeam());
            // Setting the selected state lets TextView marquee scrolling run for long team names.
            holder.localTeamName.setSelected(true);
            holder.visitorTeamName.setSelected(true);

            // Copied into locals at bind time so the click listener below carries this match's
            // values. The IDs become strings here.
            String id = String.valueOf(getItem().getId());
            String localteam_id = String.valueOf(getItem().getLocalteam_id());
            String visitorteam_id = String.valueOf(getItem().getVisitorteam_id());
            String localTeam = getItem().getLocalTeam();
            String visitorTeam = getItem().getVisitorTeam();
            String localteam_formation = getItem().getLocalteam_formation();
            String visitorteam_formation = getItem().getVisitorteam_formation();
            String localLogo = getItem().getLocal_team_logo();
            String visitorLogo = getItem().getVisitor_team_logo();

            if (getItem().getAggregate() != null) {

                if (getItem().getLeg() != null) {

                    // When leg equals "1/2", the leg is shown instead of the aggregate. Any other
                    // leg, or no leg, shows the aggregate.
                    if (getItem().getLeg().equals("1/2")) {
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


            String mStatus = getItem().getStatus();

            holder.timeTextView.setSelected(true);
            // The default label is the raw status text; the branches below replace it for in-play
            // states.
            holder.timeTextView.setText(getItem().getStatus());
            String minute = String.valueOf(getItem().getMinute());

            // For in-play states the clock shows the minute: minute 67 gives "67'", and with
            // injury time 3 it gives "67+3'". The colour is set in both branches because rows are
            // reused and an earlier green would otherwise remain.
            if (mStatus.equals("LIVE") || mStatus.equals("HT") || mStatus.equals("ET") || mStatus.equals("PEN_LIVE")) {

                holder.timeTextView.setText(minute + "'");

                if (getItem().getInjury_time() != null) {
                    holder.timeTextView.setText(minute + "+" + getItem().getInjury_time() + "'");
                }

                holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));

            } else {
                holder.timeTextView.setTextColor(getResources().getColor(R.color.grey));
            }

            // HT is also in the in-play list above, so its minute text is overwritten here with
            // the plain HT label.
            if (mStatus.equals("HT")) {
                holder.timeTextView.setText("HT");
                holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
            }

            holder.localTeamScore.setText(String.valueOf(getItem().getLocalteam_score()));
            holder.visitorTeamScore.setText(String.valueOf(getItem().getVisitorteam_score()));

            // For matches that have not been played, dashes replace the stored scores.
            if (mStatus.equals("NS") || mStatus.equals("CANCL") || mStatus.equals("POSTP") || mStatus.equals("DELAYED") || mStatus.equals("TBA")) {
                holder.localTeamScore.setText("-");
                holder.visitorTeamScore.setText("-");
            }

            // getTime gives epoch milliseconds, wrapped in a Date and formatted in the device's
            // default time zone and locale. The date shows a short weekday, short month and day,
            // and the time uses a 12-hour clock with an AM or PM marker.
            Date date = new Date(getItem().getTimestamp().getTime());

            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
            String formatedDate = dateFormat.format(date);
            String formatedTime = timeFormat.format(date);

            holder.dateTextView.setText(formatedDate);
            holder.matchTimeTextView.setText(formatedTime);

            String nameOfLeague;
            // Label sent to the details screen. Any league ID outside the twenty cases gets an
            // empty string. The super cups carry a country prefix here, unlike their header
            // titles.
            switch (getItem().getGroupLeagueID()) {
                case 8:
                    nameOfLeague = "Premier League [England]";
                    break;
                case 564:
                    nameOfLeague = "La Liga [Spain]";
                    break;
                case 301:
                    nameOfLeague = "Ligue 1 [France]";
                    break;
                case 384:
                    nameOfLeague = "Serie A [Italy]";
                    break;
                case 82:
                    nameOfLeague = "Bundesliga [Germany]";
                    break;
                case 5:
                    nameOfLeague = "Europa League [UEFA]";
                    break;
                case 27:
                    nameOfLeague = "Carabao Cup [England]";
                    break;
                case 24:
                    nameOfLeague = "FA Cup [England]";
                    break;
                case 2:
                    nameOfLeague = "Champions League [UEFA]";
                    break;
                case 23:
                    nameOfLeague = "Community Shield [England]";
                    break;
                case 109:
                    nameOfLeague = "DFB Pokal [Germany]";
                    break;
                case 169:
                    nameOfLeague = "German Super Cup [Germany]";
                    break;
                case 307:
                    nameOfLeague = "Coupe de France [France]";
                    break;
                case 390:
                    nameOfLeague = "Coppa Italia [Italy]";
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
                case 1202:
                    nameOfLeague = "Italian Super Cup [Italy]";
                    break;
                case 1176:
                    nameOfLeague = "French Super Cup [France]";
                    break;
                case 1251:
                    nameOfLeague = "Spanish Super Cup [Spain]";
                    break;
                default:
                    nameOfLeague = "";
                    break;

            }

            // Each bind replaces the card's listener, so a reused card opens the match that is
            // bound to it now.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every extra is a string, including the numeric IDs converted above, so the
                    // receiving side has to read them with string getters.
                    Intent lineupsIntent = new Intent(getActivity().getApplicationContext(), MatchDetails.class);
                    lineupsIntent.putExtra("id", id);
                    Log.i("Correction", String.valueOf(id));
                    lineupsIntent.putExtra("localteam_id", localteam_id);
                    lineupsIntent.putExtra("visitorteam_id", visitorteam_id);
                    lineupsIntent.putExtra("localTeam", localTeam);
                    lineupsIntent.putExtra("visitorTeam", visitorTeam);
                    lineupsIntent.putExtra("localteam_formation", localteam_formation);
                    lineupsIntent.putExtra("visitorteam_formation", visitorteam_formation);
                    lineupsIntent.putExtra("localLogo", localLogo);
                    lineupsIntent.putExtra("visitorLogo", visitorLogo);
                    lineupsIntent.putExtra("league", nameOfLeague);
                    // With CLEAR_TOP and SINGLE_TOP together, an existing MatchDetails instance on
                    // the back stack is brought forward, activities above it are closed, and it
                    // receives this intent instead of a new instance being created.
                    lineupsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getActivity().startActivity(lineupsIntent);
                }
            });

                // Team logos are requested only when logos are enabled; otherwise no image load is
                // started for this row.
                if (displayLogo.equals("show")){
                    Picasso.get().load(getItem().getLocal_team_logo()).into(holder.localTeamLogo);
                    Picasso.get().load(getItem().getVisitor_team_logo()).into(holder.visitorTeamLogo);
                }

            // Juventus logos get a tint in the secondary text colour, and every other team's tint
            // is cleared. The clear is needed because holders are reused, and a tint from an
            // earlier Juventus row would otherwise stay. Any exception in this block is swallowed,
            // which leaves the tints as they were.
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
            }catch (Exception e){}
        }



        /**
         * Looks up the row's views once, when the holder is created, so each bind uses the cached
         * references instead of searching the layout again.
         */
        public class ViewHolder extends SimpleViewHolder {
            TextView timeTextView, dateTextView;
            TextView localTeamName, localTeamScore, visitorTeamScore, visitorTeamName;
            ImageView localTeamLogo, visitorTeamLogo;
            TextView aggregateTextView, matchTimeTextView;
            CardView cardView;

            public ViewHolder(@NonNull View itemView) {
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
