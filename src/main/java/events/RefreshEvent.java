package events;

/**
 * Posted on the event bus when the booking session ends, so open screens close their dialogs.
 */
public final class RefreshEvent {
    public static final RefreshEvent INSTANCE = new RefreshEvent();

    private RefreshEvent() {
    }
}
