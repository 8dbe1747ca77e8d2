/*
 * Row view for one attendee: after inflation it finds the name, title and avatar views, and
 * setItem fills them from a User, picking the avatar size once per view from network speed and
 * screen density.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.NetworkUtil;
import com.sydato.apps.AWSSummit.android.R;
import com.sydato.models.User;
import com.sydato.models.util.UserUtil;
import com.sydato.ui.themeable.ChameleonGBLinearLayout;
import com.sydato.ui.util.ActionBarUtil;
import com.sydato.util.DisplayUtil;

public class AttendeeItemView extends ChameleonGBLinearLayout {

    protected TextView mNameView;
    protected TextView mTitleView;
    protected ImageView mAvatarView;
    protected ItemActionListener mItemActionListener;
    protected boolean mLoadSmallImage = false;

    public AttendeeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) return;

        // The small image is used unless the connection is fast and the display is extra-high
        // density. For example, fast network on a lower-density screen still gives true. The
        // choice is made once at inflation and does not follow later network changes.
        mLoadSmallImage =
                !NetworkUtil.isConnectedFast(getContext())
                || !DisplayUtil.isXHighDensityDisplay(getContext());

        mNameView = findViewById(R.id.name);
        mTitleView = findViewById(R.id.title);
        mAvatarView = findViewById(R.id.avatar);
    }

    /**
     * A null item is ignored, so the views keep whatever they last showed. The name is built by
     * UserUtil from first and last name, and the title is filled in by AccountUtil.
     */
    public void setItem(User data) {
        if (data != null) {
            mNameView.setText(UserUtil.getName(getContext(), data.getFirstName(), data.getLastName()));
            AccountUtil.setTitleView(data, mTitleView);
            ActionBarUtil.setAvatarThumbnail(getContext(), mAvatarView, data.getAvatar(), data.getFirstName(), mLoadSmallImage);
        }
    }

    public void setItemActionListener(ItemActionListener listener) {
        mItemActionListener = listener;
    }

    public interface ItemActionListener {
        void onSuccess();
        void onError();
    }

}
