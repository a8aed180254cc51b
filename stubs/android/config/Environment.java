package config;

/**
 * Stand-in for the 3-D Secure payment SDK's environment enum (not served by Maven Central).
 */
public enum Environment {
    PRODUCTION
}
