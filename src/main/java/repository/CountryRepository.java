/*
 * Stores the source-country list and a string-to-string currency map as JSON strings in one
 * private preferences file, and parses them back on each read. Each save replaces the whole stored
 * value for its key, and nothing is cached in fields besides the preferences handle.
 */
package repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvovia.tsal.dto.SourceCountryList;
import com.valvovia.tsal.utils.GsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the point-of-sale countries and the currency map of the static data between runs, as
 * JSON in the app's preferences. Nothing stored yet gives an empty list or map.
 */
public class CountryRepository {

    private static final String PREFS = "country_repository";
    private static final String SOURCE_COUNTRIES = "source_countries";
    private static final String CURRENCIES = "currencies";

    private final SharedPreferences preferences;

    public CountryRepository(Context context) {
        // The application context is used, so the repository keeps no reference to a short-lived
        // activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveSourceCountries(List<SourceCountryList> countries) {
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so a get right after sees the new value.
        preferences.edit().putString(SOURCE_COUNTRIES, GsonHelper.toJson2(countries)).apply();
    }

    public ArrayList<SourceCountryList> getSourceCountries() {
        // The empty-string default marks "nothing stored", which returns an empty list without
        // parsing.
        String json = preferences.getString(SOURCE_COUNTRIES, "");
        return json.isEmpty() ? new ArrayList<>() : GsonHelper.fromJsonList(json, SourceCountryList.class);
    }

    public void saveCurrencies(HashMap<String, String> currencies) {
        preferences.edit().putString(CURRENCIES, GsonHelper.toJson2(currencies)).apply();
    }

    public HashMap<String, String> getCurrencies() {
        String json = preferences.getString(CURRENCIES, "");
        // The map is parsed with a plain Gson and a TypeToken so its generic type survives and
        // Gson builds a HashMap of strings.
        return json.isEmpty() ? new HashMap<>()
                : new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
    }
}
