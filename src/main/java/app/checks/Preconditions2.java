/*
 * Holds a static guard that rejects non-positive ints with IllegalArgumentException, and a shared
 * identity mapper usable as an RxJava Function.
 */
package app.checks;

import io.reactivex.rxjava3.functions.Function;

public final class Preconditions2 {

    static final Function<Object, Object> identity = new IdentityMapper();

    public static int requirePositive(int value, String description) {
        // Zero fails too: requirePositive(0, "count") throws "count > 0 required but it was 0".
        if (value <= 0) {
            throw new IllegalArgumentException(
                    description + " > 0 required but it was " + value);
        }
        return value;
    }

    static final class IdentityMapper implements Function<Object, Object> {
        @Override
        public Object apply(Object v) {
            return v;
        }
    }
}
