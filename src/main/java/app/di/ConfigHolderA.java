/*
 * Its static initializer resets ConfigHolder.count, LabelHolder.label and its own ratio.
 */
package app.di;

public class ConfigHolderA {
    public static String label;
    public static int count;
    public static float ratio;

    static {
        ConfigHolder.count = 0;
        ratio = 0.0F;
        LabelHolder.label = "";
    }
}
