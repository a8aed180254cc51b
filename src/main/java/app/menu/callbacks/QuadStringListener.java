/*
 * Declares a single-method listener receiving four strings at once, named as email and password
 * fields.
 */
package app.menu.callbacks;

public interface QuadStringListener {
    void onSubmit(String email, String pwd, String confirmpwd, String password);
}
