package app.menu.callbacks;

/**
 * Told when a passenger section's heading is tapped, so the host collapses every section before
 * the tapped one toggles open.
 */
public interface ChildSectionListener {
    void collapseAll();
}
