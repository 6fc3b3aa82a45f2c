/*
 * Opens a date picker set to three days after today. The chosen date goes to the parent fragment,
 * which must implement DatePickerDialog.OnDateSetListener, because the cast requires it.
 */
package com.evlera.epllivescores;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class CustomDatePicker extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Calendar calendar = Calendar.getInstance();
        // The offset is added before reading the fields, so month and year roll over correctly.
        calendar.add(Calendar.DATE, 3);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getParentFragment(), year, month, day);
    }
}
