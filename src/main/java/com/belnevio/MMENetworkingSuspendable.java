/*
 * Declares a deprecated suspend-style upload: the Continuation receives the response bytes, and
 * the Kotlin ReplaceWith rewrites calls to MME.instance.networking.sendPayload(data, serverUrl).
 */
package com.belnevio;

import kotlin.ReplaceWith;
import kotlin.coroutines.Continuation;

/** @deprecated */
@kotlin.Deprecated(
   message = "Suspendable methods are now available directly through MMENetworking"
)
public interface MMENetworkingSuspendable {
   @kotlin.Deprecated(
      message = "Suspendable methods are now available directly through MMENetworking",
      replaceWith = @ReplaceWith(
   expression = "MME.instance.networking.sendPayload(data, serverUrl)",
   imports = {"com.belnevio.MME"}
)
   )
   Object sendPayloadMultipart(byte[] data, String serverUrl, Continuation<? super byte[]> continuation);
}
