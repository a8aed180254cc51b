/*
 * Exposes the Environment setting as a static getter; it is fixed at PRODUCTION.
 */
package com.valvovia.tsal.net;

import config.Environment;

public final class ApiEnvironment {

    private static final Environment environment = Environment.PRODUCTION;

    public static final Environment getEnvironment() {
        return environment;
    }

}
