/*
 * Shares one Gson instance; getGson returns it only when the dispatch remainder is 2, and null
 * otherwise.
 */
package app.di;

import com.google.gson.Gson;

public final class GsonHolder {
    public static final Gson GSON = new Gson();

    public static final Gson getGson() {
        return (Gson) dispatch(82860);
    }

    public static Object dispatch(int selector, Object... args) {
        switch (selector % (0x8EE9EF5C ^ Arithmetic.nextInt2())) {
            case 2:
                return GSON;
            default:
                return null;
        }
    }
}
