/*
 * Shows a one-time prompt asking a logged-in attendee of the current guide to complete a missing
 * profile, and keeps its text and avatar in step with attendance data. After inflation the view
 * finds its children, wires its two buttons and runs refresh once. While attached, it registers an
 * observer with CurrentUserAttendingEvents, so any attendance update runs refresh again. Both
 * buttons set the "attendee_alert_banner_shown" preference, which turns shouldShowAlertBanner
 * false from then on, and post AttendeeAlertBannerClicked on the default EventBus. The static
 * check can be called without an instance to decide whether the banner applies at all.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.feature.user.profile.edit_settings.EditSettingsActivity;
import com.sydato.android.messaging.event.AttendeeAlertBannerClicked;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.models.User;
import com.sydato.persistence.BaseSessionState;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.ui.util.ActionBarUtil;
import com.sydato.util.SharedPreferencesUtil;
import com.sydato.util.SmartObserver;

import de.greenrobot.event.EventBus;

import java.util.HashSet;

public class AttendeeAlertBannerView extends RelativeLayout {
    /**
     * Context used for preference reads and writes, in the static check and in both button
     * handlers.
     */
    private Context mContext;

    private View mAvatar;
    private ImageView mAvatarImage;
    private View mAvatarEmpty;
    private View mButtonLater;
    private View mButtonUpdateNow;
    private TextView mBannerText;

    /**
     * The set passed to update is ignored: any notification from CurrentUserAttendingEvents just
     * reruns the full refresh. The observer is registered only between attach and detach.
     */
    private SmartObserver<HashSet> currentUserAttendingEventsSmartObserver = new SmartObserver<HashSet>() {
        @Override
        public void update(HashSet hashSet) {
            refresh();
        }
    };

    public AttendeeAlertBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    /**
     * Complete means a non-null user and all six values non-empty. For example, a user with names
     * and avatar but an empty company is incomplete, so the banner stays eligible.
     */
    private static boolean isUserProfileComplete(User user) {
        return user != null
                && !TextUtils.isEmpty(user.getFirstName())
                && !TextUtils.isEmpty(user.getLastName())
                && !TextUtils.isEmpty(user.getAvatar())
                && user.getAppProfile() != null
                && !TextUtils.isEmpty(user.getAppProfile().getCompany())
                && !TextUtils.isEmpty(user.getAppProfile().getPosition());
    }

    /**
     * Only fills in content and never hides the view. If the check fails or there is no current
     * user, nothing changes. With no avatar, the image-and-contact message is shown; with an
     * avatar, the contact-only message is shown and the avatar is loaded into mAvatarImage.
     */
    private void refresh() {
        boolean shouldShowBanner = AttendeeAlertBannerView.shouldShowAlertBanner(mContext);
        if (shouldShowBanner) {
            User user = GlobalsUtil.CURRENT_USER;
            if (user != null) {

                if (TextUtils.isEmpty(user.getAvatar())) {
                    mBannerText.setText(getContext().getString(R.string.ATTENDEES_UPDATE_PROFILE_BANNER_IMAGE_AND_CONTACT));

                } else {
                    mBannerText
                            .setText(getContext().getString(R.string.ATTENDEES_UPDATE_PROFILE_BANNER_CONTACT));

                    ActionBarUtil.setAvatar(getContext(), mAvatarImage,
                            GlobalsUtil.CURRENT_USER.getAvatar(),
                            GlobalsUtil.CURRENT_USER.getFirstName());

                }

                // The avatar container and the empty placeholder always take opposite
                // visibilities, so exactly one of them shows.
                mAvatar.setVisibility(TextUtils.isEmpty(GlobalsUtil.CURRENT_USER.getAvatar()) ?
                        GONE : VISIBLE);
                mAvatarEmpty.setVisibility(TextUtils.isEmpty(GlobalsUtil.CURRENT_USER.getAvatar()) ?
                        VISIBLE : GONE);
            }
        }
    }

    /**
     * The conditions are evaluated left to right with short-circuiting. getAttendance is therefore
     * queried only for a positive GUIDE_ID, and isUserProfileComplete only sees a non-null user.
     * Example: preference unset, logged in, GUIDE_ID 5, attending, no avatar gives true.
     */
    public static boolean shouldShowAlertBanner(Context context) {
        return !SharedPreferencesUtil.getBooleanPreference(context, "attendee_alert_banner_shown")
                && GlobalsUtil.CURRENT_USER != null
                && BaseSessionState.getInstance().isUserLoggedIn()
                && GlobalsUtil.GUIDE_ID > 0
                && CurrentUserAttendingEvents.getInstance().getAttendance(GlobalsUtil.GUIDE_ID)
                && !isUserProfileComplete(GlobalsUtil.CURRENT_USER);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout previews skip registering with the attendance singleton.
        if (isInEditMode()) return;

        CurrentUserAttendingEvents.getInstance().addObserver(currentUserAttendingEventsSmartObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the observer before super undoes the registration from attach, so the singleton
        // stops calling refresh on a detached view.
        CurrentUserAttendingEvents.getInstance().deleteObserver(currentUserAttendingEventsSmartObserver);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In edit mode no children are looked up, no listeners are set and refresh is not run.
        if (isInEditMode()) return;

        mAvatar = findViewById(com.sydato.apps.AWSSummit.android.R.id.avatar);
        mAvatarImage = findViewById(R.id.avatarImage);
        mAvatarEmpty = findViewById(R.id.avatarEmpty);
        mButtonLater = findViewById(R.id.buttonLater);
        mButtonUpdateNow = findViewById(R.id.buttonUpdateNow);

        mButtonLater.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later only records the dismissal and posts the event; the view itself is not
                // hidden here.
                SharedPreferencesUtil.setPreference(mContext,
                        "attendee_alert_banner_shown", true,
                        SharedPreferencesUtil.PREF_TYPE.BOOLEAN);
                EventBus.getDefault().post(new AttendeeAlertBannerClicked());
            }
        });

        mButtonUpdateNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Update now opens the settings screen first, then records the same dismissal and
                // posts the same event as Later.
                EditSettingsActivity.start(getContext());
                SharedPreferencesUtil.setPreference(mContext,
                        "attendee_alert_banner_shown", true,
                        SharedPreferencesUtil.PREF_TYPE.BOOLEAN);
                EventBus.getDefault().post(new AttendeeAlertBannerClicked());
            }
        });

        // mBannerText has to be found before refresh, because refresh writes the banner text into
        // it.
        mBannerText = findViewById(R.id.bannerText);
        refresh();
    }
}
