/*
 * A row of connect, cancel and loading views that drives one user's connection request. setView
 * picks which button shows from the connection status. Clicks build Retrofit calls, and send runs
 * them, shows the spinner, updates the connection cache, rebinds to the changed user and posts a
 * ConnectionChangedEvent for listeners such as AttendeesFragment. The children are looked up in
 * onFinishInflate, so setView and setLoading must not run before inflation finishes.
 */
package com.sydato.android.app.activity.attendees;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.cache.ConnectionCache;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.rest.api.NetworkingApi;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.NetworkingUtil;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.AttendeeConnection.ConnectionStatus;
import com.sydato.models.User;
import com.sydato.persistence.BaseSessionState;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.rest.rest.RetrofitProvider;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutboundActionView extends LinearLayout {

    /**
     * The user last passed to setView. The cancel click casts it to AttendeeConnection to read the
     * connection id.
     */
    protected User user;
    /**
     * Created only when a current user exists at construction time, and keyed by that user's
     * legacy id.
     */
    protected ConnectionCache connectionCache;
    protected Activity activity;
    private final NetworkingApi api = RetrofitProvider.newBuilderApi(NetworkingApi.class);
    private View connectAction;
    private View cancelAction;
    private View loadingView;
    /**
     * Sent with createConnection. It stays null unless setConnectionMethod is called.
     */
    private String connectionMethod;

    public OutboundActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires that the view is inflated with an Activity as its context.
        activity = (Activity) context;
        if (GlobalsUtil.CURRENT_USER != null) {
            connectionCache = new ConnectionCache(context, GlobalsUtil.CURRENT_USER.getIdLegacy());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        connectAction = findViewById(R.id.connectAction);
        cancelAction = findViewById(R.id.cancelAction);
        loadingView = findViewById(R.id.loading);
        connectAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionConnectClick();
            }
        });
        cancelAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send(api.removeConnection(((AttendeeConnection) user).getConnectionId()), (AttendeeConnection) user);
            }
        });
    }

    /**
     * Connecting goes ahead only for a logged-in user who attends the current guide
     * (GlobalsUtil.GUIDE_ID). Otherwise the click is ignored. Subclasses can override this to
     * change the check.
     */
    protected void onActionConnectClick() {
        if (BaseSessionState.getInstance().isUserLoggedIn()
                && CurrentUserAttendingEvents.getInstance().getAttendance(GlobalsUtil.GUIDE_ID)) {
            onAction();
        }
    }

    protected void onAction() {
        // Passes null as the removed connection, so send takes the changed user from the response
        // body.
        send(api.createConnection(GlobalsUtil.CURRENT_USER.getIdLegacy(), user.getIdLegacy(), connectionMethod), null);
    }

    /** The server answers with the connection as it now stands, unless the request removes {@code removed}. */
    private <T> void send(Call<T> request, final AttendeeConnection removed) {
        setLoading(true);
        request.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // An unsuccessful HTTP status takes the same path as a network failure: the
                // spinner hides and a toast shows.
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                setLoading(false);
                // On removal, the same connection object is marked NONE and reused as the changed
                // user, so setView then shows the connect button again.
                User changed = removed;
                if (removed != null) {
                    removed.setConnectionStatus(ConnectionStatus.NONE);
                    connectionCache.removeConnection(removed.getConnectionId());
                } else {
                    // On creation, the response body is cast to JSONObject and turned into a user.
                    // Its connection_id entry is removed from the cache, and optLong gives 0 when
                    // that key is missing.
                    changed = NetworkingUtil.toUser((JSONObject) response.body());
                    connectionCache.removeConnection(((JSONObject) response.body()).optLong("connection_id"));
                }
                // Rebinds before posting, so this row is already up to date when listeners
                // refetch.
                setView(changed);
                EventBus.getDefault().post(new ConnectionChangedEvent(changed));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                setLoading(false);
                Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setLoading(boolean isLoading) {
        loadingView.setVisibility(isLoading ? VISIBLE : GONE);
    }

    /**
     * Buttons show only for a non-null user who is not the current account. NONE shows connect,
     * OUTBOUND shows cancel, and any other status shows neither. For example, another user with an
     * OUTBOUND status shows only cancel.
     */
    public void setView(User user) {
        this.user = user;
        ConnectionStatus status = NetworkingUtil.getConnectionStatus(user);
        boolean other = user != null && !AccountUtil.isCurrentUser(getContext(), user);
        connectAction.setVisibility(other && status == ConnectionStatus.NONE ? VISIBLE : GONE);
        cancelAction.setVisibility(other && status == ConnectionStatus.OUTBOUND ? VISIBLE : GONE);
    }

    public void refresh(User user) {
        setView(user);
    }

    public View getConnectActionView() {
        return connectAction;
    }

    public View getCancelActionView() {
        return cancelAction;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setConnectionMethod(String connectionMethod) {
        this.connectionMethod = connectionMethod;
    }
}
