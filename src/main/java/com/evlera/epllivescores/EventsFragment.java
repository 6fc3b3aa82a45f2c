/*
 * Shows the timeline of one match's events from Firestore, kept up to date while the adapter is
 * listening. getData builds a query on events/{match id}/all_events ordered by minute, and
 * setupAdapter wraps it in a FirebaseUI adapter, stopping any earlier adapter first. The adapter
 * puts events of the visiting team in a right-aligned layout and all others in a left-aligned one,
 * then fills each row with minute, player names, score and an icon chosen by the event type.
 * Pull-to-refresh repeats getData, and the lifecycle methods stop and restart the listener.
 */
package com.evlera.epllivescores;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

/**
 * Three string arguments set the match and the two team ids; only the match id and the visitor id
 * are read in the shown code.
 */
public class EventsFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its three arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "match_id";
    private static final String ARG_PARAM2 = "localteam_id";
    private static final String ARG_PARAM3 = "visitorteam_id";

    private String mParam1, mParam2, mParam3;
    TextView noEventTextView;
    String TEAM_ID = "";

    View view;

    FirebaseFirestore firebaseFirestore;
    RecyclerView recyclerView;
    /**
     * Replaced on each refresh; the lifecycle methods call stopListening and startListening on
     * whatever adapter is current.
     */
    FirestoreRecyclerAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Built in getData before setupAdapter reads it, so the two must run in that order.
     */
    FirestoreRecyclerOptions<EventModel> options;

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder to choose the
     * row layout.
     */
    public static final int HOME_TYPE_LEFT = 0;
    public static final int AWAY_TYPE_RIGHT = 1;

    /**
     * Stores the match id and the home and visiting team ids in the argument Bundle, where
     * onCreate reads them back.
     */
    public static EventsFragment newInstance(String param1, String param2, String param3) {
        EventsFragment fragment = new EventsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_events, container, false);
        noEventTextView = view.findViewById(R.id.noEventTextView);
        firebaseFirestore = FirebaseFirestore.getInstance();
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // The first load runs before the refresh listener is attached, as soon as the views exist.
        getData();
        // A pull discards the current adapter and builds a new one on the same query.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        return view;
    }

    /**
     * The query, options and adapter are all rebuilt, and a new layout manager is set each time.
     */
    private void getData() {
        swipeRefreshLayout.setRefreshing(true);
        // Events are ordered by the minute field only; extra_minute does not take part in the
        // order.
        Query query = firebaseFirestore.collection("events").document(mParam1).collection("all_events").orderBy("minute");

        options = new FirestoreRecyclerOptions.Builder<EventModel>()
                .setQuery(query, EventModel.class).build();

        setupAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        // Results arrive through the snapshot listener after this call returns.
        adapter.startListening();
        // The indicator is turned off right after listening starts, not when the first results
        // arrive.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Reads the options field, so getData must set it first.
     */
    private void setupAdapter() {

        // Stops the old adapter's listener before it is replaced; on the first call there is no
        // adapter yet.
        if (adapter != null) adapter.stopListening();
        adapter = new FirestoreRecyclerAdapter<EventModel, EventsFragment.EventViewHolder>(options) {
            @NonNull
            @Override
            public EventsFragment.EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                // Any type other than AWAY_TYPE_RIGHT uses the home layout.
                if (viewType == HOME_TYPE_LEFT){

                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_event_home, parent, false);
                    return new EventsFragment.EventViewHolder(view);

                }else{
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_event_away, parent, false);
                    return new EventsFragment.EventViewHolder(view);
                }

            }

            // Events of the visiting team are shown on the right, all others on the left
            @Override
            public int getItemViewType(int position) {

                // team_id is turned into text before comparing, so a team_id of 85 matches a
                // visitor id argument of "85"; if the visitor id is null the event goes on the
                // left.
                if (String.valueOf(getItem(position).getTeam_id()).equals(mParam3)){
                    return  AWAY_TYPE_RIGHT;
                }else {
                    return HOME_TYPE_LEFT;
                }

            }

            // The minute, score and second line are computed first and may be overwritten by later
            // steps, so the order of the steps below decides what is shown.
            @Override
            protected void onBindViewHolder(@NonNull EventViewHolder holder, int position, @NonNull EventModel model) {

                // A minute of 45 with extra_minute 2 shows as 45+2', and without extra_minute as
                // 45'.
                if (model.getExtra_minute() != null) {
                    holder.minuteTextView.setText(model.getMinute() + "+" + model.getExtra_minute() + "'");
                }else{
                    holder.minuteTextView.setText(model.getMinute() + "'");
                }

                // Shootout kicks replace the minute text with PK followed by the minute value, for
                // example PK 121.
                if (model.getType().equals("pen_shootout_goal") || model.getType().equals("pen_shootout_miss")){
                    holder.minuteTextView.setText("PK "+model.getMinute());
                }

                holder.primaryText.setText(model.getPlayer_name());
                holder.primaryText.setSelected(true);
                // The related player's name is the default second line; several event types below
                // replace it.
                holder.secondaryTextView.setText(model.getRelated_player_name());
                holder.secondaryTextView.setSelected(true);

                // A normal event shows the result in brackets, such as [1-0]; with no result the
                // text is cleared so a reused row does not keep an old score.
                if (model.getResult() != null) {
                    holder.scoreTextView.setText("[" + model.getResult() + "]");
                }else{
                    holder.scoreTextView.setText("");
                }

                // Shootout kicks show the result without brackets, overriding the text set just
                // above.
                if (model.getResult() != null && model.getType().equals("pen_shootout_goal")){
                    holder.scoreTextView.setText(model.getResult());
                }
                if (model.getResult() != null && model.getType().equals("pen_shootout_miss")){
                    holder.scoreTextView.setText(model.getResult());
                }

                Log.i("Type: ", model.getType());
                // A type not listed here clears the icon and leaves the second line as set above.
                switch (model.getType()) {
                    case "pen_shootout_miss":
                        holder.eventIcon.setBackgroundResource(R.drawable.missed_penalty_shootout);
                        holder.secondaryTextView.setText("Penalty shootout miss");
                        break;
                    case "pen_shootout_goal":
                        holder.eventIcon.setBackgroundResource(R.drawable.pgoal);
                        holder.secondaryTextView.setText("Penalty shootout goal");
                        break;
                    case "goal":
                        holder.eventIcon.setBackgroundResource(R.drawable.goal);
                        if (model.getRelated_player_name() != null){
                            holder.secondaryTextView.setText("Asst: "+model.getRelated_player_name());
                        }
                        break;
                    case "substitution":
                        holder.eventIcon.setBackgroundResource(R.drawable.subs);
                        break;
                    case "var":
                        holder.eventIcon.setBackgroundResource(R.drawable.var);
                        holder.secondaryTextView.setText("VAR: "+model.getVar_result());
                        break;
                    case "missed_penalty":
                        holder.eventIcon.setBackgroundResource(R.drawable.missed_penalty);
                        holder.secondaryTextView.setText("Missed penalty");
                        break;
                    case "penalty":
                        holder.eventIcon.setBackgroundResource(R.drawable.pgoal);
                        holder.secondaryTextView.setText("Penalty kick goal");
                        break;
                    case "own-goal":
                        holder.eventIcon.setBackgroundResource(R.drawable.own_goal);
                        holder.secondaryTextView.setText("Own goal");
                        break;
                    case "yellowcard":
                        holder.eventIcon.setBackgroundResource(R.drawable.yellow_card);
                        if (model.getReason() != null) {
                            holder.secondaryTextView.setText("Reason: " + model.getReason());
                        }
                        break;
                    case "redcard":
                        holder.eventIcon.setBackgroundResource(R.drawable.red_card);
                        if (model.getReason() != null) {
                            holder.secondaryTextView.setText("Reason: " + model.getReason());
                        }
                        break;
                    case "yellowred":
                        holder.eventIcon.setBackgroundResource(R.drawable.second_yellow);
                        if (model.getReason() != null){
                            holder.secondaryTextView.setText("Reason: "+model.getReason());
                        }
                        break;
                    default:
                        holder.eventIcon.setBackgroundResource(0);
                        break;

                }
            }

            // FirebaseUI calls this after each batch of snapshot changes is applied, so the empty
            // message follows the live item count.
            @Override
            public void onDataChanged() {
                super.onDataChanged();

                if (getItemCount() != 0){
                    noEventTextView.setVisibility(View.GONE);
                }else{
                    noEventTextView.setVisibility(View.VISIBLE);
                }
            }
        };

    }

    /**
     * Holds the five views that both row layouts, home and away, must provide under the same ids.
     */
    private class EventViewHolder extends RecyclerView.ViewHolder{
        TextView minuteTextView, primaryText, secondaryTextView, scoreTextView;
        ImageView eventIcon;
        public EventViewHolder(@NonNull View itemView) {
            super(itemView);

            minuteTextView = itemView.findViewById(R.id.minuteTextView);
            primaryText = itemView.findViewById(R.id.primaryText);
            secondaryTextView = itemView.findViewById(R.id.secondaryTextView);
            scoreTextView = itemView.findViewById(R.id.scoreTextView);
            eventIcon = itemView.findViewById(R.id.eventIcon);


        }
    }

    /**
     * Listening runs only while the fragment is resumed; onStop also stops it, and onResume starts
     * it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        adapter.stopListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
    }

    /**
     * Restarts the listener on the current adapter, which getData has already created in
     * onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();

        adapter.startListening();
    }
}
