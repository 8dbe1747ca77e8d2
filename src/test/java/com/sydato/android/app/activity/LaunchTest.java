/*
 * Robolectric tests of the about screen, the launch flow through the user agreement, and the guide
 * container's drawer navigation. Activities are built with AppStart.open and followed through the
 * intents they start. insertGuide seeds guide 1 with a menu tree that the drawer tests count and
 * tap into. closeGuide unregisters the container's content view from the process-wide EventBus
 * after each test, so later posts don't reach it.
 */
package com.sydato.android.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.sydato.android.AppStart;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.container.ContainerView;
import com.sydato.android.app.activity.guide.details.session.LoadingEvent;
import com.sydato.android.app.activity.menuitem_card.CardsFragment;
import com.sydato.android.registration.LegalUtilKt;
import com.sydato.backend.BackendServer;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.guide.GuideMenuItemDao;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that open the guide; closeGuide skips cleanup while it is null.
     */
    private ContainerActivity guide;

    @After
    public void closeGuide() {
        if (guide != null) {
            EventBus.getDefault().unregister(content(guide));
        }
    }

    @Test
    public void aboutShowsTheVersionAndOpensEachPage() throws Exception {
        Activity about = AppStart.open(new Intent(app, AboutActivity.class));
        assertEquals("Event Guide 1.8.5 (v7.8.2)", ((TextView) about.findViewById(R.id.guidebookVersion)).getText().toString());

        about.findViewById(R.id.privacyPolicy).performClick();
        // Each link starts an activity, whose intent is taken and built here.
        Activity page = AppStart.open(next(about));
        assertEquals("Privacy policy", page.getTitle());
        assertEquals(LegalUtilKt.getPrivacyPolicyUrl(page), shadowOf((WebView) content(page)).getLastLoadedUrl());
        about.findViewById(R.id.openSourceLicenses).performClick();
        // The open source licenses page is expected to list five entries.
        assertEquals(5, ((ListView) content(AppStart.open(next(about)))).getCount());

        // Up navigation must be enabled, and tapping home finishes the activity.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, ((AppCompatActivity) about).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void launcherShowsTheAgreementUntilAgreedThenTheGuide() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity starts the agreement splash, which is opened from its intent.
        AgreementSplashActivity splash = (AgreementSplashActivity) AppStart.open(next(AppStart.open(launch)));
        assertEquals("User agreement", splash.getSupportActionBar().getTitle());
        assertEquals(splash.getString(R.string.agreement_url), shadowOf((WebView) splash.findViewById(R.id.webView)).getLastLoadedUrl());

        // Agreeing finishes the splash. The guide is seeded before the container the splash
        // started is opened, so the container has items to show.
        splash.findViewById(R.id.agreeButton).performClick();
        assertTrue(splash.isFinishing());
        insertGuide();
        guide = (ContainerActivity) AppStart.open(next(splash));
        assertEquals("Welcome", title());
        // Launching again skips the agreement and goes straight to the container, so the agreement
        // must persist.
        assertEquals(ContainerActivity.class.getName(), next(AppStart.open(launch)).getComponent().getClassName());
    }

    @Test
    public void guideShowsAndSwapsTheSelectedItem() throws Exception {
        openGuide();
        // Five top-level rows: Welcome, People, Elsewhere, Folder and Cards. Inside and Card have
        // parents and stay hidden.
        assertEquals(5, rows().getChildCount());
        assertEquals("Welcome", title());
        // Kept to check that the fragment is replaced after the tap.
        Object home = guide.getSupportFragmentManager().getFragments().get(0);
        ContainerView drawer = (ContainerView) content(guide);
        drawer.openDrawer(Gravity.START, false);

        tap(1);
        assertEquals("People", title());
        // Idling, then computeScroll, then idling again runs the drawer's close animation to its
        // end.
        AppStart.idle();
        drawer.computeScroll();
        AppStart.idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNotSame(home, guide.getSupportFragmentManager().getFragments().get(0));
        // The launch is logged under the Analytics tag with the item id and attendees type.
        assertTrue(ShadowLog.getLogsForTag("Analytics").toString().contains("GuideMenuItemLaunch {menuitem_id=2, menuitem_type=attendees"));

        // Elsewhere points at guide 2, so it shows the unsupported toast and leaves People
        // selected.
        tap(2);
        assertEquals(guide.getString(R.string.MODULE_NOT_SUPPORTED), ShadowToast.getTextOfLatestToast());
        assertEquals("People", title());

        // A posted LoadingEvent(true) shows the loading overlay.
        EventBus.getDefault().post(new LoadingEvent(true));
        AppStart.idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.loadingOverlay).getVisibility());

        // Cards has a cards URL and swaps in a CardsFragment.
        tap(4);
        assertTrue(guide.getSupportFragmentManager().getFragments().get(0) instanceof CardsFragment);
    }

    @Test
    public void backClosesTheDrawerThenStepsBackAndGoHomeSelectsHome() throws Exception {
        openGuide();
        tap(1);
        ContainerView drawer = (ContainerView) content(guide);
        drawer.openDrawer(Gravity.START, false);
        // With the drawer open, back only closes it, and People stays selected.
        guide.onBackPressed();
        AppStart.idle();
        assertEquals("People", title());
        drawer.closeDrawer(Gravity.START, false);

        // With the drawer closed, back returns to the first item.
        guide.onBackPressed();
        AppStart.idle();
        assertEquals("Welcome", title());

        tap(1);
        // GoHome posted on the bus selects Welcome and marks row 0 as selected.
        EventBus.getDefault().post(new ContainerActivity.GoHome());
        AppStart.idle();
        assertEquals("Welcome", title());
        assertTrue(rows().getChildAt(0).isSelected());

        drawer.openDrawer(Gravity.START, false);
        // Folder has no URL; tapping it shows its single child, Inside.
        tap(3);
        assertEquals(1, rows().getChildCount());
        // A back key sent as down then up leaves the folder, restoring five rows with the drawer
        // still open.
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(5, rows().getChildCount());
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    /**
     * Seeds guide 1. The third argument is 0 for top-level items and the parent's id otherwise, as
     * the row counts above show; the last argument is the rank.
     */
    private static void insertGuide() throws Exception {
        BackendServer.start();
        GuideMenuItemDao items = Persistence.GUIDE_SESSION.get(1L).getGuideMenuItemDao();
        items.insert(new GuideMenuItem(1L, 1, 0, "Welcome", "gb://guide/1/attendees/", null, null, 1));
        items.insert(new GuideMenuItem(2L, 1, 0, "People", "gb://guide/1/attendees/?i=2", null, null, 2));
        items.insert(new GuideMenuItem(3L, 1, 0, "Elsewhere", "gb://guide/2/attendees/", null, null, 3));
        items.insert(new GuideMenuItem(4L, 1, 0, "Folder", null, null, null, 4));
        items.insert(new GuideMenuItem(5L, 1, 4, "Inside", null, null, null, 1));
        items.insert(new GuideMenuItem(6L, 1, 0, "Cards", "gb://guide/1/cards/", null, null, 5));
        items.insert(new GuideMenuItem(7L, 1, 6, "Card", "http://x.org/", null, null, 1));
    }

    private void openGuide() throws Exception {
        insertGuide();
        Intent intent = new Intent(app, ContainerActivity.class);
        new GuideParams(1).setAsExtras(intent);
        guide = (ContainerActivity) AppStart.open(intent);
    }

    private ViewGroup rows() {
        // The drawer rows are the children of the scroll view's first child.
        return (ViewGroup) ((ViewGroup) guide.findViewById(R.id.scroll_view)).getChildAt(0);
    }

    private void tap(int row) {
        rows().getChildAt(row).performClick();
        // Idles so the click's fragment change and animations settle.
        AppStart.idle();
    }

    private String title() {
        // String.valueOf turns a null title into the text null instead of throwing.
        return String.valueOf(guide.getSupportActionBar().getTitle());
    }

    private static View content(Activity activity) {
        // The first child of android.R.id.content is the layout the activity set.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Intent next(Activity activity) {
        // Pops the next started intent; null when there is none.
        return shadowOf(activity).getNextStartedActivity();
    }
}
