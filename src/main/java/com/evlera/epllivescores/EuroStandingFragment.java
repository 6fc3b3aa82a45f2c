/*
 * Loads one league's team standings from Firestore once, splits the teams into twelve lettered
 * groups and shows them as expandable rows with a plain header above each group. onCreateView
 * builds the query from the league id argument, registers the section header provider and starts
 * getData. When the query completes, getData tags each team with its group and hands the list to
 * bindData, which sorts it by group id and adds one TeamCell per team. Each TeamCell fills its row
 * from the team's fields and reads the settings node of the Realtime Database to decide whether to
 * load the team logo.
 */
package com.evlera.epllivescores;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sections in the list depend on cells arriving grouped, so the sort in bindData and the equality
 * test in isSameSection must use the same group id.
 */
public class EuroStandingFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "league_id";
    private static final String ARG_PARAM2 = "display_logo";
    /**
     * League id from the arguments, used as the document id under the standings collection; if the
     * fragment was built without arguments it stays null when onCreateView builds the query.
     */
    private String mParam1;
    private String mParam2;
    FirebaseFirestore db;
    View view;
    SimpleRecyclerView simpleRecyclerView;
    Query mQuery;
    /**
     * Starts as an empty list in onCreateView; once the query succeeds it points to the same list
     * as standings, and bindData sorts that list in place.
     */
    ArrayList<StandingModel> finalData;
    ArrayList<StandingModel> standings;
    /**
     * Points to the same list as finalData once bindData runs; no separate copy is made.
     */
    List<StandingModel> bindStandings;

    /**
     * Puts both strings in the argument Bundle so onCreate can read them back, including after the
     * system re-creates the fragment from its saved arguments.
     */
    public static EuroStandingFragment newInstance(String param1, String param2) {
        EuroStandingFragment fragment = new EuroStandingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_euro_standing, container, false);
        Toast.makeText(getContext(), "Please wait...", Toast.LENGTH_SHORT).show();

        db = FirebaseFirestore.getInstance();
        // Team documents live at standings/{league id}/all_teams; the ordering by position is
        // added in getData, not here.
        mQuery = db.collection("standings").document(mParam1)
                .collection("all_teams");


        simpleRecyclerView = view.findViewById(R.id.recyclerView);

        finalData = new ArrayList<>();
        // The header provider is attached before the asynchronous load starts, so it is already in
        // place when bindData adds the cells.
        addRecyclerHeaders();
        getData();
        return view;
    }

    /**
     * One Group object is made per letter for each call and shared by every team of that letter,
     * so all teams in a group carry the same group id.
     */
    private void getData() {

        standings = new ArrayList<>();
        // The first constructor argument runs from 0 for Group A to 11 for Group L, matching the
        // letter order in which groups are later sorted.
        Group group_A = new Group(0, "Group A", "", 0);
        Group group_B = new Group(1, "Group B", "", 0);
        Group group_C = new Group(2, "Group C", "", 0);
        Group group_D = new Group(3, "Group D", "", 0);
        Group group_E = new Group(4, "Group E", "", 0);
        Group group_F = new Group(5, "Group F", "", 0);
        Group group_G = new Group(6, "Group G", "", 0);
        Group group_H = new Group(7, "Group H", "", 0);
        Group group_I = new Group(8, "Group I", "", 0);
        Group group_J = new Group(9, "Group J", "", 0);
        Group group_K = new Group(10, "Group K", "", 0);
        Group group_L = new Group(11, "Group L", "", 0);

        // Single read with no live listener: later changes to the standings are not shown until
        // the view is created again.
        mQuery.orderBy("position").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // If the task fails nothing is bound, so the list stays empty and only the earlier
                // toast has appeared.
                if (task.isSuccessful()){
                    // Documents arrive ordered by position across the whole league, and they are
                    // added to standings in that order.
                    for (DocumentSnapshot document: task.getResult()){

                        // The match is exact and case-sensitive. A team with no group_name, or one
                        // that is none of these twelve strings, is left out of the table.
                        if (document.getString("group_name") == null) continue;
                        if (document.getString("group_name").equals("Group A")){
                            StandingModel standing = document.toObject(StandingModel.class);
                            standing.setGroup(group_A);
                            standings.add(standing);
                        }

                        if (document.getString("group_name").equals("Group B")){
                            StandingModel standing = document.toObject(StandingModel.class);
                            standing.setGroup(group_B);
                            standings.add(standing);
                        }

                        if (document.getString("group_name").equals("Group C")){
                            StandingModel standing = document.toObject(StandingModel.class);
                            standing.setGroup(group_C);
                            standings.add(standing);
                        }

                        if (document.getString("group_name").equals("Group D")){
                            StandingModel standing = document.toObject(StandingModel.class);
                            standing.setGroup(group_D);
                            standings.add(standing);
                        }

                        if (document.getString("group_name").equals("Group E")){
                            StandingModel standing = document.toObject(StandingModel.class);
                            standing.setGroup(group_E);
                            standings.add(standing);
                        }

                        if (document.getString("group_name").equals("Group F")){
                            StandingModel standing = document.toObject(StandingModel.class);
                            standing.setGroup(group_F);
                            standings.add(standing);
                        }

                        if (document.getString("group_name").equals("Group G")){
                            StandingModel standing = document.toObject(StandingModel.class);
                            standing.setGroup(group_G);
                            standings.add(standing);
                        }

                        if (document.getString("group_name").equals("Group H")){
                            StandingModel standing = document.toObject(StandingModel.class);
                            standing.setGroup(group_H);
                            standings.add(standing);
                        }

                        if (document.getString("group_name").equals("Group I")){
                            StandingModel standing = document.toObject(StandingModel.class);
                            standing.setGroup(group_I);
                            standings.add(standing);
                        }

                        if (document.getString("group_name").equals("Group J")){
                            StandingModel standing = document.toObject(StandingModel.class);
                            standing.setGroup(group_J);
                            standings.add(standing);
                        }

                        if (document.getString("group_name").equals("Group K")){
                            StandingModel standing = document.toObject(StandingModel.class);
                            standing.setGroup(group_K);
                            standings.add(standing);
                        }

                        if (document.getString("group_name").equals("Group L")){
                            StandingModel standing = document.toObject(StandingModel.class);
                            standing.setGroup(group_L);
                            standings.add(standing);
                        }

                    }
                    // finalData now refers to the same list as standings; bindData sorts and binds
                    // it on the main thread where this callback runs.
                    finalData = standings;
                    bindData();
                }
            }
        });


    }

    /**
     * The provider tells the list where to put a header: before the first cell and wherever one
     * cell's group differs from the next.
     */
    public void addRecyclerHeaders(){
        SimpleSectionHeaderProvider<StandingModel> sectionHeaderProvider = new SimpleSectionHeaderProvider<StandingModel>() {
            @NonNull
            @Override
            public View getSectionHeaderView(@NonNull StandingModel cell, int position) {
                // The header is inflated with no parent and from the application context, so it
                // takes only the attributes set in its own layout file.
                View view = LayoutInflater.from(getActivity().getApplicationContext())
                        .inflate(R.layout.item_group_header_secondary, null, false);
                TextView textView = view.findViewById(R.id.headerTitle);
                textView.setText(cell.getGroupTitle());
                return view;
            }

            @Override
            public boolean isSameSection(@NonNull StandingModel cell, @NonNull StandingModel nextCell) {
                // Works only if cells of one group are next to each other; for ids 0,0,1,1 two
                // headers appear, but for 0,1,0 three would, which is why bindData sorts by group
                // first.
                return cell.getGroupID() == nextCell.getGroupID();
            }

            @Override
            public boolean isSticky() {
                // Headers scroll away with the rows rather than staying pinned at the top.
                return false;
            }
        };
        simpleRecyclerView.setSectionHeader(sectionHeaderProvider);
    }

    /**
     * Collections.sort is stable, so teams in the same group keep the position order from the
     * query; for A pos 2, B pos 1 and A pos 1 coming from the query in position order, A1, B1, A2
     * become A1, A2, B1.
     */
    private void bindData() {
        Collections.sort(finalData, new Comparator<StandingModel>() {
            @Override
            public int compare(StandingModel standing, StandingModel t1) {
                // Subtraction gives the sign of the difference; with group ids only from 0 to 11
                // it cannot overflow.
                return standing.getGroupID() - t1.getGroupID();
            }
        });

        bindStandings  = finalData;
        List<TeamCell> cells = new ArrayList<>();
        for (StandingModel standing: bindStandings){
            TeamCell cell = new TeamCell(standing);
            cell.setOnCellClickListener(new SimpleCell.OnCellClickListener<StandingModel>() {
                @Override
                public void onCellClicked(@NonNull StandingModel item) {

                }
            });
            cells.add(cell);
        }
        // addCells appends to whatever the list already holds; here the view was just inflated, so
        // the list starts empty.
        simpleRecyclerView.addCells(cells);
    }

    /**
     * Binds one team to one row of item_standing; the row has a collapsed part and a hidden detail
     * card that the user can toggle.
     */
    class TeamCell extends SimpleCell<StandingModel, TeamCell.ViewHolder>{

        public TeamCell(@NonNull StandingModel item) {
            super(item);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.item_standing;
        }

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
            return new ViewHolder(cellView);
        }

        /**
         * Every field is set again on each bind because a recycled row may still show another
         * team's values.
         */
        @Override
        protected void onBindViewHolder(@NonNull final ViewHolder holder, int position, Context context, @Nullable Object payload) {

            // Numeric fields go through String.valueOf so setText receives text rather than an
            // int, which it would treat as a resource id.
            holder.positionTextView.setText(String.valueOf(getItem().getPosition()));
            holder.matchTextView.setText(String.valueOf(getItem().getGames_played()));
            holder.winTextView.setText(String.valueOf(getItem().getWon()));
            holder.drawTextView.setText(String.valueOf(getItem().getDraw()));
            holder.lossTextView.setText(String.valueOf(getItem().getLost()));
            holder.gdTextView.setText(String.valueOf(getItem().getGoal_difference()));
            holder.pointsTextView.setText(String.valueOf(getItem().getPoints()));

            // Colour wins green and losses red in the recent form string
            String formattedForm = getItem().getRecent_form().replace("W", "<font color='#00b36b'>W</font>").replace("L", "<font color='#EE0000'>L</font>");
            // W is replaced before L, and the inserted green markup has no capital L in it, so the
            // second replace only touches the form letters; "WDL" ends as a green W, a plain D and
            // a red L.
            holder.formTextView.setText(Html.fromHtml(formattedForm));

            holder.gsTextView.setText("GS: "+getItem().getGoals_scored());
            holder.gaTextView.setText("GA: "+getItem().getGoals_against());

            holder.teamName.setText(getItem().getTeam_name());
            // Setting the row selected lets a marquee-ellipsized TextView scroll a long team name.
            holder.teamName.setSelected(true);
            holder.infoImageView.setEnabled(false);
            // A reused row starts collapsed, whatever the team it showed before.
            holder.hiddenView.setVisibility(View.GONE);
            // The arrow icon is reset together with the hidden card so the two stay in step on a
            // reused row.
            holder.expandImageView.setImageResource(R.drawable.expand);

            // Whether the row is open is kept only in the hidden card's visibility, so the click
            // handler reads that rather than a separate flag.
            holder.secondaryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.hiddenView.getVisibility() == View.VISIBLE){
                        // The transition is started before the visibility change so the card's
                        // resize is animated instead of jumping.
                        TransitionManager.beginDelayedTransition(holder.cardView, new AutoTransition());
                        holder.hiddenView.setVisibility(View.GONE);
                        holder.expandImageView.setImageResource(R.drawable.expand);
                    }else{
                        TransitionManager.beginDelayedTransition(holder.cardView, new AutoTransition());
                        holder.hiddenView.setVisibility(View.VISIBLE);
                        holder.expandImageView.setImageResource(R.drawable.collapse);
                    }
                }
            });

            // Each bind reads settings once from the Realtime Database. The logo is loaded only
            // when display_logo reads "show" and the row still shows this cell; otherwise the image
            // view is left as it is.
            DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
            ref.child("settings").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    // The read finishes later, possibly after the row was recycled for another
                    // team; comparing the holder's current adapter position with the position it
                    // was bound at drops such stale results.
                    if (holder.getBindingAdapterPosition() == position && dataSnapshot.child("display_logo").exists()) {
                        // Only the exact lowercase text "show" loads the logo; any other stored
                        // value leaves the image view unchanged.
                        if (dataSnapshot.child("display_logo").getValue().toString().equals("show")) {
                            Picasso.get().load(getItem().getLogo_path()).into(holder.teamLogo);
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });

            // Any exception thrown while setting the tint is caught and ignored, leaving the logo
            // with whatever tint it had.
            try {
                // One team name gets its logo tinted with the secondary text colour; every other
                // team clears the tint, so a reused row does not keep it.
                if (getItem().getTeam_name().equals("Juventus")){
                    holder.teamLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryText)));
                } else {
                    holder.teamLogo.setImageTintList(null);
                }
            }catch (Exception e){

            }


        }

        /**
         * Looks up every view of the row once, when the holder is created, so binds only set
         * values.
         */
        class ViewHolder extends SimpleViewHolder {
            TextView positionTextView, teamName, matchTextView, winTextView, drawTextView, lossTextView;
            TextView gdTextView, pointsTextView, gsTextView, gaTextView, formTextView;
            ImageView teamLogo, infoImageView, expandImageView;
            RelativeLayout secondaryLayout;
            CardView hiddenView, cardView;
            /**
             * Starts as "hide" and is replaced only if the settings read below finds a
             * display_logo key.
             */
            String display_logo = "hide";


            ViewHolder(@NonNull View itemView) {
                super(itemView);


                pointsTextView = itemView.findViewById(R.id.pointsTextView);
                positionTextView = itemView.findViewById(R.id.positionTextView);
                teamName = itemView.findViewById(R.id.teamName);
                matchTextView = itemView.findViewById(R.id.matchTextView);
                winTextView = itemView.findViewById(R.id.winTextView);
                drawTextView = itemView.findViewById(R.id.drawTextView);
                lossTextView = itemView.findViewById(R.id.lossTextView);
                gdTextView = itemView.findViewById(R.id.gdTextView);
                formTextView = itemView.findViewById(R.id.formTextView);
                gsTextView = itemView.findViewById(R.id.gsTextView);
                gaTextView = itemView.findViewById(R.id.gaTextView);
                teamLogo = itemView.findViewById(R.id.teamLogo);
                infoImageView = itemView.findViewById(R.id.infoImageView);
                expandImageView = itemView.findViewById(R.id.expandImageView);
                cardView = itemView.findViewById(R.id.cardView);
                hiddenView = itemView.findViewById(R.id.hiddenView);
                secondaryLayout = itemView.findViewById(R.id.secondaryLayout);

                // Each new holder starts its own single read of the settings node; the value
                // arrives asynchronously and is stored in this holder only.
                DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
                ref.child("settings").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        if (dataSnapshot.child("display_logo").exists()){
                            display_logo = dataSnapshot.child("display_logo").getValue().toString();

                        }


                    }


                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
            }

        }
    }
}
