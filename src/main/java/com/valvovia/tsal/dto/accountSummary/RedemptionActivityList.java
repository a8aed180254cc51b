/*
 * Holds one activity entry as text: dates, point figures, and flight and class values, together
 * with a nested list of ActivityDetail objects. Every field has a plain getter and setter. The
 * class is Serializable, and its toString renders every field, the nested list included.
 */
package com.valvovia.tsal.dto.accountSummary;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also walks activityDetail, so the list implementation and its
 * ActivityDetail elements must be serializable too; a null list serializes as null.
 */
public class RedemptionActivityList implements Serializable {
    private String activity;
    private String activityDate;
    /**
     * The list is stored and returned by reference, so adding to the list returned by
     * getActivityDetail changes this entry.
     */
    private List<ActivityDetail> activityDetail;
    /**
     * ActivityDetail has its own activityId; nothing here checks that the nested entries carry the
     * same id as their parent.
     */
    private String activityId;
    /**
     * awardPoints, redeemedPoints and tierPoints are separate strings that are never derived from
     * one another, so totals must be parsed and summed by the caller.
     */
    private String awardPoints;
    private String classCode;
    private String company;
    private String definition;
    private String flightNumber;
    private String flownClass;
    private String redeemedPoints;
    /**
     * The field keeps its lower-case n, so the accessors are getTicketnumber and setTicketnumber,
     * and Gson would use the key ticketnumber.
     */
    private String ticketnumber;
    private String tierPoints;
    private String transactionDate;

    public String getActivity() {
        return this.activity;
    }

    public String getActivityDate() {
        return this.activityDate;
    }

    public List<ActivityDetail> getActivityDetail() {
        return this.activityDetail;
    }

    public String getActivityId() {
        return this.activityId;
    }

    public String getAwardPoints() {
        return this.awardPoints;
    }

    public String getClassCode() {
        return this.classCode;
    }

    public String getCompany() {
        return this.company;
    }

    public String getDefinition() {
        return this.definition;
    }

    public String getFlightNumber() {
        return this.flightNumber;
    }

    public String getFlownClass() {
        return this.flownClass;
    }

    public String getRedeemedPoints() {
        return this.redeemedPoints;
    }

    public String getTicketnumber() {
        return this.ticketnumber;
    }

    public String getTierPoints() {
        return this.tierPoints;
    }

    public String getTransactionDate() {
        return this.transactionDate;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setActivityDate(String activityDate) {
        this.activityDate = activityDate;
    }

    public void setActivityDetail(List<ActivityDetail> activityDetail) {
        this.activityDetail = activityDetail;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAwardPoints(String awardPoints) {
        this.awardPoints = awardPoints;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setFlownClass(String flownClass) {
        this.flownClass = flownClass;
    }

    public void setRedeemedPoints(String redeemedPoints) {
        this.redeemedPoints = redeemedPoints;
    }

    public void setTicketnumber(String ticketnumber) {
        this.ticketnumber = ticketnumber;
    }

    public void setTierPoints(String tierPoints) {
        this.tierPoints = tierPoints;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    @Override
    public String toString() {
        // The nested list prints through List.toString inside quotes. ActivityDetail has no
        // toString of its own, so each element shows as its class name, @ and a hex hash code, and
        // a null list prints as 'null'.
        return "RedemptionActivityList{awardPoints='" + this.awardPoints + '\'' + ", redeemedPoints='" + this.redeemedPoints + '\'' + ", definition='" + this.definition + '\'' + ", tierPoints='" + this.tierPoints + '\'' + ", company='" + this.company + '\'' + ", activityDate='" + this.activityDate + '\'' + ", transactionDate='" + this.transactionDate + '\'' + ", activity='" + this.activity + '\'' + ", activityId='" + this.activityId + '\'' + ", classCode='" + this.classCode + '\'' + ", flightNumber='" + this.flightNumber + '\'' + ", flownClass='" + this.flownClass + '\'' + ", ticketnumber='" + this.ticketnumber + '\'' + ", activityDetail='" + this.activityDetail + '\'' + '}';
    }
}
