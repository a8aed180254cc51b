package l2;

import org.json.JSONArray;

import config.Environment;

/**
 * Stand-in for the 3-D Secure payment SDK's configuration (environment m, request timeout o,
 * challenge timeout l, render types n, UI type q, UI customization p); the stand-in ignores it.
 */
public class b_2 {

    public void m(Environment environment) {
    }

    public void o(int requestTimeout) {
    }

    public void l(int challengeTimeout) {
    }

    public void n(JSONArray renderTypes) {
    }

    public void q(k2.c_2 uiType) {
    }

    public void p(a3.f_2 uiCustomization) {
    }
}
