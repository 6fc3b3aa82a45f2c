/*
 * Shows one league's table as a live list. It reads the Firestore collection standings/{league
 * id}/all_teams, ordered by position, and binds each team document to an expandable row. getData
 * builds a new query, options and adapter when the view is created and on every swipe-to-refresh,
 * and it stops the previous adapter's listener before replacing it; onDestroyView stops the
 * current one. A row's info icon opens TeamDetails with that team's fields and the same league id,
 * and an empty result shows noDataTextView.
 */
package com.evlera.epllivescores;

import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.squareup.picasso.Picasso;

public class StandingFragment extends Fragment {

    /**
     * The league id given to newInstance is stored under this key and later used as the document
     * id inside the "standings" collection.
     */
    private static final String ARG_PARAM1 = "league_id";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    RecyclerView recyclerView;
    FirebaseFirestore firebaseFirestore;
    FirestoreRecyclerAdapter adapter;
    FirestoreRecyclerOptions<StandingModel> options;
    TextView noDataTextView;
    View view;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read from MyApplication each time the view is created. Team logos are loaded into rows only
     * when this equals "show".
     */
    String displayLogo;

    /**
     * The values travel in a Bundle set with setArguments, not in fields, so the framework can
     * restore them when it recreates the fragment.
     */
    public static StandingFragment newInstance(String param1, String param2) {
        StandingFragment fragment = new StandingFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_standing, container, false);

        firebaseFirestore = FirebaseFirestore.getInstance();
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataTextView = view.findViewById(R.id.noDataTextView);

        displayLogo = ((MyApplication) getActivity().getApplication()).getDisplayLogo();

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        // The first load runs here. Later loads come from pull-to-refresh, which calls the same
        // method.
        getData();

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the current adapter's Firestore listener together with the view. adapter is set by
        // this point because onCreateView calls getData before it returns.
        adapter.stopListening();
    }

    private void getData(){

        // The spinner is switched on and off within this one call. Query results arrive later
        // through the adapter's listener, so the spinner only covers building the adapter, not the
        // fetch itself.
        swipeRefreshLayout.setRefreshing(true);

        // Sorts on the "position" field in ascending order, so the list follows table order with
        // position 1 first.
        Query query = firebaseFirestore.collection("standings").document(mParam1)
                .collection("all_teams").orderBy("position");
        options = new FirestoreRecyclerOptions.Builder<StandingModel>().setQuery(query,StandingModel.class).build();
        setupAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        adapter.startListening();

        swipeRefreshLayout.setRefreshing(false);

    }

    private void setupAdapter(){

        // The old adapter stops listening before it is replaced. Otherwise its query listener
        // would keep running with no RecyclerView showing its data.
        if (adapter != null) adapter.stopListening();
        adapter = new FirestoreRecyclerAdapter<StandingModel, StandingViewHolder>(options) {
            @NonNull
            @Override
            public StandingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_standing,viewGroup,false);
                return new StandingViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull final StandingViewHolder holder, int i, @NonNull final StandingModel model) {

                holder.positionTextView.setText(model.getPosition().toString());

                // Logos are loaded with Picasso only when the app-level displayLogo value is
                // "show".
                if(displayLogo.equals("show")){
                    Picasso.get().load(model.getLogo_path()).into(holder.teamLogo);
                }

                holder.matchTextView.setText(String.valueOf(model.getGames_played()));
                holder.winTextView.setText(String.valueOf(model.getWon()));
                holder.drawTextView.setText(String.valueOf(model.getDraw()));
                holder.lossTextView.setText(String.valueOf(model.getLost()));
                holder.gdTextView.setText(model.getGoal_difference());
                holder.pointsTextView.setText(String.valueOf(model.getPoints()));

                // Colours wins green and losses red by wrapping each letter in a font tag, and
                // leaves other letters plain. For "WDL" the result is <font
                // color='#00b36b'>W</font>D<font color='#EE0000'>L</font>. W is replaced first,
                // and its inserted markup contains no capital L, so the second replace cannot
                // change it.
                String recentForm = model.getRecent_form().replace("W","<font color='#00b36b'>W</font>")
                        .replace("L","<font color='#EE0000'>L</font>");

                holder.formTextView.setText(Html.fromHtml(recentForm));

                holder.gsTextView.setText("GS: "+model.getGoals_scored());
                holder.gaTextView.setText("GA: "+model.getGoals_against());
                holder.teamName.setText(model.getTeam_name());
                holder.teamName.setSelected(true);

                try {

                    // Only this team's logo gets the secondaryText tint; every other row has its
                    // tint cleared, since a recycled row may still carry it.
                    if (model.getTeam_name().equals("Juventus")) {

                        holder.teamLogo.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.secondaryText)));

                    }else{
                        holder.teamLogo.setImageTintList(null);
                    }

                }catch (Exception e){

                }

                // Every row binds collapsed, so a recycled row does not keep another team's
                // expanded state.
                holder.hiddenView.setVisibility(View.GONE);
                holder.expandImageView.setImageResource(R.drawable.expand);

                // The listener is set again on every bind so it works on this bind's holder. A
                // recycled row therefore never toggles the views of the team it showed before.
                holder.secondaryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (holder.hiddenView.getVisibility() == View.VISIBLE) {

                            // The transition of the hiddenView is carried out by the TransitionManager class.
                            // Here we use an object of the AutoTransition Class to create a default transition.
                            TransitionManager.beginDelayedTransition(holder.cardView,
                                    new AutoTransition());
                            holder.hiddenView.setVisibility(View.GONE);
                            holder.expandImageView.setImageResource(R.drawable.expand);
                        }

                        // If the CardView is collapsed, show the hiddenView
                        // and switch the icon to collapse.
                        else {

                            // The transition of the hiddenView is carried out by the TransitionManager class.
                            // Here we use an object of the AutoTransition Class to create a default transition.
                            TransitionManager.beginDelayedTransition(holder.cardView,
                                    new AutoTransition());
                            holder.hiddenView.setVisibility(View.VISIBLE);
                            holder.expandImageView.setImageResource(R.drawable.collapse);
                        }


                    }
                });

                holder.infoImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Passes the team's fields as extras, with capacity turned into text first
                        // and league_id set to this fragment's league id. With CLEAR_TOP and
                        // SINGLE_TOP, if TeamDetails is already in the task, the activities above
                        // it are cleared and that instance receives the new intent instead of a
                        // second one starting.
                        Intent intent = new Intent(getActivity().getApplicationContext(),TeamDetails.class);
                        intent.putExtra("recent_form",model.getRecent_form());
                        intent.putExtra("stadium",model.getStadium());
                        intent.putExtra("capacity",String.valueOf(model.getCapacity()));
                        intent.putExtra("manager",model.getCoach());
                        intent.putExtra("team_name",model.getTeam_name());
                        intent.putExtra("team_logo",model.getLogo_path());
                        intent.putExtra("league_id",mParam1);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);

                    }
                });

            }

            // Runs after each snapshot is applied, so the empty-state text follows live changes.
            // For example, it appears if every team document is removed.
            @Override
            public void onDataChanged() {
                super.onDataChanged();

                if (getItemCount() !=0){
                    noDataTextView.setVisibility(View.GONE);
                }else {
                    noDataTextView.setVisibility(View.VISIBLE);
                }

            }
        };

    }

    /**
     * Holds one table row's views. hiddenView is a CardView here, and it is the part that the
     * secondaryLayout click shows or hides.
     */
    private class StandingViewHolder extends RecyclerView.ViewHolder{

        TextView positionTextView, matchTextView, winTextView, drawTextView, lossTextView, gdTextView, pointsTextView, teamName,
        formTextView, gsTextView, gaTextView;
        ImageView teamLogo, expandImageView;
        CardView cardView,hiddenView;
        RelativeLayout secondaryLayout;
        ImageView infoImageView;

        public StandingViewHolder(@NonNull View itemView) {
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
            expandImageView = itemView.findViewById(R.id.expandImageView);
            cardView = itemView.findViewById(R.id.cardView);
            hiddenView = itemView.findViewById(R.id.hiddenView);
            secondaryLayout = itemView.findViewById(R.id.secondaryLayout);
            infoImageView = itemView.findViewById(R.id.infoImageView);

        }
    }

}
