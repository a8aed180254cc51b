/*
 * Callback that hands a chosen day, as a Date, to its implementer.
 */
package com.valvovia.tsal.ui.Calendar;

import java.util.Date;

public interface OnDateSelectedListener {
    void onDateSelected(Date selectedDate);
}
