/*
 * Supplies the absolute endpoint addresses for network calls, one static method per server
 * operation. Each method returns a fixed string literal, and nothing here reads ApiEnvironment, so
 * changing the environment there does not change these addresses. Most endpoints share one booking
 * host and are split by path into the booking engine groups (booking, contents, manage) and the
 * plain api, customer and loyalty groups. The promotion endpoints and account deletion use other
 * hosts.
 */
package com.valvovia.tsal.net;

public class ApiUrls {

    /**
     * Shares the booking engine's contents path with getSourceCountryListUrl, staticNewUrl,
     * getUpgradeDetailsUrl and odDataUrl, not the booking or manage paths.
     */
    public static String contactUsUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/contents/contactus";
    }

    /**
     * Flight search, fare lookup, passenger details, fee lookup, payment confirmation and session
     * extension all sit on the booking engine's booking path.
     */
    public static String flightSearchUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/booking/flightSearch";

    }

    public static String getFareUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/booking/getfare";

    }

    /**
     * Minimum fare and PNR saving sit on the plain api path rather than under BookingEngineApi,
     * although the host is the same.
     */
    public static String androidMinimumFareUrl() {
        return "https://booking.airline.example/int/api/Androidminimumfare";
    }

    public static String savePnrUrl() {
        return "https://booking.airline.example/int/api/savePNR";
    }

    public static String confirmPaymentUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/booking/confirmPayment";
    }

    /**
     * Login is under the customer path, while logoutUrl, upcomingTripsUrl and oauthExtendTokenUrl
     * are under the loyalty path; there is no shared prefix constant, so moving a group means
     * editing each literal.
     */
    public static String loginUrl() {
        return "https://booking.airline.example/int/api/customer/login";
    }

    /**
     * Unlike its neighbours this is a public static field, not a method, and it is not final, so
     * an assignment anywhere changes what every later reader sees; its path also lacks the int
     * segment the other booking-host addresses carry.
     */
    public static String subscriptionUrl = "https://booking.airline.example/subscription/android";

    public static String upgradeProfileUrl() {
        return "https://booking.airline.example/int/api/customer/upgradeProfile";
    }

    public static String logoutUrl() {
        return "https://booking.airline.example/int/api/loyalty/logout";
    }

    public static String transactionSummaryUrl() {
        return "https://booking.airline.example/int/api/customer/transactionSummary";
    }

    public static String myProfileDetailsUrl() {
        return "https://booking.airline.example/int/api/customer/myProfileDetails";
    }

    public static String checkBalanceUrl() {
        return "https://booking.airline.example/int/api/customer/checkBalance";
    }

    public static String upcomingTripsUrl() {
        return "https://booking.airline.example/int/api/loyalty/upcomingTrips";
    }

    public static String deleteNomineeUrl() {
        return "https://booking.airline.example/int/api/customer/deleteNominee";
    }

    public static String updateNomineeUrl() {
        return "https://booking.airline.example/int/api/customer/updateNominee";
    }

    public static String addNomineeIndividuallyUrl() {
        return "https://booking.airline.example/int/api/customer/addNomineeIndividually";
    }

    public static String retrieveNomineeFromLmsUrl() {
        return "https://booking.airline.example/int/api/customer/retriveNomineeFromLMS";
    }

    /**
     * Token extension is under the loyalty path and is separate from extendSessionUrl, which is on
     * the booking engine's booking path.
     */
    public static String oauthExtendTokenUrl() {
        return "https://booking.airline.example/int/api/loyalty/oauthExtendToken";
    }

    public static String transferPointsUrl() {
        return "https://booking.airline.example/int/api/customer/transferPoints";
    }

    public static String getSourceCountryListUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/contents/getSourceCountryList";
    }

    public static String staticNewUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/contents/staticNew";
    }

    /**
     * Sits on the booking engine's booking path, while paymentAuthorizationUrl uses its own
     * authenticator path segment on the same host.
     */
    public static String tdsAuthenticationUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/booking/tdsAuthentication";
    }

    public static String paymentAuthorizationUrl() {
        return "https://booking.airline.example/int/3DSAuthenticator/PaymentAuhorization";
    }

    public static String getTierAndECardDetailsUrl() {
        return "https://booking.airline.example/int/api/customer/getTierAndECardDetails";
    }

    public static String updateMinorToAdtUrl() {
        return "https://booking.airline.example/int/api/customer/updateMinorToADT";
    }

    /**
     * Together with getSeatmapUrl and retrieveManagePnrUrl, this forms the booking engine's manage
     * path group.
     */
    public static String saveChangesUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/manage/saveChanges";
    }

    public static String profileUpdateUrl() {
        return "https://booking.airline.example/int/api/customer/profileUpdate";
    }

    public static String getUpgradeDetailsUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/contents/getUpgradeDetails";
    }

    public static String cvMemberRegistrationUrl() {
        return "https://booking.airline.example/int/api/customer/CVMemberRegistration";
    }

    public static String setPhoneNumberUrl() {
        return "https://booking.airline.example/int/api/customer/setPhoneNumber";
    }

    public static String setPasswordMigrationUrl() {
        return "https://booking.airline.example/int/api/customer/setPasswordMigration";
    }

    public static String getSeatmapUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/manage/getSeatmap";
    }


    /**
     * Two PNR retrieval endpoints exist: this one under booking and retrieveManagePnrUrl under
     * manage. Their final segments also differ in letter case, so the literals are not duplicates.
     */
    public static String retrieveBookingPnrUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/booking/retrievePnr";
    }

    public static String retrieveRetroClaimsTktNumUrl() {
        return "https://booking.airline.example/int/api/customer/retrieveRetroClaimsTktNum";
    }

    public static String submitRetroClaimsUrl() {
        return "https://booking.airline.example/int/api/customer/submitRetroClaims";
    }

    public static String retrieveRetroClaimsUrl() {
        return "https://booking.airline.example/int/api/customer/retrieveRetroClaims";
    }

    public static String retrieveManagePnrUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/manage/retrievePNR";
    }

    public static String resetTempPasswordUrl() {
        return "https://booking.airline.example/int/api/customer/resetTempPassword";
    }

    public static String quickEnrollmentUrl() {
        return "https://booking.airline.example/int/api/customer/quickEnrollment";
    }

    public static String lateLoginUrl() {
        return "https://booking.airline.example/int/api/customer/lateLogin";
    }

    /**
     * Password and ID recovery sit directly under the api path, outside the customer group used by
     * changePasswordUrl and resetTempPasswordUrl.
     */
    public static String forgotPasswordUrl() {
        return "https://booking.airline.example/int/api/forgotPassword";
    }

    public static String forgotCvIdQeUrl() {
        return "https://booking.airline.example/int/api/forgotcvidqe";
    }

    /**
     * Both promotion endpoints point at a separate corporate apps host, so a change to the booking
     * host does not carry over to them.
     */
    public static String promoCodeRequestUrl() {
        return "https://corpapps.airline-corp.example/promotion_api/promoCodeRequest";
    }

    public static String savePnrPromotionMappingUrl() {
        return "https://corpapps.airline-corp.example/promotion_api/savePNRPromotionMapping";
    }

    public static String changePasswordUrl() {
        return "https://booking.airline.example/int/api/customer/changePassword";
    }

    /**
     * Account deletion is served from the main site host under its own path, not from the booking
     * host.
     */
    public static String deleteAccountUrl() {
        return "https://www.airline.example/dutyStaffTravel/deleteAccount";
    }

    public static String getObFeeUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/booking/getObFee";
    }

    public static String odDataUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/contents/ODData";
    }

    public static String applyCcUrl() {
        return "https://booking.airline.example/int/api/applycc";
    }

    public static String passengerDetailsUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/booking/passengerDetails";
    }

    public static String getVouchersUrl() {
        return "https://booking.airline.example/int/api/customer/getVouchers";
    }

    /**
     * Meal criteria uses an app-specific path segment that no other method here shares.
     */
    public static String enableMealCriteriaUrl() {
        return "https://booking.airline.example/int/api/tsalApp/enableMealCriteria";
    }

    public static String extendSessionUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/booking/extendSession";
    }

    /**
     * Like every method here, returns the same literal on each call.
     */
    public static String plusgradeUpgradeUrl() {
        return "https://booking.airline.example/int/BookingEngineApi/booking/plusgradeUpgrade";

    }
}
