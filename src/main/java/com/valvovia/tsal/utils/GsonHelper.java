/*
 * Converts between JSON text and Java objects, creating a new Gson instance on each call,
 * including typed lists.
 */
package com.valvovia.tsal.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GsonHelper {

    /**
     * Builds ArrayList<classElement> at runtime so the elements deserialize as that class; null or
     * empty input returns null.
     */
    public static <T> ArrayList<T> fromJsonList(String jsonData, Class<T> classElement){
        Type type = TypeToken.getParameterized(ArrayList.class, classElement).getType();
        Gson gson = new Gson();
        return  gson.fromJson(jsonData, type);
    }

    public static String toJson2(Object o){
        if(o==null) return "";
        Gson gson = new Gson();
        return gson.toJson(o);
    }
}
