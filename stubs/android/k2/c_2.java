package k2;

/**
 * Stand-in for the 3-D Secure payment SDK's UI type (not served by Maven Central).
 */
public enum c_2 {
    BOTH
}
