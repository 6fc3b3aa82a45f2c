package com.evlera.epllivescores;

import android.content.Context;
import android.text.Html;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.squareup.picasso.Picasso;

/**
 * Table row cell that binds one StandingModel to the item_standing layout. The row can be expanded
 * to reveal hiddenView.
 */
public class TeamCell extends SimpleCell <StandingModel, TeamCell.ViewHolder>{

    public TeamCell(StandingModel item) {
        super(item);
    }

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, int position, Context context, Object payload) {

        // String.valueOf on a null Integer yields the text "null", so a missing numeric field
        // shows that word.
        holder.positionTextView.setText(String.valueOf(getItem().getPosition()));

        // load the team logo only if the display_logo setting allows it
        holder.logoPath = getItem().getLogo_path();
        if (holder.displayLogo.equals("show")){
            // displayLogo starts as "hide" and changes only when the asynchronous settings read
            // finishes. A bind that runs first clears the logo, and the read then loads this
            // row's logo.
            Picasso.get().load(getItem().getLogo_path()).into(holder.teamLogo);
        } else {
            holder.teamLogo.setImageDrawable(null);
        }

        holder.matchTextView.setText(String.valueOf(getItem().getGames_played()));
        holder.winTextView.setText(String.valueOf(getItem().getWon()));
        holder.drawTextView.setText(String.valueOf(getItem().getDraw()));
        holder.lossTextView.setText(String.valueOf(getItem().getLost()));
        holder.gdTextView.setText(String.valueOf(getItem().getGoal_difference()));
        holder.pointsTextView.setText(String.valueOf(getItem().getPoints()));

        // display form as colored texts
        String formattedForm = getItem().getRecent_form().replace("W", "<font color='#00b36b'>W</font>").replace("L",
                "<font color='#EE0000'>L</font>");
        // Requires a non-null recent_form. Only W and L get colours, and D keeps the default
        // colour. Neither inserted tag contains the other letter, so the order of the two replace
        // calls does not matter.
        holder.formTextView.setText(Html.fromHtml(formattedForm));

        String gs = "GS: ";
        gs = gs + getItem().getGoals_scored();
        holder.gsTextView.setText(gs);

        String ga = "GA: ";
        ga = ga + getItem().getGoals_against();
        holder.gaTextView.setText(ga);

        holder.teamName.setText(getItem().getTeam_name());
        // Selecting the TextView lets a long single-line name scroll (marquee)
        holder.teamName.setSelected(true);

        // Disabled on every bind, whatever the model holds.
        holder.infoImageView.setEnabled(false);
        // A reused row starts collapsed, whatever the team it showed before.
        holder.hiddenView.setVisibility(View.GONE);
        holder.expandImageView.setImageResource(R.drawable.expand);

       // Each bind replaces the previous listener. Expanded state lives on the holder's view, not
       // on the model, so each bind starts it collapsed.
       holder.secondaryLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               if(holder.hiddenView.getVisibility() == View.VISIBLE){

                   // hide the secondary view and display the image
                   TransitionManager.beginDelayedTransition(holder.cardView, new AutoTransition());
                   // The transition must begin before the visibility change, or the change is not
                   // animated.
                   holder.hiddenView.setVisibility(View.GONE);
                   holder.expandImageView.setImageResource(R.drawable.expand);
               }else {

                   // reveal the secondary view and display the image
                   TransitionManager.beginDelayedTransition(holder.cardView, new AutoTransition());
                   holder.hiddenView.setVisibility(View.VISIBLE);
                   holder.expandImageView.setImageResource(R.drawable.collapse);
               }
           }
       });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.item_standing;
    }

    static class ViewHolder extends SimpleViewHolder{

        TextView pointsTextView, positionTextView, teamName, matchTextView, winTextView, drawTextView,
                lossTextView, gdTextView, formTextView, gsTextView, gaTextView;
        ImageView teamLogo, expandImageView, infoImageView;
        CardView cardView, hiddenView;
        RelativeLayout secondaryLayout;
        /**
         * Stays at this default until the settings read below returns. Any value other than
         * exactly "show" hides logos.
         */
        String displayLogo = "hide";
        /** The logo of the team this holder was last bound to. */
        String logoPath;

        ViewHolder(View view){
            super(view);

            pointsTextView = view.findViewById(R.id.pointsTextView);
            positionTextView = view.findViewById(R.id.positionTextView);
            teamName = view.findViewById(R.id.teamName);
            matchTextView = view.findViewById(R.id.matchTextView);
            winTextView = view.findViewById(R.id.winTextView);
            drawTextView = view.findViewById(R.id.drawTextView);
            lossTextView = view.findViewById(R.id.lossTextView);
            gdTextView = view.findViewById(R.id.gdTextView);
            formTextView = view.findViewById(R.id.formTextView);
            gsTextView = view.findViewById(R.id.gsTextView);
            gaTextView = view.findViewById(R.id.gaTextView);
            teamLogo = view.findViewById(R.id.teamLogo);
            expandImageView = view.findViewById(R.id.expandImageView);
            cardView = view.findViewById(R.id.cardView);
            hiddenView = view.findViewById(R.id.hiddenView);
            secondaryLayout = view.findViewById(R.id.secondaryLayout);
            infoImageView = view.findViewById(R.id.infoImageView);

            // read the settings node from the database once
            FirebaseDatabase.getInstance().getReference().child("settings").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    // check whether a team logo should be displayed
                    if(snapshot.child("display_logo").exists()){

                        // Each holder issues its own one-time read. The value is stringified, so a
                        // non-string setting is compared by its text form.
                        displayLogo = snapshot.child("display_logo").getValue().toString();
                        // A row bound before this read gets its logo now.
                        if (displayLogo.equals("show") && logoPath != null) Picasso.get().load(logoPath).into(teamLogo);
                    }
                }

                // A failed read leaves displayLogo at "hide".
                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
    }
}
