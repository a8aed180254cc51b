/*
 * Declares a callback taking four positional strings, the same shape as QuadStringListener's
 * onSubmit.
 */
package app.menu.callbacks;

public interface StringQuadHandler {
    void onFourStrings(String first, String second, String third, String fourth);
}
