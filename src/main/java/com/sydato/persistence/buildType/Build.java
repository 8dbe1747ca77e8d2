package com.sydato.persistence.buildType;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydato.android.BuildConfig;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.module_common.GuideParams;

/**
 * What differs between the app's builds: a branded build is one guide's app and launches into it.
 */
public class Build {

    private static final String BRANCH_NORMAL = "normal";

    private final Context context;

    private Build(Context context) {
        this.context = context;
    }

    public static Build getBuild(Context context) {
        return new Build(context);
    }

    public static boolean isNormal(Context context) {
        return BRANCH_NORMAL.equals(BuildConfig.BRANCH);
    }

    public static String getStringModNotSupported(Context context) {
        return context.getString(R.string.MODULE_NOT_SUPPORTED);
    }

    /**
     * Opens the app's guide.
     */
    public void launchApp() {
        Intent intent = new Intent(context, ContainerActivity.class);
        new GuideParams(context.getResources().getInteger(R.integer.app_guide_id)).setAsExtras(intent);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
