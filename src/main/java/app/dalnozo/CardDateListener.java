/*
 * Receives a chosen expiry month and year, their positions, and a target TextView.
 */
package app.dalnozo;

import android.widget.TextView;

public interface CardDateListener {
    void onCardDateSelected(String month, String year, int monthPos, int yearPos, TextView textView);
}
