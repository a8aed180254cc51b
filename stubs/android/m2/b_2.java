package m2;

import android.content.Context;

import l2.f_2;

/**
 * Stand-in for the 3-D Secure payment SDK's challenge result receiver.
 */
public interface b_2 {
    void a(Context context, f_2 response, String serverJwt);
}
