/*
 * Shows a side-by-side statistics comparison for one match, home team against visiting team, read
 * from two Firestore documents. newInstance packs the match id and both team ids into the fragment
 * arguments, onCreate unpacks them, and onCreateView inflates the layout, binds the widgets,
 * builds the two document references and starts the first fetch. getData reads the home document
 * first and reads the visitor document only from the home success callback, so the paired bars,
 * which need both teams' counts, are filled in the visitor callback. The parsed counts live in
 * fields shared across fetches, and a pull-to-refresh gesture reruns the same two-step read.
 */
package com.evlera.epllivescores;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StatsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StatsFragment extends Fragment {
    /**
     * Bundle key for the match id, which names the document under the stats collection that holds
     * both teams' stat documents.
     */
    private static final String ARG_PARAM1 = "match_id";
    /**
     * Bundle key for the home team id; that id is the document name of the home team's stats
     * inside the match's all_stats collection.
     */
    private static final String ARG_PARAM2 = "localteam_id";
    /**
     * Bundle key for the visiting team id, used the same way as the home id but for the visitor's
     * stats document.
     */
    private static final String ARG_PARAM3 = "visitorteam_id";

    /**
     * Match id read back from the arguments in onCreate; it is the parent document for both stat
     * reads, so it must be set before onCreateView builds the references.
     */
    private String mParam1;
    /**
     * Home team id from the arguments; it selects the document whose fields fill the home and
     * local widgets.
     */
    private String mParam2;
    /**
     * Visiting team id from the arguments; it selects the document whose fields fill the away and
     * visitor widgets.
     */
    private String mParam3;
    /**
     * Count labels for the per-team stats; each is bound once in setupWidgets and then rewritten
     * on any fetch whose document supplies its field.
     */
    TextView visitorAttacks, localAttacks, localCorners, visitorCorners, visitorFouls, localFouls, localOffsides,
            visitorOffsides, localRedCards, visitorRedCards, visitorYellowCards, localYellowCards, localTackles,
            visitorTackles, localSaves, visitorSaves;
    /**
     * Comparison bars, one per team per stat; both bars of a pair get the same maximum, the sum of
     * the two teams' counts, which is set in the visitor callback.
     */
    ProgressBar localAttacksProgress, visitorAttacksProgress, localCornersProgress, visitorCornersProgress,
            localFoulsProgress, visitorFoulsProgress, localOffsidesProgress, visitorOffsidesProgress, localRedCardsProgress,
            visitorRedCardsProgress, localYellowCardsProgress, visitorYellowCardsProgress, localTacklesProgress,
            visitorTacklesProgress, localSavesProgress, visitorSavesProgress;

    /**
     * The framework recreates fragments through a no-argument constructor, so the ids have to
     * travel through the arguments Bundle rather than constructor parameters.
     */
    public StatsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param match_id Parameter 1.
     * @param localteam_id Parameter 2.
     * @param visitorteam_id Parameter 3.
     * @return A new instance of fragment StatsFragment.
     */
    public static StatsFragment newInstance(String match_id, String localteam_id, String visitorteam_id) {
        // Builds the fragment and stores the three ids as arguments, which the framework keeps
        // with the fragment across recreation, unlike plain fields.
        StatsFragment fragment = new StatsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, match_id);
        args.putString(ARG_PARAM2, localteam_id);
        args.putString(ARG_PARAM3, visitorteam_id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onCreate runs before onCreateView in the fragment lifecycle, so the ids read here are in
     * place by the time the Firestore references are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was created without newInstance; in that case all
        // three ids stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    /**
     * Root of the inflated layout; assigned in onCreateView and read by setupWidgets, so inflation
     * has to happen before any widget lookup.
     */
    View view;

    /**
     * Order matters here: inflate, bind widgets, build references, then fetch, because getData
     * uses the refresh layout, the labels and both references.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_stats, container, false);
        setupWidgets();
        // Firestore instance taken here and used only to build the two document references below.
        db = FirebaseFirestore.getInstance();
        // Path is stats, then the match id, then all_stats, then the home team id; for match 42
        // and home team 7 that is stats/42/all_stats/7.
        localStatsRef = db.collection("stats").document(mParam1).collection("all_stats").document(mParam2);
        // Same match path but with the visiting team id as the document name, so both teams'
        // documents sit side by side under one match.
        visitorStatsRef = db.collection("stats").document(mParam1).collection("all_stats").document(mParam3);
        // Initial load; later loads come from the swipe listener registered in setupWidgets.
        getData();
        return view;
    }

    /**
     * Kept as a field but only needed while building the references in onCreateView.
     */
    FirebaseFirestore db;

    /**
     * Home team stats document; read first on each fetch.
     */
    DocumentReference localStatsRef;
    /**
     * Visiting team stats document; read only after the home read succeeds and finds its document.
     */
    DocumentReference visitorStatsRef;

    /**
     * Pull-to-refresh container whose spinner is switched on at the start of getData and switched
     * off on the success and failure paths of the two reads.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Labels for shots, shots on target, passes and possession; the possession labels get a
     * trailing percent sign when written.
     */
    TextView homeTotalShots, awayTotalShots, homeOnTarget, awayOnTarget, homeTotalPasses, awayTotalPasses, localPossession, visitorPossession;
    /**
     * Bars for the same four stats, filled pairwise the same way as the other bars, with the sum
     * of both teams' counts as the maximum.
     */
    ProgressBar homeTotalShotsProgress, awayTotalShotsProgress, homeOnTargetProgress, awayOnTargetProgress, homeTotalPassesProgress,
            awayTotalPassesProgress, localPossessionProgress, visitorPossessionProgress;

    /**
     * Looks up every label and bar in the inflated view by id and wires the refresh gesture; it
     * reads the view field, so it only works after inflation in onCreateView.
     */
    private void setupWidgets() {
        homeTotalShots = view.findViewById(R.id.homeTotalShots);
        awayTotalShots = view.findViewById(R.id.awayTotalShots);
        homeOnTarget = view.findViewById(R.id.homeOnTarget);
        awayOnTarget = view.findViewById(R.id.awayOnTarget);
        homeTotalShotsProgress = view.findViewById(R.id.homeTotalShotsProgress);
        awayTotalShotsProgress = view.findViewById(R.id.awayTotalShotsProgress);
        homeOnTargetProgress = view.findViewById(R.id.homeOnTargetProgress);
        awayOnTargetProgress = view.findViewById(R.id.awayOnTargetProgress);
        homeTotalPasses = view.findViewById(R.id.homeTotalPasses);
        awayTotalPasses = view.findViewById(R.id.awayTotalPasses);
        homeTotalPassesProgress = view.findViewById(R.id.homeTotalPassesProgress);
        awayTotalPassesProgress = view.findViewById(R.id.awayTotalPassesProgress);
        localPossession = view.findViewById(R.id.localPossession);
        visitorPossession = view.findViewById(R.id.visitorPossession);
        localPossessionProgress = view.findViewById(R.id.localPossessionProgress);
        visitorPossessionProgress = view.findViewById(R.id.visitorPossessionProgress);
        localAttacks = view.findViewById(R.id.localAttacks);
        visitorAttacks = view.findViewById(R.id.visitorAttacks);
        localAttacksProgress = view.findViewById(R.id.localAttacksProgress);
        visitorAttacksProgress = view.findViewById(R.id.visitorAttacksProgress);
        localCorners = view.findViewById(R.id.localCorners);
        visitorCorners = view.findViewById(R.id.visitorCorners);
        localCornersProgress = view.findViewById(R.id.localCornersProgress);
        visitorCornersProgress = view.findViewById(R.id.visitorCornersProgress);
        localFouls = view.findViewById(R.id.localFouls);
        visitorFouls = view.findViewById(R.id.visitorFouls);
        localFoulsProgress = view.findViewById(R.id.localFoulsProgress);
        visitorFoulsProgress = view.findViewById(R.id.visitorFoulsProgress);
        localOffsides = view.findViewById(R.id.localOffsides);
        visitorOffsides = view.findViewById(R.id.visitorOffsides);
        localOffsidesProgress = view.findViewById(R.id.localOffsidesProgress);
        visitorOffsidesProgress = view.findViewById(R.id.visitorOffsidesProgress);
        localRedCards = view.findViewById(R.id.localRedCards);
        visitorRedCards = view.findViewById(R.id.visitorRedCards);
        localRedCardsProgress = view.findViewById(R.id.localRedCardsProgress);
        visitorRedCardsProgress = view.findViewById(R.id.visitorRedCardsProgress);
        localYellowCards = view.findViewById(R.id.localYellowCards);
        visitorYellowCards = view.findViewById(R.id.visitorYellowCards);
        localYellowCardsProgress = view.findViewById(R.id.localYellowCardsProgress);
        visitorYellowCardsProgress = view.findViewById(R.id.visitorYellowCardsProgress);
        localTackles = view.findViewById(R.id.localTackles);
        visitorTackles = view.findViewById(R.id.visitorTackles);
        localTacklesProgress = view.findViewById(R.id.localTacklesProgress);
        visitorTacklesProgress = view.findViewById(R.id.visitorTacklesProgress);
        localSaves = view.findViewById(R.id.localSaves);
        visitorSaves = view.findViewById(R.id.visitorSaves);
        localSavesProgress = view.findViewById(R.id.localSavesProgress);
        visitorSavesProgress = view.findViewById(R.id.visitorSavesProgress);

        // The refresh layout is the container whose spinner getData drives.
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        // Each swipe reruns the full two-document read, so a refresh can change labels and bars
        // for any stat whose field is present in the new documents.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    /**
     * Reads the home document, then the visitor document, writing each present field to its count
     * field and label, then sizes the bars. Because the visitor read is chained inside the home
     * success callback, a missing home document or a failed home read ends the fetch without
     * touching any visitor or away widget.
     */
    private void getData() {

        // Show the spinner on every fetch, both the initial load and a swipe, so the user sees a
        // load in progress until one of the success or failure paths clears it.
        swipeRefreshLayout.setRefreshing(true);

        // get returns a Task; listeners added without an executor run on the main thread, which
        // lets these callbacks update views directly.
        localStatsRef.get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        // A missing document still reaches onSuccess, with exists returning false,
                        // so that case is handled by the else branch at the end of this callback.
                        if (documentSnapshot.exists()) {


                            // The field must both exist and hold a non-null value before it is
                            // parsed.
                            if (documentSnapshot.contains("total_shots")){
                                if (documentSnapshot.get("total_shots") != null){
                                    // Firestore returns numbers as objects such as Long;
                                    // String.valueOf turns 14 into the text 14, which parseInt
                                    // reads back as 14. A value that is not integer text makes
                                    // parseInt throw inside this callback.
                                    homeTotalShotsNo = Integer.parseInt(String.valueOf(documentSnapshot.get("total_shots")));
                                    homeTotalShots.setText(homeTotalShotsNo.toString());
                                    Log.i("Home total shots", homeTotalShotsNo.toString());
                                }

                            }

                            // get returns null for an absent field, so each stat below is skipped
                            // when the document lacks it, leaving its earlier count and label in
                            // place.
                            if (documentSnapshot.get("ongoal") != null){
                                homeOnTargetNo = Integer.parseInt(String.valueOf(documentSnapshot.get("ongoal")));
                                homeOnTarget.setText(homeOnTargetNo.toString());
                            }

                            if (documentSnapshot.get("total_passes") != null){
                                homeTotalPassesNo = Integer.parseInt(String.valueOf(documentSnapshot.get("total_passes")));
                                homeTotalPasses.setText(homeTotalPassesNo.toString());
                            }

                            // Possession is parsed like the other counts and must likewise be
                            // integer text.
                            if (documentSnapshot.get("possessiontime") != null){
                                localPossessionNo = Integer.parseInt(String.valueOf(documentSnapshot.get("possessiontime")));
                                // Possession is shown as a percentage, so a stored 55 is displayed
                                // as 55%.
                                localPossession.setText(localPossessionNo.toString() + "%");
                            }

                            if (documentSnapshot.get("attacks") != null){
                                localAttacksNo = Integer.parseInt(String.valueOf(documentSnapshot.get("attacks")));
                                localAttacks.setText(localAttacksNo.toString());
                            }
                            
                            if (documentSnapshot.get("corners") != null){
                                localCornersNo = Integer.parseInt(String.valueOf(documentSnapshot.get("corners")));
                                localCorners.setText(localCornersNo.toString());
                            }
                            
                            if (documentSnapshot.get("fouls") != null){
                                localFoulsNo = Integer.parseInt(String.valueOf(documentSnapshot.get("fouls")));
                                localFouls.setText(localFoulsNo.toString());
                            }

                            if (documentSnapshot.get("offsides") != null){
                                localOffsidesNo = Integer.parseInt(String.valueOf(documentSnapshot.get("offsides")));
                                localOffsides.setText(localOffsidesNo.toString());
                            }

                            if (documentSnapshot.get("redcards") != null){
                                localRedCardsNo = Integer.parseInt(String.valueOf(documentSnapshot.get("redcards")));
                                localRedCards.setText(localRedCardsNo.toString());
                            }

                            if (documentSnapshot.get("yellowcards") != null){
                                localYellowCardsNo = Integer.parseInt(String.valueOf(documentSnapshot.get("yellowcards")));
                                localYellowCards.setText(localYellowCardsNo.toString());
                            }

                            if (documentSnapshot.get("tackles") != null){
                                localTacklesNo = Integer.parseInt(String.valueOf(documentSnapshot.get("tackles")));
                                localTackles.setText(localTacklesNo.toString());
                            }

                            if (documentSnapshot.get("saves") != null){
                                localSavesNo = Integer.parseInt(String.valueOf(documentSnapshot.get("saves")));
                                localSaves.setText(localSavesNo.toString());
                            }

                            // Chained here so the visitor read starts only after the home counts
                            // are stored; the bar step inside its callback needs both sides'
                            // counts from this fetch or an earlier one.
                            visitorStatsRef.get()
                                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                        @Override
                                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                                            // Same existence test as the home step; a missing
                                            // visitor document goes to the else branch below.
                                            if (documentSnapshot.exists()) {


                                                // Same parsing as the home step, but filling the
                                                // away and visitor counts and labels.
                                                if (documentSnapshot.contains("total_shots")){
                                                    if (documentSnapshot.get("total_shots") != null){
                                                        awayTotalShotsNo = Integer.parseInt(String.valueOf(documentSnapshot.get("total_shots")));
                                                        awayTotalShots.setText(awayTotalShotsNo.toString());
                                                        Log.i("Home total shots", awayTotalShotsNo.toString());
                                                    }

                                                }

                                                if (documentSnapshot.get("ongoal") != null){
                                                    awayOnTargetNo = Integer.parseInt(String.valueOf(documentSnapshot.get("ongoal")));
                                                    awayOnTarget.setText(awayOnTargetNo.toString());
                                                }

                                                if (documentSnapshot.get("total_passes") != null){
                                                    awayTotalPassesNo = Integer.parseInt(String.valueOf(documentSnapshot.get("total_passes")));
                                                    awayTotalPasses.setText(awayTotalPassesNo.toString());
                                                }

                                                // Visitor possession gets the same percent suffix as
                                                // the home value.
                                                if (documentSnapshot.get("possessiontime") != null){
                                                    visitorPossessionNo = Integer.parseInt(String.valueOf(documentSnapshot.get("possessiontime")));
                                                    visitorPossession.setText(visitorPossessionNo.toString() + "%");
                                                }

                                                if (documentSnapshot.get("attacks") != null){
                                                    visitorAttacksNo = Integer.parseInt(String.valueOf(documentSnapshot.get("attacks")));
                                                    visitorAttacks.setText(visitorAttacksNo.toString());
                                                }

                                                if (documentSnapshot.get("corners") != null){
                                                    visitorCornersNo = Integer.parseInt(String.valueOf(documentSnapshot.get("corners")));
                                                    visitorCorners.setText(visitorCornersNo.toString());
                                                }

                                                if (documentSnapshot.get("fouls") != null){
                                                    visitorFoulsNo = Integer.parseInt(String.valueOf(documentSnapshot.get("fouls")));
                                                    visitorFouls.setText(visitorFoulsNo.toString());
                                                }

                                                if (documentSnapshot.get("offsides") != null){
                                                    visitorOffsidesNo = Integer.parseInt(String.valueOf(documentSnapshot.get("offsides")));
                                                    visitorOffsides.setText(visitorOffsidesNo.toString());
                                                }

                                                if (documentSnapshot.get("redcards") != null){
                                                    visitorRedCardsNo = Integer.parseInt(String.valueOf(documentSnapshot.get("redcards")));
                                                    visitorRedCards.setText(visitorRedCardsNo.toString());
                                                }

                                                if (documentSnapshot.get("yellowcards") != null){
                                                    visitorYellowCardsNo = Integer.parseInt(String.valueOf(documentSnapshot.get("yellowcards")));
                                                    visitorYellowCards.setText(visitorYellowCardsNo.toString());
                                                }

                                                if (documentSnapshot.get("tackles") != null){
                                                    visitorTacklesNo = Integer.parseInt(String.valueOf(documentSnapshot.get("tackles")));
                                                    visitorTackles.setText(visitorTacklesNo.toString());
                                                }

                                                if (documentSnapshot.get("saves") != null){
                                                    visitorSavesNo = Integer.parseInt(String.valueOf(documentSnapshot.get("saves")));
                                                    visitorSaves.setText(visitorSavesNo.toString());
                                                }

                                                // Bars are touched only when both counts are
                                                // present; the maximum is their sum and each bar
                                                // shows its own team's share. Example: home 12, away
                                                // 8 gives a maximum of 20, the home bar at 12 of 20
                                                // and the away bar at 8 of 20.
                                                if (homeTotalShotsNo != null && awayTotalShotsNo != null){
                                                    homeTotalShotsProgress.setMax(homeTotalShotsNo + awayTotalShotsNo);
                                                    awayTotalShotsProgress.setMax(homeTotalShotsNo + awayTotalShotsNo);
                                                    homeTotalShotsProgress.setProgress(homeTotalShotsNo);
                                                    awayTotalShotsProgress.setProgress(awayTotalShotsNo);
                                                }

                                                // Shots on target use the same split; 5 and 3 give a
                                                // maximum of 8, with bars at 5 and 3.
                                                if (homeOnTargetNo != null && awayOnTargetNo != null){
                                                    homeOnTargetProgress.setMax(homeOnTargetNo + awayOnTargetNo);
                                                    awayOnTargetProgress.setMax(homeOnTargetNo + awayOnTargetNo);
                                                    homeOnTargetProgress.setProgress(homeOnTargetNo);
                                                    awayOnTargetProgress.setProgress(awayOnTargetNo);
                                                }

                                                // Passes follow the same rule, only with progress
                                                // set right after each maximum instead of after
                                                // both.
                                                if (homeTotalPassesNo != null && awayTotalPassesNo != null){
                                                    homeTotalPassesProgress.setMax(homeTotalPassesNo + awayTotalPassesNo);
                                                    homeTotalPassesProgress.setProgress(homeTotalPassesNo);
                                                    awayTotalPassesProgress.setMax(homeTotalPassesNo + awayTotalPassesNo);
                                                    awayTotalPassesProgress.setProgress(awayTotalPassesNo);
                                                }

                                                // Possession 55 and 45 gives a maximum of 100, so
                                                // each bar reads its own percentage; if the two
                                                // values do not add to 100 the bars still split by
                                                // their share of the sum.
                                                if (localPossessionNo != null && visitorPossessionNo != null){
                                                    localPossessionProgress.setMax(localPossessionNo + visitorPossessionNo);
                                                    localPossessionProgress.setProgress(localPossessionNo);
                                                    visitorPossessionProgress.setMax(localPossessionNo + visitorPossessionNo);
                                                    visitorPossessionProgress.setProgress(visitorPossessionNo);
                                                }

                                                // Attacks use the shared sum as both maxima, so the
                                                // two bars always compare the same total.
                                                if (localAttacksNo != null && visitorAttacksNo != null){
                                                    localAttacksProgress.setMax(localAttacksNo + visitorAttacksNo);
                                                    visitorAttacksProgress.setMax(localAttacksNo + visitorAttacksNo);
                                                    localAttacksProgress.setProgress(localAttacksNo);
                                                    visitorAttacksProgress.setProgress(visitorAttacksNo);
                                                }

                                                // Corners follow the same pairwise rule; 6 and 2
                                                // give a maximum of 8.
                                                if (localCornersNo != null && visitorCornersNo != null){
                                                    localCornersProgress.setMax(localCornersNo + visitorCornersNo);
                                                    visitorCornersProgress.setMax(localCornersNo + visitorCornersNo);
                                                    localCornersProgress.setProgress(localCornersNo);
                                                    visitorCornersProgress.setProgress(visitorCornersNo);
                                                }

                                                // Fouls follow the same pairwise rule as the stats
                                                // above.
                                                if (localFoulsNo != null && visitorFoulsNo != null){
                                                    localFoulsProgress.setMax(localFoulsNo + visitorFoulsNo);
                                                    visitorFoulsProgress.setMax(localFoulsNo + visitorFoulsNo);
                                                    localFoulsProgress.setProgress(localFoulsNo);
                                                    visitorFoulsProgress.setProgress(visitorFoulsNo);
                                                }

                                                // Offsides follow the same pairwise rule as the
                                                // stats above.
                                                if (localOffsidesNo != null && visitorOffsidesNo != null){
                                                    localOffsidesProgress.setMax(localOffsidesNo + visitorOffsidesNo);
                                                    visitorOffsidesProgress.setMax(localOffsidesNo + visitorOffsidesNo);
                                                    localOffsidesProgress.setProgress(localOffsidesNo);
                                                    visitorOffsidesProgress.setProgress(visitorOffsidesNo);
                                                }

                                                // Red cards 1 and 0 give a maximum of 1, so the home
                                                // bar is full and the visitor bar empty.
                                                if (localRedCardsNo != null && visitorRedCardsNo != null){
                                                    localRedCardsProgress.setMax(localRedCardsNo + visitorRedCardsNo);
                                                    visitorRedCardsProgress.setMax(localRedCardsNo + visitorRedCardsNo);
                                                    localRedCardsProgress.setProgress(localRedCardsNo);
                                                    visitorRedCardsProgress.setProgress(visitorRedCardsNo);
                                                }

                                                // Yellow cards follow the same pairwise rule; 3 and
                                                // 1 give a maximum of 4.
                                                if (localYellowCardsNo != null && visitorYellowCardsNo != null){
                                                    localYellowCardsProgress.setMax(localYellowCardsNo + visitorYellowCardsNo);
                                                    visitorYellowCardsProgress.setMax(localYellowCardsNo + visitorYellowCardsNo);
                                                    localYellowCardsProgress.setProgress(localYellowCardsNo);
                                                    visitorYellowCardsProgress.setProgress(visitorYellowCardsNo);
                                                }

                                                // Tackles follow the same pairwise rule as the stats
                                                // above.
                                                if (localTacklesNo != null && visitorTacklesNo != null){
                                                    localTacklesProgress.setMax(localTacklesNo + visitorTacklesNo);
                                                    visitorTacklesProgress.setMax(localTacklesNo + visitorTacklesNo);
                                                    localTacklesProgress.setProgress(localTacklesNo);
                                                    visitorTacklesProgress.setProgress(visitorTacklesNo);
                                                }

                                                // Saves are the last pair; after this the fetch is
                                                // complete and the spinner is cleared.
                                                if (localSavesNo != null && visitorSavesNo != null){
                                                    localSavesProgress.setMax(localSavesNo + visitorSavesNo);
                                                    visitorSavesProgress.setMax(localSavesNo + visitorSavesNo);
                                                    localSavesProgress.setProgress(localSavesNo);
                                                    visitorSavesProgress.setProgress(visitorSavesNo);
                                                }

                                                // The refresh spinner is cleared here, at the
                                                // end of the visitor step, or on one of the
                                                // missing-document branches or a failed read. This
                                                // covers both the first load and a swipe.
                                                swipeRefreshLayout.setRefreshing(false);
                                            } else {
                                                // Visitor document missing: the home labels written
                                                // earlier in this fetch stay, but no bar is resized.
                                                swipeRefreshLayout.setRefreshing(false);
                                            }
                                        }
                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        // A failed visitor read also clears the spinner; the home
                                        // labels already written in this fetch remain on screen.
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                    });

                        } else {
                            // Home document missing: the visitor document is never read, so on
                            // screen only the spinner changes.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    // A failed home read leaves every widget unchanged and only stops the spinner;
                    // the exception itself is not used.
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Every count starts null. The paired null checks above
     * rely on that, so each bar stays untouched until both teams have supplied that stat. A count
     * is only overwritten when its field is present, so a value from an earlier fetch carries into
     * later refreshes.
     */
    Integer homeTotalShotsNo, awayTotalShotsNo, homeOnTargetNo, awayOnTargetNo, homeTotalPassesNo, awayTotalPassesNo, localPossessionNo, visitorPossessionNo,
            localAttacksNo, visitorAttacksNo, localCornersNo, visitorCornersNo, localFoulsNo, visitorFoulsNo, localOffsidesNo,
            visitorOffsidesNo, localRedCardsNo, visitorRedCardsNo, localYellowCardsNo, visitorYellowCardsNo, localTacklesNo,
            visitorTacklesNo, localSavesNo, visitorSavesNo;

}
