/*
 * Wraps one EnableMealRequestCriteria, which comes from this same package, in a field named
 * mealCriteria. Its accessors are named after the type rather than the field.
 */
package com.valvovia.tsal.dto.managebooking.models;

public class EnableMealReq {

    private EnableMealRequestCriteria mealCriteria;

    public EnableMealRequestCriteria getEnableMealRequestCriteria ()
    {
        return mealCriteria;
    }

    public void setEnableMealRequestCriteria (EnableMealRequestCriteria mealCriteria)
    {
        this.mealCriteria = mealCriteria;
    }

}
