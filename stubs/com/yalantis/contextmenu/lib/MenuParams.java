/*
 * Stand-in for the Yalantis context menu library's options, MenuParams, with the setters
 * BibleDetailActivity calls: setActionBarSize(int) the height of a row in pixels,
 * setClosableOutside(boolean) whether a tap outside the menu closes it and setMenuObjects(List)
 * the items, top to bottom.
 */
package com.yalantis.contextmenu.lib;

import java.util.ArrayList;
import java.util.List;

public class MenuParams {

    int rowHeight;
    boolean closeOnTouchOutside = true;
    List<MenuObject> items = new ArrayList<>();

    public void setActionBarSize(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void setClosableOutside(boolean closeOnTouchOutside) {
        this.closeOnTouchOutside = closeOnTouchOutside;
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the menu.
     */
    public void setMenuObjects(List<MenuObject> items) {
        this.items = new ArrayList<>(items);
    }
}
