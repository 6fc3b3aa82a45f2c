/*
 * Builds a dialog fragment that shows the dialog_register layout inside a plain AlertDialog with
 * no title or buttons, keeping the inflated view in a field.
 */
package com.evlera.epllivescores;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatDialogFragment;

public class RegisterDialog extends AppCompatDialogFragment {
    View view;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        view = getActivity().getLayoutInflater().inflate(R.layout.dialog_register, null);

        builder.setView(view);
        return builder.create();
    }

}
