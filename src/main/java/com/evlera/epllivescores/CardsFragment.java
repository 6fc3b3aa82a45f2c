/*
 * Shows a league's players ranked by cards in a list fed live from Firestore. The flow matches the
 * assists list: newInstance stores the league id, onCreate reads it, onCreateView wires views and
 * the logo setting and calls getData. getData queries the league's cards subcollection, and
 * setupAdapter swaps in a new listening adapter whose rows show rank, name, yellow and red counts,
 * and optional images. Swipe-to-refresh repeats that cycle, and onDestroyView stops the current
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

public class CardsFragment extends Fragment {
    FirebaseFirestore firebaseFirestore;

    View view;
    TextView noDataTextView;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    String displayLogo;

    /**
     * Bundle key for the league id; getData uses the stored value as the Firestore document id.
     */
    private static final String ARG_PARAM1 = "league_id";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    FirestoreRecyclerAdapter adapter;
    FirestoreRecyclerOptions<CardsModel> options;

    /**
     * The bundle survives recreation by the framework, so onCreate can still read the league id
     * afterwards.
     */
    public static CardsFragment newInstance(String param1, String param2) {
        CardsFragment fragment = new CardsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a bundle both fields stay null, and the later query needs a league id.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_cards, container, false);
        firebaseFirestore = FirebaseFirestore.getInstance();
        recyclerView = view.findViewById(R.id.recyclerView);
        noDataTextView = view.findViewById(R.id.noDataTextView);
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

        getData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is non-null here because onCreateView always calls getData, which creates
        // it.
        adapter.stopListening();
    }

    private void getData(){

        swipeRefreshLayout.setRefreshing(true);

        // Reads topcards/{league id}/topcards sorted ascending by position, at most 50 documents;
        // a league with 80 entries shows only the 50 lowest positions.
        Query query = firebaseFirestore.collection("topcards")
                .document(mParam1)
                .collection("topcards")
                .orderBy("position")
                .limit(50);
        // Documents are mapped to CardsModel, which uses its no-argument constructor and setters.
        options = new FirestoreRecyclerOptions.Builder<CardsModel>()
                .setQuery(query, CardsModel.class)
                .build();

        // Must follow the options rebuild, because the adapter takes options at construction.
        setupAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        recyclerView.setAdapter(adapter);
        // Rows fill in when the first snapshot arrives and then update as the server data changes.
        adapter.startListening();

        swipeRefreshLayout.setRefreshing(false);
    }

    // SETUP ADAPTER
    private void setupAdapter() {

        // Stops the old listener before the reference is lost, so only one query feeds the list;
        // the first call finds null and skips this.
        if (adapter != null) adapter.stopListening();
        adapter = new FirestoreRecyclerAdapter<CardsModel, CardsViewHolder>(options) {

            @NonNull
            @Override
            public CardsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Card rows use their own layout, which holds separate yellow and red count
                // fields.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cards, parent, false);
                return new CardsViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull CardsViewHolder holder, int position, @NonNull CardsModel model) {
                // Position has no null guard like the card counts, so every document needs a
                // position value.
                holder.positionTextView.setText(model.getPosition().toString());
                holder.playerName.setText(model.getDisplay_name());
                holder.playerName.setSelected(true);

                // Card counts may be absent from a document. A null count clears the text rather
                // than throwing.
                if(model.getRedCards() != null){
                    holder.numberOfRedCards.setText(model.getRedCards().toString());
                }else{
                    // Setting empty text, rather than skipping the call, also clears a count left
                    // by the row's previous binding.
                    holder.numberOfRedCards.setText("");
                }

                if(model.getYellowcards() != null){
                    holder.numberOfYellowCards.setText(model.getYellowcards().toString());
                }else{
                    holder.numberOfYellowCards.setText("");
                }

                // Only the exact value "show" loads images; any other setting skips both.
                if(displayLogo.equals("show")){
                    Picasso.get()
                            .load(model.getLogo_path())
                            .into(holder.teamLogo);
                }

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
                // Runs after every applied snapshot, showing the empty message for zero rows and
                // hiding it otherwise.
                if (getItemCount() != 0){
                    noDataTextView.setVisibility(View.GONE);
                } else {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Looks up each row's six views once per inflated row so binding avoids repeated findViewById
     * calls.
     */
    private class CardsViewHolder extends RecyclerView.ViewHolder{
        TextView positionTextView;
        TextView playerName;
        TextView numberOfYellowCards;
        TextView numberOfRedCards;
        ImageView teamLogo;
        CircleImageView playerImage;
        public CardsViewHolder(@NonNull View itemView) {
            super(itemView);
            positionTextView = itemView.findViewById(R.id.positionTextView);
            playerName = itemView.findViewById(R.id.playerName);
            numberOfYellowCards = itemView.findViewById(R.id.numberOfYellowCards);
            numberOfRedCards = itemView.findViewById(R.id.numberOfRedCards);
            teamLogo = itemView.findViewById(R.id.teamLogo);
            playerImage = itemView.findViewById(R.id.playerImage);
        }
    }
}
