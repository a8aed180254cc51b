/*
 * Holds eight string values for one activity detail entry, each with a plain getter and setter and
 * no checks.
 */
package com.valvovia.tsal.dto.accountSummary;

import java.io.Serializable;

/**
 * Serializable because RedemptionActivityList, itself Serializable, keeps a list of these. Java
 * serialization of that list would throw NotSerializableException if its elements were not
 * serializable.
 */
public class ActivityDetail implements Serializable {
    private String activityId;
    private String bonusExplanation;
    /**
     * fltCount, miles and points are stored as text, so a count or a sum needs parsing, and a null
     * value must be handled before that.
     */
    private String fltCount;
    private String mainChild;
    private String miles;
    private String points;
    private String ruleCode;
    /**
     * ruleId and ruleCode are separate fields; neither setter derives or checks the other.
     */
    private String ruleId;

    public String getActivityId() {
        return this.activityId;
    }

    public String getBonusExplanation() {
        return this.bonusExplanation;
    }

    public String getFltCount() {
        return this.fltCount;
    }

    public String getMainChild() {
        return this.mainChild;
    }

    public String getMiles() {
        return this.miles;
    }

    public String getPoints() {
        return this.points;
    }

    public String getRuleCode() {
        return this.ruleCode;
    }

    public String getRuleId() {
        return this.ruleId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setBonusExplanation(String bonusExplanation) {
        this.bonusExplanation = bonusExplanation;
    }

    public void setFltCount(String fltCount) {
        this.fltCount = fltCount;
    }

    public void setMainChild(String mainChild) {
        this.mainChild = mainChild;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }
}
