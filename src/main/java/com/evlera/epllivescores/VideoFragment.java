/*
 * Lists the videos of one match from Firestore and, after a confirmation dialog, opens the chosen
 * video's location in a browser. newInstance stores the match id in the arguments, onCreate reads
 * it back, and onCreateView finds the views and calls getData, which swipe-to-refresh also calls.
 * getData builds a newest-first query and has setupAdapter replace the adapter after stopping the
 * previous one. Each bound row shows the video type, a reformatted date and a click handler, while
 * onDataChanged shows or hides the no-video text.
 */
package com.evlera.epllivescores;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.text.SimpleDateFormat;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VideoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VideoFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "match_id";
    private static final String ARG_PARAM2 = "param2";
    FirebaseFirestore firebaseFirestore;
    FirestoreRecyclerOptions<VideoModel> options;
    /**
     * Rebuilt by setupAdapter on each getData call, so only one live query exists at a time.
     */
    FirestoreRecyclerAdapter adapter;

    SwipeRefreshLayout swipeRefreshLayout;

    TextView titleTextView;
    TextView noVideoTextView;

    RecyclerView recyclerView;

    View view;

    private String mParam1;
    private String mParam2;



    public VideoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Match id.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VideoFragment.
     */
    public static VideoFragment newInstance(String param1, String param2) {
        VideoFragment fragment = new VideoFragment();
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
        view =  inflater.inflate(R.layout.fragment_video, container, false);
        firebaseFirestore = FirebaseFirestore.getInstance();
        noVideoTextView = view.findViewById(R.id.noVideoTextView);
        titleTextView = view.findViewById(R.id.titleTextView);
        // Selecting the title lets a marquee-ellipsized TextView scroll long text.
        titleTextView.setSelected(true);



        recyclerView = view.findViewById(R.id.recyclerView);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        // First load; the swipe listener above runs the same method again.
        getData();
        return view;
    }

    private void getData() {

        // Turned off at the end of this method once listening starts, before any rows have
        // arrived.
        swipeRefreshLayout.setRefreshing(true);


        // Reads videos/{match id}/all_videos with no limit; dates are fixed-width yyyy-MM-dd
        // HH:mm:ss text, so descending text order is also newest-first time order.
        Query query =
                firebaseFirestore.collection("videos").document(mParam1).collection("all_videos").orderBy("date", Query.Direction.DESCENDING);


        options = new FirestoreRecyclerOptions.Builder<VideoModel>().setQuery(query, VideoModel.class).build();
        setupAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        adapter.startListening();

        swipeRefreshLayout.setRefreshing(false);
    }

    private void setupAdapter() {

        // Removes the old adapter's Firestore listener so a refresh does not stack queries.
        if (adapter != null) adapter.stopListening();
        adapter = new FirestoreRecyclerAdapter<VideoModel, VideoViewHolder>(options) {

            @NonNull
            @Override
            public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video, parent, false);
                return new VideoViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull VideoViewHolder holder, int position, @NonNull final VideoModel model) {



                // The date text and both click handlers are rebuilt on every bind, so a recycled
                // card always acts on the model it currently shows.
                holder.typeTextView.setText(model.getType());

                try {
                    // Parses the stored text in the device time zone and renders weekday, short
                    // month, day and 12-hour time with AM/PM; text that does not fit the input
                    // pattern leaves the date blank.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String inputString = model.getDate();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d h:mm a");
                    String dateString = dateFormat.format(formatter.parse(inputString));

                    holder.dateTextView.setText(dateString);
                }catch (Exception e){
                    Log.i("Date parser: ", e.getMessage());
                    holder.dateTextView.setText("");
                }



                // model is final so this per-row listener opens the location of the video in this
                // row; the No branch needs no work because AlertDialog dismisses itself on either
                // button.
                final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // Prefer Chrome, fall back to any browser
                                Intent viewIntent =
                                        new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(model.getLocation()));
                                // com.android.chrome is Chrome's package id; pinning it makes
                                // startActivity throw ActivityNotFoundException when Chrome is
                                // absent.
                                viewIntent.setPackage("com.android.chrome");

                                try {
                                    startActivity(viewIntent);
                                }catch (ActivityNotFoundException e){
                                    // Clearing the package lets the system pick any app that
                                    // handles ACTION_VIEW for this URI.
                                    viewIntent.setPackage(null);
                                    startActivity(viewIntent);
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };


                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // view here is the fragment's root view field, because the row's inflated
                        // view is not in scope; its context builds the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                        builder.setMessage("This action will take you to an external website. Continue?").setPositiveButton("Yes", dialogClickListener)
                                .setNegativeButton("No", dialogClickListener).setTitle("Confirmation!").setIcon(R.drawable.question).show();



                    }
                });


            }

            @Override
            public void onDataChanged() {
                super.onDataChanged();
                // Zero documents, for example a match with no videos stored, shows the no-video
                // text instead of a blank list.
                if (getItemCount() != 0){
                    noVideoTextView.setVisibility(View.GONE);
                }else{
                    noVideoTextView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Looks up the four card views once per inflated item, so binding reuses them.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView dateTextView;
        ImageView thumbNail;
        TextView typeTextView;
        CardView cardView;
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            thumbNail = itemView.findViewById(R.id.thumbNail);
            typeTextView = itemView.findViewById(R.id.typeTextView);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }

    // The list listens from getData on; it stops with the view that shows it.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView always calls getData, which assigns adapter, so adapter is set before the
        // view can be destroyed.
        adapter.stopListening();
    }
}
