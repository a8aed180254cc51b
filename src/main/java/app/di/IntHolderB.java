/*
 * One mutable static int, zero until a caller assigns it.
 */
package app.di;

public class IntHolderB {
    public static int value;
}
