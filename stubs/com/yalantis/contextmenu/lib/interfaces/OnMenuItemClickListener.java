/*
 * Stand-in for a context menu library's item tap listener, under the shrunk name
 * BibleDetailActivity implements: h(View, int) is called with the tapped row and its position.
 */
package d.i.a.a.m;

import android.view.View;

public interface c_2 {

    void h(View view, int position);
}
