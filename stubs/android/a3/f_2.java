package a3;

/**
 * Stand-in for the 3-D Secure payment SDK's UI customization (not served by Maven Central).
 */
public class f_2 {
}
