/*
 * Shortens a number for display, turning values of 1000 or more into rounded thousands followed by
 * " K".
 */
package com.valvovia.tsal.utils;

public class NumberFormatter {
	
	public static String abbreviate(double number) {
		String returnString = "";
		if (number >= 1000) {
			number /= 1000;
			returnString = " K";
		}
		
		// For example, 2500 becomes 2.5, rounds to 3 and gives "3 K"; 999.6 stays below the
		// threshold and gives "1000".
		return Math.round(number) + returnString;
	}
}
