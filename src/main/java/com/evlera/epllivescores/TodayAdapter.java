/*
 * Binds a list of MatchModel objects into live-score cards and opens MatchDetails when a card is
 * tapped. The adapter keeps the list it is given rather than a copy. onBindViewHolder does all the
 * work per row: team names, a leg or aggregate label, a status or minute label with live styling,
 * scores, kickoff date and time, logos and the click handler. Because holders are reused, the
 * text, visibility and colour of each of these labels are set on every path, so nothing carries
 * over from the previous match. The tap handler captures the row's values at bind time and passes
 * them on as string extras.
 */
package com.evlera.epllivescores;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TodayAdapter extends RecyclerView.Adapter<TodayAdapter.MyViewHolder> {

    Context context;
    /**
     * Held by reference; getItemCount and every bind read this list directly.
     */
    ArrayList<MatchModel> matchModelArrayList;

    public TodayAdapter(Context context, ArrayList<MatchModel> matchModelArrayList) {
        this.context = context;
        this.matchModelArrayList = matchModelArrayList;
    }

    @NonNull
    @Override
    public TodayAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_livescore, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final MatchModel matchModel = matchModelArrayList.get(position);

        // display team names
        holder.visitorTeamName.setText(matchModel.getVisitorTeam());
        holder.localTeamName.setText(matchModel.getLocalTeam());

        // Selecting the TextViews lets long single-line names scroll (marquee)
        holder.localTeamName.setSelected(true);
        holder.visitorTeamName.setSelected(true);

        // Copied into finals at bind time so the click listener, created anew on every bind, sends
        // this row's values. Ids become strings via String.valueOf.
        final String id = String.valueOf(matchModel.getId());
        final String localteam_id = String.valueOf(matchModel.getLocalteam_id());
        final String visitorteam_id = String.valueOf(matchModel.getVisitorteam_id());
        final String localTeam = matchModel.getLocalTeam();
        final String visitorTeam = matchModel.getVisitorTeam();
        final String localteam_formation = matchModel.getLocalteam_formation();
        final String visitorteam_formation = matchModel.getVisitorteam_formation();
        final String localLogo = matchModel.getLocal_team_logo();
        final String visitorLogo = matchModel.getVisitor_team_logo();

        // Leg "1/2" shows the leg, and any other leg, or no leg, shows the aggregate.
        if (matchModel.getAggregate() != null){
            if (matchModel.getLeg() != null){
                if (matchModel.getLeg().equals("1/2")){
                    holder.aggregateTextView.setText("Leg: " + matchModel.getLeg());
                }else {

                    holder.aggregateTextView.setText("Aggr: " + matchModel.getAggregate());
                }
            }else {
                holder.aggregateTextView.setText("Aggr: " + matchModel.getAggregate());
            }

        }else {

            holder.aggregateTextView.setText("--");
        }

        // Get status, minute and extra minute of the match
        String status = matchModel.getStatus();
        String minute = String.valueOf(matchModel.getMinute());
        String extraMin = null;
        holder.timeTextView.setSelected(true);
        // The status code is the default label, and the live block below replaces it with the
        // minute.
        holder.timeTextView.setText(matchModel.getStatus());
        // extraMin stays null if reading the extra minute throws.
        try {

            extraMin = String.valueOf(matchModel.getExtra_minute());
        }catch (Exception ex) {}

        // display 'live' full text and minute of the game with style here
        if (status.equals("LIVE") || status.equals("HT") || status.equals("ET") || status.equals("PEN_LIVE") ||
                status.equals("BREAK")) {
            holder.liveTextView.setVisibility(View.VISIBLE);
            holder.timeTextView.setText(minute+"'");
            if (matchModel.getInjury_time() != null){
                holder.timeTextView.setText(minute+"+"+matchModel.getInjury_time()+"'");
            }

            try {
                if (matchModel.getExtra_minute() != null && status.equals("ET")){
                    holder.timeTextView.setText("ET:  "+extraMin+"'");
                }

            }catch (Exception ex){}
            holder.timeTextView.setTextColor(context.getResources().getColor(R.color.liveGreen));
        }else{
            // Visibility and colour are both reset here because a reused holder may still carry a
            // live match's styling.
            holder.liveTextView.setVisibility(View.GONE);
            holder.timeTextView.setTextColor(context.getResources().getColor(R.color.grey));
        }

        // display 'Half time' text if game state is HT
        if (status.equals("HT")){
            holder.liveTextView.setVisibility(View.VISIBLE);
            holder.timeTextView.setText("HT");
            holder.timeTextView.setTextColor(context.getResources().getColor(R.color.liveGreen));
        }

        // display team scores
        holder.localTeamScore.setText(String.valueOf(matchModel.getLocalteam_score()));
        holder.visitorTeamScore.setText(String.valueOf(matchModel.getVisitorteam_score()));

        // Runs after the scores are set, so these statuses overwrite them with dashes. For any
        // other status, the model's scores show.
        if (status.equals("NS") || status.equals("CANCL") || status.equals("POSTP") || status.equals("DELAYED") ||
                status.equals("TBA")){

            holder.localTeamScore.setText("-");
            holder.visitorTeamScore.setText("-");
        }

        // get match date from the model
        Date date = new Date(matchModel.getTimestamp().getTime());

        // build date and time and add it to their respective TextViews
        SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d");
        // The leading " - " makes the time read as a suffix to the date label. A 15:00 kickoff in
        // the device's time zone shows " - 3:00 PM".
        SimpleDateFormat tf = new SimpleDateFormat(" - h:mm a");
        String formattedDate = df.format(date);
        String formattedTime = tf.format(date);
        holder.dateTextView.setText(formattedDate);
        holder.matchTimeTextView.setText(formattedTime);

        // if on a card is clicked, open new activity with details of the match
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With CLEAR_TOP and SINGLE_TOP, a MatchDetails already in the task is reused, and
                // activities above it are cleared, instead of a second copy being stacked.
                Intent intent = new Intent(context.getApplicationContext(), MatchDetails.class);
                // pass the value to detail activity
                intent.putExtra("id", id);
                intent.putExtra("localteam_id", localteam_id);
                intent.putExtra("visitorteam_id", visitorteam_id);
                intent.putExtra("localTeam", localTeam);
                intent.putExtra("visitorTeam", visitorTeam);
                intent.putExtra("localteam_formation", localteam_formation);
                intent.putExtra("visitorteam_formation", visitorteam_formation);
                intent.putExtra("localLogo", localLogo);
                intent.putExtra("visitorLogo", visitorLogo);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        });

        // Load teams logo using Picasso
        Picasso.get().load(matchModel.getLocal_team_logo()).into(holder.localTeamLogo);
        Picasso.get().load(matchModel.getVisitor_team_logo()).into(holder.visitorTeamLogo);
    }

    @Override
    public int getItemCount() {
        return matchModelArrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView liveTextView, timeTextView, dateTextView, localTeamName, localTeamScore, visitorTeamScore,
                visitorTeamName, aggregateTextView, matchTimeTextView;
        ImageView localTeamLogo, visitorTeamLogo, leagueLogo;
        CardView cardView;

        public MyViewHolder(View view){
            super(view);

            liveTextView = view.findViewById(R.id.liveTextView);
            timeTextView = view.findViewById(R.id.timeTextView);
            dateTextView = view.findViewById(R.id.dateTextView);
            localTeamName = view.findViewById(R.id.localTeamName);
            localTeamScore = view.findViewById(R.id.localTeamScore);
            visitorTeamScore = view.findViewById(R.id.visitorTeamScore);
            visitorTeamName = view.findViewById(R.id.visitorTeamName);
            aggregateTextView = view.findViewById(R.id.aggregateTextView);

            localTeamLogo = view.findViewById(R.id.localTeamLogo);
            visitorTeamLogo = view.findViewById(R.id.visitorTeamLogo);
            leagueLogo = view.findViewById(R.id.leagueLogo);

            cardView = view.findViewById(R.id.cardView);

            matchTimeTextView = view.findViewById(R.id.matchTimeTextView);
        }
    }
}
