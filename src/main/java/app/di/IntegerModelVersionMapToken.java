/*
 * Gson type token capturing Map<Integer, ModelVersion> so deserialization keeps the key and value
 * types.
 */
package app.di;

import com.google.gson.reflect.TypeToken;
import com.belnevio.sse.models.ModelVersion;

import java.util.Map;

public final class IntegerModelVersionMapToken extends TypeToken<Map<Integer, ? extends ModelVersion>> {
}
