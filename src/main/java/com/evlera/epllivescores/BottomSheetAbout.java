/*
 * Shows an about panel as a bottom sheet; its share button opens the system share chooser with a
 * plain-text description of the app.
 */
package com.evlera.epllivescores;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetAbout extends BottomSheetDialogFragment {

    Button shareButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.about_bottom_sheet, container, false);

        // The button belongs to the inflated sheet layout, so it is found through that view rather
        // than the activity.
        shareButton = view.findViewById(R.id.shareButton);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });



        return view;
    }

    /**
     * Builds an ACTION_SEND intent of type text/plain carrying a title and message text, then
     * wraps it in a chooser so the user picks the receiving app on each share.
     */
    private void shareApp(){
        final Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TITLE, "Livescores Plus: 100% free");
        i.putExtra(Intent.EXTRA_TEXT, "Most comprehensive livescores app for the most followed leagues \n\nhttps://play.google.com/store/apps/details?id=com.evlera.epllivescores");
        i.setType("text/plain");
        // Uses the fragment's startActivity, so the sheet must still be attached to an activity
        // when the button is clicked.
        startActivity(Intent.createChooser(i, "Share app using..."));
    }
}
