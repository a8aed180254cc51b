/*
 * Pairs an image name with a display name, as two strings set together in the constructor or
 * separately through setters.
 */
package com.valvovia.tsal.models;

public class ItemDetails {

    public ItemDetails() {
    }

    /**
     * Parameter order is imageName then displayName, so a call with the two swapped still
     * compiles.
     */
    public ItemDetails(String imageName, String displayName) {
        this.imageName = imageName;
        this.displayName = displayName;
    }

    private String imageName;
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
