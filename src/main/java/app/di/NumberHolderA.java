/*
 * Mutable static count and scale, both zero until assigned.
 */
package app.di;

public class NumberHolderA {
    public static int count;
    public static double scale;
}
