/*
 * Supplies a string token: read the current one, request one asynchronously as a Task, or register
 * listeners for new tokens.
 */
package tokens;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

@KeepForSdk
public interface TokenProvider {

    @KeepForSdk
    void addTokenListener(TokenListener listener);

    @KeepForSdk
    interface TokenListener {

        @KeepForSdk
        void onToken(String s);
    }

    @KeepForSdk
    String getToken();

    @KeepForSdk
    Task<String> requestToken();
}
