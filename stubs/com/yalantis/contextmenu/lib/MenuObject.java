/*
 * Stand-in for a context menu library's menu item, under the shrunk names BibleDetailActivity
 * calls: e_2() with no title, e_2(String title) and r(int) for the icon's drawable resource.
 */
package d.i.a.a;

public class e_2 {

    final String title;
    int iconRes;

    public e_2() {
        this(null);
    }

    public e_2(String title) {
        this.title = title;
    }

    /**
     * Sets the icon to a drawable resource; 0 leaves the row without one.
     */
    public void r(int iconRes) {
        this.iconRes = iconRes;
    }
}
