/*
 * Mutable static label, count and scale with empty or zero defaults.
 */
package app.di;

public class ConfigHolderB {
    public static String label = "";
    public static int count = 0;
    public static double scale = 0.0;
}
