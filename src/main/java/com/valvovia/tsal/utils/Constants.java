package com.valvovia.tsal.utils;

/**
 * The server's error codes under the names the OTP screens use; the same codes as in
 * AnalyticsConstants.
 */
public class Constants {
	public static final String CODE_352 = AnalyticsConstants.CODE_352;
	public static final String MEMBER_ERROR_CODE = AnalyticsConstants.EVENT_CODE_N4034;
	public static final String PHONE_NUMBER_ERROR_CODE = AnalyticsConstants.EVENT_CODE_N4035;
	public static final String PHONE_DETAILS_ERROR_CODE = AnalyticsConstants.EVENT_CODE_N2091;
	public static final String CUSTOMER_PASSWORD_ERROR_CODE = AnalyticsConstants.CODE_N0666;
	public static final String RESET_PASSWORD_ERROR_CODE = AnalyticsConstants.EVENT_CODE_N2225;
	public static final String SYSTEM_EXCEPTION_CODE = AnalyticsConstants.ENV_CODE_S0001;
	public static final String SESSION_EXPIRED_CODE = AnalyticsConstants.CODE_505;
	public static final String OTP_ERROR_CODE = AnalyticsConstants.CODE_203;
}
