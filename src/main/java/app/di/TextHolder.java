/*
 * Captures a string and its length at construction; a null string throws there.
 */
package app.di;

public final class TextHolder {
    public final String text;
    public final int length;
    private int hashCache = 0;

    public TextHolder(String s) {
        text = s;
        length = s.length();
    }
}
