/*
 * Header that is shown only while updates are pending; setUpdatesPending hides it with GONE, so it
 * takes no layout space otherwise.
 */
package com.sydato.android.admin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdminPublishHeaderView extends LinearLayout {

    public AdminPublishHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpdatesPending(boolean updatesPending) {
        setVisibility(updatesPending ? VISIBLE : GONE);
    }
}
