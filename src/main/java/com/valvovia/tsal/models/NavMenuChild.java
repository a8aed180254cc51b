/*
 * A menu entry like NavMenu plus an int named Parent, all four set together in the only
 * constructor.
 */
package com.valvovia.tsal.models;

public class NavMenuChild {

    /**
     * With no no-arg constructor, every instance must be given all four values at creation.
     */
    public NavMenuChild(int parent, int menu, int icon, int title) {
        Parent = parent;
        mMenu = menu;
        mIcon = icon;
        mTitle = title;
    }

    private int Parent;
    private int mMenu;
    private int mIcon;
    private int mTitle;

    public int getParent() {
        return Parent;
    }

    /**
     * Accessors here keep the m prefix (getmIcon, getmMenu, getmTitle), unlike NavMenu's getIcon
     * and getMenu, so the two types are not interchangeable at call sites.
     */
    public int getmIcon() {
        return mIcon;
    }

    public int getmMenu() {
        return mMenu;
    }

    public int getmTitle() {
        return mTitle;
    }

    public void setParent(int parent) {
        Parent = parent;
    }

    public void setmIcon(int mIcon) {
        this.mIcon = mIcon;
    }

    public void setmMenu(int mMenu) {
        this.mMenu = mMenu;
    }

    public void setmTitle(int mTitle) {
        this.mTitle = mTitle;
    }
}
