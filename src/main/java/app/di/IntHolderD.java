/*
 * One mutable static int, zero until a caller assigns it.
 */
package app.di;

public class IntHolderD {
    public static int value;
}
