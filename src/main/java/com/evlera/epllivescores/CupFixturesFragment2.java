/*
 * Shows the fixtures of one league as a live list read from the Firestore "fixtures" collection,
 * filtered by the league id passed in the arguments and ordered by timestamp. onCreateView finds
 * the views, reads the logo setting from the application and calls getFixtures; swipe-to-refresh
 * calls it again. getFixtures builds the query options, setupAdapter wraps them in a
 * FirestoreRecyclerAdapter, and getFixtures attaches that adapter and starts it listening. Each
 * row binds one MatchModel: names, scores, status or live minute, aggregate or leg, date, time and
 * optional logos. Tapping a row opens MatchDetails, and an empty-state text shows whenever the
 * result set is empty.
 */
package com.evlera.epllivescores;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CupFixturesFragment2 extends Fragment {

    /**
     * Argument key for the league id; the stored string is later parsed as an int for the query.
     */
    private static final String ARG_PARAM1 = "league_id";
    private static final String ARG_PARAM2 = "param2";

    /**
     * League id as given to newInstance; getFixtures runs it through Integer.parseInt, so it has
     * to be a decimal integer string.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Root of the inflated layout, also used as the Context for the layout manager and for the row
     * click Intent.
     */
    View view;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    FirebaseFirestore rootRef;
    CollectionReference roundRef, teamsRef;
    TextView noDataTextView;

    /**
     * Rebuilt by every getFixtures call and read by setupAdapter, so it has to be assigned before
     * setupAdapter runs.
     */
    FirestoreRecyclerOptions<MatchModel> options;
    /**
     * Current list adapter, replaced on each refresh; it is null until the first getFixtures call,
     * which is why onDestroyView and setupAdapter test it first.
     */
    FirestoreRecyclerAdapter fireAdapter;

    /**
     * Copied from the application in onCreateView; only the exact value "show" turns on the league
     * and team logos in the rows.
     */
    String displayLogo;

    public CupFixturesFragment2() {
        // Required empty public constructor
    }

    /**
     * Puts both values in the arguments Bundle, which the framework restores when it recreates the
     * fragment, so onCreate can read them back.
     */
    public static CupFixturesFragment2 newInstance(String param1, String param2) {
        CupFixturesFragment2 fragment = new CupFixturesFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example after using the empty constructor directly, both fields
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_cup_fixtures2, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        rootRef = FirebaseFirestore.getInstance();
        noDataTextView = view.findViewById(R.id.noDataTextView);

        // The cast needs the application class to be MyApplication, and requireActivity needs the
        // fragment to be attached.
        displayLogo = ((MyApplication) requireActivity().getApplication()).getDisplayLogo();

        // A pull to refresh rebuilds the query and the adapter from scratch instead of reloading
        // the current one.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFixtures();
            }
        });
        getFixtures();

        return view;
    }

    /** The list's adapter stops listening when the view goes away. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fireAdapter != null) fireAdapter.stopListening();
    }

    /**
     * Reloads the list by creating new options, a new adapter and a new layout manager, then
     * starting the new adapter.
     */
    public void getFixtures() {
        // The spinner is switched off at the end of this same call, since startListening returns
        // at once and the snapshots arrive later through the adapter.
        swipeRefreshLayout.setRefreshing(true);

        // Combines an equality filter on league_id with ordering on timestamp, so Firestore needs
        // a composite index for that pair. The id is compared as a number, so documents that store
        // league_id as a string do not match.
        Query query = rootRef.collection("fixtures").whereEqualTo("league_id", Integer.parseInt(mParam1)).orderBy("timestamp");

        options = new FirestoreRecyclerOptions.Builder<MatchModel>()
                .setQuery(query, MatchModel.class).build();

        // setupAdapter has to run before setAdapter and startListening, since both use the
        // fireAdapter field it assigns.
        setupAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(fireAdapter);
        fireAdapter.startListening();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Only builds the adapter from the current options. Attaching it and starting it is left to
     * getFixtures.
     */
    public void setupAdapter() {

        // The list's previous adapter stops listening before the new one replaces it.
        if (fireAdapter != null) fireAdapter.stopListening();
        fireAdapter = new FirestoreRecyclerAdapter<MatchModel, MatchViewHolder>(options) {
            @NonNull
            @Override
            public MatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Every row uses the item_livescore layout, wrapped in a holder that looks up its
                // child views once.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_livescore, parent, false);
                return new MatchViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull CupFixturesFragment2.MatchViewHolder holder, int position, @NonNull final MatchModel model) {


                holder.visitorTeamName.setText(model.getVisitorTeam());
                holder.localTeamName.setText(model.getLocalTeam());
                // Selecting the name views lets them scroll if the layout gives them marquee
                // ellipsizing.
                holder.localTeamName.setSelected(true);
                holder.visitorTeamName.setSelected(true);

                Log.i("local_team", model.getLocalTeam());



                // These final locals are captured by the click listener below, so each row's click
                // carries its own match data. Ids are turned into strings before they go into the
                // Intent.
                final String id = String.valueOf(model.getId());
                final String localteam_id = String.valueOf(model.getLocalteam_id());
                final String visitorteam_id = String.valueOf(model.getVisitorteam_id());
                final String localTeam = model.getLocalTeam();
                final String visitorTeam = model.getVisitorTeam();
                final String localteam_formation = model.getLocalteam_formation();
                final String visitorteam_formation = model.getVisitorteam_formation();
                final String localLogo = model.getLocal_team_logo();

                final String visitor_team_logo = model.getVisitor_team_logo();

                // Worked cases: aggregate set and leg "1/2" gives "Leg: 1/2"; aggregate set and
                // any other leg, or no leg, gives "Aggr: " plus the aggregate; no aggregate gives
                // "--" whatever the leg.
                if (model.getAggregate() != null) {

                    if (model.getLeg() != null) {

                        if (model.getLeg().equals("1/2")) {

                            holder.aggregateTextView.setText("Leg: " + model.getLeg());

                        } else {

                            holder.aggregateTextView.setText("Aggr: " + model.getAggregate());
                        }

                    } else {

                        holder.aggregateTextView.setText("Aggr: " + model.getAggregate());
                    }

                } else holder.aggregateTextView.setText("--");



                // By default the raw status is shown as the time text; the live and half-time
                // branches below replace it.
                String status = model.getStatus();
                holder.timeTextView.setText(model.getStatus());
                holder.timeTextView.setSelected(true);

                String minute = String.valueOf(model.getMinute());

                // LIVE, HT, ET and PEN_LIVE count as in play. The minute gets an apostrophe, and
                // injury time is appended when present, so minute 45 with injury time 2 shows
                // "45+2'".
                if (status.equals("LIVE") || status.equals("HT") || status.equals("ET") || status.equals("PEN_LIVE")) {
                    holder.liveTextView.setVisibility(View.VISIBLE);
                    holder.timeTextView.setText(minute + "'");


                    if (model.getInjury_time() != null) {
                        holder.timeTextView.setText(minute + "+" + model.getInjury_time() + "'");
                    }

                    holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
                } else {
                    // Both branches set visibility and colour explicitly because rows are
                    // recycled; otherwise a row would keep the badge or green text of the match it
                    // showed before.
                    holder.liveTextView.setVisibility(View.GONE);
                    holder.timeTextView.setTextColor(getResources().getColor(R.color.grey));
                }

                // HT already passed the in-play branch, so this runs after it and replaces the
                // minute text with "HT".
                if (status.equals("HT")) {
                    holder.liveTextView.setVisibility(View.VISIBLE);
                    holder.timeTextView.setText("HT");
                    holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));

                }

                // Scores are written first and then replaced by "-" for statuses without a played
                // score: NS, CANCL, POSTP, DELAYED and TBA.
                holder.localTeamScore.setText(String.valueOf(model.getLocalteam_score()));
                holder.visitorTeamScore.setText(String.valueOf(model.getVisitorteam_score()));

                if (status.equals("NS") || status.equals("CANCL") || status.equals("POSTP") || status.equals("DELAYED") || status.equals("TBA")) {
                    holder.localTeamScore.setText("-");
                    holder.visitorTeamScore.setText("-");

                }


                // The Date is built from the timestamp's millisecond value and then formatted
                // twice, once as the day and once as the kick-off time.
                Date date = new Date(model.getTimestamp().getTime());

                SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d");
                // Uses the device's default locale and time zone. For example, a 15:05 kick-off is
                // shown as " - 3:05 PM".
                SimpleDateFormat sdfTime = new SimpleDateFormat(" - h:mm a");
                String currentDate = sdf.format(date);
                String currentTime = sdfTime.format(date);
                holder.dateTextView.setText(currentDate);
                holder.matchTimeTextView.setText(currentTime);

                //Show League Logo
                if(displayLogo.equals("show")) {
                    // Maps known league ids to bundled drawables; an id with no case leaves the
                    // logo background unchanged.
                    switch (model.getLeague_id()) {
                        case 2:
                            holder.leagueLogo.setBackgroundResource(R.drawable.cl);
                            break;
                        case 5:
                            holder.leagueLogo.setBackgroundResource(R.drawable.el);
                            break;
                        case 8:
                            holder.leagueLogo.setBackgroundResource(R.drawable.pl);
                            break;
                        case 23:
                            holder.leagueLogo.setBackgroundResource(R.drawable.cms2);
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
                        case 169:
                            holder.leagueLogo.setBackgroundResource(R.drawable.gsc);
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
                        case 1176:
                            holder.leagueLogo.setBackgroundResource(R.drawable.fsc);
                            break;
                        case 1202:
                            holder.leagueLogo.setBackgroundResource(R.drawable.isc);
                            break;
                        case 1251:
                            holder.leagueLogo.setBackgroundResource(R.drawable.ssc);
                            break;
                        case 1328:
                            holder.leagueLogo.setBackgroundResource(R.drawable.usc);
                            break;
                        case 2286:
                            holder.leagueLogo.setBackgroundResource(R.drawable.conl);
                            break;
                    }
                }

                // The listener is set again on every bind, so a recycled card always opens the
                // match it currently shows.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(CupFixturesFragment2.this.view.getContext(), MatchDetails.class);
                        intent.putExtra("id", id);
                        intent.putExtra("localteam_id", localteam_id);
                        intent.putExtra("visitorteam_id", visitorteam_id);
                        intent.putExtra("localTeam", localTeam);
                        intent.putExtra("visitorTeam", visitorTeam);
                        intent.putExtra("localteam_formation", localteam_formation);
                        intent.putExtra("visitorteam_formation", visitorteam_formation);
                        intent.putExtra("localLogo", localLogo);
                        intent.putExtra("visitorLogo", visitor_team_logo);

                        // With CLEAR_TOP and SINGLE_TOP, an existing MatchDetails in the task is
                        // brought forward, the activities above it are cleared, and it gets the
                        // new extras through onNewIntent instead of a second copy being created.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                        Log.i("The match ID: ", id);
                    }
                });


                // Team logos are fetched with Picasso only when logos are shown; otherwise the
                // image views are not touched.
                if(displayLogo.equals("show")) {
                    Picasso.get().load(model.getLocal_team_logo()).into(holder.localTeamLogo);
                    Picasso.get().load(model.getVisitor_team_logo()).into(holder.visitorTeamLogo);
                }
                // A TBA match has no known kick-off time, so the time is hidden. Other statuses
                // make it visible again, which a recycled row needs.
                if (status.equals("TBA")) {
                    holder.matchTimeTextView.setVisibility(View.GONE);

                } else {
                    holder.matchTimeTextView.setVisibility(View.VISIBLE);
                }
            }


            // Runs after each snapshot is applied, so the empty-state text follows the live result
            // count, including when matches are removed.
            @Override
            public void onDataChanged() {
                super.onDataChanged();
                if (getItemCount() != 0) {
                    Log.i("All Cups: ", String.valueOf(getItemCount()));
                    noDataTextView.setVisibility(View.GONE);
                } else {

                    Log.i("No Cup result: ", "Empty");
                    noDataTextView.setVisibility(View.VISIBLE);

                }

            }
        };
    }

    //View holder for a single match row
    private class MatchViewHolder extends RecyclerView.ViewHolder {

        TextView  liveTextView, timeTextView, dateTextView, localTeamName,
                localTeamScore, visitorTeamScore, visitorTeamName, matchTimeTextView, aggregateTextView;
        ImageView localTeamLogo, visitorTeamLogo, leagueLogo;
        CardView cardView;


        /**
         * Looks up every child view once per created row, so onBindViewHolder only sets values.
         */
        public MatchViewHolder(@NonNull View view) {
            super(view);
            this.liveTextView = view.findViewById(R.id.liveTextView);
            this.timeTextView = view.findViewById(R.id.timeTextView);
            this.dateTextView = view.findViewById(R.id.dateTextView);
            this.localTeamName = view.findViewById(R.id.localTeamName);
            this.localTeamScore = view.findViewById(R.id.localTeamScore);
            this.visitorTeamScore = view.findViewById(R.id.visitorTeamScore);
            this.visitorTeamName = view.findViewById(R.id.visitorTeamName);
            this.aggregateTextView = view.findViewById(R.id.aggregateTextView);
            this.localTeamLogo = view.findViewById(R.id.localTeamLogo);
            this.visitorTeamLogo = view.findViewById(R.id.visitorTeamLogo);
            this.leagueLogo = view.findViewById(R.id.leagueLogo);
            this.cardView = view.findViewById(R.id.cardView);
            this.matchTimeTextView = view.findViewById(R.id.matchTimeTextView);
        }
    }
}
