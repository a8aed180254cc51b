package viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.ViewModel;

/**
 * The check that comes before every login and enrolment request: a request sent again within
 * {@link #MIN_INTERVAL_MS} of the last one is answered with the "Too many requests" error, which
 * the screens let through; the answer always comes on the main thread.
 */
public class LoginViewModel extends ViewModel {

    static final long MIN_INTERVAL_MS = 3000;
    private static long lastRequest;

    public interface LoginCallback {
        void onResult(Object result, Exception error);
    }

    public void login(Context context, LoginCallback callback) {
        long now = SystemClock.elapsedRealtime();
        Exception error = lastRequest != 0 && now - lastRequest < MIN_INTERVAL_MS
                ? new IllegalStateException("Too many requests called. Please try again after some time.") : null;
        lastRequest = now;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(null, error));
    }
}
