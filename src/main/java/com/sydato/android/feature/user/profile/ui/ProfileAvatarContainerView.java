package com.sydato.android.feature.user.profile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydato.android.R;

/**
 * The profile's header: cover, avatar, name and job.
 */
public class ProfileAvatarContainerView extends LinearLayout {

    public ProfileAvatarContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNameMarginRight(int margin) {
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) findViewById(R.id.name).getLayoutParams();
        params.rightMargin = margin;
        findViewById(R.id.name).setLayoutParams(params);
    }
}
