/*
 * Gson type token for a string list, constructible only within app.di.
 */
package app.di;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListToken extends TypeToken<List<? extends String>> {
    StringListToken() {
    }
}
