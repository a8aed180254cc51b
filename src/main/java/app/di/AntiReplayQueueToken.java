/*
 * Gson type token capturing ArrayDeque<AntiReplay> so deserialization keeps the element type.
 */
package app.di;

import com.google.gson.reflect.TypeToken;
import com.belnevio.sse.models.AntiReplay;

import java.util.ArrayDeque;

public final class AntiReplayQueueToken extends TypeToken<ArrayDeque<AntiReplay>> {
}
