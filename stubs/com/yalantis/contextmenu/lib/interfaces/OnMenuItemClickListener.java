/*
 * Stand-in for the Yalantis context menu library's item tap listener, OnMenuItemClickListener,
 * which BibleDetailActivity implements: onMenuItemClick(View, int) is called with the tapped row
 * and its position.
 */
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemClickListener {

    void onMenuItemClick(View view, int position);
}
