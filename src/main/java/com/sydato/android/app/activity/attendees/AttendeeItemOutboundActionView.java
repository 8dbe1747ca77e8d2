/*
 * Per-row connect control for attendee lists: it shows a connect, cancel or connected icon
 * according to the user's connection status, and lets the user remove an active connection after
 * confirming. setView hides all three icons, then shows at most one. Tapping connected runs
 * removeConnection, which confirms in a dialog and, on Remove, swaps the controls for the loading
 * view and sends the request through NetworkingApi. The shared removeConnectionCallback restores
 * the saved visibilities and, on success, updates the cache and status and posts
 * ConnectionChangedEvent. Connect clicks go to onAction only for a logged-in attendee of the
 * current guide; otherwise a check-in banner event is posted first.
 */
package com.sydato.android.app.activity.attendees;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.sydato.android.R;
import com.sydato.android.cache.ConnectionCache;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.rest.api.NetworkingApi;
import com.sydato.android.util.AccountUtil;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.ThemeColor;
import com.sydato.models.User;
import com.sydato.persistence.BaseSessionState;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendeeItemOutboundActionView extends OutboundActionView implements AppThemeThemeable {

    private ImageView connect;
    private ImageView connected;
    private TextView cancel;
    /**
     * Visibilities saved by setLoading(true) and restored by setLoading(false). With the GONE
     * defaults, a false call with no earlier true call hides all three controls.
     */
    private int connectActionPreviousVisibility = GONE;
    private int cancelActionPreviousVisibility = GONE;
    private int connectionViewPreviousVisibility = GONE;

    /**
     * Tint for the icons and the cancel text. It is read from resources in the constructor and
     * replaced by applyTheme, but it is applied to the views only once, in onFinishInflate.
     */
    private int rowIconPrimary;

    private NetworkingApi api;
    /** The connection whose removal is in flight, kept apart from user, which a rebind replaces. */
    private AttendeeConnection removing;

    public AttendeeItemOutboundActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowIconPrimary = ContextCompat.getColor(context, R.color.row_icon_primary);
        // One API instance per view, reused for every removal request.
        api = RetrofitProvider.newBuilderApi(NetworkingApi.class);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        rowIconPrimary = theme.get(ThemeColor.ROW_ICON_PRIMARY);
    }

    /**
     * A single callback instance serves every request. It reads removing when the response arrives
     * instead of capturing a connection.
     */
    private Callback<ResponseBody> removeConnectionCallback = new Callback<ResponseBody>() {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // On a transport failure the controls are restored and the throwable's message is
            // shown; the cache and the status are left as they were.
            setLoading(false);
            Toast.makeText(getContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // On success the connection sent for removal is removed from the cache and marked NONE,
            // and the change is posted so other views can update. The spinner is cleared in every
            // case.
            if (response.isSuccessful()) {
                if (removing != null) {
                    AttendeeConnection connection = removing;
                    // connectionCache comes from the superclass. When it is null, the status is
                    // still set to NONE and the event is still posted.
                    ConnectionCache cache = connectionCache;
                    if (cache != null) {
                        cache.removeConnection(connection.getConnectionId());
                    }
                    connection.setConnectionStatus(AttendeeConnection.ConnectionStatus.NONE);
                    EventBus.getDefault().post(new ConnectionChangedEvent(connection));
                }
            } else {
                // On a non-successful HTTP response, the response message is shown and the
                // connection is left unchanged.
                Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
            }
            setLoading(false);
        }
    };

    @Override
    protected void onActionConnectClick() {
        // GUIDE_ID is cast to int for getAttendance. Example: when logged out,
        // ToggleCheckInBannerEvent(true) is posted and then the superclass click handling runs.
        if (BaseSessionState.getInstance().isUserLoggedIn() &&
                GlobalsUtil.GUIDE_ID != 0 &&
                CurrentUserAttendingEvents.getInstance().getAttendance((int) GlobalsUtil.GUIDE_ID)) {
            onAction();
        } else {
            EventBus.getDefault().post(new ToggleCheckInBannerEvent(true));
            super.onActionConnectClick();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tints use whatever rowIconPrimary holds at inflation time.
        connect = findViewById(R.id.connectAction);
        connect.setColorFilter(rowIconPrimary);
        connected = findViewById(R.id.connected);
        connected.setColorFilter(rowIconPrimary);
        cancel = findViewById(com.sydato.apps.AWSSummit.android.R.id.cancelAction);
        cancel.setTextColor(rowIconPrimary);

        // Only the connected icon gets a listener here; tapping it starts the removal flow.
        connected.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeConnection();
            }
        });
    }

    public void removeConnection() {
        // Removal needs an AttendeeConnection (instanceof is already false for null), non-empty
        // session data and ACTIVE status. A null status counts as NONE, so the method returns
        // silently.
        if(user != null && user instanceof AttendeeConnection) {
            final AttendeeConnection connection = (AttendeeConnection) user;
            AttendeeConnection.ConnectionStatus connectionStatus = AttendeeConnection.ConnectionStatus.NONE;
            if (connection.getConnectionStatus() != null) {
                connectionStatus = connection.getConnectionStatus();
            }
            if (TextUtils.isEmpty(BaseSessionState.getInstance().getData()) ||
                    !connectionStatus.equals(AttendeeConnection.ConnectionStatus.ACTIVE))
                return;
            // The id is captured before the dialog opens, so Remove sends the id of the connection
            // shown at prompt time.
            final long connectionId = connection.getConnectionId();
            new AlertDialog.Builder(activity)
                    .setMessage(getContext().getResources().getString(R.string.REMOVE_CONNECTION_QUESTION))
                    .setPositiveButton(getContext().getResources().getString(R.string.REMOVE),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // setLoading(true) saves the visibilities before hiding them.
                                    // removing is set before the request is queued, so the
                                    // callback finds the connection when the response arrives.
                                    setLoading(true);
                                    removing = connection;
                                    api.removeConnection(connectionId).enqueue(removeConnectionCallback);
                                }
                            })
                    .setNegativeButton(getContext().getResources().getString(R.string.CANCEL),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Nothing was hidden: setLoading(true) runs only on Remove.
                                    dialog.cancel();
                                }
                            })
                    .show();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            // Each visibility is saved before it is hidden, so setLoading(false) restores the
            // exact prior state. For example, connected VISIBLE before loading is VISIBLE again
            // afterwards.
            connectActionPreviousVisibility = getConnectActionView().getVisibility();
            getConnectActionView().setVisibility(GONE);
            cancelActionPreviousVisibility = getCancelActionView().getVisibility();
            getCancelActionView().setVisibility(GONE);
            connectionViewPreviousVisibility = connected.getVisibility();
            connected.setVisibility(GONE);
            getLoadingView().setVisibility(View.VISIBLE);
        } else {
            getConnectActionView().setVisibility(connectActionPreviousVisibility);
            getCancelActionView().setVisibility(cancelActionPreviousVisibility);
            connected.setVisibility(connectionViewPreviousVisibility);
            getLoadingView().setVisibility(View.GONE);
        }
    }

    @Override
    public void setView(User user) {
        // All three icons are hidden first, so a rebound row never keeps an icon from its previous
        // user.
        this.user = user;
        connect.setVisibility(GONE);
        connected.setVisibility(GONE);
        cancel.setVisibility(GONE);
        // No control is shown for a null user, an empty or "unknown" legacy id, or the current
        // user.
        if (user == null || TextUtils.isEmpty(user.getIdLegacy()) || user.getIdLegacy().equals("unknown") || AccountUtil.isCurrentUser(getContext(), user))
            return;

        AttendeeConnection.ConnectionStatus connectionStatus = AttendeeConnection.ConnectionStatus.NONE;
        if (user instanceof AttendeeConnection) {
            AttendeeConnection connection = (AttendeeConnection) user;
            if (connection.getConnectionStatus() != null) {
                connectionStatus = connection.getConnectionStatus();
            }
        }

        // OUTBOUND shows cancel, ACTIVE shows connected and INBOUND shows nothing. NONE, including
        // a plain User or a null status, shows connect.
        switch (connectionStatus) {
            case OUTBOUND:
                cancel.setVisibility(View.VISIBLE);
                break;
            case ACTIVE:
                connected.setVisibility(View.VISIBLE);
                break;
            case INBOUND:
                break;
            default:
                connect.setVisibility(View.VISIBLE);
                break;
        }
    }
}
