/*
 * Builds the admin tools screen for one guide. The constructor reads the guide id and product
 * identifier from the hosting Activity's intent and loads that guide's menu-item persistence.
 * Android calls onFinishInflate after the constructor, so by then those values are set: it binds
 * the child views, adds schedule and notification rows ordered by rank, adds a support link and
 * inserts dividers. While attached to a window the view is registered on the default EventBus and
 * asks PublishStatusUpdater for the publish status. Each PublishStatusUpdate event refreshes the
 * pending-updates header and stops the pull-to-refresh spinner.
 */
package com.sydato.android.admin.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sydato.analytics.AnalyticsTrackerUtil;
import com.sydato.analytics.TrackerEventBuilder;
import com.sydato.android.R;
import com.sydato.android.admin.sessions.util.PublishStatusUpdater;
import com.sydato.android.admin.util.AdminApi;
import com.sydato.android.admin.util.AdminToolsAction;
import com.sydato.android.admin.util.NotificationAction;
import com.sydato.android.admin.util.ScheduleAction;
import com.sydato.android.admin.util.SupportAction;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.MenuItemsPersistence;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.ui.themeable.ChameleonGBRelativeLayout;
import com.sydato.ui.util.AppThemeUtil;
import com.sydato.util.lazy.ScopedLazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminView extends ChameleonGBRelativeLayout implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Starts with "Messages" and "Schedule" set to false; addGuideAction sets a purpose to true
     * once it has built an action for it.
     */
    private final Map<String, Boolean> supportedMap = new HashMap<>();
    private final Map<String, AdminToolsAction> actionMap = new HashMap<>();

    private MenuItemsPersistence menuItemsPersistence;

    private String productIdentifier;
    private int guideId;

    private LinearLayout guideActionsLayout;
    private LinearLayout helpfulLinksLayout;
    private View guideActionsHeader;
    private View helpfulLinksHeader;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AdminPublishHeaderView publishHeaderView;
    private ImageView lock;
    private PublishStatusUpdater updater;

    /**
     * Ranks of the rows in guideActionsLayout, kept in ascending order and in the same order as
     * those rows, so a rank's position is the row's child index until dividers are added.
     */
    private final List<Integer> rankList = new ArrayList<>();
    private final AdminApi api = RetrofitProvider.newBuilderApi(AdminApi.class);


    public AdminView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor preview there is no intent or persistence, so all setup is skipped.
        if (isInEditMode()) {
            return;
        }

        extractIntentExtras();

        ScopedLazy<MenuItemsPersistence, Long> persistence = Persistence.MENU_ITEMS_PERSISTENCE;

        if(persistence != null) {
            // If extractIntentExtras found no guide, guideId is still 0 and persistence is looked
            // up for key 0.
            menuItemsPersistence = persistence.get((long) guideId);
        }

        initSupportedMap();
    }

    /**
     * With n rows this inserts n-1 dividers, each at index 2i+1 because earlier insertions shift
     * later rows; for rows A,B,C it inserts at 1 (A,d,B,C) and then at 3 (A,d,B,d,C). With no rows
     * the count is -1 and nothing is added. Call it once, after every row is added.
     */
    private void addDividersBetween(LinearLayout linearLayout) {
        int dividerCount = linearLayout.getChildCount() - 1;
        for (int childCounter = 0; childCounter < dividerCount; childCounter++) {
            linearLayout.addView(LayoutInflater.from(getContext()).inflate(R.layout.keyline_margin_start, linearLayout, false),
                    (childCounter*2)+1);
        }
    }

    private void initSupportedMap() {
        supportedMap.put("Messages", false);
        supportedMap.put("Schedule", false);
    }

    /**
     * Only the purposes "Messages" and "Schedule" get an action; for any other purpose item stays
     * null, and a row is still inflated and bound with null.
     */
    private void addGuideAction(GuideMenuItem menuItem) {
        AdminToolsAction item = null;

        if (menuItem.getPurpose().equals("Messages")) {
            item = new NotificationAction(menuItem, getContext().getResources().getString(R.string.NOTIFICATIONS),
                    getContext().getResources().getString(R.string.SEND_ANNOUNCEMENTS_TO_USERS));
        } else if (menuItem.getPurpose().equals("Schedule")) {
            item = new ScheduleAction(menuItem, getContext().getResources().getString(R.string.SCHEDULE),
                    getContext().getResources().getString(R.string.EDIT_EXISTING_SCHEDULE_ITEMS));
        }

        if (item != null) {
            supportedMap.put(menuItem.getPurpose(), true);
        }

        AdminToolsListItemView view = (AdminToolsListItemView)LayoutInflater.from(getContext()).
                inflate(R.layout.view_admin_tools_list_item, guideActionsLayout, false);
        view.setProductIdentifier(productIdentifier);

        view.bindAction(item);

        // The rank-based index is a valid child index only because dividers are added after all
        // guide actions.
        int rank = getInsertionIndex(menuItem);
        guideActionsLayout.addView(view, rank);

    }

    private void addHelpfulLink(AdminToolsAction action) {
        AdminToolsListItemView view = (AdminToolsListItemView)LayoutInflater.from(getContext()).
                inflate(R.layout.view_admin_tools_list_item, guideActionsLayout, false);

        view.bindAction(action);
        helpfulLinksLayout.addView(view);
    }

    /**
     * Rows are added schedule first, then notifications, but getInsertionIndex decides their final
     * order. If persistence is null, nothing here runs and the header stays visible.
     */
    private void createCardsFromMenuItems() {

        if (menuItemsPersistence != null) {
            // Schedule
            GuideMenuItem scheduleMenuItem = menuItemsPersistence.getScheduleMenuItem();
            if (scheduleMenuItem != null) {
                addGuideAction(scheduleMenuItem);
            }

            // Notifications
            GuideMenuItem notificationsMenuItem = menuItemsPersistence.getNotificationsMenuItem();
            if (notificationsMenuItem != null) {
                addGuideAction(notificationsMenuItem);
            }

            if (guideActionsLayout.getChildCount() == 0) {
                guideActionsHeader.setVisibility(GONE);
            }

            addDividersBetween(guideActionsLayout);
        }
    }

    /**
     * Assumes the view's context is an Activity. A RuntimeException from GuideParams is printed
     * and swallowed, leaving guideId at 0 and productIdentifier null; a missing guide instead
     * gives 0 and "".
     */
    private void extractIntentExtras() {

        if (getContext() == null || ((Activity) getContext()).getIntent() == null) {
            return;
        }
        Bundle extras = ((Activity)getContext()).getIntent().getExtras();

        if (extras == null) {
            return;
        }

        try {
            GuideParams params = new GuideParams(extras);
            Guide guide = params.getGuide();

            this.guideId = guide != null ? guide.getGuideId() : 0;
            this.productIdentifier = guide != null ? guide.getProductIdentifier() : "";

        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * Finds the first stored rank strictly greater than the new one and inserts before it, so
     * equal ranks go after existing ones. For stored [2,5], rank 3 returns 1 and gives [2,3,5];
     * rank 5 then returns 3.
     */
    private int getInsertionIndex(GuideMenuItem menuItem) {

        for (int i = 0; i < rankList.size(); i++) {
            if (menuItem.getRank() < rankList.get(i)) {
                rankList.add(i, menuItem.getRank());
                return i;
            }
        }

        rankList.add(menuItem.getRank());
        return rankList.size() - 1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers before calling update so that this view can receive the event update produces.
        // updater is created in onFinishInflate, which must have run.
        EventBus.getDefault().register(this);
        updater.update();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Unregisters and drops pending status requests so that no event reaches a detached view.
        updater.cancelPending();
    }

    /**
     * EventBus calls this on the main thread because of its method name. The header state comes
     * from the global GUIDE_IS_PUBLISHED flag, not from the event.
     */
    public void onEventMainThread(PublishStatusUpdater.PublishStatusUpdate event) {
        publishHeaderView.setUpdatesPending(!GlobalsUtil.GUIDE_IS_PUBLISHED);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child views only exist after inflation, which is why lookups and card building
        // happen here and not in the constructor.
        guideActionsLayout = findViewById(R.id.guideActionLayout);
        helpfulLinksLayout = findViewById(R.id.helpfulLinksLayout);
        guideActionsHeader = findViewById(R.id.guideActionsHeader);
        helpfulLinksHeader = findViewById(R.id.helpfulLinksHeader);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        publishHeaderView = findViewById(R.id.publishUpdatesHeader);
        lock = findViewById(R.id.lock);
        lock.setColorFilter(AppThemeUtil.getColor(getContext(), R.color.app_bgd_icon_secondary));
        updater = new PublishStatusUpdater(getContext());

        swipeRefreshLayout.setOnRefreshListener(this);

        createCardsFromMenuItems();

        // The support link uses the guideId read in the constructor.
        addHelpfulLink(new SupportAction(getResources().getString(R.string.GUIDEBOOK_SUPPORT), guideId));
        addDividersBetween(helpfulLinksLayout);
    }

    @Override
    public void onRefresh() {
        updater.update();
    }

    /**
     * setRefreshing does not call the OnRefreshListener, so the spinner is shown here and
     * onRefresh is called directly; onEventMainThread hides the spinner again.
     */
    public void refreshPublishState() {
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Takes the guide and owner ids from GlobalsUtil, not from this view's guideId field.
     */
    public void trackAdminView() {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("MobileAdminRootView")
                .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                .addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID)
                .build()
        );
    }
}
