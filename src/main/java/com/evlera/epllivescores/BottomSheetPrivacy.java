/*
 * Shows a fixed privacy text in a bottom sheet that can be swiped away; its only behaviour is
 * inflating that layout.
 */
package com.evlera.epllivescores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet showing the app's privacy statement.
 */
public class BottomSheetPrivacy extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.privacy_bottom_sheet, container, false);
    }
}
