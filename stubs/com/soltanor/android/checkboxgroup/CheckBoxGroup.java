// Small working replacement for CheckBoxGroup (com.soltanor.android.checkboxgroup), written for this app.
package com.soltanor.android.checkboxgroup;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Tracks which of a set of check boxes are checked, each box standing for a value. It sets its own
 * OnCheckedChangeListener on every box and reports each change with the checked values.
 */
public class CheckBoxGroup<T> {

    public interface CheckedChangeListener<T> {
        void onCheckedChange(ArrayList<T> values);
    }

    private final Map<CheckBox, T> boxes;
    /** Checked boxes, in the order they became checked (boxes checked beforehand first). */
    private final Set<CheckBox> checked = new LinkedHashSet<>();
    private final CheckedChangeListener<T> listener;

    public CheckBoxGroup(HashMap<CheckBox, T> boxes, CheckedChangeListener<T> listener) {
        this.boxes = new LinkedHashMap<>(boxes);
        this.listener = listener;
        CompoundButton.OnCheckedChangeListener onChange = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) checked.add((CheckBox) button);
                else checked.remove(button);
                if (CheckBoxGroup.this.listener != null) CheckBoxGroup.this.listener.onCheckedChange(getValues());
            }
        };
        for (CheckBox box : this.boxes.keySet()) {
            if (box.isChecked()) checked.add(box);
            box.setOnCheckedChangeListener(onChange);
        }
    }

    /** The values of the boxes that are checked now. */
    public ArrayList<T> getValues() {
        ArrayList<T> values = new ArrayList<>();
        for (CheckBox box : checked) values.add(boxes.get(box));
        return values;
    }
}
