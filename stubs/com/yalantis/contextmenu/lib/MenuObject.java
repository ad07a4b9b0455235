/*
 * Stand-in for the Yalantis context menu library's menu item, MenuObject, with the members
 * BibleDetailActivity calls: MenuObject() with no title, MenuObject(String title) and
 * setResource(int) for the icon's drawable resource.
 */
package com.yalantis.contextmenu.lib;

public class MenuObject {

    final String title;
    int iconRes;

    public MenuObject() {
        this(null);
    }

    public MenuObject(String title) {
        this.title = title;
    }

    /**
     * Sets the icon to a drawable resource; 0 leaves the row without one.
     */
    public void setResource(int iconRes) {
        this.iconRes = iconRes;
    }
}
