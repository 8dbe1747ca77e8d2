/*
 * Build-related helpers: a check of the build's branch, the localized "module not supported"
 * message, and an instance method that opens ContainerActivity for the guide id configured in
 * resources.
 */
package com.sydato.persistence.buildType;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.BuildConfig;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.module_common.GuideParams;

public class Build {

    private final Context context;

    private Build(Context context) {
        this.context = context;
    }

    public static Build getBuild(Context context) {
        return new Build(context);
    }

    public static boolean isNormal(Context context) {
        // True only when BuildConfig.BRANCH is exactly "normal".
        return "normal".equals(BuildConfig.BRANCH);
    }

    public static String getStringModNotSupported(Context context) {
        return context.getString(R.string.MODULE_NOT_SUPPORTED);
    }

    public void launchApp() {
        Intent intent = new Intent(context, ContainerActivity.class);
        // Uses the same app_guide_id resource that GuidebookDatabase seeds its first row with.
        new GuideParams(context.getResources().getInteger(R.integer.app_guide_id)).setAsExtras(intent);
        context.startActivity(intent);
    }
}
