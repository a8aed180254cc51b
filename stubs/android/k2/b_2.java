package k2;

/**
 * Stand-in for the 3-D Secure payment SDK's render types (not served by Maven Central).
 */
public final class b_2 {
    public static final String OTP = "OTP";
    public static final String SINGLE_SELECT = "SINGLE_SELECT";
    public static final String MULTI_SELECT = "MULTI_SELECT";
    public static final String OOB = "OOB";
    public static final String HTML = "HTML";
}
