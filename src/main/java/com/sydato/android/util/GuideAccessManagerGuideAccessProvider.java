package com.sydato.android.util;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.persistence.Push;

import java.util.Collections;
import java.util.List;

public class GuideAccessManagerGuideAccessProvider implements Push.GuideAccessProvider {

    @Override
    public List<Integer> getGuideIds(Context context) {
        return Collections.singletonList(context.getResources().getInteger(R.integer.app_guide_id));
    }
}
