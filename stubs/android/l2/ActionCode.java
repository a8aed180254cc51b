package l2;

/**
 * Stand-in for the 3-D Secure payment SDK's action codes (not served by Maven Central).
 */
public enum ActionCode {
    SUCCESS, NOACTION, FAILURE, CANCEL, ERROR, TIMEOUT
}
