/*
 * Gson type token for a list of InAuthenticateMessage, constructible from any package.
 */
package app.di;

import com.google.gson.reflect.TypeToken;
import com.belnevio.InAuthenticateMessage;

import java.util.List;

public final class InAuthenticateMessageListToken2 extends TypeToken<List<? extends InAuthenticateMessage>> {
}
