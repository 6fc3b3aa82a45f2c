/*
 * Shows the current day's fixtures from the Firestore "fixtures" collection as a live-updating
 * list of match cards, one card per document whose real_date equals the device's local date.
 * onCreateView reads the Realtime Database "settings" node once, takes display_logo from it when
 * present, and only then calls getData. getData builds the ordered query, replaces any previous
 * FirestoreRecyclerAdapter with a new one from setupAdapter and starts it listening;
 * pull-to-refresh runs getData again. Each card's time, score and colours depend on the match
 * status code, and tapping a card opens MatchDetails with the match's IDs, names, formations,
 * logos and league name as string extras. displayLogo is shared state read at bind time, so logos
 * and league badges appear only while it equals "show". getAllData, bindData, addRecyclerHeaders
 * and UpcomingCell form a second path that groups the same query's matches by league into
 * sticky-headed sections on a SimpleRecyclerView.
 */
package com.evlera.epllivescores;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.decoration.SimpleSectionHeaderProvider;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.xtooltip.Tooltip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TodaysMatchesFragment extends Fragment {

    /**
     * Keys under which newInstance stores its two strings in the argument bundle; onCreate reads
     * them back with the same constants, so writer and reader always agree on the keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copies of the argument strings, set in onCreate only when an argument bundle exists;
     * otherwise both stay null.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Root view inflated in onCreateView. getData takes its context for the layout manager, so
     * getData can only run after onCreateView has assigned this field.
     */
    View view;
    RecyclerView recyclerView;
    TextView noMatchTextView;
    /**
     * Rebuilt on every getData call and read by setupAdapter, so setupAdapter must run after
     * options has been set for the new query, as getData does.
     */
    FirestoreRecyclerOptions<MatchModel> options;
    /**
     * The list adapter currently attached to recyclerView, held as a raw type. Only one is
     * listening at a time: getData stops the old one before replacing it, and onDestroyView stops
     * whichever is current.
     */
    FirestoreRecyclerAdapter adapter;
    /**
     * Logo switch compared against "show" each time a row or header is bound. It starts with the
     * value from MyApplication and is overwritten by the settings node's display_logo child when
     * that child exists.
     */
    String displayLogo;

    SwipeRefreshLayout swipeRefreshLayout;
    List<Object> notNeededLeagues;

    /**
     * Firestore handle shared by getData and getAllData; assigned in onCreateView before either
     * can run.
     */
    FirebaseFirestore firebaseFirestore;

    public TodaysMatchesFragment() {
        // Required empty public constructor
    }

    /**
     * Factory that packs both strings into the argument bundle. The framework keeps a fragment's
     * arguments when it recreates the fragment, which constructor parameters would not survive.
     */
    public static TodaysMatchesFragment newInstance(String param1, String param2) {
        TodaysMatchesFragment fragment = new TodaysMatchesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was created with the bare constructor instead
        // of newInstance; the fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Order matters here: the views, lists and Firestore handle are all assigned before the
     * settings read is registered, because that read's callback calls getData, which touches
     * swipeRefreshLayout, recyclerView, view and firebaseFirestore.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view =  inflater.inflate(R.layout.fragment_todays_matches, container, false);

        //get app settings
        MyApplication myApp = (MyApplication)getActivity().getApplication();
        // Initial logo setting. If the settings read below fails, or the node has no display_logo
        // child, this value stays in force for every bind.
        displayLogo = myApp.getDisplayLogo();

        recyclerView = view.findViewById(R.id.recyclerView);

        //setup standings array list
        finalData = new ArrayList<>();
        // These lists serve the sectioned path in getAllData and bindData; creating them here
        // means standings already exists when a snapshot event calls standings.clear().
        bindStandings = new ArrayList<>();

        standings = new ArrayList<>();

        // Assigned before the settings listener is registered, since getData uses it as soon as
        // settings arrive.
        firebaseFirestore = FirebaseFirestore.getInstance();

        noMatchTextView = view.findViewById(R.id.noMatchTextView);

        //refresh
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // A swipe runs getData, which builds a new query and a new adapter from scratch rather
        // than asking the current adapter to reload.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    getData();
            }
        });

        //not needed leagues
        notNeededLeagues = new ArrayList<>();
        notNeededLeagues.add(0,570);
        notNeededLeagues.add(1,564);
        notNeededLeagues.add(2,384);
        notNeededLeagues.add(3,301);
        notNeededLeagues.add(4,82);

        FirebaseDatabase rootRef;
        DatabaseReference configRef;
        ValueEventListener eventListener;

        rootRef = FirebaseDatabase.getInstance();
        // One-shot read of the settings node; nothing in this fragment listens for later changes,
        // so a new display_logo value only takes effect the next time onCreateView runs.
        configRef = rootRef.getReference().child("settings");

        eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // exists() is checked first so that getValue() is non-null before toString(); when
                // the child is absent the value from MyApplication is kept.
                if(dataSnapshot.child("display_logo").exists()){
                    displayLogo=dataSnapshot.child("display_logo").getValue().toString();
                }

                // The first load starts here, after settings have arrived, so the first rows bound
                // already see the final displayLogo. If this callback never runs, the list stays
                // empty until the user pulls to refresh.
                getData();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

                // getContext() is null once the fragment is detached, so the toast is skipped
                // then. getData is not called on this path, so only a swipe loads matches after a
                // failed settings read.
                if (getContext() != null) Toast.makeText(getContext(),"Weak internet connection...Refresh to try again", Toast.LENGTH_LONG).show();
            }
        };

        // Registers the read; onDataChange or onCancelled runs later on the main thread, after
        // onCreateView has already returned the view.
        configRef.addListenerForSingleValueEvent(eventListener);


        return  view;
    }

    public  void getData(){
        // The spinner is turned on here and turned off at the end of this same call, before
        // Firestore has delivered any documents, so it covers adapter setup rather than the
        // network load.
        swipeRefreshLayout.setRefreshing(true);
        //get today's date
        Date currentDate= Calendar.getInstance().getTime();
        // Pattern yields a zero-padded year-month-day string in the device's default time zone and
        // locale. whereEqualTo below only matches documents whose real_date holds exactly this
        // string, so the stored format must be the same.
        SimpleDateFormat realDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = realDateFormat.format(currentDate);


        //query
        Query query = firebaseFirestore.collection("fixtures").whereEqualTo("real_date", todayDate).orderBy("league_id").orderBy("timestamp");

        // options wraps the query above, which filters on real_date and sorts by league_id then
        // timestamp, so one league's matches sit together in kickoff order; Firestore serves an
        // equality filter with orderBy on other fields only through a composite index covering
        // them. Each document is mapped to MatchModel.
        options = new FirestoreRecyclerOptions.Builder<MatchModel>().setQuery(query,MatchModel.class)
                .build();

        //get adapter
        if (adapter != null) adapter.stopListening();
        // The old adapter was stopped just before this so its snapshot listener no longer writes
        // into rows; on the first call adapter is null and nothing is stopped.
        setupAdapter();

        // A fresh layout manager and the new adapter replace the previous ones on every call, so
        // the RecyclerView drops the old adapter's views.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);

        // Each call stops the previous adapter, builds a new query, options and adapter, and starts
        // listening on the new adapter. The row and empty-text logic in setupAdapter runs once data
        // arrives.
        adapter.startListening();
        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Creates the FirebaseUI adapter from the current options but does not start it; getData
     * starts it after attaching it. Each bind reads displayLogo and calls getResources() on this
     * fragment, so binding needs the fragment attached.
     */
    public void setupAdapter(){
        adapter = new FirestoreRecyclerAdapter<MatchModel,MatchViewHolder>(options) {
            @Override
            public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflates the today-card layout; every id that onBindViewHolder uses through
                // MatchViewHolder must exist in item_new_livescore_today.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_livescore_today,parent,false);

                return new MatchViewHolder(view);
            }


            // Runs for each row as it appears and again when a holder is reused for another match,
            // so a view whose look depends on the match has to be set on each path; the Juventus
            // tint below clears its value in the else branches for this reason.
            @Override
            protected void onBindViewHolder(@NonNull MatchViewHolder holder, int position, @NonNull MatchModel model) {

                holder.visitorTeamName.setText(model.getVisitorTeam());
                holder.localTeamName.setText(model.getLocalTeam());

                // A TextView only scrolls with marquee ellipsizing while selected, so selecting
                // the name views lets long team names scroll if the layout asks for marquee.
                holder.localTeamName.setSelected(true);
                holder.visitorTeamName.setSelected(true);

                //to and from string
                String id = String.valueOf(model.getId());
                // These locals are effectively final and are captured by the card's click
                // listener, so the values passed to MatchDetails are fixed at bind time; the
                // numeric IDs are turned into strings because every extra is sent as a string.
                String localteam_id = String.valueOf(model.getLocalteam_id());
                String visitorteam_id = String.valueOf(model.getVisitorteam_id());
                String localTeam = model.getLocalTeam();
                String visitorTeam = model.getVisitorTeam();
                String localteam_formation = model.getLocalteam_formation();
                String visitorteam_formation = model.getVisitorteam_formation();

                String localLogo = model.getLocal_team_logo();
                String visitorLogo = model.getVisitor_team_logo();

                Date date = new Date(model.getTimestamp().getTime());
                // The kickoff instant is formatted twice in the device's default time zone: "EEE,
                // MMM d" gives a short weekday, month and day for the date line, and "HH:mm" gives
                // a 24-hour time such as 15:05 for a 3:05 pm start, used only for not-started
                // matches.
                SimpleDateFormat dateformat = new SimpleDateFormat("EEE, MMM d");
                SimpleDateFormat hourTimeFormat = new SimpleDateFormat("HH:mm");
                String datestring=dateformat.format(date);
                String hourTime = hourTimeFormat.format(date);

                holder.dateTextView.setText(datestring);

                //aggregate
                if(model.getAggregate()!=null){

                    // Trace: aggregate non-null and leg "1/2" shows "Leg: 1/2"; aggregate non-null
                    // with leg "2/2" or a null leg shows "Aggr: " plus the aggregate; a null
                    // aggregate shows "-" whatever the leg. A first leg therefore names its leg
                    // instead of an aggregate.
                    if(model.getLeg()!=null){
                        if(model.getLeg().equals("1/2")){
                            holder.aggregateTextView.setText("Leg: "+model.getLeg());
                        }else{
                            holder.aggregateTextView.setText("Aggr: "+model.getAggregate());
                        }
                    }else{
                        holder.aggregateTextView.setText("Aggr: "+model.getAggregate());
                    }

                }else{

                    holder.aggregateTextView.setText("-");

                }

                //current status of match
                String status = model.getStatus();
                // The time text defaults to the raw status code; the blocks below overwrite it for
                // live, half-time and not-started matches, and because each block assigns the text
                // again, a later block wins over an earlier one.
                holder.timeTextView.setSelected(true);
                holder.timeTextView.setText(model.getStatus());

                String minuteString = String.valueOf(model.getMinute());
                // Stays null unless an extra minute exists; it is only read in the ET branch,
                // which checks the same condition first.
                String extraMinuteString = null;
                if(model.getExtra_minute()!=null){
                    extraMinuteString = String.valueOf(model.getExtra_minute());
                }

                // Live group: LIVE, HT, ET, PEN_LIVE, BREAK and INT. The minute is shown first and
                // then refined: minute 45 with injury time 2 becomes 45+2', and status ET with
                // extra minute 5 becomes "ET:  5'", which replaces any injury-time text because it
                // is assigned afterwards. Text is then shrunk to 11 and coloured green.
                if( status.equals("LIVE") || status.equals("HT") || status.equals("ET") || status.equals("PEN_LIVE") || status.equals("BREAK") ||  status.equals("INT") ) {

                    holder.liveTextView.setVisibility(View.VISIBLE);
                    holder.timeTextView.setText(minuteString+"'");
                    holder.liveView.setVisibility(View.VISIBLE);

                    if(model.getInjury_time() !=null){
                        holder.timeTextView.setText(minuteString+ "+" + model.getInjury_time() + "'");
                    }
                    if(status.equals("ET") && model.getExtra_minute()!=null){
                        holder.timeTextView.setText("ET:  " +extraMinuteString+"'");
                    }

                    holder.timeTextView.setTextSize(11);

                    holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));

                }else{
                    // Outside the live group the LIVE label is hidden; a reused holder needs this
                    // because its previous match may have shown the label.
                    holder.liveTextView.setVisibility(View.GONE);
                }

                // HT already passed through the live block, so this keeps the live styling and
                // replaces the minute text with "HT".
                if (status.equals("HT")) {
                    holder.liveTextView.setVisibility(View.VISIBLE);
                    holder.timeTextView.setText("HT");
                    holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
                    holder.timeTextView.setTextSize(11);
                }

                //team scores
                holder.localTeamScore.setText(String.valueOf(model.getLocalteam_score()));
                // Raw scores are written first and then replaced with dashes for statuses that
                // have no played score, so these two steps must stay in this order.
                holder.visitorTeamScore.setText(String.valueOf(model.getVisitorteam_score()));

                // For these statuses the scores become dashes, the live marker hides and the time
                // text is greyed. The status code itself stays as the time text, except NS, which
                // is replaced by the kickoff time below.
                if(status.equals("NS") || status.equals("CANCL") || status.equals("POSTP") || status.equals("DELAYED") || status.equals("TBA")){
                    holder.localTeamScore.setText("-");
                    holder.visitorTeamScore.setText("-");
                    holder.liveView.setVisibility(View.GONE);
                    holder.timeTextView.setTextColor(getResources().getColor(R.color.secondaryText));
                    holder.timeTextView.setTextSize(10);
                }

                // Finished group: scores stay visible, the live marker is hidden, and the grey,
                // smaller time text shows the status code itself, such as FT or AET.
                if(status.equals("FT") || status.equals("AET") || status.equals("FT_PEN") ){

                    holder.liveView.setVisibility(View.GONE);
                    holder.timeTextView.setTextColor(getResources().getColor(R.color.secondaryText));

                    holder.timeTextView.setTextSize(10);
                }

                // Not-started matches swap the NS code for the kickoff time, for example 19:45;
                // this has to come after the dash block, which set the size and colour but left
                // the status text in place.
                if(status.equals("NS")){
                    holder.timeTextView.setText(hourTime);
                    holder.timeTextView.setTextColor(getResources().getColor(R.color.secondaryText));
                }



                //league logo and name
                final String[] name = new String[]{""};
                // name is a one-element array so the switch can assign into it while the later
                // copy stays final. Only when displayLogo is "show" does the switch set the badge
                // and league name; otherwise, and for a league_id with no case, name stays the
                // empty string, which then reaches both the tooltip and the MatchDetails extra.
                if(displayLogo.equals("show")) {
                    switch (model.getLeague_id()) {
                        case 2: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.cl);
                            name[0] = "Champions League [UEFA]";
                            break;
                        }

                        case 5: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.el);
                            name[0] = "Europa League [UEFA]";
                            break;
                        }
                        case 2286: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.conl);
                            name[0] = "Conference League [UEFA]";
                            break;
                        }
                        case 8: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.pl);
                            name[0] = "Premier League [England]";
                            break;
                        }
                        case 23: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.cms2);
                            name[0] = "Community Shield [England]";
                            break;
                        }
                        case 24: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.fa);
                            name[0] = "FA Cup [England]";
                            break;
                        }
                        case 27: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.cc);
                            name[0] = "Carabao Cup [England]";
                            break;
                        }
                        case 82: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.bd);
                            name[0] = "Bundesliga [Germany]";
                            break;
                        }
                        case 109: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.dfb);
                            name[0] = "DFB Pokal [Germany]";
                            break;
                        }
                        case 169: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.gsc);
                            name[0] = "German Super Cup [Germany]";
                            break;
                        }
                        case 301: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.l1);
                            name[0] = "Ligue 1 [France]";
                            break;
                        }
                        case 1176: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.fsc);
                            name[0] = "French Super Cup [France]";
                            break;
                        }
                        case 307: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.cdf);
                            name[0] = "Coupe de France [France]";
                            break;
                        }
                        case 390: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.ci);
                            name[0] = "Coppa Italia [Italy]";
                            break;
                        }
                        case 384: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.sa);
                            name[0] = "Serie A [Italy]";
                            break;
                        }
                        case 1202: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.isc);
                            name[0] = "Italian Super Cup [Italy]";
                            break;
                        }
                        case 564: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.ll);
                            name[0] = "La Liga [Spain]";
                            break;
                        }
                        case 1251: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.ssc);
                            name[0] = "Spanish Super Cup [Spain]";
                            break;
                        }
                        case 570: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.cdr);
                            name[0] = "Copa del Rey [Spain]";
                            break;
                        }
                        case 1328: {
                            holder.leagueLogo.setBackgroundResource(R.drawable.usc);
                            name[0] = "Super Cup [UEFA]";
                            break;
                        }
                    }
                }

                // Copied to a final local so both click listeners below can capture the league
                // name.
                final String finalTipMessage = name[0];
                // Tapping the badge shows a tooltip above the card with the league name, visible
                // for 1300 ms with a 200 ms fade and no overlay, using the Fira Sans font
                // resource.
                holder.leagueLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // getContext() is used for both the font and the builder, so the
                            // tooltip needs the fragment attached at tap time; any exception while
                            // building or showing it is caught below.
                            Typeface tf = ResourcesCompat.getFont(getContext(), R.font.firasans_regular);

                            Tooltip tooltip = new Tooltip.Builder(getContext())
                                    .anchor(holder.cardView, 0, +10, true)
                                    .text(finalTipMessage)
                                    .typeface(tf)
                                    .arrow(true)
                                    .showDuration(1300)
                                    .fadeDuration(200)
                                    .overlay(false)
                                    .create();

                            tooltip.show(holder.cardView, Tooltip.Gravity.TOP,true);

                        }catch (Exception e){

                            // Failures are only written to the log with the exception message;
                            // nothing is shown to the user.
                            Log.i("Tooltip error: ",e.getMessage());
                        }


                    }
                });

                //click item
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // All extras are strings taken from the values captured at bind time, and
                        // MatchDetails must read them under these exact keys; the league extra is
                        // empty when no badge case matched.
                        Intent intent = new Intent(getActivity().getApplicationContext(),MatchDetails.class);
                        intent.putExtra("id",id);
                        intent.putExtra("localteam_id",localteam_id);
                        intent.putExtra("visitorteam_id",visitorteam_id);
                        intent.putExtra("localTeam",localTeam);
                        intent.putExtra("visitorTeam",visitorTeam);
                        intent.putExtra("localteam_formation",localteam_formation);
                        intent.putExtra("visitorteam_formation",visitorteam_formation);
                        intent.putExtra("localLogo",localLogo);
                        intent.putExtra("visitorLogo",visitorLogo);
                        intent.putExtra("league",finalTipMessage);

                        // CLEAR_TOP with SINGLE_TOP reuses a MatchDetails already in the task:
                        // activities above it are finished, and it receives the intent through
                        // onNewIntent instead of a second instance being created.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                        Log.i("Match Today: ",id);
                    }
                });

                // Picasso loads each team logo URL asynchronously into its ImageView; with logos
                // hidden no load is started for the row.
                if(displayLogo.equals("show")) {
                    Picasso.get().load(model.getLocal_team_logo()).into(holder.localTeamLogo);
                    Picasso.get().load(model.getVisitor_team_logo()).into(holder.visitorTeamLogo);
                }

                try {
                    // Juventus logos get a secondaryText colour tint, and every other logo has its
                    // tint cleared to null so a reused holder does not carry the tint over to
                    // another team. Any exception in this block is caught and the tints are left
                    // as they were.
                    if (model.getLocalTeam().equals("Juventus")) {
                        holder.localTeamLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryText)));
                    } else {
                        holder.localTeamLogo.setImageTintList(null);
                    }
                    if (model.getVisitorTeam().equals("Juventus")) {
                        holder.visitorTeamLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryText)));
                    } else {
                        holder.visitorTeamLogo.setImageTintList(null);
                    }
                }catch (Exception e){}

            }

            @Override
            public void onDataChanged() {
                super.onDataChanged();

                // FirebaseUI calls onDataChanged after each snapshot has been applied, so
                // getItemCount() is the size of the current result: zero shows the empty-state
                // text, anything else hides it.
                if(getItemCount()!=0){

                    noMatchTextView.setVisibility(View.GONE);
                }else{
                    noMatchTextView.setText("No matches today...");
                    noMatchTextView.setVisibility(View.VISIBLE);
                }

            }
        };

    }

    /**
     * Caches the view lookups of one today card so binding does not search the view tree each
     * time; a field whose id is missing from the layout is null.
     */
    private class MatchViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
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
        LinearLayout linearLayout;
        RelativeLayout backgroundLayout;
        View liveView;

        public MatchViewHolder(View itemView) {

            super(itemView);


            rootLayout = itemView.findViewById(R.id.rootLayout);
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
            linearLayout = itemView.findViewById(R.id.linearLayout);
            backgroundLayout = itemView.findViewById(R.id.backgroundLayout);
            liveView = itemView.findViewById(R.id.liveView);


        }
    }


    /**
     * onResume, onPause, onStop and onDestroy only call through to Fragment; listening is not tied
     * to them, so the adapter keeps receiving snapshots while the fragment is paused or stopped,
     * until onDestroyView.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the snapshot listener together with the views the adapter writes into; a later
        // onCreateView reads settings again and getData creates a new adapter.
        if (adapter != null) adapter.stopListening();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //get all data
    SimpleRecyclerView simpleRecyclerView;
    /**
     * finalData, bindStandings and standings belong to the sectioned path: getAllData fills
     * standings, points finalData at it, and bindData sorts it through bindStandings. All three
     * names can refer to one list object, so a sort through one reorders what the others see.
     */
    ArrayList<MatchModel> finalData;
    List<MatchModel> bindStandings;

    ArrayList<MatchModel> standings;

    /**
     * Guards addRecyclerHeaders so the section header provider is set on simpleRecyclerView only
     * once per fragment instance.
     */
    boolean isHeaderLoaded = false;

    /**
     * Builds a header provider whose header view shows the group's title and country plus, when
     * displayLogo is "show", the league badge; a new section starts wherever two neighbouring
     * items have different group IDs.
     */
    public void addRecyclerHeaders(){

        //recycleView headers
        SimpleSectionHeaderProvider headerProvider = new SimpleSectionHeaderProvider<MatchModel>() {
            @Override
            public View getSectionHeaderView(MatchModel matchModel, int position) {
                // Inflated with a null parent, so the header view gets no layout parameters from a
                // container; getActivity() must be non-null when a header is built.
                View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_group_header, null, false);
                TextView title = view.findViewById(R.id.headerTitle);
                TextView country = view.findViewById(R.id.headerCountry);
                ImageView leagueImage  = view.findViewById(R.id.leagueImage);

                if (displayLogo.equals("show")) {
                    // Same league-ID-to-badge mapping as the today card, keyed here by
                    // getGroupLeagueID() instead of getLeague_id(); an ID with no case leaves the
                    // image without a badge.
                    switch (matchModel.getGroupLeagueID()) {
                        case 2: {
                            leagueImage.setBackgroundResource(R.drawable.cl);
                            break;
                        }

                        case 5: {
                            leagueImage.setBackgroundResource(R.drawable.el);
                            break;
                        }
                        case 2286: {
                            leagueImage.setBackgroundResource(R.drawable.conl);
                            break;
                        }
                        case 8: {
                            leagueImage.setBackgroundResource(R.drawable.pl);
                            break;
                        }
                        case 23: {
                            leagueImage.setBackgroundResource(R.drawable.cms2);
                            break;
                        }
                        case 24: {
                            leagueImage.setBackgroundResource(R.drawable.fa);
                            break;
                        }
                        case 27: {
                            leagueImage.setBackgroundResource(R.drawable.cc);
                            break;
                        }
                        case 82: {
                            leagueImage.setBackgroundResource(R.drawable.bd);
                            break;
                        }
                        case 109: {
                            leagueImage.setBackgroundResource(R.drawable.dfb);
                            break;
                        }
                        case 169: {
                            leagueImage.setBackgroundResource(R.drawable.gsc);
                            break;
                        }
                        case 301: {
                            leagueImage.setBackgroundResource(R.drawable.l1);
                            break;
                        }
                        case 1176: {
                            leagueImage.setBackgroundResource(R.drawable.fsc);
                            break;
                        }
                        case 307: {
                            leagueImage.setBackgroundResource(R.drawable.cdf);
                            break;
                        }
                        case 390: {
                            leagueImage.setBackgroundResource(R.drawable.ci);
                            break;
                        }
                        case 384: {
                            leagueImage.setBackgroundResource(R.drawable.sa);
                            break;
                        }
                        case 1202: {
                            leagueImage.setBackgroundResource(R.drawable.isc);
                            break;
                        }
                        case 564: {
                            leagueImage.setBackgroundResource(R.drawable.ll);
                            break;
                        }
                        case 1251: {
                            leagueImage.setBackgroundResource(R.drawable.ssc);
                            break;
                        }
                        case 570: {
                            leagueImage.setBackgroundResource(R.drawable.cdr);
                            break;
                        }
                        case 1328: {
                            leagueImage.setBackgroundResource(R.drawable.usc);
                            break;
                        }
                    }
                }

                title.setText(matchModel.getGroupTitle());
                country.setText(matchModel.getGroupCountry());

                return view;
            }

            @Override
            public boolean isSameSection(MatchModel encounter, MatchModel nextItem) {
                // Sections depend on order: rows of one group must be adjacent, which the sort by
                // group ID in bindData provides; if they were split, the same header would be
                // shown again for the second run.
                return encounter.getGroupID() == nextItem.getGroupID();
            }

            @Override
            public boolean isSticky() {
                // A sticky header stays pinned at the top of the list while rows of its section
                // scroll beneath it.
                return true;
            }
        };

        if(!isHeaderLoaded)
        {
            simpleRecyclerView.setSectionHeader(headerProvider);
        }

        // Set even when the provider was already attached, so any later call only builds a
        // provider and discards it.
        isHeaderLoaded =true;

    }

    private void bindData() {

        // Assigns the same list rather than a copy, so the sort below reorders finalData and,
        // through getAllData's assignment, standings as well.
        bindStandings = finalData;

        // Ascending by group ID. Collections.sort is stable, so matches that share a group ID keep
        // the query's kickoff order among themselves.
        Collections.sort(bindStandings, new Comparator<MatchModel>() {
            @Override
            public int compare(MatchModel lhs, MatchModel rhs) {

                return (lhs.getGroupID() - rhs.getGroupID());
            }
        });


        List<SimpleCell> cells = new ArrayList<>();
        for (MatchModel model : bindStandings) {
            // One cell per match. The cell click listener has an empty body, so tapping the cell
            // itself does nothing beyond the card listener that UpcomingCell sets during binding.
            UpcomingCell cell = new UpcomingCell(model);

            cell.setOnCellClickListener(new SimpleCell.OnCellClickListener<MatchModel>() {
                @Override
                public void onCellClicked(MatchModel item) {

                }
            });

            cells.add(cell);
        }

        // Hands all cells to simpleRecyclerView in sorted order, which is the order the header
        // provider compares neighbours in.
        simpleRecyclerView.addCells(cells);

    }

    /**
     * Cell type for the sectioned list: binds one MatchModel into item_new_livescore with its own
     * ViewHolder, using rules close to the today card's, with the differences noted below.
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

        @Override
        protected void onBindViewHolder(ViewHolder holder, int position, Context context, Object payload) {

            //set textview
            holder.visitorTeamName.setText(getItem().getVisitorTeam());
            holder.localTeamName.setText(getItem().getLocalTeam());

            holder.localTeamName.setSelected(true);
            holder.visitorTeamName.setSelected(true);

            //to and from string
            String id = String.valueOf(getItem().getId());
            // Captured by the card listener, so these values are fixed when the cell binds;
            // numeric IDs become strings because all extras are strings.
            String localteam_id = String.valueOf(getItem().getLocalteam_id());
            String visitorteam_id = String.valueOf(getItem().getVisitorteam_id());
            String localTeam = getItem().getLocalTeam();
            String visitorTeam = getItem().getVisitorTeam();
            String localteam_formation = getItem().getLocalteam_formation();
            String visitorteam_formation = getItem().getVisitorteam_formation();

            String localLogo = getItem().getLocal_team_logo();
            String visitorLogo = getItem().getVisitor_team_logo();

            //set aggregate
            if(getItem().getAggregate()!=null){

                // Same leg rule as the today card, except that a null aggregate shows "--" here
                // instead of "-".
                if(getItem().getLeg()!=null){
                    if(getItem().getLeg().equals("1/2")){
                        holder.aggregateTextView.setText("Leg: "+getItem().getLeg());
                    }else{
                        holder.aggregateTextView.setText("Aggr: "+getItem().getAggregate());
                    }
                }else{
                    holder.aggregateTextView.setText("Aggr: "+getItem().getAggregate());
                }

            }else{

                holder.aggregateTextView.setText("--");

            }

            //current status of match
            String status = getItem().getStatus();
            holder.timeTextView.setSelected(true);
            // The time text defaults to the raw status code, as on the today card, and the blocks
            // below overwrite it.
            holder.timeTextView.setText(getItem().getStatus());

            String minuteString = String.valueOf(getItem().getMinute());

            // The live set here has four codes; BREAK and INT fall to the else branch, keep their
            // status text and turn grey. Minute 67 with no injury time shows 67', and with injury
            // time 3 it shows 67+3'.
            if( status.equals("LIVE") || status.equals("HT") || status.equals("ET") || status.equals("PEN_LIVE") ) {


                holder.timeTextView.setText(minuteString+"'");
                if(getItem().getInjury_time() !=null){
                    holder.timeTextView.setText(minuteString+ "+" + getItem().getInjury_time() + "'");
                }

                holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
            }else{
                holder.timeTextView.setTextColor(getResources().getColor(R.color.grey));
            }
            // HT already matched the live set, so this replaces the minute text with "HT" while
            // keeping the green colour.
            if (status.equals("HT")) {
                holder.timeTextView.setText("HT");
                holder.timeTextView.setTextColor(getResources().getColor(R.color.liveGreen));
            }

            //team scores
            holder.localTeamScore.setText(String.valueOf(getItem().getLocalteam_score()));
            holder.visitorTeamScore.setText(String.valueOf(getItem().getVisitorteam_score()));


            // Same dash rule as the today card, without hiding a live marker or resizing the time
            // text, since this holder has no live marker.
            if(status.equals("NS") || status.equals("CANCL") || status.equals("POSTP") || status.equals("DELAYED") || status.equals("TBA") ){
                holder.localTeamScore.setText("-");
                holder.visitorTeamScore.setText("-");
            }

            // Only the date line uses the formatted kickoff here; the time text keeps the
            // status-driven value set above.
            Date date = new Date(getItem().getTimestamp().getTime());
            SimpleDateFormat dateformat = new SimpleDateFormat("EEE, MMM d");
            SimpleDateFormat hourTimeFormat = new SimpleDateFormat("h:mm a");
            String datestring=dateformat.format(date);
            String hourTime = hourTimeFormat.format(date);

            holder.dateTextView.setText(datestring);

            //league name
            String name;
            // Keyed by group league ID, with default assigning the empty string, so name is
            // definitely assigned on every path and can be captured by the click listener below.
            switch (getItem().getGroupLeagueID()) {
                case 2: {
                    name = "Champions League [UEFA]";
                    break;
                }

                case 5: {
                    name = "Europa League [UEFA]";
                    break;
                }
                case 2286: {
                    name = "Conference League [UEFA]";
                    break;
                }
                case 8: {
                    name = "Premier League [England]";
                    break;
                }
                case 23: {
                    name = "Community Shield [England]";
                    break;
                }
                case 24: {
                    name = "FA Cup [England]";
                    break;
                }
                case 27: {
                    name = "Carabao Cup [England]";
                    break;
                }
                case 82: {
                    name = "Bundesliga [Germany]";
                    break;
                }
                case 109: {
                    name = "DFB Pokal [Germany]";
                    break;
                }
                case 169: {
                    name = "German Super Cup [Germany]";
                    break;
                }
                case 301: {
                    name = "Ligue 1 [France]";
                    break;
                }
                case 1176: {
                    name = "French Super Cup [France]";
                    break;
                }
                case 307: {
                    name = "Coupe de France [France]";
                    break;
                }
                case 390: {
                    name = "Coppa Italia [Italy]";
                    break;
                }
                case 384: {
                    name = "Serie A [Italy]";
                    break;
                }
                case 1202: {
                    name = "Italian Super Cup [Italy]";
                    break;
                }
                case 564: {
                    name = "La Liga [Spain]";
                    break;
                }
                case 1251: {
                    name = "Spanish Super Cup [Spain]";
                    break;
                }
                case 570: {
                    name = "Copa del Rey [Spain]";
                    break;
                }
                case 1328: {
                    name = "Super Cup [UEFA]";
                    break;
                }
                default:
                    name = "";
            }


            //click item
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Same extras and flags as the today card; the league extra here comes from
                    // the group league ID lookup above.
                    Intent intent = new Intent(getActivity().getApplicationContext(),MatchDetails.class);
                    intent.putExtra("id",id);
                    intent.putExtra("localteam_id",localteam_id);
                    intent.putExtra("visitorteam_id",visitorteam_id);
                    intent.putExtra("localTeam",localTeam);
                    intent.putExtra("visitorTeam",visitorTeam);
                    intent.putExtra("localteam_formation",localteam_formation);
                    intent.putExtra("visitorteam_formation",visitorteam_formation);
                    intent.putExtra("localLogo",localLogo);
                    intent.putExtra("visitorLogo",visitorLogo);
                    intent.putExtra("league",name);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                }
            });

            // Team logos load through Picasso only when displayLogo is "show"; otherwise the
            // ImageViews keep whatever they already show.
            if(displayLogo.equals("show")) {
                //team logos
                Picasso.get().load(getItem().getLocal_team_logo()).into(holder.localTeamLogo);
                Picasso.get().load(getItem().getVisitor_team_logo()).into(holder.visitorTeamLogo);
            }

        }



        /**
         * Holds the views of item_new_livescore; unlike MatchViewHolder it has no LIVE label, live
         * marker or league badge fields.
         */
        public class ViewHolder extends SimpleViewHolder {

            TextView timeTextView;
            TextView dateTextView;
            TextView localTeamName;
            TextView localTeamScore;
            TextView visitorTeamScore;
            TextView visitorTeamName;
            TextView aggregateTextView;
            ImageView localTeamLogo;
            ImageView visitorTeamLogo;
            CardView cardView;
            TextView matchTimeTextView;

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

    /**
     * Sectioned loader: tags each of today's fixtures with a Group chosen by its league_id and
     * feeds the resulting list to bindData. It registers a Firestore snapshot listener whose
     * callback rebuilds standings on each event.
     */
    private void getAllData() {

        // The trailing number of each Group is the same league ID that the snapshot loop tests
        // against league_id, e.g. 8 goes with pl.
        Group pl = new Group
                (0, "Premier League", "England",
                        8);
        // The first argument of each Group runs from 0 to 19 with no repeats, so each league here
        // gets its own value; five groups share the title "Super Cup" and differ only by the
        // second string.
        Group cl = new Group
                (1, "Champions League", "UEFA",
                        2);
        Group ll = new Group
                (2, "La Liga", "Spain",
                        564);
        Group sa = new Group
                (3, "Serie A", "Italy",
                        384);

        Group l1 = new Group
                (4, "Ligue One", "France",
                        301);

        Group bd = new Group
                (5, "Bundesliga", "Germany",
                        82);


        Group el = new Group
                (6, "Europa League", "UEFA",
                        5);
        Group fa = new Group
                (7, "FA Cup", "England",
                        24);
        Group cc = new Group
                (8, "Carabao Cup", "England",
                        27);


        Group cdr = new Group
                (9, "Copa Del Rey", "Spain",
                        570);
        Group conl = new Group
                (10, "Conference League", "UEFA",
                        2286);
        Group usc = new Group
                (11, "Super Cup", "UEFA",
                        1328);


        Group ci = new Group
                (12, "Coppa Italia", "Italy",
                        390);
        Group isc = new Group
                (13, "Super Cup", "Italy",
                        1202);

        Group cms = new Group
                (14, "Community Shield", "England",
                        23);
        Group dfb = new Group
                (15, "DFB Pokal", "Germany",
                        109);
        Group gsc = new Group
                (16, "Super Cup", "Germany",
                        169);


        Group cdf = new Group
                (17, "Coupe de France", "France",
                        307);
        Group fsc = new Group
                (18, "Super Cup", "France",
                        1176);
        Group ssc = new Group
                (19, "Super Cup", "Spain",
                        1251);


        //get today's date
        Date currentDate= Calendar.getInstance().getTime();
        // Same local-day string as in getData, so both paths ask for the same set of fixtures.
        SimpleDateFormat realDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = realDateFormat.format(currentDate);


        // Same filter and order as getData's query, so each event lists today's fixtures by league
        // and then kickoff time.
        firebaseFirestore.collection("fixtures").whereEqualTo("real_date",todayDate).orderBy("league_id").orderBy("timestamp").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {

                // When e is non-null the event is ignored: standings is not cleared and the list
                // keeps its last content.
                if(e==null){
                    //clear the list
                    standings.clear();



                    // Headers are attached before the first cells are added; isHeaderLoaded is
                    // checked again inside addRecyclerHeaders.
                    if (!isHeaderLoaded)
                    {
                        addRecyclerHeaders();
                    }


                    // Each changed document's league_id is read as an object, turned into text and
                    // parsed, so a stored whole number such as 8 parses to 8; a fixture whose ID
                    // matches none of the checks below is left out of the list.
                    for(DocumentChange documentChange:queryDocumentSnapshots.getDocumentChanges()) {


                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==8 )
                        {
                            // toObject maps the document's fields onto MatchModel by property
                            // name; setGroup then attaches the Group used for sorting and section
                            // headers.
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(pl);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==564 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(ll);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==82 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(bd);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==2 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(cl);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==24 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(fa);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==27 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(cc);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==301 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(l1);
                            standings.add(model);
                        }if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==384 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(sa);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==5 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(el);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==564 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(ll);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==570 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(cdr);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==2286 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(conl);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==1328 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(usc);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==390 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(ci);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==1202 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(isc);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==23 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(cms);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==109 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(dfb);
                            standings.add(model);
                        }

                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==169 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(gsc);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==307 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(cdf);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==1176 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(fsc);
                            standings.add(model);
                        }
                        if (Integer.parseInt(String.valueOf(documentChange.getDocument().get("league_id")))==1251 )
                        {
                            MatchModel model =documentChange.getDocument().toObject(MatchModel.class);
                            model.setGroup(ssc);
                            standings.add(model);
                        }



                    } //end of documents change iteration

                    // finalData now refers to the same list object as standings, so the next
                    // event's standings.clear() empties finalData as well.
                    finalData =standings;

                    // bindData sorts this list in place by group ID and turns each match into a
                    // cell for simpleRecyclerView.
                    bindData();


                }

            }
        });

    }



}
