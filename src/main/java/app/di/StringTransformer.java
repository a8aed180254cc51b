/*
 * String lookup and store contract; getString and putString delegate to transform and store, so
 * implementers supply only those two methods.
 */
package app.di;

public interface StringTransformer {
    String transform(String input);

    void store(String key, String value);

    default String getString(String key) {
        return transform(key);
    }

    default void putString(String key, String value) {
        store(key, value);
    }
}
