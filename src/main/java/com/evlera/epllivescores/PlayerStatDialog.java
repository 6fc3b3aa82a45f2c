/*
 * Shows one player's statistics for one match in a dialog. The dialog is built from an inflated
 * layout whose views are bound to fields, and the caller's arguments supply a match ID and a
 * player's lineup name. An asynchronous Firestore query then runs, and its completion listener
 * fills the already bound views from the first matching document. Along the way it turns raw
 * counts into rounded percentages and missing fields into zeros, N/A or hidden gauges. Any
 * failure, from a failed query to an empty result or a value that will not parse, closes the
 * dialog and shows a toast.
 */
package com.evlera.epllivescores;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.squareup.picasso.Picasso;
import com.vaibhavlakhera.circularprogressview.CircularProgressView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The dialog is created through onCreateDialog, which reads the arguments bundle without a null
 * check, so the caller must attach one before showing the fragment.
 */
public class PlayerStatDialog extends AppCompatDialogFragment {

    Button dismissButton;
    /**
     * Holds the inflated layout; every view field below is looked up from it once in
     * onCreateDialog and written later by the query listener.
     */
    View view;
    CardView ratingCardView;

    TextView interceptionsTextView;
    TextView aerialsWonTextView;
    TextView savesTextView;
    TextView duelsWonTextView;
    TextView totalDuelsTextView;
    TextView yellowCardsTextView;
    TextView redCardTextView;
    TextView foulsCommittedTextView;
    TextView foulsDrawnTextView;
    TextView assistsTextView;
    TextView goalsTextView;
    TextView playerRatingTextView;
    TextView playerNameTextView;
    TextView nationalityTextView;
    TextView dobTextView;

    /**
     * Each of these replaces its matching gauge when the total for that stat is missing.
     */
    TextView naPassTextview;
    TextView naShotTextView;
    TextView naDribbleTextView;

    CircleImageView profileImage;

    CircularProgressView passProgress;
    CircularProgressView dribbleProgress;
    CircularProgressView shotProgress;

    /**
     * Set in onCreateDialog before getData is called, and getData needs it to be set.
     */
    FirebaseFirestore firebaseFirestore;

    /**
     * Both come from the arguments bundle: matchID picks the match document and playerName is
     * compared with each stat's lineup_name field.
     */
    String matchID;
    String playerName;

    /**
     * All views are bound and the arguments read before the query starts, so the listener that
     * runs later finds every field it writes already set.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_player_stat, null);

        interceptionsTextView = view.findViewById(R.id.interceptionsTextView);
        aerialsWonTextView = view.findViewById(R.id.aerialsWonTextView);
        savesTextView = view.findViewById(R.id.savesTextView);
        duelsWonTextView = view.findViewById(R.id.duelsWonTextView);
        totalDuelsTextView = view.findViewById(R.id.totalDuelsTextView);
        yellowCardsTextView = view.findViewById(R.id.yellowCardsTextView);
        redCardTextView = view.findViewById(R.id.redCardTextView);
        foulsCommittedTextView = view.findViewById(R.id.foulsCommittedTextView);
        foulsDrawnTextView = view.findViewById(R.id.foulsDrawnTextView);
        assistsTextView = view.findViewById(R.id.assistsTextView);
        goalsTextView = view.findViewById(R.id.goalsTextView);

        passProgress = view.findViewById(R.id.passProgress);
        dribbleProgress = view.findViewById(R.id.dribbleProgress);
        naPassTextview = view.findViewById(R.id.naPassTextview);
        naShotTextView = view.findViewById(R.id.naShotTextview);
        naDribbleTextView = view.findViewById(R.id.naDribbleTextview);
        shotProgress = view.findViewById(R.id.shotProgress);

        playerNameTextView = view.findViewById(R.id.playerNameTextView);
        playerRatingTextView = view.findViewById(R.id.playerRatingTextView);
        ratingCardView = view.findViewById(R.id.ratingCardView);

        profileImage = view.findViewById(R.id.profileImage);

        nationalityTextView = view.findViewById(R.id.nationalityTextView);
        dobTextView = view.findViewById(R.id.dobTextView);




        dismissButton = view.findViewById(R.id.dismissButton);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        firebaseFirestore = FirebaseFirestore.getInstance();

        // getArguments returns null when no bundle was attached, so the two reads below rely on
        // the caller having set one; an absent key yields a null string.
        Bundle mArgs = getArguments();
        playerName = mArgs.getString("playerName");
        matchID = mArgs.getString("matchID");

        // The completion listener runs on the main thread, so its result cannot arrive before this
        // method has returned the built dialog.
        getData();

        builder.setView(view);

        return builder.create();

    }


    /**
     * Queries playerstats/{matchID}/all_stats for documents whose lineup_name equals playerName;
     * nothing is returned, and all rendering happens in the listener once the query completes.
     */
    public void getData() {
        firebaseFirestore.collection("playerstats").document(matchID)
                .collection("all_stats")
                .whereEqualTo("lineup_name", playerName)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // A dialog detached meanwhile (the screen rotated or closed) has no views
                        // to fill and cannot be dismissed.
                        if (getContext() == null) return;
                        // A failed query closes the dialog with the same toast as missing data.
                        if (task.isSuccessful()) {
                            task.getResult().getDocuments(); //document list

                            try {

                                // Only the first match is shown, even if several documents share
                                // the lineup name; an empty result makes get(0) throw
                                // IndexOutOfBoundsException, which the catch below turns into a
                                // closed dialog and a toast.
                                DocumentSnapshot mdocument = task.getResult().getDocuments().get(0);
                                playerNameTextView.setText(mdocument.getString("player_name"));

                                // The rating is stored as text and parsed, so text that is not a
                                // number throws NumberFormatException and ends in the catch;
                                // without a rating the card keeps its layout background and text.
                                String rating = mdocument.getString("rating");
                                if (rating != null) {
                                    double mRate = Double.parseDouble(rating);
                                    // Bands: 7.0 and up is green, above 4.99 and below 7.0 is
                                    // orange, and anything else is red; for example 6.5 gives
                                    // orange and 4.99 gives red.
                                    if (mRate >= 7.0) {
                                        ratingCardView.setBackground(getResources().getDrawable(R.drawable.green_card));
                                    } else if ((mRate < 7.0) && (mRate > 4.99)) {
                                        ratingCardView.setBackground(getResources().getDrawable(R.drawable.orange_card));
                                    } else {
                                        ratingCardView.setBackground(getResources().getDrawable(R.drawable.red_card_view));
                                    }

                                    playerRatingTextView.setText(rating);
                                }

                                // Both fields are appended rather than set, so they follow any
                                // text the layout already puts in those views.
                                if (mdocument.getString("nationality") != null) {
                                    nationalityTextView.append(mdocument.getString("nationality"));
                                }

                                if (mdocument.getString("birthdate") != null) {
                                    dobTextView.append(mdocument.getString("birthdate"));
                                }


                                //Shot Progress
                                String shotTotal = String.valueOf(mdocument.get("shots_total"));
                                // Counts go through Integer.parseInt, so a count stored with a
                                // fraction, such as 5.0, throws and closes the dialog through the
                                // catch.
                                String shotSuccess = String.valueOf(mdocument.get("shots_on_goal"));
                                // String.valueOf turns a missing field into the text "null", so
                                // all the checks compare against that literal.
                                if (shotTotal.equals("null")) {
                                    // With no total the gauge is hidden and the N/A text shown,
                                    // whatever shots_on_goal holds.
                                    shotProgress.setVisibility(View.GONE);
                                    naShotTextView.setVisibility(View.VISIBLE);
                                } else if ((!shotTotal.equals("null")) && (!shotSuccess.equals("null"))) {
                                    // Successes over total as a rounded percentage: 3 shots on
                                    // goal from 7 gives 42.857, which rounds to 43.
                                    int total = Integer.parseInt(shotTotal);
                                    int success = Integer.parseInt(shotSuccess);
                                    double res = ((double) success / total) * 100;
                                    long fRes = Math.round(res);
                                    int shotRes = (int) fRes;
                                    shotProgress.setProgress(shotRes, true);
                                } else if ((!shotTotal.equals("null")) && (shotSuccess.equals("null"))) {
                                    // A present total with no shots_on_goal field counts as zero
                                    // successes, so the gauge shows 0; the first branch already
                                    // ruled out a missing total, so these last two branches differ
                                    // only in the success field.
                                    int total = Integer.parseInt(shotTotal);
                                    int success = 0;
                                    double res = ((double) success / total) * 100;
                                    long fRes = Math.round(res);
                                    int shotRes = (int) fRes;
                                    shotProgress.setProgress(shotRes, true);
                                }

                                //Pass Progress
                                String passAccuracy = String.valueOf(mdocument.get("passes_accuracy"));
                                // passes_accuracy is already a percentage and is only rounded,
                                // for example 83.6 becomes 84. Unlike the counts, it is parsed as a
                                // double, so a stored 83.0 is accepted.
                                if (passAccuracy.equals("null")) {
                                    passProgress.setVisibility(View.GONE);
                                    naPassTextview.setVisibility(View.VISIBLE);
                                } else {
                                    double dRes = Double.parseDouble(passAccuracy);
                                    long dfRes = Math.round(dRes);
                                    int passRes = (int) dfRes;
                                    passProgress.setProgress(passRes, true);
                                }
                                //Dribble Progress
                                String drTotal = String.valueOf(mdocument.get("dribble_attempts"));
                                String drSuccess = String.valueOf(mdocument.get("dribble_success"));
                                // Same three cases as the shot gauge, with dribble_attempts as the
                                // total and dribble_success as the successes; for example 2 of 3
                                // gives 66.67, shown as 67.
                                if (drTotal.equals("null")) {
                                    dribbleProgress.setVisibility(View.GONE);
                                    naDribbleTextView.setVisibility(View.VISIBLE);
                                } else if ((!drTotal.equals("null")) && (!drSuccess.equals("null"))) {
                                    int total = Integer.parseInt(drTotal);
                                    int success = Integer.parseInt(drSuccess);
                                    double res = ((double) success / total) * 100;
                                    long fRes = Math.round(res);
                                    int dribbleRes = (int) fRes;
                                    dribbleProgress.setProgress(dribbleRes, true);
                                } else if ((!drTotal.equals("null")) && (drSuccess.equals("null"))) {
                                    int total = Integer.parseInt(drTotal);
                                    int success = 0;
                                    double res = ((double) success / total) * 100;
                                    long fRes = Math.round(res);
                                    int dribbleRes = (int) fRes;
                                    dribbleProgress.setProgress(dribbleRes, true);
                                }
                                //overall
                                String goals = String.valueOf(mdocument.get("goal_scored"));
                                // Each overall stat shows its stored value as text, or 0 when the
                                // field is missing; String.valueOf keeps the stored type's form,
                                // so a whole number read back as a Long shows as 2 while one
                                // stored as a double shows as 2.0.
                                if (goals.equals("null")) {
                                    goalsTextView.setText("0");
                                } else {
                                    goalsTextView.setText(goals);
                                }
                                String assists = String.valueOf(mdocument.get("assists"));
                                if (assists.equals("null")) {
                                    assistsTextView.setText("0");
                                } else {
                                    assistsTextView.setText(assists);
                                }
                                String foulDrawn = String.valueOf(mdocument.get("fouls_drawn"));
                                if (foulDrawn.equals("null")) {
                                    foulsDrawnTextView.setText("0");
                                } else {
                                    foulsDrawnTextView.setText(foulDrawn);
                                }
                                String foulCommitted = String.valueOf(mdocument.get("fouls_committed"));
                                if (foulCommitted.equals("null")) {
                                    foulsCommittedTextView.setText("0");
                                } else {
                                    foulsCommittedTextView.setText(foulCommitted);
                                }
                                String red = String.valueOf(mdocument.get("redcards"));
                                if (red.equals("null")) {
                                    redCardTextView.setText("0");
                                } else {
                                    redCardTextView.setText(red);
                                }
                                String yellow = String.valueOf(mdocument.get("yellowcards"));
                                if (yellow.equals("null")) {
                                    yellowCardsTextView.setText("0");
                                } else {
                                    yellowCardsTextView.setText(yellow);
                                }
                                String totalduels = String.valueOf(mdocument.get("duels_total"));
                                if (totalduels.equals("null")) {
                                    totalDuelsTextView.setText("0");
                                } else {
                                    totalDuelsTextView.setText(totalduels);
                                }
                                String duelswon = String.valueOf(mdocument.get("duels_won"));
                                if (duelswon.equals("null")) {
                                    duelsWonTextView.setText("0");
                                } else {
                                    duelsWonTextView.setText(duelswon);
                                }
                                String interceptions = String.valueOf(mdocument.get("interceptions"));
                                if (interceptions.equals("null")) {
                                    interceptionsTextView.setText("0");
                                } else {
                                    interceptionsTextView.setText(interceptions);
                                }
                                String aerialswon = String.valueOf(mdocument.get("aerials_won"));
                                if (aerialswon.equals("null")) {
                                    aerialsWonTextView.setText("0");
                                } else {
                                    aerialsWonTextView.setText(aerialswon);
                                }
                                String saves = String.valueOf(mdocument.get("saves"));
                                // Saves alone fall back to N/A instead of 0 when the field is
                                // missing.
                                if (saves.equals("null")) {
                                    savesTextView.setText("N/A");
                                } else {
                                    savesTextView.setText(saves);
                                }

                                //IMAGE
                                String imageUrl = mdocument.getString("image_path");
                                // Picasso loads the image_path URL into the circular view on its
                                // own schedule, so the text fields above are filled before the
                                // picture appears.
                                Picasso.get()
                                        .load(imageUrl)
                                        .into(profileImage);

                            }
                            catch (Exception e){
                                // Any exception from the rendering above, such as an empty result
                                // or a parse failure, closes the dialog, and any views already
                                // filled before the failure go with it.
                                dismiss();
                                // The inner try keeps a failure in the toast or the log call from
                                // escaping the listener; the log line uses the exception's message
                                // as its text.
                                try {
                                    Toast.makeText(getContext(), "Player data not available...", Toast.LENGTH_LONG).show();
                                    Log.i("Error from stat: ", e.getMessage());
                                }
                                catch (Exception p){
                                }
                            }


                        } else {
                            dismiss();
                            Toast.makeText(getContext(), "Player data not available...", Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }
}
