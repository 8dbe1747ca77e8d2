/*
 * Opens a guide from the intent's GuideParams extras and publishes it through GlobalsUtil as the
 * current guide, its id and its owner id, which other screens such as MenuView and
 * AttendeesFragment read. GoHome is an empty event class.
 */
package com.sydato.android.app.activity.guide.container;

import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.module_common.GuideParams;
import com.sydato.module_common.activity.ObservableActivity;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.util.GlobalsUtil;

public class ContainerActivity extends ObservableActivity {

    public long guideId;

    public static class GoHome {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The globals are set before super.onCreate, so code run from the base class's onCreate
        // already sees this guide.
        Guide guide = new GuideParams(getIntent().getExtras()).getGuide();
        GlobalsUtil.GUIDE = guide;
        GlobalsUtil.GUIDE_ID = guideId = guide.getGuideId();
        GlobalsUtil.GUIDE_OWNER_ID = guide.getOwnerId();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }
}
