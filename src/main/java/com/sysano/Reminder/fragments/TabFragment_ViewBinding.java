/*
 * Assigns TabFragment's four bound view fields by looking up each id in the given root view;
 * ButterKnife.bind in TabFragment.onViewCreated creates it.
 */
package com.sysano.Reminder.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysano.holyqurantamil.R;

public class TabFragment_ViewBinding implements Unbinder {
  public TabFragment_ViewBinding(TabFragment target, View source) {
    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // description appears in the error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'linearLayout'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'imageView'", ImageView.class);
  }

  /**
   * Leaves the fields assigned; nothing is released here.
   */
  @Override
  public void unbind() {

  }
}
