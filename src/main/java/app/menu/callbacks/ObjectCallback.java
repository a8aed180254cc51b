/*
 * Declares a callback with two outcomes: accept hands over an untyped result, cancel carries none.
 */
package app.menu.callbacks;

public interface ObjectCallback {
    void accept(Object resultBundle);
    void cancel();
}
