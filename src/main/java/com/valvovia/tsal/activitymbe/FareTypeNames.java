/*
 * Holds fare-type display labels as public static strings that other classes read directly. The
 * IAF, Senior and Student families each pair a short label with a Code field holding a longer
 * uppercase form. For example, fareSeniorSaver "Senior-Saver" pairs with fareSeniorSaverCode
 * "SENIOR CITIZEN-SAVER". The Business, Economy and plain Saver and Flexi entries have no such
 * pair.
 */
package com.valvovia.tsal.activitymbe;

public class FareTypeNames {
	/**
	 * None of these fields is final, so an assignment anywhere changes the value for every reader.
	 */
	public static String fareBusiness = "Business";
	public static String fareBusinessFlexi = "Business Flexi";
	public static String fareBusinessStandard = "Business Standard";
	public static String fareBusinessValue = "Business Value";
	public static String fareIafFlexi = "IAF-Flexi";
	public static String fareIafFlexiCode = "INDIAN ARMED FORCES-FLEXI";
	public static String fareIafSaver = "IAF-Saver";
	public static String fareIafSaverCode = "INDIAN ARMED FORCES-SAVER";
	public static String fareIafSuperSaver = "IAF-Super Saver";
	public static String fareIafSuperSaverCode = "INDIAN ARMED FORCES-SUPER SAVER";
	public static String fareSeniorFlexi = "Senior-Flexi";
	public static String fareSeniorFlexiCode = "SENIOR CITIZEN-FLEXI";
	public static String fareSeniorSaver = "Senior-Saver";
	public static String fareSeniorSaverCode = "SENIOR CITIZEN-SAVER";
	public static String fareSeniorSuperSaver = "Senior-Super Saver";
	public static String fareSeniorSuperSaverCode = "SENIOR CITIZEN-SUPER SAVER";
	public static String fareStudentFlexi = "Student-Flexi";
	public static String fareStudentFlexiCode = "STUDENT-FLEXI";
	public static String fareStudentSaver = "Student-Saver";
	public static String fareStudentSaverCode = "STUDENT-SAVER";
	public static String fareStudentSuperSaver = "Student-Super Saver";
	public static String fareStudentSuperSaverCode = "STUDENT-SUPER SAVER";
	/**
	 * From here on no label has a Code counterpart. Near-identical names such as Economy Flexi and
	 * Premium Eco Flexi are distinct strings, so a match must use the exact one.
	 */
	public static String fareEconomyFlexi = "Economy Flexi";
	public static String fareStandardEconomy = "Standard Economy";
	public static String farePremiumEcoFlexi = "Premium Eco Flexi";
	public static String fareEconomyLite = "Economy Lite";
	public static String fareEconomyStandard = "Economy Standard";
	public static String farePremiumEconomyValue = "Premium Economy Value";
	public static String farePremiumEconomyStandard = "Premium Economy Standard";
	public static String farePremiumEconomyFlexi = "Premium Economy Flexi";
	public static String fareEconomyValue = "Economy Value";
	public static String fareSuperSaver = "Super Saver";
	public static String fareSaver = "Saver";
	public static String fareFlexi = "Flexi";
	public static String fareGmPremiumEconomy = "Premium Economy";
}
