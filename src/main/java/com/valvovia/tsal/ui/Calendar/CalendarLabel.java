package com.valvovia.tsal.ui.Calendar;

/**
 * A fare shown under one day of the calendar; date is "yyyy-MM-dd".
 */
public class CalendarLabel {
    private String date;
    private String currency;
    private String label;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
