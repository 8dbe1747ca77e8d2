/*
 * Sponsor area that tracks the drawer state.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SponsorView extends FrameLayout {

    public SponsorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerOpen(boolean open) {
        // Uses INVISIBLE rather than GONE, so the area keeps its space in the layout while the
        // drawer is closed.
        setVisibility(open ? VISIBLE : INVISIBLE);
    }
}
