/*
 * Holds an immutable pairing of an int number with a text string, both fixed at construction and
 * exposed only through getters.
 */
package app.model;

/**
 * Utility class to store key-value pairs.
 */
public class KeyValue {

     private final int number;
     private final String text;

    public KeyValue(int number, String text) {
        this.number = number;
        this.text = text;
    }

    public int getNumber() {
        return number;
    }

    public String getText() {
        return text;
    }
}
