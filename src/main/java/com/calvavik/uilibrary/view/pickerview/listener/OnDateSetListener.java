/*
 * Callback handing back the dialog and the chosen time in milliseconds.
 */
package com.calvavik.uilibrary.view.pickerview.listener;

import com.calvavik.uilibrary.view.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerDialog, long millseconds);
}
