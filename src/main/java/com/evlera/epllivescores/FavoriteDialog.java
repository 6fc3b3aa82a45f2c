/*
 * Queries standings/{leagueID}/all_teams once and turns each returned team into a tappable text
 * row inside an AlertDialog view; on failure the loading text is replaced with an error message
 * instead. The listener is stored in onAttach, which runs before the dialog is created, so the row
 * taps have it to call.
 */
package com.evlera.epllivescores;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Lists the teams in a league's standings. Tapping one hands its name, logo and the league back to
 * the host through FavoriteDialogListener and closes the dialog.
 */
public class FavoriteDialog extends AppCompatDialogFragment {
    View view;
    LinearLayout parentLayout;
    TextView loadingTextView;
    private FavoriteDialogListener listener;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the AlertDialog, not a container, holds the view.
        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_favorite, null);

        // Requires "leagueID", which selects the standings document, and "leagueName".
        Bundle mArgs = getArguments();
        final String leagueID = mArgs.getString("leagueID");
        final String leagueName = mArgs.getString("leagueName");

        parentLayout = view.findViewById(R.id.parentLayout);
        loadingTextView = view.findViewById(R.id.loadingTextView);

        // Rows are added when the query completes, which can be after the dialog is already
        // showing; the dialog then grows as they arrive.
        FirebaseFirestore.getInstance().collection("standings").document(leagueID).collection("all_teams").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if(task.isSuccessful()){
                    // The loading text is hidden even when no teams come back, which leaves the
                    // list empty.
                    loadingTextView.setVisibility(View.GONE);
                    for(DocumentSnapshot snapshot: task.getResult()){
                        // Copied into final locals so each row's click listener keeps its own
                        // team's values.
                        final String teamName = snapshot.getString("team_name");
                        final String logoPath = snapshot.getString("logo_path");
                        TextView teamTextView = new TextView(view.getContext());
                        teamTextView.setText(teamName);
                        teamTextView.setTextSize(16);
                        // Padding is in pixels: 24 px above and below each name.
                        teamTextView.setPadding(0, 24, 0, 24);
                        teamTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.applyText(teamName, logoPath, leagueID, leagueName);
                                dismiss();
                            }
                        });
                        parentLayout.addView(teamTextView);
                    }
                }else{
                    loadingTextView.setText("Weak internet connection. Please try later...");
                }
            }
        });

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity is expected to implement FavoriteDialogListener.
        listener = (FavoriteDialogListener) context;
    }

    public interface FavoriteDialogListener {
        void applyText(String favorite_team, String logo_link, String league_id, String league_name);
    }
}
