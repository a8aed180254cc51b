/*
 * One mutable static int, zero until a caller assigns it.
 */
package app.di;

public class IntHolderE {
    public static int value;
}
