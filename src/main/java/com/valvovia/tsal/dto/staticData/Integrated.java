/*
 * Gson-mapped bundle of static reference data: partner airline info, a meal list, fare rules, URL
 * mappings and crisis content mappings, plus a currency map and travel guidelines. The getters
 * return the held collections themselves, so changes made through them show up in this object.
 */
package com.valvovia.tsal.dto.staticData;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Integrated {

    private HashMap<String , String> currency;

    @Expose
    private PartnerInfo partnerInfo;
    @Expose
    private MealList mealList;
    @Expose
    private List<FareRule> fareRules = new ArrayList<FareRule>();
    /**
     * Unlike the exposed lists it gets no initial value, so getTravelGuidelines returns null until
     * something sets it.
     */
    private List<TravelGuideLines> travelGuidelines;
    @Expose
    private List<UrlMapping> urlMappings = new ArrayList<UrlMapping>();
    @Expose
    private List<CrisisContentMapping> crisisContentMapping = new ArrayList<>();

    public List<CrisisContentMapping> getCrisisContentMapping() {
        return crisisContentMapping;
    }

    public HashMap<String, String> getCurrency() {
        return currency;
    }

    public List<FareRule> getFareRules() {
        return fareRules;
    }

    public MealList getMealList() {
        return mealList;
    }

    public PartnerInfo getPartnerInfo() {
        return partnerInfo;
    }

    public List<TravelGuideLines> getTravelGuidelines() {
        return travelGuidelines;
    }

    public List<UrlMapping> getUrlMappings() {
        return urlMappings;
    }

    public void setCrisisContentMapping(List<CrisisContentMapping> crisisContentMapping) {
        this.crisisContentMapping = crisisContentMapping;
    }

    public void setCurrency(HashMap<String, String> currency) {
        this.currency = currency;
    }

    public void setFareRules(List<FareRule> fareRules) {
        this.fareRules = fareRules;
    }

    public void setMealList(MealList mealList) {
        this.mealList = mealList;
    }

    public void setPartnerInfo(PartnerInfo partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    public void setTravelGuidelines(List<TravelGuideLines> travelGuidelines) {
        this.travelGuidelines = travelGuidelines;
    }

    public void setUrlMappings(List<UrlMapping> urlMappings) {
        this.urlMappings = urlMappings;
    }
}
