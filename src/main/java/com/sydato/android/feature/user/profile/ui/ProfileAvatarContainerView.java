/*
 * Linear layout that can set the right margin of its child with id name.
 */
package com.sydato.android.feature.user.profile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sydato.android.R;

public class ProfileAvatarContainerView extends LinearLayout {

    public ProfileAvatarContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNameMarginRight(int margin) {
        // The child must exist and have MarginLayoutParams; otherwise the lookup or the cast
        // fails.
        View name = findViewById(R.id.name);
        ((MarginLayoutParams) name.getLayoutParams()).rightMargin = margin;
        // The new margin takes effect only after a layout pass, which this call requests.
        name.requestLayout();
    }
}
