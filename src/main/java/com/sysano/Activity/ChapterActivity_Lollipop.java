package com.sysano.Activity;

import android.content.Context;
import android.content.Intent;

/**
 * The chapter picker the reader opens from API 21 on: the same grid, with the book's name the
 * reader leaves in selectedBookName and one number per page of its pager.
 */
public class ChapterActivity_Lollipop extends ChapterActivity {

    public static Intent buildIntent(Context context, String type) {
        return new Intent(context, ChapterActivity_Lollipop.class).putExtra("type", type);
    }

    @Override
    String getBookTitle() {
        return BibleDetailActivity.selectedBookName;
    }

    @Override
    int getChapterCount() {
        return BibleDetailActivity.sharedPager.getAdapter().getCount();
    }
}
