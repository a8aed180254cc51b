package app.listener;

/**
 * Told when a dialog of the password-migration flow has closed.
 */
public interface DialogCloseListener {
    void onDialogClosed();
}
