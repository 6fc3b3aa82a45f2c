/*
 * Shows the head-to-head history for one match as a live list read from Firestore, with the newest
 * meeting first. newInstance stores the match id in the arguments, onCreate reads it back, and
 * onCreateView finds the views and calls getData. getData builds a query and hands it to a fresh
 * adapter from setupAdapter, which binds each H2HModel into an H2HViewHolder row and shows or
 * hides the empty message after each snapshot. Pull-to-refresh repeats getData, and the pause,
 * stop and resume callbacks stop and restart the listener of the adapter that onCreateView
 * created.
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
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class H2HFragment extends Fragment {
    /**
     * Argument key for the match id, which getData uses as the document name under the h2h
     * collection.
     */
    private static final String ARG_PARAM1 = "match_id";
    private static final String ARG_PARAM2 = "param2";

    //Views ============================
    View view;

    TextView noEventTextView;

    FirebaseFirestore firebaseFirestore;
    RecyclerView recyclerView;
    FirestoreRecyclerOptions<H2HModel> options;
    FirestoreRecyclerAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Filled from the arguments in onCreate. mParam1 becomes the document id in getData, so a
     * fragment built without newInstance leaves it null.
     */
    private String mParam1,mParam2;

//constants
    String displayLogo;

    public H2HFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both values into the arguments Bundle, which the framework keeps when it re-creates
     * the fragment, unlike constructor parameters.
     */
    public static H2HFragment newInstance(String param1, String param2) {
        H2HFragment fragment = new H2HFragment();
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
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_h2h, container, false);
        noEventTextView = view.findViewById(R.id.noEventTextView);
        firebaseFirestore = FirebaseFirestore.getInstance();
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        //================ constants ==========================

        displayLogo = ((MyApplication) getActivity().getApplication()).getDisplayLogo();
        // Runs after displayLogo is read, since every bind checks it, and after the views are
        // found, since getData uses recyclerView and swipeRefreshLayout.
        getData();

        // A pull rebuilds the query, options and adapter from scratch rather than reloading the
        // existing adapter.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        return view;
    }

    /**
     * Points the list at h2h/{match id}/all_matches sorted by timestamp descending. The options
     * must be built before setupAdapter, whose adapter takes them at construction, and the adapter
     * must exist before setAdapter and startListening.
     */
    private void getData() {
        swipeRefreshLayout.setRefreshing(true);
        Query query = firebaseFirestore.collection("h2h").document(mParam1).collection("all_matches")
                .orderBy("timestamp", Query.Direction.DESCENDING);

        options = new FirestoreRecyclerOptions.Builder<H2HModel>()
                .setQuery(query, H2HModel.class)
                .build();
        setupAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);

        adapter.startListening();
        // The spinner is cleared as soon as listening starts; the first snapshot arrives later,
        // through onDataChanged.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void setupAdapter() {
        // Stops the listener of the adapter being replaced, so after a refresh the old adapter no
        // longer receives snapshots alongside the new one.
        if (adapter != null) adapter.stopListening();
        adapter = new FirestoreRecyclerAdapter<H2HModel, H2HViewHolder>(options) {
            @NonNull
            @Override
            public H2HViewHolder onCreateViewHolder(ViewGroup parent, int i) {

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_h2h, parent, false);
                return new H2HViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(H2HViewHolder holder, int i, H2HModel h2HModel) {
                holder.localTeamName.setText(h2HModel.getLocalTeam());
                holder.localTeamName.setSelected(true);
                holder.visitorTeamName.setText(h2HModel.getVisitorTeam());
                holder.visitorTeamName.setSelected(true);
                // A missing score shows "-", as the match header does for an unplayed match.
                holder.localTeamScore.setText(h2HModel.getLocalteam_score() != null ? String.valueOf(h2HModel.getLocalteam_score()) : "-");
                holder.visitorTeamScore.setText(h2HModel.getVisitorteam_score() != null ? String.valueOf(h2HModel.getVisitorteam_score()) : "-");
                holder.competitionTextView.setText(h2HModel.getCompetition());
                holder.stageTextView.setText(" - "+h2HModel.getStage());

                Log.i("H2h local: ", h2HModel.getLocalTeam());

                // The stored date must be yyyy-MM-dd, so "2021-03-07" shows as "Mar 07, 2021",
                // with the month name from the default locale. A missing or unparsable date clears
                // dateTextView, so a recycled row shows no other match's date.
                String dateStr = h2HModel.getMatch_date();
                try {
                    SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
                    Date dateObj = curFormater.parse(dateStr);
                    SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd, yyyy");

                    String newDateStr = postFormater.format(dateObj);
                    holder.dateTextView.setText(newDateStr);
                } catch (Exception e){
                    holder.dateTextView.setText("");
                }

                    // Logos load only when the app-level setting equals "show"; otherwise no
                    // Picasso call is made for the row.
                    if (displayLogo.equals("show")) {
                        Picasso.get().load(h2HModel.getLocalteam_logo()).into(holder.localTeamLogo);
                        Picasso.get().load(h2HModel.getVisitorteam_logo()).into(holder.visitorTeamLogo);
                    }

            }

            @Override
            public void onDataChanged() {
                super.onDataChanged();
                // Runs after each snapshot is applied, so the empty message follows the current
                // count, including a count that later drops to zero.
                if (getItemCount() != 0) {
                    noEventTextView.setVisibility(View.GONE);
                }
                else{
                    noEventTextView.setVisibility(View.VISIBLE);
                    Log.i("H2H: ", "Empty");
                }
            }
        };

    }

    /**
     * Looks up each row's views once, when the row is inflated, so a bind only sets text and
     * images.
     */
    private class H2HViewHolder extends RecyclerView.ViewHolder {

        ImageView localTeamLogo, visitorTeamLogo;
        TextView localTeamName, visitorTeamName, localTeamScore, visitorTeamScore, dateTextView, competitionTextView, stageTextView;

        public H2HViewHolder(@NonNull View itemView) {
            super(itemView);
            localTeamLogo = itemView.findViewById(R.id.localTeamLogo);
            visitorTeamLogo = itemView.findViewById(R.id.visitorTeamLogo);
            localTeamName = itemView.findViewById(R.id.localTeamName);
            visitorTeamName = itemView.findViewById(R.id.visitorTeamName);
            localTeamScore = itemView.findViewById(R.id.localTeamScore);
            visitorTeamScore = itemView.findViewById(R.id.visitorTeamScore);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            competitionTextView = itemView.findViewById(R.id.competitionTextView);
            stageTextView = itemView.findViewById(R.id.stageTextView);

        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Both onPause and onStop stop listening, and onResume starts it again, so updates arrive
        // only while the fragment is resumed.
        adapter.stopListening();
    }
    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.startListening();
    }
}
