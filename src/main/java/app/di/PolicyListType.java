package app.di;

import com.google.gson.reflect.TypeToken;
import com.belnevio.sse.models.WhiteBoxPolicyLog;

import java.util.List;

/**
 * The subclass lets Gson read List<WhiteBoxPolicyLog> as a generic type at runtime.
 */
public final class PolicyListType extends TypeToken<List<WhiteBoxPolicyLog>> {
}
