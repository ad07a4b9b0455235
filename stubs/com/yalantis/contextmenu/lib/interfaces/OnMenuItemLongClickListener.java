/*
 * Stand-in for a context menu library's item long-tap listener, under the shrunk name
 * BibleDetailActivity implements: b(View, int) is called with the long-tapped row and its
 * position.
 */
package d.i.a.a.m;

import android.view.View;

public interface d_2 {

    void b(View view, int position);
}
