/*
 * Mutable static text, initially empty, and a scale starting at zero.
 */
package app.di;

public class StringHolderB {
    public static String text = "";
    public static double scale;
}
