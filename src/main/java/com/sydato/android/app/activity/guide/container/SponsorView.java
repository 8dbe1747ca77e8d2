package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The sponsors' area at the foot of the drawer, shown only while the drawer is open.
 */
public class SponsorView extends FrameLayout {

    public SponsorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerOpen(boolean open) {
        setVisibility(open ? VISIBLE : INVISIBLE);
    }
}
