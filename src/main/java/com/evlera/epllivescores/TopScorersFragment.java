/*
 * Shows a league's top scorers as a live list read from Firestore. newInstance puts the league id
 * in the arguments, onCreate reads it back, and onCreateView finds the views, reads the
 * application's logo setting and calls getData. A swipe-to-refresh runs getData as well. getData
 * builds the query, and setupAdapter swaps in a fresh adapter after stopping the previous one. The
 * adapter binds each GoalScorerModel into a GoalScorerViewHolder and shows or hides the empty-list
 * text after every snapshot, and onDestroyView stops the last adapter.
 */
package com.evlera.epllivescores;

import android.os.Bundle;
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
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TopScorersFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TopScorersFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "league_id";
    private static final String ARG_PARAM2 = "param2";
    FirebaseFirestore firebaseFirestore;
    FirestoreRecyclerOptions<GoalScorerModel> options;
    /**
     * Replaced on every getData call; only the newest instance keeps a Firestore listener.
     */
    FirestoreRecyclerAdapter adapter;
    TextView noDataTextView;

    SwipeRefreshLayout swipeRefreshLayout;

    RecyclerView recyclerView;

    View view;

    /**
     * Read once per view creation, so a change to the application setting shows only after the
     * view is built again.
     */
    String displayLogo;

    private String mParam1;
    private String mParam2;



    public TopScorersFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 League id.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TopScorersFragment.
     */
    public static TopScorersFragment newInstance(String param1, String param2) {
        TopScorersFragment fragment = new TopScorersFragment();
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
        view =  inflater.inflate(R.layout.fragment_top_scorers, container, false);
        firebaseFirestore = FirebaseFirestore.getInstance();
        noDataTextView = view.findViewById(R.id.noDataTextView);



        recyclerView = view.findViewById(R.id.recyclerView);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // The fragment is attached while onCreateView runs, so getActivity is non-null here, and
        // the cast needs the running Application to be a MyApplication.
        displayLogo = ((MyApplication) TopScorersFragment.this.getActivity().getApplication()).getDisplayLogo();

        getData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The getData call in onCreateView has assigned adapter by now, and stopping it ends
        // snapshot updates for rows that no longer exist.
        adapter.stopListening();
    }

    private void getData() {

        // The spinner goes off at the end of this method, once listening has begun; rows arrive
        // later through the adapter's callbacks.
        swipeRefreshLayout.setRefreshing(true);


        // Reads topscorers/{league id}/topscorers sorted by position ascending and capped at 50,
        // so a league with 60 scorers shows only the 50 lowest positions.
        Query query =
                firebaseFirestore.collection("topscorers").document(mParam1).collection("topscorers")
                        .orderBy("position").limit(50);


        options = new FirestoreRecyclerOptions.Builder<GoalScorerModel>().setQuery(query, GoalScorerModel.class).build();
        setupAdapter();

        // A new layout manager and adapter are attached on each refresh before listening starts,
        // so the first snapshot fills the visible list.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        adapter.startListening();

        swipeRefreshLayout.setRefreshing(false);
    }

    private void setupAdapter() {

        // Stopping the old adapter removes its query listener; without this, every refresh would
        // leave one more query listening.
        if (adapter != null) adapter.stopListening();
        adapter = new FirestoreRecyclerAdapter<GoalScorerModel, GoalScorerViewHolder>(options) {

            @NonNull
            @Override
            public GoalScorerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_top_scorers, parent, false);
                return new GoalScorerViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull GoalScorerViewHolder holder, int position, @NonNull GoalScorerModel model) {
                // Position and goals go through toString, so every document needs both fields or
                // binding throws.
                holder.positionTextView.setText(model.getPosition().toString());
                holder.playerName.setText(model.getDisplay_name());
                // Selecting the name lets a marquee-ellipsized TextView scroll a long name.
                holder.playerName.setSelected(true);
                holder.numberOfGoals.setText(model.getGoals().toString());

                // Picasso fetches the team logo and player photo asynchronously, only when the
                // setting equals "show"; noFade shows the photo without a fade-in.
                if (displayLogo.equals("show")){
                    Picasso.get().load(model.getLogo_path()).into(holder.teamLogo);
                }

                if (displayLogo.equals("show")) {
                    Picasso.get().load(model.getImage_path()).noFade().into(holder.playerImage);
                }

            }

            @Override
            public void onDataChanged() {
                super.onDataChanged();
                // Zero documents, for example an unknown league id, shows the no-data text instead
                // of a blank list.
                if (getItemCount() != 0){
                    noDataTextView.setVisibility(View.GONE);
                }else{
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Looks up the five row views once per inflated item, so binding reuses them.
     */
    private class GoalScorerViewHolder extends RecyclerView.ViewHolder {
        TextView positionTextView;
        TextView playerName;
        TextView numberOfGoals;
        ImageView teamLogo;
        CircleImageView playerImage;
        public GoalScorerViewHolder(@NonNull View itemView) {
            super(itemView);
            positionTextView = itemView.findViewById(R.id.positionTextView);
            playerName = itemView.findViewById(R.id.playerName);
            numberOfGoals = itemView.findViewById(R.id.numberOfGoals);
            teamLogo = itemView.findViewById(R.id.teamLogo);
            playerImage = itemView.findViewById(R.id.playerImage);
        }
    }
}
