/*
 * Declares a single-method callback delivering a boxed Integer result, a type that admits null.
 */
package app.menu.callbacks;

public interface IntegerCallback {
    void accept(Integer res);
}
