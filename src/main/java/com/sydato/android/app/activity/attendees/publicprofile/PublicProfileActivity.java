/*
 * Shows one attendee's public profile, or the signed-in user's own, and keeps it current. The user
 * comes from saved state or the intent extras, and PublicProfileView draws it. start, onCreate and
 * onSaveInstanceState all share the "user" bundle key. onCreate registers with the EventBus and
 * onDestroy unregisters, so the two onEventMainThread handlers only run between those calls. When
 * the shown user is the current account, the app bar name gets extra right margin and a settings
 * action is added to the menu.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.sydato.android.R;
import com.sydato.android.feature.user.profile.edit_settings.EditSettingsActivity;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.feature.user.profile.ui.ProfileAvatarContainerView;
import com.sydato.android.util.AccountUtil;
import com.sydato.models.ThemeColor;
import com.sydato.models.User;
import com.sydato.module_common.activity.ObservableActivity;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.ui.util.DrawableUtil;
import com.sydato.util.DimensionUtil;
import com.sydato.util.eventbus.CurrentUserUpdatedEvent;

import de.greenrobot.event.EventBus;

public class PublicProfileActivity extends ObservableActivity {

    /**
     * Converted to pixels in onCreate and applied only when the profile belongs to the current
     * account.
     */
    public static final int PROFILE_NAME_MARGIN_RIGHT_DP = 48;

    private User user;
    private PublicProfileView publicProfileView;

    private ProfileAvatarContainerView profileAvatarContainerView;

    /**
     * Any caller must pass the user this way, since onCreate reads it back only from the "user"
     * extra.
     */
    public static void start(Context context, User user) {
        Intent intent = new Intent(context, PublicProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected ThemeColor getNavbarIconColor() {
        return ThemeColor.COVER_ICON_PRIMARY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_public_profile);
        publicProfileView = findViewById(R.id.publicProfileViewRoot);

        setSupportActionBar(findViewById(com.sydato.apps.AWSSummit.android.R.id.toolbar));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_arrowback_24));

        // Saved state wins over the intent, so after recreation the user stored by
        // onSaveInstanceState is used. The extras are read only when no state was saved or it held
        // no user. If neither source has one, user stays null and publicProfileView.refresh
        // ignores it.
        if (savedInstanceState != null) {
            user = savedInstanceState.getParcelable("user");
        }
        if (user == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                user = extras.getParcelable("user");
            }
        }

        // Only for the current account's own profile, the app bar name is given room on the right,
        // matching the settings action added in onCreateOptionsMenu.
        if (AccountUtil.isCurrentUser(getApplicationContext(), user)) {
            profileAvatarContainerView = findViewById(R.id.appBar);
            profileAvatarContainerView.setNameMarginRight(DimensionUtil.dpToPx(getApplicationContext(), PROFILE_NAME_MARGIN_RIGHT_DP));
        }

        publicProfileView.refresh(user);

        // Registration comes after publicProfileView is set, so event handlers arriving later find
        // the view ready.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // PublicProfileView calls invalidateOptionsMenu after each redraw, so this check runs
        // again with the same user field. The gear appears only for the current account, at order
        // 10.
        if (AccountUtil.isCurrentUser(getApplicationContext(), user)) {
            final Drawable icon = DrawableUtil.tint(
                    this,
                    R.drawable.ic_gear_24,
                    R.color.cover_text_main
            );

            menu.add(Menu.NONE, R.id.settings, 10, R.string.MENU_SETTINGS)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setIcon(icon);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With a current user set, only the viewer's own profile is redrawn, using the updated global
     * user, and other profiles stay as they are. With no current user, the stored user is redrawn,
     * or the screen closes if there is none.
     */
    public void onEventMainThread(CurrentUserUpdatedEvent event) {
        if (GlobalsUtil.CURRENT_USER != null) {
            if (AccountUtil.isCurrentUser(this, user) && publicProfileView != null) {
                publicProfileView.refresh(GlobalsUtil.CURRENT_USER);
            }
        } else {
            if (user != null) {
                if (publicProfileView != null) {
                    publicProfileView.refresh(user);
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item falls through to the superclass. Home closes the screen, and the settings
        // entry added in onCreateOptionsMenu opens EditSettingsActivity.
        if (item != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    return true;
                case R.id.settings:
                    EditSettingsActivity.start(this);
                    return true;
                default:
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves this activity's user field, not the connection or invitation record
        // PublicProfileView may have swapped in after fetching.
        outState.putParcelable("user", user);
    }

    /**
     * Another profile screen may change a connection, and this redraws with the user carried in
     * the event when that is the user this screen shows.
     */
    public void onEventMainThread(ConnectionChangedEvent event) {
        // TextUtils.equals treats two null legacy ids as equal, so a null-id user in the event
        // also matches a null-id shown user.
        if (publicProfileView != null && event != null && event.getUser() != null && user != null
                && TextUtils.equals(user.getIdLegacy(), event.getUser().getIdLegacy())) {
            publicProfileView.refresh(event.getUser());
        }
    }
}
