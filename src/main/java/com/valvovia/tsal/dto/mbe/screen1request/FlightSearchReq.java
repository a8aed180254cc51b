/*
 * Carries the criteria of one flight search: trip type, cabin, coupon, passenger counts by age
 * group, discount flags, shared headers and the list of legs to search. All state sits in plain
 * fields behind getters and setters with no checks, so any value set is passed on as is, including
 * negative counts or a null list. Unset strings and headers stay null, counts start at 0 and flags
 * at false. Screen1ReqDTO wraps one instance.
 */
package com.valvovia.tsal.dto.mbe.screen1request;

import com.valvovia.tsal.dto.mbe.Headers;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a request also writes the headers and every Itineraries element, so those
 * objects must be serializable or writing throws NotSerializableException.
 */
public class FlightSearchReq implements Serializable {

    private String          tripType, cabinClass, couponCode,version,sourceCountry;

    private int             adults, children, infants;

    private boolean   flexibleDate, armedForces,student,friendsAndFamily,seniorCitizen;

    private Headers         headers;

    /**
     * Each Itineraries entry is one leg with its own origin, destination and board date; the field
     * is null until setListItinerary is called.
     */
    private List<Itineraries> listItinerary;

    public int getAdults ()
    {
        return adults;
    }

    public String getCabinClass ()
    {
        return cabinClass;
    }

    public int getChildren ()
    {
        return children;
    }

    public String getCouponCode ()
    {
        return couponCode;
    }

    public boolean isFlexibleDate() {
        return flexibleDate;
    }

    public Headers getHeaders ()
    {
        return headers;
    }

    public int getInfants ()
    {
        return infants;
    }

    public List<Itineraries> getListItinerary() {
        return listItinerary;
    }

    public String getTripType ()
    {
        return tripType;
    }

    public boolean isArmedForces() {
        return armedForces;
    }

    public boolean isStudent() {
        return student;
    }

    public boolean isFriendsAndFamily() {
        return friendsAndFamily;
    }

    public boolean isSeniorCitizen() {
        return seniorCitizen;
    }

    public void setAdults (int adults)
    {
        this.adults = adults;
    }

    public void setCabinClass (String cabinClass)
    {
        this.cabinClass = cabinClass;
    }

    public void setChildren (int children)
    {
        this.children = children;
    }

    public void setCouponCode (String couponCode)
    {
        this.couponCode = couponCode;
    }

    public void setFlexibleDate (boolean flexibleDate)
    {
        this.flexibleDate = flexibleDate;
    }

    public void setHeaders (Headers headers)
    {
        this.headers = headers;
    }

    public void setInfants (int infants)
    {
        this.infants = infants;
    }

    public void setFriendsAndFamily (boolean friendsAndFamily) {
        this.friendsAndFamily = friendsAndFamily;
    }

    public void setArmedForces (boolean armedForces) {
        this.armedForces = armedForces;
    }

    public void setListItinerary(List<Itineraries> listItinerary) {
        this.listItinerary = listItinerary;
    }

    public void setSeniorCitizen (boolean seniorCitizen) {
        this.seniorCitizen = seniorCitizen;
    }

    public void setStudent (boolean student) {
        this.student = student;
    }

    public void setTripType (String tripType)
    {
        this.tripType = tripType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSourceCountry() {
        return sourceCountry;
    }

    public void setSourceCountry(String sourceCountry) {
        this.sourceCountry = sourceCountry;
    }

    /**
     * Prints cabin, flexible-date flag, passenger counts, trip type, coupon, legs and the
     * armed-forces flag. Version, sourceCountry, headers and the student, friends-and-family and
     * senior-citizen flags do not appear in the output.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [cabinClass = "+cabinClass+", isFlexibleDate = "+flexibleDate+", adults = "+adults+", children = "+children+", tripType = "+tripType+", couponCode = "+couponCode+", itineraries = "+listItinerary+", isArmedForces = "+armedForces+", infants = "+infants+"]";
    }
}
