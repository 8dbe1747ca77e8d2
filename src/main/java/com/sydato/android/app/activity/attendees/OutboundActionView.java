package com.sydato.android.app.activity.attendees;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.cache.ConnectionCache;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.rest.api.NetworkingApi;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.NetworkingUtil;
import com.sydato.models.AttendeeConnection;
import com.sydato.models.User;
import com.sydato.persistence.BaseSessionState;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.rest.rest.RetrofitProvider;

import org.json.JSONObject;

import de.greenrobot.event.e_2;

import g.Q;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's actions towards another user: connect, or cancel a request sent.
 */
public class OutboundActionView extends FrameLayout {

    protected User user;
    protected ConnectionCache connectionCache;
    protected Activity activity;

    private View connectAction;
    private View cancelAction;
    private View loadingView;
    private String connectionMethod;
    protected final NetworkingApi api;

    public OutboundActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        api = RetrofitProvider.newBuilderApi(NetworkingApi.class);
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
                if (user instanceof AttendeeConnection) {
                    remove((AttendeeConnection) user);
                }
            }
        });
    }

    /**
     * Connecting needs a signed-in user who attends the current guide.
     */
    protected void onActionConnectClick() {
        if (BaseSessionState.getInstance().isUserLoggedIn()
                && CurrentUserAttendingEvents.getInstance().getAttendance(GlobalsUtil.GUIDE_ID)) {
            onAction();
        }
    }

    protected void onAction() {
        if (user != null && GlobalsUtil.CURRENT_USER != null) {
            send(api.createConnection(GlobalsUtil.CURRENT_USER.getIdLegacy(), user.getIdLegacy(), connectionMethod));
        }
    }

    /**
     * Sends a request that answers with the connection as it now stands.
     */
    protected void send(Call<JSONObject> request) {
        setLoading(true);
        request.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                setLoading(false);
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                if (connectionCache != null) {
                    connectionCache.addConnection(response.body());
                }
                changed(NetworkingUtil.toUser(response.body()));
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                setLoading(false);
                Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void remove(final AttendeeConnection connection) {
        setLoading(true);
        api.removeConnection(connection.getConnectionId()).enqueue(new Callback<Q>() {
            @Override
            public void onResponse(Call<Q> call, Response<Q> response) {
                setLoading(false);
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                if (connectionCache != null) {
                    connectionCache.removeConnection(connection.getConnectionId());
                }
                connection.setConnectionStatus(AttendeeConnection.ConnectionStatus.NONE);
                changed(connection);
            }

            @Override
            public void onFailure(Call<Q> call, Throwable t) {
                setLoading(false);
                Toast.makeText(getContext(), R.string.UNKNOWN_ERROR, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void changed(User user) {
        setView(user);
        e_2.b().b(new ConnectionChangedEvent(user));
    }

    public void setLoading(boolean isLoading) {
        loadingView.setVisibility(isLoading ? VISIBLE : GONE);
    }

    /**
     * Connect for anyone not yet asked, cancel for a request sent; nothing for the signed-in user.
     */
    public void setView(User user) {
        this.user = user;
        AttendeeConnection.ConnectionStatus status = user instanceof AttendeeConnection
                ? ((AttendeeConnection) user).getConnectionStatus() : null;
        boolean other = user != null && !AccountUtil.isCurrentUser(getContext(), user);
        connectAction.setVisibility(other && (status == null || status == AttendeeConnection.ConnectionStatus.NONE) ? VISIBLE : GONE);
        cancelAction.setVisibility(other && status == AttendeeConnection.ConnectionStatus.OUTBOUND ? VISIBLE : GONE);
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
