package com.valvovia.tsal.utils;

/**
 * The session-ended error code under the name the OTP dialog uses.
 */
public class ConstantsUtils {
	public static final String ERROR_CODE_352 = AnalyticsConstants.CODE_352;
}
