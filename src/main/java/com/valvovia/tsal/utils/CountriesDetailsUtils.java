package com.valvovia.tsal.utils;

import android.content.Context;

import com.valvovia.tsal.models.CountryDetails;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The country list shipped with the app (assets/countries.json): name, ISO code, nationality and
 * phone code of each country. An unreadable asset gives an empty list.
 */
public class CountriesDetailsUtils {

	private static final String ASSET = "countries.json";

	/**
	 * The countries ordered by name, for country and phone-code pickers.
	 */
	public static ArrayList<CountryDetails> loadCountries(Context context) {
		ArrayList<CountryDetails> countries = read(context);
		Collections.sort(countries, Comparator.comparing(CountryDetails::getCountryName));
		return countries;
	}

	/**
	 * The same countries ordered by nationality, for nationality pickers.
	 */
	public static ArrayList<CountryDetails> loadCountryDirectory(Context context) {
		ArrayList<CountryDetails> countries = read(context);
		Collections.sort(countries, Comparator.comparing(CountryDetails::getNationality));
		return countries;
	}

	private static ArrayList<CountryDetails> read(Context context) {
		try (Reader reader = new InputStreamReader(context.getAssets().open(ASSET), StandardCharsets.UTF_8)) {
			StringBuilder json = new StringBuilder();
			char[] buffer = new char[4096];
			for (int n; (n = reader.read(buffer)) > 0; ) {
				json.append(buffer, 0, n);
			}
			return GsonHelper.fromJsonList(json.toString(), CountryDetails.class);
		} catch (Exception e) {
			ToastUtils.logWarning("CountriesDetailsUtils", "Country list not read: " + e.getMessage());
			return new ArrayList<>();
		}
	}
}
