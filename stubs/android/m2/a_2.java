package m2;

import l2.f_2;

/**
 * Stand-in for the 3-D Secure payment SDK's init callback (a: validated, b: setup completed).
 */
public interface a_2 {
    void a(f_2 response, String serverJwt);

    void b(String consumerSessionId);
}
