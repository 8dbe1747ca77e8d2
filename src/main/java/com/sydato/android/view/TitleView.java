package com.sydato.android.view;

import androidx.appcompat.app.AppCompatActivity;

import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;
import com.sydato.persistence.util.GlobalsUtil;

public class TitleView {

    private final AppCompatActivity activity;

    private TitleView(AppCompatActivity activity) {
        this.activity = activity;
    }

    public static TitleView create(AppCompatActivity activity) {
        return new TitleView(activity);
    }

    public void refresh() {
        GuideMenuItem item = Persistence.MENU_ITEMS_PERSISTENCE.get(GlobalsUtil.GUIDE_ID).getCurrentItem();
        activity.getSupportActionBar().setTitle(item != null ? item.getName() : null);
    }
}
