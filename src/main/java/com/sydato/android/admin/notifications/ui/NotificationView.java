/*
 * Shows an admin's notification list in a themed frame, with pull-to-refresh, a loading overlay
 * that stays until the first load ends, and a button that opens the create-notification screen.
 * onFinishInflate reads the current guide from GlobalsUtil, looks up that guide's menu-items
 * persistence, derives the product identifier, inbox id and guide id, and then wires the child
 * views. As the list's RefreshListener, this view receives loading changes through onRefresh and
 * supplies the inbox id through getInboxId.
 */
package com.sydato.android.admin.notifications.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sydato.analytics.AnalyticsTrackerUtil;
import com.sydato.analytics.TrackerEventBuilder;
import com.sydato.android.admin.notifications.activity.AdminEditNotificationActivity;
import com.sydato.android.util.EmptyViewHelper;
import com.sydato.apps.AWSSummit.android.R;
import com.sydato.persistence.MenuItemsPersistence;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.ui.themeable.ChameleonGBFrameLayout;

public class NotificationView extends ChameleonGBFrameLayout implements NotificationRecyclerView.RefreshListener {

    private View loadingOverlay;
    private View emptyView;
    private NotificationRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private String productIdentifier;
    private int inboxId;
    private int guideId;
    private Guide guide;
    private MenuItemsPersistence persistence;

    private boolean isFirstLoad = true;
    private EmptyViewHelper emptyViewHelper;

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Depends on guide and persistence having been set by onFinishInflate beforehand; the context
     * must be an Activity, or the casts above the try block throw.
     */
    private void extractIntentExtras() {
        if (isInEditMode()) {
            return;
        } else if (((Activity) getContext()).getIntent() == null) {
            return;
        }

        final Bundle extras = ((Activity) getContext()).getIntent().getExtras();

        if (extras != null) {
            try {
                // Only the inbox id comes from the extras. Product identifier and guide id come
                // from the guide, falling back to "" and 0 when it is null. With no extras at all,
                // every field keeps its default.
                productIdentifier = (null != guide ? guide.getProductIdentifier() : "");
                if (persistence != null) {
                    // The "i" extra is a string parsed as an int, so "42" gives inbox 42. Without
                    // it, the first inbox id from persistence is narrowed from long to int. If
                    // persistence is null, inboxId is left unchanged.
                    inboxId = extras.containsKey("i") ? Integer.parseInt(extras.getString("i")) : (int) persistence.getFirstInboxId(); // default to first inbox
                }
                guideId = null != guide ? guide.getGuideId() : 0;
            } catch (RuntimeException e) {
                // A non-numeric "i" lands here, which also skips the guideId assignment, so
                // guideId stays 0.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) {
            return;
        }

        guide = GlobalsUtil.GUIDE;

        if (Persistence.MENU_ITEMS_PERSISTENCE != null && guide != null) {
            // Persistence is keyed by guide id as a long. Without the global map or a guide it
            // stays null, and the inbox id then cannot default to the first inbox.
            persistence = Persistence.MENU_ITEMS_PERSISTENCE.get((long) guide.getGuideId());
        }

        // Must come after guide and persistence are set, because it reads both.
        extractIntentExtras();

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(com.sydato.android.R.id.emptyView);
        loadingOverlay = findViewById(com.sydato.android.R.id.loadingOverlay);

        recyclerView.setRefreshListener(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.refresh();
            }
        });

        findViewById(com.sydato.android.R.id.action).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen in create mode; no Notification is passed.
                AdminEditNotificationActivity.start(getContext(), guideId, inboxId, productIdentifier);
            }
        });
    }

    @Override
    public void onRefresh(boolean isLoading) {
        swipeRefreshLayout.setRefreshing(isLoading);
        // Only the first finished load hides the overlay and attaches the EmptyViewHelper, so the
        // empty view is never shown before data first arrives. Later loads only drive the swipe
        // spinner.
        if (isFirstLoad && !isLoading) {
            loadingOverlay.setVisibility(View.GONE);
            isFirstLoad = false;
            emptyViewHelper = new EmptyViewHelper(recyclerView, emptyView);
        }
    }

    public void refresh() {
        recyclerView.refresh();
    }

    @Override
    public int getInboxId() {
        return inboxId;
    }

    /**
     * Uses the global guide and owner ids rather than this view's guideId field.
     */
    public void trackNotificationsView() {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("MobileAdminNotificationsView")
                .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                .addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID)
                .build());
    }
}
