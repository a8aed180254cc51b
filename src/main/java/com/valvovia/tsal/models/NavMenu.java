/*
 * Stores three int values for one menu entry, named menu, icon and title, behind plain accessors.
 */
package com.valvovia.tsal.models;

public class NavMenu {

    /**
     * Copies the three ints as given, with no range check.
     */
    public NavMenu(int menu, int icon, int title) {
        mMenu = menu;
        mIcon = icon;
        mTitle = title;
    }

    /**
     * Leaves all three values at 0.
     */
    public NavMenu() {
    }

    private int mMenu;
    private int mIcon;
    private int mTitle;

    public int getIcon() {
        return mIcon;
    }

    public int getMenu() {
        return mMenu;
    }

    public int getTitle() {
        return mTitle;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public void setMenu(int menu) {
        mMenu = menu;
    }

    public void setTitle(int title) {
        mTitle = title;
    }
}
