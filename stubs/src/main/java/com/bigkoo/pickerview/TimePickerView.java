// Stand-in for com.bigkoo.pickerview.TimePickerView (not served). The app names only its Type, the
// fields a time picker shows; the app's own TimeChoseView does the picking.
package com.bigkoo.pickerview;

public class TimePickerView {

    public enum Type {
        /** Hours and minutes. */
        HOURS_MINS
    }
}
