/*
 * Declares a single-method callback that hands a changed Calendar to its implementer.
 */
package app.menu.callbacks;

import java.util.Calendar;

public interface CalendarListener {
    void onCalendarChanged(Calendar cal);
}
