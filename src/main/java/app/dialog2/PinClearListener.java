package app.dialog2;

/**
 * Told when the PIN typed on a login screen must be cleared, e.g. after a password migration.
 */
public interface PinClearListener {
    void clearPin();
}
