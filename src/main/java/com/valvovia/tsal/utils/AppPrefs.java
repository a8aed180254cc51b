/*
 * Keeps small pieces of app state across launches as typed key/value pairs, through static setter
 * and getter pairs that hold no state of their own. Each call takes a Context, looks up the same
 * private preferences file, and reads or writes one literal key. A setter and its getter are tied
 * together only by repeating that exact, case-sensitive string. Getters never fail on a missing
 * key. Each returns its own default: false, 0, an empty string, or in a few places "0", "00:00:00"
 * or null.
 */
package com.valvovia.tsal.utils;

import android.content.Context;

/**
 * Every value lives in the one preferences file "vistara_prefs", opened with
 * Context.MODE_PRIVATE. Setters use apply(), so the next getter sees the new value at once, but
 * the disk write happens later and reports no failure. Each key must always be read with the same
 * type it was written with, or SharedPreferences throws ClassCastException.
 */
public class AppPrefs {
    /**
     * Passing null removes the key, as SharedPreferences.Editor.putString does for null, so
     * getUserName then falls back to its default rather than returning null; the same holds for
     * every String setter below.
     */
    public static void setUserName(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("user_name",string).apply();
    }

    /**
     * Returns "" both when no name was ever stored and when an empty name was stored, so callers
     * cannot tell those two cases apart.
     */
    public static String getUserName(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("user_name","");
    }
    /**
     * The key keeps its upper-case suffix exactly; keys are case-sensitive, so writing it in lower
     * case would create a second, separate entry, and getUserKey would keep returning the old
     * value or "".
     */
    public static void setUserKey(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("user_KEY",string).apply();
    }
    public static String getUserKey(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("user_KEY","");
    }
    public static void setIsInternational(Context context, boolean string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putBoolean("isInternational",string).apply();
    }

    /**
     * False is the result both for a stored false and for a key that was never set.
     */
    public static boolean getIsInternational(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getBoolean("isInternational",false);
    }
    /**
     * Each call overwrites the previous code; no history is kept, so only the latest value
     * survives.
     */
    public static void setErrorCode(Context context,int errorcode){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putInt("error_code",errorcode).apply();
    }

    /**
     * An unset key and a stored 0 both read as 0, so this value alone cannot show whether any code
     * was ever recorded.
     */
    public static int getErrorCode(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getInt("error_code",0);
    }
    /**
     * Stores a boolean under isLogout, which is a different entry from the String kept under
     * shouldLogoutUser below; the two are not kept in step.
     */
    public static void setIsLogout(Context context, boolean string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putBoolean("isLogout",string).apply();
    }

    /**
     * Stores the given string as-is; nothing here checks its format or encoding.
     */
    public static void setPublicKey(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("PublicKey",string).apply();
    }

    public static String getPublicKey(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("PublicKey","");
    }
    /**
     * This flag and the one-way and return-way flags below are three independent keys; setting one
     * leaves the other two unchanged, and nothing here keeps them consistent.
     */
    public static void setIsCalendarFareReq(Context context, boolean string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putBoolean("isCalendarFareReq",string).apply();
    }

    public static boolean getIsCalendarFareReq(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getBoolean("isCalendarFareReq",false);
    }

    /**
     * Kept under is_first_time, a separate key from isFirstLaunch; updating one does not touch the
     * other, so the two can hold different values at once.
     */
    public static void setIsFirstTime(Context context, boolean string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putBoolean("is_first_time",string).apply();
    }

    /**
     * With nothing stored this returns false, so on a fresh install the value reads as false until
     * setIsFirstTime(true) is called.
     */
    public static boolean getIsFirstTime(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getBoolean("is_first_time",false);
    }

    public static void setIsEncrypted(Context context, boolean string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putBoolean("isEncrypted",string).apply();
    }

    /**
     * Defaults to false, so an install that never called setIsEncrypted reads the same as one that
     * stored false.
     */
    public static boolean getIsEncrypted(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getBoolean("isEncrypted",false);
    }

    /**
     * One of the two direction-specific calendar flags; each defaults to false on its own and is
     * changed only through its own setter.
     */
    public static void setIsOneWayCalendarFareReq(Context context, boolean string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putBoolean("isOneWayCalendarFareReq",string).apply();
    }

    public static boolean getIsOneWayCalendarFareReq(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getBoolean("isOneWayCalendarFareReq",false);
    }
    public static void setIsReturnWayCalendarFareReq(Context context, boolean string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putBoolean("isReturnWayCalendarFareReq",string).apply();
    }

    public static boolean getIsReturnWayCalendarFareReq(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getBoolean("isReturnWayCalendarFareReq",false);
    }
    public static void setIsFirstLaunch(Context context, boolean string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putBoolean("isFirstLaunch",string).apply();
    }

    /**
     * Also defaults to false when unset, independent of getIsFirstTime.
     */
    public static boolean getIsFirstLaunch(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getBoolean("isFirstLaunch",false);
    }

    public static void setGdprFlag(Context context, boolean string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putBoolean("gdpr_flag",string).apply();
    }

    public static boolean getGdprFlag(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getBoolean("gdpr_flag",false);
    }
    /**
     * Holds a String rather than a boolean, under a key distinct from isLogout; an unset key reads
     * back as "".
     */
    public static void setShouldLogoutUser(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("shouldLogoutUser",string).apply();
    }

    public static String getShouldLogoutUser(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("shouldLogoutUser","");
    }
    /**
     * Holds the code as text; nothing here checks that it is numeric.
     */
    public static void setPrevIncrementCode(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("prev_increment_code",string).apply();
    }

    /**
     * Defaults to "0" rather than "", unlike most String getters here, so Integer.parseInt on an
     * unset value yields 0 instead of throwing NumberFormatException.
     */
    public static String getPrevIncrementCode(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("prev_increment_code","0");
    }

    /**
     * Returns 0 when airports_sync has never been stored; the value is a long, so numbers beyond
     * the int range fit.
     */
    public static long getAirportsSync(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getLong("airports_sync",0);
    }

    /**
     * Stored as a long; an unset key reads back as 0 from getNewContacts.
     */
    public static void setNewContacts(Context context, long string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putLong("new_contacts",string).apply();
    }

    public static long getNewContacts(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getLong("new_contacts",0);
    }
    /**
     * Overwrites the stored int on each call; the value is whatever the caller passes, with no
     * range check.
     */
    public static void setAppVersion(Context context, int i){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putInt("app_version",i).apply();
    }
    /**
     * FCMDeviceToken and firebase_token (setFirebaseToken below) are two separate keys; a token
     * stored through one is not readable through the other.
     */
    public static void setFcmDeviceToken(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("FCMDeviceToken",string).apply();
    }

    public static String getFcmDeviceToken(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("FCMDeviceToken","");
    }

    public static void setFirebaseToken(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("firebase_token",string).apply();
    }


    /**
     * Each page-text pair below stores one free-form string per key and returns "" when unset, so
     * an empty result means no text has been saved under that key.
     */
    public static void setMmbPageContentDesc(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("MMBPageContentDesc",string).apply();
    }

    public static String getMmbPageContentDesc(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("MMBPageContentDesc","");
    }
    /**
     * The key spells pageAI with a lower-case p and an upper-case AI, unlike MMBPageContentDesc
     * above; the setter and the getter must keep that exact spelling.
     */
    public static void setMmbPageAiPopupDesc(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("MMBpageAIPopupDesc",string).apply();
    }

    public static String getMmbPageAiPopupDesc(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("MMBpageAIPopupDesc","");
    }
    public static void setFlightStatusPageContentDesc(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("flightStatusPageContentDesc",string).apply();
    }

    public static String getFlightStatusPageContentDesc(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("flightStatusPageContentDesc","");
    }
    public static void setFlightSearchPageContentDesc(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("flightSearchPageContentDesc",string).apply();
    }

    public static String getFlightSearchPageContentDesc(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("flightSearchPageContentDesc","");
    }
    /**
     * The marquee and content texts for this page sit under two separate keys; setting one leaves
     * the other as it was.
     */
    public static void setFlightSearchPageMarqueeDesc(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("flightSearchPageMarqueeDesc",string).apply();
    }

    public static String getFlightSearchPageMarqueeDesc(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("flightSearchPageMarqueeDesc","");
    }

    public static void setClubPageContentDesc(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("clubVistaraPageContentDesc",string).apply();
    }

    public static String getClubPageContentDesc(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("clubVistaraPageContentDesc","");
    }

    /**
     * This key starts with a capital letter, while the key in setClubPageContentDesc starts in
     * lower case; they are distinct entries, and each must be matched exactly.
     */
    public static void setClubPageMarqueeContentDesc(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("ClubVistaraPageMarqueeContentDesc",string).apply();
    }

    public static String getClubPageMarqueeContentDesc(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("ClubVistaraPageMarqueeContentDesc","");
    }

    public static void setEditProfilePageContentDesc(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("editProfilePageContentDesc",string).apply();
    }

    public static String getEditProfilePageContentDesc(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("editProfilePageContentDesc","");
    }

    /**
     * Paired with editProfilePageContentDesc but stored separately; both default to "".
     */
    public static void setEditProfilePageMarqueeContentDesc(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("editProfilePageMarqueeContentDesc",string).apply();
    }

    public static String getEditProfilePageMarqueeContentDesc(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("editProfilePageMarqueeContentDesc","");
    }

    /**
     * Stored as plain text with no URL validation here; getCountryBasedUrl returns "" when unset,
     * not a fallback address.
     */
    public static void setCountryBasedUrl(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("countryBasedUrl",string).apply();
    }

    public static String getCountryBasedUrl(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("countryBasedUrl","");
    }

    /**
     * Passing null removes the entry, after which getRecentSearchData returns null.
     */
    public static void setRecentSearchData(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("recent_search_data",string).apply();
    }

    /**
     * Unlike the other String getters, the default here is null, so the result must be
     * null-checked before it is used as text or parsed.
     */
    public static String getRecentSearchData(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("recent_search_data",null);
    }
    /**
     * Holds one opaque string; nothing here inspects or parses its contents.
     */
    public static void setSelectedCountryDetails(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("selectedCountryDetails",string).apply();
    }

    public static String getSelectedCountryDetails(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("selectedCountryDetails","");
    }

    public static void setPromocodeDetails(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("promocode_details",string).apply();
    }

    public static String getPromocodeDetails(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("promocode_details","");
    }
    public static void setVisitedMyTrips(Context context, boolean visitedMyTrips){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putBoolean("visited_my_trips",visitedMyTrips).apply();
    }

    /**
     * Returns false until setVisitedMyTrips(true) has been called on this install; clearing the
     * app's data removes the key and brings back false.
     */
    public static boolean getVisitedMyTrips(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getBoolean("visited_my_trips",false);
    }

    /**
     * Counts are kept as Strings, not ints, for this and every pax-count key below;
     * Integer.parseInt throws NumberFormatException on the empty default, so any parsing has to
     * handle the unset case.
     */
    public static void setFnfPaxCount(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_pax_count",paxCount).apply();
    }
    public static String getFnfPaxCount(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_pax_count","");
    }
    /**
     * Economy, business and premium each get six keys of their own: min, max, two descriptions, a
     * count and a g_-prefixed count. The cabin is chosen only by the key suffix, so nothing is
     * shared or defaulted across cabins.
     */
    public static void setFnfMinPaxEconomy(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_min_pax_economy",paxCount).apply();
    }
    public static String getFnfMinPaxEconomy(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_min_pax_economy","");
    }
    public static void setFnfMaxPaxEconomy(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_max_pax_economy",paxCount).apply();
    }
    public static String getFnfMaxPaxEconomy(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_max_pax_economy","");
    }
    public static void setFnfDesc1Economy(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_desc1_economy",paxCount).apply();
    }
    public static String getFnfDesc1Economy(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_desc1_economy","");
    }
    public static void setFnfDesc2Economy(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_desc2_economy",paxCount).apply();
    }
    public static String getFnfDesc2Economy(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_desc2_economy","");
    }
    public static void setFnfPaxCountEconomy(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_pax_count_economy",paxCount).apply();
    }
    public static String getFnfPaxCountEconomy(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_pax_count_economy","");
    }
    /**
     * The g_-prefixed count is a separate entry from fnf_pax_count_economy; writing one leaves the
     * other unchanged.
     */
    public static void setGFnfPaxCountEconomy(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("g_fnf_pax_count_economy",paxCount).apply();
    }
    public static String getGFnfPaxCountEconomy(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("g_fnf_pax_count_economy","");
    }


    /**
     * Business keys mirror the economy set above with a _business suffix; a missing business value
     * returns "" and never falls back to the economy one.
     */
    public static void setFnfMinPaxBusiness(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_min_pax_business",paxCount).apply();

    }
    public static String getFnfMinPaxBusiness(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_min_pax_business","");
    }
    public static void setFnfMaxPaxBusiness(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_max_pax_business",paxCount).apply();
    }
    public static String getFnfMaxPaxBusiness(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_max_pax_business","");
    }
    public static void setFnfDesc1Business(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_desc1_business",paxCount).apply();
    }
    public static String getFnfDesc1Business(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_desc1_business","");
    }
    public static void setFnfDesc2Business(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_desc2_business",paxCount).apply();
    }
    public static String getFnfDesc2Business(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_desc2_business","");
    }
    public static void setFnfPaxCountBusiness(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_pax_count_business",paxCount).apply();
    }
    public static String getFnfPaxCountBusiness(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_pax_count_business","");
    }
    public static void setGFnfPaxCountBusiness(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("g_fnf_pax_count_business",paxCount).apply();
    }
    public static String getGFnfPaxCountBusiness(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("g_fnf_pax_count_business","");
    }

    /**
     * Premium keys repeat the same six-key layout with a _premium suffix, each defaulting to "" on
     * its own.
     */
    public static void setFnfMinPaxPremium(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_min_pax_premium",paxCount).apply();

    }
    public static String getFnfMinPaxPremium(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_min_pax_premium","");
    }
    public static void setFnfMaxPaxPremium(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_max_pax_premium",paxCount).apply();
    }
    public static String getFnfMaxPaxPremium(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_max_pax_premium","");
    }
    public static void setFnfDesc1Premium(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_desc1_premium",paxCount).apply();
    }
    public static String getFnfDesc1Premium(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_desc1_premium","");
    }
    public static void setFnfDesc2Premium(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_desc2_premium",paxCount).apply();
    }
    public static String getFnfDesc2Premium(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_desc2_premium","");
    }
    public static void setFnfPaxCountPremium(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("fnf_pax_count_premium",paxCount).apply();
    }
    public static String getFnfPaxCountPremium(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("fnf_pax_count_premium","");
    }
    public static void setGFnfPaxCountPremium(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("g_fnf_pax_count_premium",paxCount).apply();
    }
    public static String getGFnfPaxCountPremium(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("g_fnf_pax_count_premium","");
    }

    /**
     * Writes the unsuffixed g_fnf_pax_count entry, which is separate from each cabin's g_ count
     * and from fnf_pax_count.
     */
    public static void setGFnfPaxCount(Context context, String paxCount){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("g_fnf_pax_count",paxCount).apply();
    }

    /**
     * The student, senior and armed description texts each use their own key and default to "".
     */
    public static void setStudentDesc(Context context,String studentDesc){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("student_desc",studentDesc).apply();
    }
    public static String getStudentDesc(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).getString("student_desc","");
    }

    public static void setSeniorDesc(Context context,String seniorDesc){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("senior_desc",seniorDesc).apply();
    }
    public static String getSeniorDesc(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).getString("senior_desc","");
    }

    /**
     * Stores the time as text; nothing here checks its format.
     */
    public static void setSaveCurrentTime(Context context,String seniorDesc){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("save_current_time",seniorDesc).apply();
    }
    /**
     * Defaults to the text 00:00:00 rather than "", so checking for an empty string cannot detect
     * that nothing was saved.
     */
    public static String getSaveCurrentTime(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).getString("save_current_time","00:00:00");
    }

    public static void setArmedDesc(Context context,String armedDesc){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("armed_desc",armedDesc).apply();
    }
    public static String getArmedDesc(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).getString("armed_desc","");
    }

    public static void setAccertifyTransid(Context context, String transid){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("accertify_transid",transid).apply();
    }

    /**
     * Returns the stored transaction id text, or "" if none was saved.
     */
    public static String getAccertifyTransid(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("accertify_transid","");
    }
    /**
     * Takes a boxed Boolean that putBoolean unboxes, so passing null throws NullPointerException
     * instead of clearing the key.
     */
    public static void setAccertifyValue(Context context, Boolean value){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putBoolean("accertify_value",value).apply();
    }

    /**
     * The result is boxed from a primitive getBoolean, so it is never null; an unset key reads as
     * false.
     */
    public static Boolean getAccertifyValue(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getBoolean("accertify_value",false);
    }

    /**
     * The three student-discount entries are separate strings, each returning "" when unset;
     * nothing here parses them or links them together.
     */
    public static void setStuDiscountSiteCountryDetails(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("stu_discount_site_country_details",string).apply();
    }

    public static String getStuDiscountSiteCountryDetails(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("stu_discount_site_country_details","");
    }

    /**
     * The key mixes upper and lower case across its words; the getter must repeat it exactly, or
     * it reads a different, empty entry.
     */
    public static void setStuDiscountForOriginOrDestination(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("stu_Discount_ForOriginOrDestination",string).apply();
    }

    public static String getStuDiscountForOriginOrDestination(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("stu_Discount_ForOriginOrDestination","");
    }

    public static void setStuDiscountTripDetails(Context context, String string){
        context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE).edit().putString("stu_discount_trip_details",string).apply();
    }

    public static String getStuDiscountTripDetails(Context context){
        return context.getSharedPreferences("vistara_prefs", Context.MODE_PRIVATE)
                .getString("stu_discount_trip_details","");
    }

}
