/*
 * Shows a prompt with two buttons: one only closes it, the other closes it, opens SettingsActivity
 * and stores "selected" as "true" in the "FirstLaunch" preferences.
 */
package com.evlera.epllivescores;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

public class SelectDialog extends AppCompatDialogFragment {
    Button remindButton, okButton;

    View view;
    SharedPreferences sharedPreferences;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        view = layoutInflater.inflate(R.layout.dialog_select, null);

        builder.setView(view);

        remindButton = view.findViewById(R.id.remindButton);
        okButton = view.findViewById(R.id.okButton);
        // Private preferences file where the ok button records that the prompt was accepted.
        sharedPreferences = getActivity().getSharedPreferences("FirstLaunch", Context.MODE_PRIVATE);

        remindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes without touching the preferences, so the "selected" flag stays as it was.
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss() removes the fragment through a transaction that runs later, so the
                // fragment is still attached when startActivity is called next.
                dismiss();
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("selected", "true");
                // apply() writes to disk in the background and does not block the click.
                editor.apply();
            }
        });
        return builder.create();
    }

}
