package com.sydato.android.app.activity.guide.container;
// TEMP SHIM - not to be committed (guide helper owns this)
public class ContainerActivity extends com.sydato.module_common.activity.ObservableActivity {
    public long guideId;
}
