package app.menu.callbacks;

/**
 * Told by a passenger card when its heading is tapped, so the host can collapse the other cards.
 */
public interface ChildSectionListener {
    void onHeadingClicked();
}
