package com.valvovia.tsal.models;

import java.util.List;

/**
 * A top-level menu entry with menu, icon and title ints, a hasChild flag and a list of
 * NavMenuChild entries.
 */
public class NavMenuParent {

    /**
     * Stores the list reference itself, so later changes to that list by the caller show up
     * through getMchild.
     */
    public NavMenuParent(int menu, int icon, int title, boolean hasChild, List<NavMenuChild> mchild) {
        mMenu = menu;
        mIcon = icon;
        mTitle = title;
        this.hasChild = hasChild;
        this.mchild = mchild;
    }

    /**
     * Leaves mchild null even when hasChild is true, because the flag and the list are stored
     * independently and nothing keeps them consistent.
     */
    public NavMenuParent(int menu, int icon, int title, boolean hasChild) {
        mMenu = menu;
        mIcon = icon;
        mTitle = title;
        this.hasChild = hasChild;
    }

    private boolean hasChild;
    private int mMenu;
    private List<NavMenuChild> mchild;
    private int mIcon;
    private int mTitle;

    /**
     * Returns null for instances built with the four-argument constructor until setMchild is
     * called, so callers should null-check rather than rely on isHasChild alone.
     */
    public List<NavMenuChild> getMchild() {
        return mchild;
    }

    public int getmIcon() {
        return mIcon;
    }

    public int getmMenu() {
        return mMenu;
    }


    public int getmTitle() {
        return mTitle;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setMchild(List<NavMenuChild> mchild) {
        this.mchild = mchild;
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
