/*
 * Holds meal codes and meal names as two separate string lists, both starting empty; nothing here
 * pairs entries by index or keeps the two lengths equal.
 */
package com.valvovia.tsal.dto.staticData;

import java.util.ArrayList;
import java.util.List;

public class MealList {

    private List<String> mealCode = new ArrayList<String>();
    private List<String> mealName= new ArrayList<String>();

    public List<String> getMealCode() {
        return mealCode;
    }

    public List<String> getMealName() {
        return mealName;
    }

    public void setMealCode(List<String> mealCode) {
        this.mealCode = mealCode;
    }

    public void setMealName(List<String> mealName) {
        this.mealName = mealName;
    }
}
