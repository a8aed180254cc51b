package viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ViewModel;

import com.belnevio.InMobileException;
import com.belnevio.MMEWrapper;
import com.belnevio.MMEWrapperCallback;

import java.util.Map;

/**
 * Runs the device-risk check that comes before every login and enrolment request.
 */
public class LoginViewModel extends ViewModel {

    public interface LoginCallback {
        void onResult(Object result, Exception error);
    }

    /**
     * Sends the device data and reports its answer, or the SDK's error, on the main thread.
     */
    public void login(Context context, LoginCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        MMEWrapper.INSTANCE.sendDeviceData(context, new MMEWrapperCallback() {
            @Override
            public void onComplete(boolean status, Map<String, ?> result, InMobileException error) {
                handler.post(() -> callback.onResult(result, error));
            }
        });
    }
}
