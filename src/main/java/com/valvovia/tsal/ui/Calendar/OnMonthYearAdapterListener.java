/*
 * MonthYearAdapter calls this with the tapped row's text, unchanged.
 */
package com.valvovia.tsal.ui.Calendar;

public interface OnMonthYearAdapterListener {
    void onMonthYearSelected(String monthYear);
}
