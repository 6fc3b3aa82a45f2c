/*
 * Reads the match id, both team ids, names and formations from its arguments in onCreate;
 * onCreateView then fills the headers and fetches the match's player-stat documents once. Each
 * document whose team_id text equals one team's id becomes a row in that team's column through
 * addPlayer, and documents matching neither are skipped. Rows keep the order the query returns
 * them in.
 */
package com.evlera.epllivescores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Shows each team's line-up under the team's name and formation. The players are the documents of
 * playerstats/{match_id}/all_stats, split between the teams by team_id; tapping one opens
 * PlayerStatDialog for that player's lineup_name.
 */
public class LineupFragment extends Fragment {

    /**
     * All are read as strings from the arguments; the team ids must be text for the equals test in
     * onSuccess.
     */
    private String matchID, localteam_id, visitorteam_id, localteam_formation, visitorteam_formation, localTeam, visitorTeam;

    View view;
    LinearLayout localLineup, visitorLineup;

    public LineupFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, and the query below still uses matchID.
        if (getArguments() != null) {
            matchID = getArguments().getString("match_id");
            localteam_id = getArguments().getString("localteam_id");
            visitorteam_id = getArguments().getString("visitorteam_id");
            localteam_formation = getArguments().getString("localteam_formation");
            visitorteam_formation = getArguments().getString("visitorteam_formation");
            localTeam = getArguments().getString("localTeam");
            visitorTeam = getArguments().getString("visitorTeam");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lineup, container, false);
        ((TextView) view.findViewById(R.id.localTeamName)).setText(localTeam);
        ((TextView) view.findViewById(R.id.localFormation)).setText(localteam_formation);
        ((TextView) view.findViewById(R.id.visitorTeamName)).setText(visitorTeam);
        ((TextView) view.findViewById(R.id.visitorFormation)).setText(visitorteam_formation);
        localLineup = view.findViewById(R.id.localLineup);
        visitorLineup = view.findViewById(R.id.visitorLineup);

        // A single get(), not a listener, so the line-up is drawn once and does not change while
        // shown; a failed read adds no rows.
        FirebaseFirestore.getInstance().collection("playerstats").document(matchID).collection("all_stats").get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot players) {
                        // team_id is compared as text, as MatchDetails stores the team ids.
                        for (DocumentSnapshot player : players.getDocuments()) {
                            // String.valueOf turns a stored number such as 85 into "85", which
                            // equals an argument of "85"; a missing team_id becomes "null" and
                            // matches neither team.
                            String teamID = String.valueOf(player.get("team_id"));
                            if (teamID.equals(localteam_id)) {
                                addPlayer(localLineup, player.getString("lineup_name"));
                            } else if (teamID.equals(visitorteam_id)) {
                                addPlayer(visitorLineup, player.getString("lineup_name"));
                            }
                        }
                    }
                });
        return view;
    }

    private void addPlayer(LinearLayout lineup, final String lineupName) {
        // The root of item_lineup must be a TextView for this cast. The row gets the column as
        // parent for its layout params but is attached only by addView, after its listener is set.
        TextView row = (TextView) LayoutInflater.from(lineup.getContext()).inflate(R.layout.item_lineup, lineup, false);
        row.setText(lineupName);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown through the child fragment manager, so the dialog belongs to this fragment
                // rather than to the activity.
                PlayerStatDialog dialog = new PlayerStatDialog();
                Bundle b = new Bundle();
                b.putString("playerName", lineupName);
                b.putString("matchID", matchID);
                dialog.setArguments(b);
                dialog.show(getChildFragmentManager(), "playerStat");
            }
        });
        lineup.addView(row);
    }
}
