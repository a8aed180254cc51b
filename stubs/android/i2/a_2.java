package i2;

import android.app.Activity;
import android.content.Context;

import l2.ActionCode;
import l2.b_2;
import l2.f_2;

/**
 * Stand-in for the 3-D Secure payment SDK's entry point (getInstance c, configure b, init d,
 * continue a), which Maven Central does not serve. Like any billing stand-in it answers unpaid:
 * every init and challenge ends declined, unless a test sets {@link #answer} itself.
 */
public class a_2 {

    public static ActionCode answer = ActionCode.FAILURE;

    private static final a_2 instance = new a_2();

    public static a_2 c() {
        return instance;
    }

    public void b(Context context, b_2 config) {
    }

    public void d(String jwt, m2.a_2 initService) {
        if (answer == ActionCode.SUCCESS) {
            initService.b("");
        } else {
            initService.a(new f_2(answer), null);
        }
    }

    public void a(String transactionId, String payload, Activity activity, m2.b_2 receiver) {
        receiver.a(activity, new f_2(answer), null);
    }
}
