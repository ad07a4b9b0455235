/*
 * Stand-in for a context menu library's options, under the shrunk names BibleDetailActivity
 * calls: m(int) the height of a row in pixels, n(boolean) whether a tap outside the menu closes
 * it and o(List) the items, top to bottom.
 */
package d.i.a.a;

import java.util.ArrayList;
import java.util.List;

public class f {

    int rowHeight;
    boolean closeOnTouchOutside = true;
    List<e_2> items = new ArrayList<>();

    public void m(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void n(boolean closeOnTouchOutside) {
        this.closeOnTouchOutside = closeOnTouchOutside;
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the menu.
     */
    public void o(List<e_2> items) {
        this.items = new ArrayList<>(items);
    }
}
