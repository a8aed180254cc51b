/*
 * Gson type token capturing Map<String, Object> for generic deserialization.
 */
package app.di;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class StringObjectMapToken extends TypeToken<Map<String, ? extends Object>> {
}
