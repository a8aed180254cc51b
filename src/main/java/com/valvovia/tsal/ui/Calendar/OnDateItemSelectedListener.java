/*
 * DateAdapter calls this once per tap on a selectable day.
 */
package com.valvovia.tsal.ui.Calendar;

import java.util.Date;

public interface OnDateItemSelectedListener {
    void onDateItemSelected(Date selectedDate);
}
