/*
 * Shows a league's top assist providers in a list fed live from Firestore. newInstance stores the
 * league id in the arguments bundle, onCreate reads it back, and onCreateView wires the views,
 * reads the logo setting from the application object and calls getData. getData builds a query on
 * that league's assists subcollection, and setupAdapter swaps in a new listening adapter whose
 * rows show rank, name, assist count and, when enabled, two images. A swipe-to-refresh gesture
 * repeats the same query-and-adapter cycle, and onDestroyView stops the current adapter's
 * listener.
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

public class AssistsFragment extends Fragment {
    /**
     * Obtained in onCreateView before the first getData call, which needs it to build the query.
     */
    FirebaseFirestore firebaseFirestore;

    View view;
    TextView noDataTextView;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Copied from the application object on each view creation; every bind compares it with "show"
     * to decide whether images load.
     */
    String displayLogo;

    private static final String ARG_PARAM1 = "league_id";
    private static final String ARG_PARAM2 = "param2";

    /**
     * League id read in onCreate; getData uses it as the document id, so it must be set before the
     * view is created.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Replaced on every getData call; holds the one listener that onDestroyView stops.
     */
    FirestoreRecyclerAdapter adapter;
    FirestoreRecyclerOptions<AssistsModel> options;

    /**
     * Creating through this factory puts the league id in the arguments bundle, which the
     * framework keeps when it recreates the fragment, so onCreate can read it back.
     */
    public static AssistsFragment newInstance(String param1, String param2) {
        AssistsFragment fragment = new AssistsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the no-argument constructor has no bundle, which leaves both fields
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_assists, container, false);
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

        // The cast requires the app's application class to be MyApplication; any other class
        // raises ClassCastException.
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        displayLogo = myApplication.getDisplayLogo();

        // The first load runs here and creates the adapter that onDestroyView later stops.
        getData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the snapshot listener so Firestore updates no longer reach a destroyed view
        // hierarchy.
        adapter.stopListening();
    }

    private void getData(){

        // Refreshing is cleared again at the end of this same call, before startListening has
        // delivered any snapshot.
        swipeRefreshLayout.setRefreshing(true);

        // Reads topassists/{league id}/topassists sorted ascending by position and capped at 50
        // documents; with 60 documents, only the 50 with the lowest position values appear.
        Query query = firebaseFirestore.collection("topassists")
                .document(mParam1)
                .collection("topassists")
                .orderBy("position")
                .limit(50);
        // Each snapshot document is converted to an AssistsModel through the Firestore object
        // mapper.
        options = new FirestoreRecyclerOptions.Builder<AssistsModel>()
                .setQuery(query, AssistsModel.class)
                .build();

        // Must run after options is rebuilt, because the new adapter captures options when it is
        // constructed.
        setupAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        recyclerView.setAdapter(adapter);
        // Rows appear only when the first snapshot arrives; after that, server changes update the
        // list live.
        adapter.startListening();

        swipeRefreshLayout.setRefreshing(false);
    }

    // SETUP ADAPTER
    private void setupAdapter() {

        // Stops the previous listener before the field is overwritten, so a refresh never leaves
        // two queries feeding rows. On the first call the field is null and nothing is stopped.
        if (adapter != null) adapter.stopListening();
        adapter = new FirestoreRecyclerAdapter<AssistsModel, AssistsViewHolder>(options) {

            @NonNull
            @Override
            public AssistsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Reuses the top scorers row layout; its goals field carries the assist count
                // here.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_scorers, parent, false);
                return new AssistsViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull AssistsViewHolder holder, int position, @NonNull AssistsModel model) {

                // Position and assists must be present in every document, since toString on a null
                // Integer throws NullPointerException.
                holder.positionTextView.setText(model.getPosition().toString());
                holder.playerName.setText(model.getDisplay_name());
                // A TextView's marquee scrolls only while it is selected, so this lets long names
                // scroll when the layout uses marquee ellipsizing.
                holder.playerName.setSelected(true);
                holder.numberOfGoals.setText(model.getAssists().toString());

                // Images load only when the setting equals exactly "show"; any other value skips
                // both loads.
                if(displayLogo.equals("show")){
                    Picasso.get()
                            .load(model.getLogo_path())
                            .into(holder.teamLogo);
                }

                // noFade makes the player image appear without Picasso's fade-in animation.
                if(displayLogo.equals("show")){
                    Picasso.get()
                            .load(model.getImage_path())
                            .noFade()
                            .into(holder.playerImage);
                }
            }

            @Override
            public void onDataChanged() {
                super.onDataChanged();
                if (getItemCount() != 0){
                    noDataTextView.setVisibility(View.GONE);
                } else {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Looks up the row's views once per inflated row, so binding never repeats findViewById.
     */
    private class AssistsViewHolder extends RecyclerView.ViewHolder{
        TextView positionTextView;
        TextView playerName;
        TextView numberOfGoals;
        ImageView teamLogo;
        CircleImageView playerImage;
        public AssistsViewHolder(@NonNull View itemView) {
            super(itemView);
            positionTextView = itemView.findViewById(R.id.positionTextView);
            playerName = itemView.findViewById(R.id.playerName);
            numberOfGoals = itemView.findViewById(R.id.numberOfGoals);
            teamLogo = itemView.findViewById(R.id.teamLogo);
            playerImage = itemView.findViewById(R.id.playerImage);
        }
    }

}
