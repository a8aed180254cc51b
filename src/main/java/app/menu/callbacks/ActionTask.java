/*
 * Declares a no-argument task that, being Serializable, can travel through Java serialization.
 */
package app.menu.callbacks;

import java.io.Serializable;

public interface ActionTask extends Serializable {
    void execute();
}
