package com.mivorio.dev337735.app650937;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    /** The view of the page in use; cleared when another page is selected. */
    View activeView;

    /**
     * The two-argument constructor lets the pager be inflated from layout XML.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
