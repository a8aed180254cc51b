package config;

/**
 * Stand-in for the 3-D Secure payment SDK's environment setting (not served by Maven Central):
 * the server environment its configuration is pointed at. Only the value the app uses.
 */
public enum Environment {
    PRODUCTION
}
