package com.sydato.android.app.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.AppStart;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.container.ContainerView;
import com.sydato.android.app.activity.guide.details.session.LoadingEvent;
import com.sydato.android.registration.LegalUtilKt;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;

import de.greenrobot.event.e_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private ContainerActivity guide;

    @After
    public void closeGuide() {
        if (guide != null) {
            e_2.b().g(content(guide));
        }
    }

    @Test
    public void aboutShowsTheVersionAndOpensEachPage() throws Exception {
        Activity about = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        assertEquals("Event Guide 1.8.5 (v7.8.2)", ((TextView) about.findViewById(R.id.guidebookVersion)).getText().toString());

        about.findViewById(R.id.privacyPolicy).performClick();
        Activity page = AppStart.open(next(about));
        assertEquals("Privacy policy", page.getTitle());
        assertEquals(LegalUtilKt.getPrivacyPolicyUrl(page), shadowOf((WebView) content(page)).getLastLoadedUrl());
        about.findViewById(R.id.openSourceLicenses).performClick();
        assertEquals(5, ((ListView) content(AppStart.open(next(about)))).getCount());
    }

    @Test
    public void launcherShowsTheAgreementUntilAgreedThenTheGuide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        AgreementSplashActivity splash = (AgreementSplashActivity) AppStart.open(next(AppStart.open(launch)));
        assertEquals("User agreement", splash.getSupportActionBar().getTitle());
        assertEquals(splash.getString(R.string.agreement_url), shadowOf((WebView) splash.findViewById(R.id.webView)).getLastLoadedUrl());

        splash.findViewById(R.id.agreeButton).performClick();
        assertTrue(splash.isFinishing());
        AppStart.insertGuide(1);
        guide = (ContainerActivity) AppStart.open(next(splash));
        assertEquals("Welcome", title());
        assertEquals(ContainerActivity.class.getName(), next(AppStart.open(launch)).getComponent().getClassName());
    }

    @Test
    public void guideShowsAndSwapsTheSelectedItem() throws Exception {
        openGuide();
        assertEquals(3, rows().getChildCount());
        assertEquals("Welcome", title());
        Object home = guide.getSupportFragmentManager().getFragments().get(0);

        tap(1);
        assertEquals("Agenda", title());
        assertNotSame(home, guide.getSupportFragmentManager().getFragments().get(0));
        assertTrue(ShadowLog.getLogsForTag("Analytics").toString().contains("GuideMenuItemLaunch {menuitem_id=2, menuitem_type=schedule"));

        tap(2);
        assertEquals(guide.getString(R.string.MODULE_NOT_SUPPORTED), ShadowToast.getTextOfLatestToast());
        assertEquals("Agenda", title());

        e_2.b().b(new LoadingEvent(true));
        AppStart.idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.loadingOverlay).getVisibility());
    }

    @Test
    public void backClosesTheDrawerThenStepsBackAndGoHomeSelectsHome() throws Exception {
        openGuide();
        tap(1);
        ContainerView drawer = (ContainerView) content(guide);
        drawer.openDrawer(Gravity.START, false);
        guide.onBackPressed();
        AppStart.idle();
        assertEquals("Agenda", title());
        drawer.closeDrawer(Gravity.START, false);

        guide.onBackPressed();
        AppStart.idle();
        assertEquals("Welcome", title());

        tap(1);
        e_2.b().b(new ContainerActivity.GoHome());
        AppStart.idle();
        assertEquals("Welcome", title());
        assertTrue(rows().getChildAt(0).isSelected());
    }

    private void openGuide() throws Exception {
        AppStart.insertGuide(1);
        Persistence.GUIDE_SESSION.get(1L).getGuideMenuItemDao()
                .insert(new GuideMenuItem(3L, 1, 0, "Elsewhere", "gb://guide/2/schedule/", null, null, 3));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class);
        new GuideParams(1).setAsExtras(intent);
        guide = (ContainerActivity) AppStart.open(intent);
    }

    private ViewGroup rows() {
        return (ViewGroup) ((ViewGroup) guide.findViewById(R.id.scroll_view)).getChildAt(0);
    }

    private void tap(int row) {
        rows().getChildAt(row).performClick();
        AppStart.idle();
    }

    private String title() {
        return String.valueOf(guide.getSupportActionBar().getTitle());
    }

    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
