/*
 * Shows a dialog listing the injured players of one match, read live from Firestore.
 * onCreateDialog inflates the layout and reads the match id, both team ids and both logo URLs from
 * the arguments. It then calls getData, which builds the query and attaches the adapter made by
 * setupAdapter. Each row shows the player's name, injury, spelled-out position and photo, plus the
 * logo of whichever team id matches. The listener started in getData runs until onDismiss stops
 * it.
 */
package com.evlera.epllivescores;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.squareup.picasso.Picasso;

public class InjuryDialog extends AppCompatDialogFragment{

    //views ==================================
    View view;
    Button dismissButton;
    TextView noDataTextView;

    //================= INSTANCE Views =====================

    FirebaseFirestore firebaseFirestore;
    RecyclerView recyclerView;
    FirestoreRecyclerOptions<InjuryModel> options;
    FirestoreRecyclerAdapter adapter;

    //==================== constants =======================
    String matchID = "", localteam_id="", visitorteam_id="", localLogoString = "", visitorLogoString="";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflated with no parent, because the view is handed to the AlertDialog through setView
        // rather than added to an existing hierarchy.
        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_injury, null);
        noDataTextView = view.findViewById(R.id.noDataTextView);
        recyclerView = view.findViewById(R.id.recyclerView);
        dismissButton = view.findViewById(R.id.dismissButton);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //===================== get constants from the arguments ==============================
        Bundle bundle = getArguments();
        matchID = bundle.getString("matchID");
        localteam_id = bundle.getString("localteam_id");
        visitorteam_id = bundle.getString("visitorteam_id");
        localLogoString = bundle.getString("localLogoString");
        visitorLogoString = bundle.getString("visitorLogoString");

        // Must follow the argument reads, since the query path uses matchID, and the view lookups,
        // since getData sets up recyclerView.
        getData();
        builder.setView(view);

        return builder.create();
    }

    public void getData(){
        firebaseFirestore = FirebaseFirestore.getInstance();
        // Reads injuries/{matchID}/all_injuries sorted by team_id, so players of the same team sit
        // next to each other.
        Query query = firebaseFirestore.collection("injuries").document(matchID).collection("all_injuries")
                .orderBy("team_id");

        options = new FirestoreRecyclerOptions.Builder<InjuryModel>()
                .setQuery(query, InjuryModel.class).build();

        setupAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.startListening();

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the snapshot listener that getData started, so no updates arrive once the dialog
        // is gone.
        adapter.stopListening();
    }

    private void setupAdapter() {
        adapter = new FirestoreRecyclerAdapter<InjuryModel, InjuryViewHolder>(options) {
            @NonNull
            @Override
            public InjuryViewHolder onCreateViewHolder(ViewGroup parent, int i) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_injury, parent, false);
                return new InjuryViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(InjuryViewHolder holder, int i, InjuryModel injuryModel) {
                holder.playerName.setText(injuryModel.display_name);
                holder.injuryType.setText(injuryModel.getReason());
                // setSelected is what lets a TextView with marquee ellipsizing scroll its long
                // text.
                holder.playerName.setSelected(true);
                holder.injuryType.setSelected(true);

                //================= displayed full position =========================
                String position = "";
                // Maps the one-letter codes D, M, A and G to full names; any other value is shown
                // unchanged.
                switch (injuryModel.getPosition()) {
                    case "D":
                        position = "Defender";
                        break;
                    case "M":
                        position = "Midfielder";
                        break;
                    case "A":
                        position = "Attacker";
                        break;
                    case "G":
                        position = "Goalkeeper";
                        break;
                    default:
                        position = injuryModel.getPosition();
                        break;
                }
                holder.playerPosition.setText(position);

                //get logo url from the string passed
                String teamIDString = String.valueOf(injuryModel.getTeam_id());
                // team_id is compared as text, so 85 becomes "85" and must exactly equal the
                // localteam_id or visitorteam_id string. A team matching neither keeps an empty
                // logoString, which loads no logo.
                String logoString = "";
                if (teamIDString.equals(localteam_id)){
                    logoString = localLogoString;
                }
                else if (teamIDString.equals(visitorteam_id)){
                    logoString = visitorLogoString;
                }

                // Picasso throws IllegalArgumentException on an empty path, so an empty path is
                // passed as null, which clears the image a recycled row still shows.
                try {
                    //========= Display images ==============================
                    Picasso.get().load(TextUtils.isEmpty(injuryModel.getImage_path()) ? null : injuryModel.getImage_path()).into(holder.playerImage);

                    Picasso.get().load(TextUtils.isEmpty(logoString) ? null : logoString).into(holder.teamLogo);
                }
                catch (Exception e){

                }
            }

            @Override
            public void onDataChanged() {
                super.onDataChanged();
                // Called after each snapshot, so the no-data message appears when the match has no
                // injury documents and hides once one arrives.
                if (getItemCount()!=0){
                    noDataTextView.setVisibility(View.GONE);
                }
                else {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    //============ Manufactured VIEW holder ======================
    private class InjuryViewHolder extends RecyclerView.ViewHolder{

        /**
         * These row views are found once, in the constructor, so each bind only sets their
         * content.
         */
        TextView playerName, playerPosition, injuryType;
        ImageView playerImage, teamLogo;

        public InjuryViewHolder(@NonNull View itemView) {
            super(itemView);

            playerName = itemView.findViewById(R.id.playerName);
            playerPosition = itemView.findViewById(R.id.playerPosition);
            injuryType = itemView.findViewById(R.id.injuryType);
            playerImage = itemView.findViewById(R.id.playerImage);
            teamLogo = itemView.findViewById(R.id.teamLogo);
        }
    }
}
