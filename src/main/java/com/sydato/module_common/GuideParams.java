package com.sydato.module_common;

import android.content.Intent;
import android.os.Bundle;

import com.sydato.persistence.Persistence;
import com.sydato.persistence.guideset.guide.Guide;

/**
 * The guide an activity is opened for, carried in its intent extras.
 */
public class GuideParams {

    private static final String GUIDE_ID = "guide_id";

    private final int guideId;

    public GuideParams(int guideId) {
        this.guideId = guideId;
    }

    public GuideParams(Bundle extras) {
        if (!extras.containsKey(GUIDE_ID)) {
            throw new IllegalArgumentException("No guide id in the extras");
        }
        this.guideId = extras.getInt(GUIDE_ID);
    }

    public void setAsExtras(Intent intent) {
        intent.putExtra(GUIDE_ID, guideId);
    }

    public Guide getGuide() {
        return Persistence.getGuidebookDatabase().getGuide(guideId);
    }
}
