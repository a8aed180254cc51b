package com.valvovia.tsal.dto;

import java.io.Serializable;

/**
 * OTP block of the LMS customer request.
 */
public class OtpLmsReq implements Serializable {
}
