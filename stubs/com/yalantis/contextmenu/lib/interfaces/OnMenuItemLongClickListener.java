/*
 * Stand-in for the Yalantis context menu library's item long-tap listener,
 * OnMenuItemLongClickListener, which BibleDetailActivity implements: onMenuItemLongClick(View, int)
 * is called with the long-tapped row and its position.
 */
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemLongClickListener {

    void onMenuItemLongClick(View view, int position);
}
