/*
 * Builds the login request for the mobile channel and turns a successful login response into the
 * current User. buildCustomerRequest wraps the Authenticate given to the constructor.
 * handleLoginResponse later reads that same Authenticate to store the PIN, so the helper that
 * built a request should also handle its response. Responses whose status is not "200" are
 * ignored.
 */
package com.valvovia.tsal.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.CustomerDTO;
import com.valvovia.tsal.dto.CustomerResponseDTO;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.models.Authenticate;
import com.valvovia.tsal.models.User;

import java.util.HashMap;
import java.util.Map;

import errors.ApiError;

public class LoginHelper {

    private Context context;
    private Authenticate authenticate;

    public LoginHelper(Context context, Authenticate authenticate) {
        this.authenticate = authenticate;
        this.context = context;
    }

    /**
     * The customer always carries channel "MOB"; the Authenticate is attached only when one was
     * given.
     */
    public CustomerResponseDTO buildCustomerRequest() {
        CustomerResponseDTO loginRequest = new CustomerResponseDTO();
        CustomerDTO customer = new CustomerDTO();
        customer.setChannel("MOB");
        if (authenticate != null) {
            customer.setAuthenticate(authenticate);
        }
        loginRequest.setCustomer(customer);
        return loginRequest;
    }

    /**
     * Falls back to a generic message when the error or its message is null.
     */
    public String getErrorMessage(ApiError apiError) {
        String errorMessage = "Unable to process, please try again later";
        if (apiError != null && apiError.getErrorMessage() != null) {
            errorMessage = apiError.getErrorMessage();
        }
        return errorMessage;
    }


    /**
     * Acts only when the response and its customer are present and the status code equals "200",
     * ignoring case; the status code must not be null once a customer exists. It logs a
     * Login_Successful event with the user id, copies tokens and profile data into a new User,
     * makes that User current, and clears the stored user name, key and error code.
     */
    public void handleLoginResponse(CustomerResponseDTO customerResponse) {
        if (null != customerResponse) {
            if (null != customerResponse.getCustomer()) {
                // Log a successful login event
                if (customerResponse.getCustomer().getStatusCode().equalsIgnoreCase("200")) {
                    String eventName = "Login_Successful";
                    Bundle bundle = new Bundle();
                    bundle.putString("CV_Id", customerResponse.getCustomer().getUserId());
                    Map<String, Object> segmentProperties = new HashMap<String, Object>();
                    segmentProperties.put("CV_Id", customerResponse.getCustomer().getUserId());
                    MainActivity.logEvent(context, eventName, bundle, segmentProperties);

                    CustomerDTO mCustomer = customerResponse.getCustomer();
                    User mUser = new User();
                    mUser.setAccessToken(mCustomer.getAccessToken());
                    mUser.setRefreshToken(mCustomer.getRefreshToken());
                    // elapsedRealtime counts milliseconds since boot, so this login time can be
                    // compared only with other readings from the same boot.
                    mUser.setLoginTime(SystemClock.elapsedRealtime());
                    mUser.setFfpNumber(mCustomer.getUserId());
                    // When a profile exists, the contact, its email and phone, and the
                    // constructor's Authenticate must also be non-null, since they are read
                    // without checks.
                    if (mCustomer.getProfile() != null) {
                        mUser.setNameOnCard(mCustomer.getProfile().getNameOnCard());
                        mUser.setTitle(mCustomer.getProfile().getTitle());
                        mUser.setFirstName(mCustomer.getProfile().getFirstName());
                        mUser.setMiddleName(mCustomer.getProfile().getMiddleName());
                        mUser.setLastName(mCustomer.getProfile().getLastName());
                        mUser.setEmailId(mCustomer.getContact().getEmail().getEmailId());
                        mUser.setMobileNo(mCustomer.getContact().getPhone().getPhoneNumber());
                        mUser.setGender(mCustomer.getProfile().getGender());
                        mUser.setCountryCode(mCustomer.getContact().getPhone().getPhoneIntCode());
                        mUser.setSubscriptionStatus(mCustomer.getSubscriptionStatus());
                        mUser.setTierType(mCustomer.getCurrentTier());
                        mUser.setProfile(mCustomer.getProfile());
                        mUser.setAddress(mCustomer.getAddress());
                        mUser.setContact(mCustomer.getContact());
                        mUser.setNationality(mCustomer.getNationality());
                        mUser.setPinNo(authenticate.getPassword());
                        mUser.setStartDate(mCustomer.getStartDate());
                    }
                    // Total miles stay unset when account details are missing.
                    if (mCustomer.getAccountDetails() != null) {
                        mUser.setTotalMiles(mCustomer.getAccountDetails().getTotalMiles());
                    }
                    mUser.setChannel(mCustomer.getChannel());
                    mUser.setLoyalty(mCustomer.isLoyalty());


                    VistaraApplication.setCurrentUser(mUser);
                    AppPrefs.setUserName(context, "");
                    AppPrefs.setUserKey(context, "");
                    AppPrefs.setErrorCode(context, 0);
                }
            }
        }
    }
}
