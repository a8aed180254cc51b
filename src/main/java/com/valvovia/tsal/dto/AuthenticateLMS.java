package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * Authenticate block of the LMS customer request.
 */
public class AuthenticateLMS implements Serializable {
}
