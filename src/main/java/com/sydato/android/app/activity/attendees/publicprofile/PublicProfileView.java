/*
 * Draws one user's profile: name, avatar, blurred cover image, job info, and the connect, message,
 * contact and callout sections. refresh runs a networking data fetch. When the fetch finishes, it
 * prefers the matching invitation record, then the matching connection record, over the passed
 * user, stores that in the user field and redraws through refreshContent. removeConnection
 * confirms with a dialog and calls the networking API. On success it updates the cache and the
 * record's status, then posts a ConnectionChangedEvent that the hosting activity feeds back into
 * refresh. Outside edit mode the context must be an ObservableActivity, and child views found in
 * onFinishInflate must exist before any fetch completes.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.InboundActionView;
import com.sydato.android.cache.ConnectionCache;
import com.sydato.android.feature.networking.AsyncTaskNetworkingDataFetch;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.rest.api.NetworkingApi;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.NetworkingUtil;
import com.sydato.models.AppProfile;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.ThemeColor;
import com.sydato.models.User;
import com.sydato.models.util.UserUtil;
import com.sydato.module_common.ActivityDelegate;
import com.sydato.module_common.activity.ObservableActivity;
import com.sydato.persistence.BaseSessionState;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.ui.AvatarPlaceholderDrawer;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.ui.util.ActionBarUtil;
import com.sydato.ui.util.BlurTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublicProfileView extends RelativeLayout implements AppThemeThemeable {

    private TextView name;
    private NotConnectedTextView notConnectedView;
    private SendMessageButtonView sendMessageButton;
    private View loadingOverlay;
    private View loadingOverlayOpaque;
    private ImageView coverImage;
    private ImageView avatar;

    /**
     * Set only when a refresh fetch completes. It may hold an AttendeeConnection, which
     * removeConnection requires.
     */
    private User user;
    private ObservableActivity activity;

    private TextView socialContainer;
    private PublicProfileOutboundActionView publicProfileOutboundActionView;
    private InboundActionView publicProfileInboundActionView;
    private View removeConnectionButton;
    private PublicProfileContactInfoView contactInfoView;
    private CalloutView calloutView;
    private View userInfoUnavailable;
    /**
     * Outside edit mode the constructor overwrites this: it stays true only when the current guide
     * has a messages menu item.
     */
    private boolean messagingAllowed = true;

    private View jobContainer;
    private View companyContainer;
    private View titleContainer;
    private TextView title;
    private TextView company;

    private NetworkingApi api;
    /**
     * On success with an AttendeeConnection user, the connection leaves the cache (if one exists)
     * and its status becomes NONE. The posted event makes the activity call refresh, which fetches
     * again. A non-success response or a failure shows a toast, and the loading overlay is hidden
     * in every outcome.
     */
    private Callback<ResponseBody> removeConnectionCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                if (user != null && user instanceof AttendeeConnection) {
                    AttendeeConnection attendeeConnection = (AttendeeConnection) user;

                    // connectionCache is null when no current user existed at construction time.
                    if (connectionCache != null) {
                        connectionCache.removeConnection(attendeeConnection.getConnectionId());
                    }

                    attendeeConnection.setConnectionStatus(AttendeeConnection.ConnectionStatus.NONE);
                    EventBus.getDefault().post(new ConnectionChangedEvent(attendeeConnection));
                }
            } else {
                Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
            }

            setLoading(false);
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
            setLoading(false);
        }
    };

    private ConnectionCache connectionCache;

    private final ActivityDelegate.Observer activityObserver = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
            return super.onActivityResult(requestCode, resultCode, intent);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
        }
    };

    public PublicProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor preview none of the activity, API or cache setup happens. Otherwise
        // the cast throws ClassCastException unless the context is an ObservableActivity.
        if (!isInEditMode()) {
            activity = (ObservableActivity) context;
            activity.activityObservable.register(activityObserver);
            // A GUIDE_ID of zero or below means no menu item, which disables messaging.
            GuideMenuItem guideMenuItem = GlobalsUtil.GUIDE_ID > 0
                    ? Persistence.MENU_ITEMS_PERSISTENCE.get(GlobalsUtil.GUIDE_ID).getMessagesMenuItem()
                    : null;
            messagingAllowed = guideMenuItem != null;
            api = RetrofitProvider.newBuilderApi(NetworkingApi.class);
            User currentUser = GlobalsUtil.CURRENT_USER;
            if(currentUser != null) {
                // The cache is keyed by the current user's legacy id as it was when this view was
                // built.
                connectionCache = new ConnectionCache(context, currentUser.getIdLegacy());
            }
        } else {
            activity = null;
        }
    }

    /**
     * Does nothing while user is null. For the current account, the outbound and inbound action
     * views, the not-connected text and, through setMessagingAction, the message button are all
     * hidden. For anyone else, the action views and not-connected text are refreshed with the
     * user. The options menu is invalidated so the activity can re-check whether to show settings.
     * The opaque overlay is hidden once content is in place.
     */
    private void refreshContent() {
        if (user != null) {
            setView(user);

            boolean isCurrentUser = AccountUtil.isCurrentUser(getContext(), user);

            if (isCurrentUser) {
                publicProfileOutboundActionView.setVisibility(View.GONE);
                publicProfileInboundActionView.setVisibility(View.GONE);

            } else {
                publicProfileOutboundActionView.refresh(user);
                publicProfileInboundActionView.refresh(user);
                notConnectedView.setContent(user);
            }

            notConnectedView.setVisibility(isCurrentUser ? View.GONE : View.VISIBLE);
            sendMessageButton.refresh(user);
            setMessagingAction(messagingAllowed);
            userInfoUnavailable.setVisibility(View.GONE);
            contactInfoView.setContent(user, isCurrentUser);
            calloutView.setContent(user, isCurrentUser);
            activity.invalidateOptionsMenu();
            loadingOverlayOpaque.setVisibility(GONE);
        }
    }

    private void setAvatar(User current) {
        ActionBarUtil.setAvatar(getContext(), avatar, current.getAvatar(), current.getFirstName());
    }

    /**
     * The colour derived from the first name is always set as background, so it shows when there
     * is no avatar URL or while Picasso loads. The image, when present, is the avatar URL with a
     * blur transformation.
     */
    private void setCoverImage(User current) {

        String imageUrl = current.getAvatar();
        int fallbackColor = AvatarPlaceholderDrawer.getBackgroundColor(current.getFirstName());

        coverImage.setBackgroundColor(fallbackColor);

        if (!TextUtils.isEmpty(imageUrl)) {
            final RequestCreator creator = Picasso.with(getContext())
                    .load(ActionBarUtil.addHttpToUrl(imageUrl, getContext()));

            creator.transform(new BlurTransformation(getContext()));
            creator.into(coverImage);
        }
    }

    /**
     * Text is set even on hidden views. Empty and null count alike. For example, company "X" with
     * a null title shows the company row, hides the title row, and keeps the job container
     * visible. Both empty hides the whole job container.
     */
    private void setJobInfo(User current) {
        String company = null;
        String title = null;

        if (current.getAppProfile() != null) {
            company = current.getAppProfile().getCompany();
            title = current.getAppProfile().getPosition();
        }

        this.title.setText(title);
        this.company.setText(company);

        boolean hasCompany = company != null && !company.isEmpty();
        boolean hasTitle = title != null && !title.isEmpty();

        int showCompany = hasCompany ? View.VISIBLE : View.GONE;
        int showTitle = hasTitle ? View.VISIBLE : View.GONE;

        companyContainer.setVisibility(showCompany);
        titleContainer.setVisibility(showTitle);

        boolean hasJobInfo = hasCompany || hasTitle;

        jobContainer.setVisibility(hasJobInfo ? View.VISIBLE : View.GONE);
    }

    private void setLoading(boolean loading) {
        loadingOverlay.setVisibility(loading ? VISIBLE : GONE);
    }

    /**
     * The parameter shadows the field. The current account's own profile never shows the message
     * button, whatever the value.
     */
    private void setMessagingAction(boolean messagingAllowed) {
        boolean showMessaging = !AccountUtil.isCurrentUser(getContext(), user) && messagingAllowed;
        sendMessageButton.setVisibility(showMessaging ? VISIBLE : GONE);
    }

    private void setView(User user) {
        name.setText(UserUtil.getName(getContext(), user.getFirstName(), user.getLastName()));
        setAvatar(user);
        setCoverImage(user);
        setJobInfo(user);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setBackgroundColor(theme.get(ThemeColor.APP_BGD));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Balances the register call made in the constructor.
        activity.activityObservable.unregister(activityObserver);

        //Reset layout param here.
        ((LinearLayout.LayoutParams)socialContainer.getLayoutParams()).topMargin = 0;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatar = findViewById(com.sydato.apps.AWSSummit.android.R.id.avatar);
        coverImage = findViewById(R.id.coverImage);
        name = findViewById(com.sydato.apps.AWSSummit.android.R.id.name);
        loadingOverlay = findViewById(R.id.loadingOverlayPublicProfileView);
        loadingOverlayOpaque = findViewById(R.id.loadingOverlayPublicProfileViewOpaque);
        calloutView = findViewById(R.id.calloutView);
        notConnectedView = findViewById(R.id.notConnectedView);
        sendMessageButton = findViewById(R.id.sendMessageButtonView);
        socialContainer = findViewById(R.id.socialContainer);
        contactInfoView = findViewById(R.id.contactInfo);
        userInfoUnavailable = findViewById(R.id.emptyUserInfo);
        publicProfileOutboundActionView = findViewById(R.id.publicProfileOutboundActionView);
        // Both action views share the same overlay that removeConnection shows, so every pending
        // network action looks alike.
        publicProfileOutboundActionView.setLoadingView(loadingOverlay);
        publicProfileInboundActionView = findViewById(R.id.publicProfileInboundActionView);
        publicProfileInboundActionView.setLoadingView(loadingOverlay);
        removeConnectionButton = findViewById(R.id.removeConnectionAction);
        removeConnectionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                removeConnection();
            }
        });
        jobContainer = findViewById(R.id.jobContainer);
        titleContainer = findViewById(R.id.titleContainer);
        title = findViewById(R.id.jobTitle);
        companyContainer = findViewById(R.id.companyContainer);
        company = findViewById(R.id.jobCompany);

        publicProfileInboundActionView.setConnectionMethod("profile_view");
        publicProfileOutboundActionView.setConnectionMethod("profile_view");
    }

    /**
     * A null user is ignored. The field and the screen change only when onPostExecute runs, so the
     * previous contents stay until then. If several refreshes overlap, the last task to finish
     * decides what is shown.
     */
    public void refresh(final User user) {
        if (user != null) {
            AsyncTaskNetworkingDataFetch refresh = new AsyncTaskNetworkingDataFetch(
                    getContext(),
                    false,
                    GlobalsUtil.GUIDE
            ) {

                @Override
                protected void onPostExecute(NetworkingDataFetchResult result) {
                    super.onPostExecute(result);

                    // Both lookups use the passed user's legacy id. If the id appears among both
                    // invitations and connections, the invitation record is used. If it appears in
                    // neither, the passed user is kept.
                    User currentConnection = NetworkingUtil.getConnectionUser(result.getConnections(), user.getIdLegacy());
                    User currentInvitation = NetworkingUtil.getInvitationUser(result.getInvitations(), user.getIdLegacy());

                    PublicProfileView.this.user = user;

                    if (currentInvitation != null) {
                        PublicProfileView.this.user = currentInvitation;
                    } else if (currentConnection != null) {
                        PublicProfileView.this.user = currentConnection;
                    }

                    refreshContent();
                }
            };

            refresh.execute();
        }
    }

    public void removeConnection() {
        // Acts only on an AttendeeConnection whose status is ACTIVE, with a null status treated as
        // NONE, and only while session data is non-empty. In every other case the click does
        // nothing.
        if (user != null && user instanceof AttendeeConnection) {

            final AttendeeConnection connection = (AttendeeConnection) user;
            final AttendeeConnection.ConnectionStatus defaultStatus = AttendeeConnection.ConnectionStatus.NONE;
            final AttendeeConnection.ConnectionStatus currentStatus =
                    connection.getConnectionStatus() != null ? connection.getConnectionStatus() : defaultStatus;

            if (!TextUtils.isEmpty(BaseSessionState.getInstance().getData()) &&
                    currentStatus.equals(AttendeeConnection.ConnectionStatus.ACTIVE)) {

                // The id is captured before the dialog opens, so a refresh that replaces user in
                // the meantime does not change which connection is removed.
                final long connectionId = connection.getConnectionId();
                new AlertDialog.Builder(getContext())
                        .setMessage(getContext().getResources().getString(R.string.REMOVE_CONNECTION_QUESTION))
                        .setPositiveButton(getContext().getResources().getString(R.string.REMOVE), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The overlay stays up until removeConnectionCallback hides it, in
                                // either of its branches.
                                setLoading(true);
                                api.removeConnection(connectionId).enqueue(removeConnectionCallback);
                            }
                        })
                        .setNegativeButton(getContext().getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                setLoading(false);
                                dialog.cancel();
                            }
                        }).show();
            }
        }
    }
}
