package com.sydato.module_common;

import android.content.Intent;
import android.os.Bundle;

import com.sydato.persistence.Persistence;
import com.sydato.persistence.guideset.guide.Guide;

public class GuideParams {

    private static final String GUIDE_ID = "guide_id";

    private final int guideId;

    public GuideParams(int guideId) {
        this.guideId = guideId;
    }

    public GuideParams(Bundle extras) {
        this.guideId = extras.getInt(GUIDE_ID);
    }

    public void setAsExtras(Intent intent) {
        intent.putExtra(GUIDE_ID, guideId);
    }

    public Guide getGuide() {
        return Persistence.getGuidebookDatabase().getGuide(guideId);
    }
}
