/*
 * Hosts the guide's navigation drawer and its content area, swapping the content fragment when a
 * drawer menu item is chosen. Selectable items become the current item in MenuItemsPersistence and
 * are shown through a delayed CommitTransaction, which resolves the item's URL to a fragment or
 * falls back to a placeholder. Non-selectable items are launched outside the container instead,
 * and both paths send an analytics event. The view hooks into the ContainerActivity's activity and
 * menu observables in the constructor and into EventBus on attach, and it drops both on detach,
 * where it also cancels a pending commit. The guide id, persistence and child views are looked up
 * only in onAttachedToWindow, so any code that uses them depends on attach having run.
 */
package com.sydato.android.app.activity.guide.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;
import com.sydato.analytics.AnalyticsTrackerUtil;
import com.sydato.analytics.TrackerEventBuilder;
import com.sydato.android.app.activity.guide.container.menu.MenuItemsView;
import com.sydato.android.app.activity.guide.container.menu.MenuView;
import com.sydato.android.app.activity.guide.details.session.LoadingEvent;
import com.sydato.android.app.fragment.PlaceholderFragment;
import com.sydato.android.controller.urilauncher.GuideUri;
import com.sydato.android.controller.urilauncher.GuideUriParser;
import com.sydato.android.identity.view.AttendeeFooterView;
import com.sydato.android.messaging.event.MenuEvent;
import com.sydato.android.view.HackyDrawerLayout;
import com.sydato.android.view.TitleView;
import com.sydato.models.ThemeColor;
import com.sydato.module_common.ActivityDelegate;
import com.sydato.module_common.MenuDelegate;
import com.sydato.module_common.fragment.GuideFragment;
import com.sydato.persistence.MenuItemsPersistence;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.buildType.Build;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.menuitem.IntentUtils;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.ui.R;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.ui.util.ActionBarUtil;
import com.sydato.ui.util.ColorUtil;
import com.sydato.util.Util;
import com.sydato.util.eventbus.CurrentUserUpdatedEvent;
import com.sydato.util.router.FragmentResolver;
import com.sydato.util.router.UriLauncher;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the drawer layout, as the menu item listener and as a themeable view, so clicks, back
 * presses, bus events and theme changes all meet in this one object.
 */
public class ContainerView extends HackyDrawerLayout implements
        MenuItemsView.ItemListener,
        AppThemeThemeable {

    /**
     * The same container id is used both to find the current fragment and to replace it, so the
     * fragment that gets looked up is always the one the last commit placed.
     */
    private static final int CONTENT_RESOURCE = R.id.content;

    /**
     * Request code checked in onActivityResult, where only a result with this code and RESULT_OK
     * can open the drawer.
     */
    private static final int TUTORIAL = 1;

    /**
     * The drawer toggle doubles as the layout's listener and also receives the options-item,
     * configuration and post-create calls forwarded by the activity delegates.
     */
    private final InternalListener internalListener;
    private final ContainerActivity activity;

    /**
     * Set in onAttachedToWindow for the current guideId; it holds the current item and the history
     * that previousItem steps back through.
     */
    private MenuItemsPersistence menuItemsPersistence;

    private long guideId;
    private MenuView menuView;
    private SponsorView sponsorView;
    private AttendeeFooterView attendeeFooterView;

    private Toolbar toolbar;
    private View loadingOverlay;

    /**
     * Holds the most recently scheduled commit so onDetachedFromWindow can cancel it.
     */
    private CommitTransaction transactionRunnable;

    /**
     * Static, so a single rolling log is shared by every instance; its text is attached to the
     * crash report when a commit throws.
     */
    private static final TransactionDebug DEBUG = new TransactionDebug();

    private TitleView titleView;

    /**
     * These start with the resource colours and are replaced by applyTheme; onAttachedToWindow
     * reads them later for the scrim and the hamburger icon tint.
     */
    private int navbarIconPrimary;
    private int appBgd;

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context must be the ContainerActivity itself, because any other context makes this
        // cast throw ClassCastException.
        activity = (ContainerActivity) context;

        internalListener = new InternalListener(activity);
        this.setListener(internalListener);
        // The anonymous delegate fields are initialised before this constructor body runs, so they
        // are non-null here; both are unregistered in onDetachedFromWindow.
        activity.activityObservable.register(activityListener);
        activity.menuObservable.register(menuDelegate);

        navbarIconPrimary = ContextCompat.getColor(context, com.sydato.android.R.color.navbar_icon_primary);
        appBgd = ContextCompat.getColor(context, com.sydato.android.R.color.app_bgd);
    }

    /**
     * Only options-item selection is forwarded, so the toggle can consume the home button press to
     * open or close the drawer.
     */
    private final MenuDelegate menuDelegate = new MenuDelegate() {
        @Override
        public void onCreateContextMenu(ContextMenu menu) {
        }

        @Override
        public void onContextItemSelected(MenuItem item) {

        }

        @Override
        public void onCreateOptionsMenu(Menu menu) {

        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return internalListener.onOptionsItemSelected(item);
        }

    };

    private final ActivityDelegate activityListener = new ActivityDelegate.Observer() {

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Example: code 1 with RESULT_OK on a phone opens the drawer and returns true, while
            // in large-tablet landscape the same result returns false and leaves the drawer alone.
            if (requestCode != TUTORIAL) {
                return false;
            }

            if (resultCode != Activity.RESULT_OK) {
                return false;
            }

            if (!Util.isLargeTabletLandscapeMode(ContainerView.this.getContext())) {
                ContainerView.this.openDrawer(Gravity.START);
                return true;
            }

            return false;
        }

        @Override
        public boolean onBackPressed() {
            // An open drawer is closed first. Otherwise previousItem steps back through the menu
            // history, and when it succeeds the folder, the fragment and the title are refreshed
            // together so all three show the restored item.
            if (ContainerView.this.isDrawerOpen(Gravity.START)) {
                ContainerView.this.closeDrawer(Gravity.START);
                return true;
            } else if (shouldHandleBackPress() && menuItemsPersistence.previousItem()) {
                ContainerView.this.menuView.refreshFolder();
                showCurrentFragment();
                titleView.refresh();
                return true;
            }
            return false;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            internalListener.onConfigurationChanged(newConfig);
        }

        // Syncing after onPostCreate brings the toggle's indicator in line with the drawer state
        // restored by the activity.
        @Override
        public void onPostCreate(Bundle savedInstanceState) {
            internalListener.syncState();
        }

    };

    /**
     * Only a GuideFragment can opt out of elevation. Any other fragment gets the toolbar_elevation
     * dimension, and an opted-out fragment gets zero.
     */
    private void elevateToolbarBasedOnFragment(Fragment currentFragment) {
        boolean elevateToolbar = true;
        if (currentFragment instanceof GuideFragment) {
            GuideFragment guideFragment = (GuideFragment)currentFragment;
            elevateToolbar = guideFragment.elevateToolbar();
        }
        toolbar.setElevation(elevateToolbar ? getResources().getDimension(com.sydato.android.R.dimen.toolbar_elevation) : 0f);
    }

    /**
     * Subclasses can return false to stop back presses from walking the menu history; closing the
     * drawer still works.
     */
    protected boolean shouldHandleBackPress() {
        return true;
    }

    private boolean fragmentSet() {
        return (getCurrentFragment() != null);
    }

    private Fragment getCurrentFragment() {
        return activity.getSupportFragmentManager().findFragmentById(CONTENT_RESOURCE);
    }

    /**
     * A missing item is still tracked, with an empty type and purpose, but nothing is launched for
     * it.
     */
    private void handleNonSelectableItem(long itemId) {
        GuideMenuItem item = menuItemsPersistence.getItem(itemId);

        trackEvent(itemId);

        if (item != null) {
            String url = item.getUrl();
            // Falls through to the other launchers when the YouTube app launch is not used or fails
            if (!IntentUtils.shouldLaunchWithYoutubeApp(getContext(), item)
                    || !IntentUtils.launchWithYoutubeApp(getContext(), item)) {
                if (IntentUtils.shouldLaunchWithGooglePlusApp(item)) {
                    IntentUtils.launchWithGooglePlusApp(getContext(), item);
                } else {
                    // The default path hands the raw URL to UriLauncher.
                    launchDefaultBehavior(url);
                }
            }
        }
    }

    private void launchDefaultBehavior(String url) {
        // Any exception from the launcher becomes a "not supported" toast, and nothing is
        // rethrown.
        try {
            UriLauncher.launch(url, getContext());
        } catch (Exception e) {
            // Notify user we can't support his request
            Toast.makeText(getContext(), Build.getStringModNotSupported(getContext()), Toast.LENGTH_LONG).show();
        }
    }

    private void setFragment(long itemId) {
        DEBUG.log(this, "SET FRAGMENT: " + itemId);

        // Both runnables go to the view's handler. The title refresh at 251 ms is queued after the
        // commit at 250 ms, so it runs once the new fragment has been committed.
        transactionRunnable = new CommitTransaction(itemId);
        postDelayed(transactionRunnable, 250);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                titleView.refresh();
            }
        }, 251);

        trackEvent(itemId);
    }

    private void showCurrentFragment() {
        GuideMenuItem currMenuItem = menuItemsPersistence.getCurrentItem();
        // With no current item, id 0 is scheduled, and if getItem finds no item for it the commit
        // falls back to a placeholder.
        setFragment(currMenuItem == null ? 0 : currMenuItem.getId());
    }

    /**
     * The type is the name of the last module in the parsed guide URI; for modules [A, B] it is
     * B's name. A parse failure is only printed and leaves the type empty, and the event is sent
     * in every case.
     */
    private void trackEvent(long itemId) {
        GuideMenuItem item = menuItemsPersistence.getItem(itemId);
        String itemType = "";
        String itemPurpose = "";
        if (item != null) {
            itemPurpose = item.getPurpose();
            try {
                GuideUriParser parser = new GuideUriParser(item.getUrl(), getContext());
                GuideUri guideUri = parser.parse();
                if (guideUri.modules.length > 0) {
                    itemType = guideUri.modules[guideUri.modules.length - 1].getName();
                }
            } catch (GuideUriParser.ParseException e) {
                e.printStackTrace();
            }
        }
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("GuideMenuItemLaunch")
                .addProperty("menuitem_id", itemId)
                .addProperty("menuitem_type", itemType)
                .addProperty("menuitem_purpose", itemPurpose)
                .addProperty("guide_id", guideId)
                .addProperty("context", "drawer")
                .build(), GlobalsUtil.GUIDE_OWNER_ID);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The colours are stored so a later attach uses them. The scrim set here at 0.8 alpha is
        // replaced in onAttachedToWindow by the resource-defined alpha whenever attach runs
        // afterwards.
        navbarIconPrimary = theme.get(ThemeColor.NAVBAR_ICON_PRIMARY);
        appBgd = theme.get(ThemeColor.APP_BGD);

        setBackgroundColor(theme.get(ThemeColor.APP_BGD));
        setScrimColor(ColorUtil.adjustAlpha(theme.get(ThemeColor.APP_BGD), 0.8f));
    }

    /**
     * Example: with item 5 current, clicking 5 returns with no tracking and no fragment change.
     * Clicking 7 makes 7 current, refreshes the list and commits its fragment after 250 ms.
     */
    protected void handleSelectableItem(long itemId) {
        final GuideMenuItem currentItem = menuItemsPersistence.getCurrentItem();
        if (currentItem != null && currentItem.getId().equals(itemId)) {
            // same item clicked, ignore
            return;
        }

        menuItemsPersistence.setCurrentItem(itemId);
        menuView.refreshItems();
        setFragment(itemId);
    }

    /**
     * A bounded first-in, first-out log: the 21st entry evicts the oldest, so at most LOG_LIMIT
     * lines reach the crash report.
     */
    private static class TransactionDebug {
        private static final int LOG_LIMIT = 20;
        private final List<String> cache = new ArrayList<String>();

        void log(ContainerView view, String data) {
            cache.add(view + ": " + data);

            while (cache.size() > LOG_LIMIT) {
                cache.remove(0);
            }
        }

        @Override
        public String toString() {
            return cache.toString();
        }
    }

    private class CommitTransaction implements Runnable {

        /**
         * Set by onDetachedFromWindow and checked once at the start of run, so a cancelled commit
         * only logs.
         */
        private boolean cancelled = false;

        public void cancel() {
            cancelled = true;
        }

        private final long itemId;

        private CommitTransaction(long itemId) {
            this.itemId = itemId;
        }

        @Override
        public void run() {
            DEBUG.log(ContainerView.this, "COMMIT FRAGMENT: " + itemId + ", CANCELLED: " + cancelled);

            if (cancelled) {
                return;
            }

            // Find correct content fragment
            Fragment fragment = null;
            // Resolution order: a missing item gives a placeholder, an item with a resolvable URL
            // gives the resolved fragment, and an unresolvable URL or a null result from the
            // resolver gives a placeholder. guideId is narrowed to int for both factories.
            GuideMenuItem item = ContainerView.this.menuItemsPersistence.getItem(itemId);

            if (item == null) {
                fragment = PlaceholderFragment.create((int) guideId);
            } else if (FragmentResolver.canResolve(item.getUrl(),
                    ContainerView.this.getContext())) {
                fragment = FragmentResolver.resolve(item.getUrl(),
                        ContainerView.this.getContext(), (int) guideId, item.getName());
            }

            if (fragment == null) {
                fragment = PlaceholderFragment.create((int) guideId);
            }

            // Commit fragment transaction
            FragmentTransaction transaction = ContainerView.this.activity.getSupportFragmentManager()
                    .beginTransaction().replace(CONTENT_RESOURCE, fragment);

            // Elevation is taken from the new fragment instance before the commit, so the toolbar
            // matches the incoming screen.
            elevateToolbarBasedOnFragment(fragment);

            // Committing after the activity has saved its state throws IllegalStateException. It
            // is reported with the debug log instead of crashing, and the content is then left
            // unchanged.
            try {
                transaction.commit();
            } catch (IllegalStateException e) {
                Crashlytics.setString("TRANSACTION DEBUG", ContainerView.DEBUG.toString());
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // In layout preview there is no ContainerActivity state to read, so all setup is skipped.
        if (isInEditMode()) return ;

        DEBUG.log(this, "ATTACHED TO WINDOW");
        setDrawerShadow(com.sydato.android.R.drawable.drawer_shadow, Gravity.START);

        // Set appropriately themed overlay mask color for drawer open
        int bgdColor = appBgd;

        TypedValue alpha = new TypedValue();
        // The alpha is stored as a float dimension resource and resolved through TypedValue.
        getResources().getValue(com.sydato.android.R.dimen.overlay_mask_alpha, alpha, true);

        setScrimColor(ColorUtil.adjustAlpha(bgdColor, alpha.getFloat()));

        // The guide id is read at attach rather than construction, and the persistence is keyed by
        // it.
        guideId = activity.guideId;
        menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get(guideId);

        loadingOverlay = findViewById(com.sydato.android.R.id.loadingOverlay);
        menuView = findViewById(com.sydato.android.R.id.scroll_view);
        menuView.setItemListener(this);

        sponsorView = findViewById(com.sydato.android.R.id.sponsors);
        // The sponsor view starts out in step with the drawer, and later changes arrive through
        // the toggle callbacks.
        sponsorView.setDrawerOpen(isDrawerOpen(Gravity.START));

        attendeeFooterView = findViewById(com.sydato.android.R.id.attendeeFooter);
        attendeeFooterView.setGuideId(guideId);

        toolbar = findViewById(com.sydato.apps.AWSSummit.android.R.id.toolbar);

        toolbar.setElevation(0);

        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
        }

        if (activity.getSupportActionBar() != null) {
            ActionBarUtil.setOverflowIcon(toolbar, com.sydato.android.R.drawable.ic_actionbar_overflow,
                    com.sydato.android.R.color.navbar_icon_primary);

            // Outside large-tablet landscape, the home button is shown with the hamburger icon
            // tinted in the current navbar icon colour; otherwise it is hidden.
            if (!Util.isLargeTabletLandscapeMode(getContext())) {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                Drawable hamburgerIcon = ContextCompat.getDrawable(getContext(), com.sydato.android.R.drawable.ic_hamburger_menu);
                hamburgerIcon.setColorFilter(navbarIconPrimary, PorterDuff.Mode.SRC_IN);
                ActionBarUtil.setBackButtonIcon(activity, hamburgerIcon);
            } else {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }

        // On reattach, an existing content fragment is kept and only the elevation is refreshed,
        // so the current screen is not replaced.
        if (!fragmentSet()) {
            showCurrentFragment();
        } else {
            elevateToolbarBasedOnFragment(getCurrentFragment());
        }

        // The delayed title refresh posted by setFragment runs after this synchronous method
        // returns, so titleView is assigned by then.
        titleView = TitleView.create(activity);
        titleView.refresh();

        // Sticky registration delivers the latest sticky events, such as CurrentUserUpdatedEvent,
        // right away.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        DEBUG.log(this, "DETACHED FROM WINDOW");
        super.onDetachedFromWindow();

        activity.activityObservable.unregister(activityListener);
        activity.menuObservable.unregister(menuDelegate);

        // Prevents a fragment transaction from running after the view has left the window.
        if (transactionRunnable != null) {
            transactionRunnable.cancel();
        }

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CurrentUserUpdatedEvent event) {
        // Removing the sticky event stops it from being delivered again on the next registration
        // after a reattach.
        EventBus.getDefault().removeStickyEvent(event);

        showCurrentFragment();
    }

    @Override
    public void onItemClicked(long itemId) {
        GuideMenuItem item = menuItemsPersistence.getItem(itemId);
        // Selectable items change the content area, and all other items are launched externally.
        if (menuItemsPersistence.isSelectable(getContext(), item)) {
            handleSelectableItem(itemId);
        } else {
            handleNonSelectableItem(itemId);
        }
    }

    public void onEventMainThread(LoadingEvent event) {
        loadingOverlay.setVisibility(event.isLoading() ? VISIBLE : GONE);
    }

    public void onEventMainThread(ContainerActivity.GoHome home) {
        // A home id of 0 means there is no home item. Example: with home 3, nothing happens if 3
        // is current, and if 8 is current item 3 is clicked.
        long homeId = menuItemsPersistence.getHomeId();

        if (homeId != 0) {
            GuideMenuItem currentItem = menuItemsPersistence.getCurrentItem();

            if (currentItem == null || currentItem.getId() != homeId) {
                onItemClicked(homeId);
            }
        }
    }

    public void onEventMainThread(MenuEvent event) {
        // The drawer is closed with animation whenever any MenuEvent arrives.
        closeDrawer(Gravity.START, true);
    }

    private class InternalListener extends ActionBarDrawerToggle
            implements HackyDrawerLayout.Listener {

        /**
         * The string resources are the accessibility descriptions for the open and close drawer
         * actions.
         */
        InternalListener(AppCompatActivity activity) {
            super(activity, ContainerView.this, ContainerView.this.toolbar,
                    com.sydato.android.R.string.OPEN_BUTTON, com.sydato.android.R.string.CLOSE);
        }

        @Override
        public boolean onBackPressed(HackyDrawerLayout layout) {
            // The press is consumed only when the drawer is open and menuView.up() reports that it
            // handled it.
            return isDrawerOpen(Gravity.START) && menuView.up();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);

            // The super call updates the toggle indicator first; then the title and the sponsor
            // view's drawer flag follow the new state.
            titleView.refresh();
            sponsorView.setDrawerOpen(false);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);

            titleView.refresh();
            sponsorView.setDrawerOpen(true);
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
        }
    }
}
