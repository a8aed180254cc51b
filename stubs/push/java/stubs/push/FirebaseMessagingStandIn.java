// Stand-in for Firebase Cloud Messaging's token service, which can't be had on this host (FirebaseMessaging.getToken
// needs Google's installation and registration servers): a Robolectric shadow, registered for every run in
// robolectric.properties, that gives the app's install a registration token of its own, made on this machine.
package stubs.push;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FirebaseMessaging.class)
public class FirebaseMessagingStandIn {
    /** The install's token, made once and kept, as the service keeps one until the app is reinstalled. */
    @Implementation
    protected Task<String> getToken() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("push_stand_in", 0);
        String token = prefs.getString("token", null);
        if (token == null) prefs.edit().putString("token", token = UUID.randomUUID().toString()).apply();
        return Tasks.forResult(token);
    }
}
