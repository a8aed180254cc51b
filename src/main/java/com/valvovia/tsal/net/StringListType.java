/*
 * Carries the generic type List<String> to Gson for type-based parsing.
 */
package com.valvovia.tsal.net;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListType extends TypeToken<List<String>> {
}
