/*
 * Holds the data for one route lookup: a list of ODpairs entries, each with an origin and its
 * destinations. It also holds many free-text page and discount descriptions, date and count values
 * kept as strings, and three calendar-fare booleans. Nothing is computed or validated. Every
 * getter returns exactly what the matching setter stored, which is null for unset strings and the
 * list and false for unset booleans. Book wraps one instance, so JSON shaped as Book nests this
 * object under originDestination.
 */
package com.valvovia.tsal.dto.flightAirportPairs2;

import java.util.List;

public class OriginDestination {

	/**
	 * Every value here is a String, including the ones named as dates and max counts, so no format
	 * or range is enforced and callers must parse them.
	 */
	private String bfnFMaxPaxDate,
	bfnFMinPaxDate, bFnFDescription1, bFnFDescription2, eFnFDescription1, eFnFDescription2,
	pfnFMaxPaxDate,
	pfnFMinPaxDate, pFnFDescription1, pFnFDescription2, efnFMaxPaxDate, efnFMinPaxDate, gFnFMaxPax, fnFMaxPax,
			armedDescription, originAirportName, destAirportName;
	private String studentDescription,	stuDiscountForOriginOrDestination;
	private String stuDiscountTripDetails, stuDiscountSiteCountryDetails, seniorDescription;
	/**
	 * The first two names here start with capitals. Under java.beans rules a name whose first two
	 * letters are capitals keeps its case, so the MMB accessors map to properties
	 * MMBPageContentDesc and MMBpageAIPopupDesc.
	 */
	private String MMBPageContentDesc, MMBpageAIPopupDesc, flightSearchPageContentDesc,	flightStatusPageContentDesc, 
	clubVistaraPageContentDesc, clubVistaraPageMarqueeContentDesc, flightSearchPageMarqueeDesc,	
	editProfilePageContentDesc, editProfilePageMarqueeContentDesc;
	/**
	 * The three flags keep the is prefix in their field names. With Gson's default naming the JSON
	 * keys are the field names, such as isCalenderFareReq, while bean-style tools see properties
	 * without the prefix, such as calenderFareReq.
	 */
	private boolean isCalenderFareReq;
	/**
	 * Its accessors are named isOnewayCalenderFareReql and setOnewayCalenderFareReql, so
	 * bean-style tools see property onewayCalenderFareReql, which matches neither the field nor
	 * its JSON key.
	 */
	private boolean isOnewayCalenderFareReq;
	private boolean isReturnWayCalenderFareReq;
	private String commonEndDate;

	/**
	 * The field shares the name ODpairs with its element type. In expressions inside this class
	 * the bare name means the field, while in type positions such as List<ODpairs> it still means
	 * the class.
	 */
	private List<ODpairs> ODpairs;

	public String getArmedDescription() {
		return armedDescription;
	}

	public String getBfnFMaxPaxDate() {
		return bfnFMaxPaxDate;
	}

	public String getBfnFMinPaxDate() {
		return bfnFMinPaxDate;
	}

	public String getClubVistaraPageContentDesc() {
		return clubVistaraPageContentDesc;
	}

	public String getClubVistaraPageMarqueeContentDesc() {
		return clubVistaraPageMarqueeContentDesc;
	}

	public String getCommonEndDate() {
		return commonEndDate;
	}

	public String getDestAirportName() {
		return destAirportName;
	}

	public String getEditProfilePageContentDesc() {
		return editProfilePageContentDesc;
	}

	public String getEditProfilePageMarqueeContentDesc() {
		return editProfilePageMarqueeContentDesc;
	}

	public String getEfnFMaxPaxDate() {
		return efnFMaxPaxDate;
	}

	public String getEfnFMinPaxDate() {
		return efnFMinPaxDate;
	}

	public String getFlightSearchPageContentDesc() {
		return flightSearchPageContentDesc;
	}

	public String getFlightSearchPageMarqueeDesc() {
		return flightSearchPageMarqueeDesc;
	}

	public String getFlightStatusPageContentDesc() {
		return flightStatusPageContentDesc;
	}

	public String getFnFMaxPax() {
		return fnFMaxPax;
	}

	public String getMMBPageContentDesc() {
		return MMBPageContentDesc;
	}

	public String getMMBpageAIPopupDesc() {
		return MMBpageAIPopupDesc;
	}

	/**
	 * Returns the stored list itself, typed as raw List. Callers therefore get Object elements,
	 * must cast each to ODpairs, and change this object when they edit the list.
	 */
	public List getODpairs() {
		return ODpairs;
	}

	public String getOriginAirportName() {
		return originAirportName;
	}

	public String getPfnFMaxPaxDate() {
		return pfnFMaxPaxDate;
	}

	public String getPfnFMinPaxDate() {
		return pfnFMinPaxDate;
	}

	public String getSeniorDescription() {
		return seniorDescription;
	}

	public String getStuDiscountForOriginOrDestination() {
		return stuDiscountForOriginOrDestination;
	}

	public String getStuDiscountSiteCountryDetails() {
		return stuDiscountSiteCountryDetails;
	}

	public String getStuDiscountTripDetails() {
		return stuDiscountTripDetails;
	}

	public String getStudentDescription() {
		return studentDescription;
	}

	public String getbFnFDescription1() {
		return bFnFDescription1;
	}

	public String getbFnFDescription2() {
		return bFnFDescription2;
	}

	public String geteFnFDescription1() {
		return eFnFDescription1;
	}


	public String geteFnFDescription2() {
		return eFnFDescription2;
	}


	public String getgFnFMaxPax() {
		return gFnFMaxPax;
	}

	public String getpFnFDescription1() {
		return pFnFDescription1;
	}

	public String getpFnFDescription2() {
		return pFnFDescription2;
	}

	/**
	 * The getter has the same name as the field, which Java allows because methods and fields are
	 * looked up separately.
	 */
	public boolean isCalenderFareReq() {
		return isCalenderFareReq;
	}

	public boolean isOnewayCalenderFareReql() {
		return isOnewayCalenderFareReq;
	}

	public boolean isReturnWayCalenderFareReq() {
		return isReturnWayCalenderFareReq;
	}

	public void setArmedDescription(String armedDescription) {
		this.armedDescription = armedDescription;
	}

	public void setBfnFMaxPaxDate(String bfnFMaxPaxDate) {
		this.bfnFMaxPaxDate = bfnFMaxPaxDate;
	}


	public void setBfnFMinPaxDate(String bfnFMinPaxDate) {
		this.bfnFMinPaxDate = bfnFMinPaxDate;
	}


	/**
	 * The parameter has the field's name, so this. is what reaches the field; dropping it would
	 * assign the parameter to itself.
	 */
	public void setCalenderFareReq(boolean isCalenderFareReq) {
		this.isCalenderFareReq = isCalenderFareReq;
	}


	public void setClubVistaraPageContentDesc(String clubVistaraPageContentDesc) {
		this.clubVistaraPageContentDesc = clubVistaraPageContentDesc;
	}


	public void setClubVistaraPageMarqueeContentDesc(String clubVistaraPageMarqueeContentDesc) {
		this.clubVistaraPageMarqueeContentDesc = clubVistaraPageMarqueeContentDesc;
	}


	public void setCommonEndDate(String commonEndDate) {
		this.commonEndDate = commonEndDate;
	}

	public void setDestAirportName(String destAirportName) {
		this.destAirportName = destAirportName;
	}

	public void setEditProfilePageContentDesc(String editProfilePageContentDesc) {
		this.editProfilePageContentDesc = editProfilePageContentDesc;
	}

	public void setEditProfilePageMarqueeContentDesc(String editProfilePageMarqueeContentDesc) {
		this.editProfilePageMarqueeContentDesc = editProfilePageMarqueeContentDesc;
	}

	public void setEfnFMaxPaxDate(String efnFMaxPaxDate) {
		this.efnFMaxPaxDate = efnFMaxPaxDate;
	}

	public void setEfnFMinPaxDate(String efnFMinPaxDate) {
		this.efnFMinPaxDate = efnFMinPaxDate;
	}

	public void setFlightSearchPageContentDesc(String flightSearchPageContentDesc) {
		this.flightSearchPageContentDesc = flightSearchPageContentDesc;
	}

	public void setFlightSearchPageMarqueeDesc(String flightSearchPageMarqueeDesc) {
		this.flightSearchPageMarqueeDesc = flightSearchPageMarqueeDesc;
	}

	public void setFlightStatusPageContentDesc(String flightStatusPageContentDesc) {
		this.flightStatusPageContentDesc = flightStatusPageContentDesc;
	}

	public void setFnFMaxPax(String fnFMaxPax) {
		this.fnFMaxPax = fnFMaxPax;
	}

	/**
	 * Works without this. because the parameter's lowercase m makes it a different name from the
	 * field in case-sensitive Java; giving it the field's exact name would turn this into a
	 * self-assignment.
	 */
	public void setMMBPageContentDesc(String mMBPageContentDesc) {
		MMBPageContentDesc = mMBPageContentDesc;
	}

	public void setMMBpageAIPopupDesc(String mMBpageAIPopupDesc) {
		MMBpageAIPopupDesc = mMBpageAIPopupDesc;
	}

	/**
	 * Same pattern: oDpairs is the parameter and the bare ODpairs is the field, storing the
	 * caller's list without a copy.
	 */
	public void setODpairs(List<ODpairs> oDpairs) {
		ODpairs = oDpairs;
	}

	/**
	 * Paired with isOnewayCalenderFareReql; the trailing l is part of both method names, so
	 * renaming only one splits the bean property in two.
	 */
	public void setOnewayCalenderFareReql(boolean isOnewayCalenderFareReq) {
		this.isOnewayCalenderFareReq = isOnewayCalenderFareReq;
	}

	public void setOriginAirportName(String originAirportName) {
		this.originAirportName = originAirportName;
	}

	public void setPfnFMaxPaxDate(String pfnFMaxPaxDate) {
		this.pfnFMaxPaxDate = pfnFMaxPaxDate;
	}

	public void setPfnFMinPaxDate(String pfnFMinPaxDate) {
		this.pfnFMinPaxDate = pfnFMinPaxDate;
	}

	public void setReturnWayCalenderFareReq(boolean isReturnWayCalenderFareReq) {
		this.isReturnWayCalenderFareReq = isReturnWayCalenderFareReq;
	}

	public void setSeniorDescription(String seniorDescription) {
		this.seniorDescription = seniorDescription;
	}

	public void setStuDiscountForOriginOrDestination(String stuDiscountForOriginOrDestination) {
		this.stuDiscountForOriginOrDestination = stuDiscountForOriginOrDestination;
	}

	public void setStuDiscountSiteCountryDetails(String stuDiscountSiteCountryDetails) {
		this.stuDiscountSiteCountryDetails = stuDiscountSiteCountryDetails;
	}

	public void setStuDiscountTripDetails(String stuDiscountTripDetails) {
		this.stuDiscountTripDetails = stuDiscountTripDetails;
	}

	public void setStudentDescription(String studentDescription) {
		this.studentDescription = studentDescription;
	}

	public void setbFnFDescription1(String bFnFDescription1) {
		this.bFnFDescription1 = bFnFDescription1;
	}


	public void setbFnFDescription2(String bFnFDescription2) {
		this.bFnFDescription2 = bFnFDescription2;
	}


	public void seteFnFDescription1(String eFnFDescription1) {
		this.eFnFDescription1 = eFnFDescription1;
	}


	public void seteFnFDescription2(String eFnFDescription2) {
		this.eFnFDescription2 = eFnFDescription2;
	}


	public void setgFnFMaxPax(String gFnFMaxPax) {
		this.gFnFMaxPax = gFnFMaxPax;
	}


	public void setpFnFDescription1(String pFnFDescription1) {
		this.pFnFDescription1 = pFnFDescription1;
	}


	public void setpFnFDescription2(String pFnFDescription2) {
		this.pFnFDescription2 = pFnFDescription2;
	}

}
