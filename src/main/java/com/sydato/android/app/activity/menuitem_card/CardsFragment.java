/*
 * Builds the card list for the current menu item of a guide, taking the id from the fragment
 * arguments. The ScrollView and vertical LinearLayout are made in code, and each card is inflated
 * and then bound through MenuItemCardView.
 */
package com.sydato.android.app.activity.menuitem_card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sydato.android.R;
import com.sydato.module_common.fragment.GuideFragment;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;

/**
 * The content of the guide screen's current menu item when it holds cards: one card per child
 * item, by rank; a child with children of its own is a folder card.
 */
public class CardsFragment extends GuideFragment {

    private static final String GUIDE_ID = "guide_id";

    /**
     * The guide id is stored as an int and widened to long when read in onCreateView.
     */
    public static CardsFragment create(int guideId) {
        CardsFragment fragment = new CardsFragment();
        Bundle args = new Bundle();
        args.putInt(GUIDE_ID, guideId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long guideId = getArguments().getInt(GUIDE_ID);
        // The guide must have a current menu item, since its id is used directly below.
        GuideMenuItem parent = Persistence.MENU_ITEMS_PERSISTENCE.get(guideId).getCurrentItem();

        LinearLayout cards = new LinearLayout(getContext());
        cards.setOrientation(LinearLayout.VERTICAL);
        for (GuideMenuItem item : MenuItemCardView.children(guideId, parent.getId())) {
            // A child with no children of its own gets the list-card layout. Otherwise it gets the
            // folder-card layout.
            MenuItemCardView card = (MenuItemCardView) inflater.inflate(MenuItemCardView.children(guideId, item.getId()).isEmpty()
                    ? R.layout.view_custom_list_card : R.layout.view_folder_card, cards, false);
            cards.addView(card);
            // Binding after inflation is needed because setItem writes to the title view that
            // onFinishInflate looked up.
            card.setItem(new MenuItemCard(item));
        }
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(cards);
        return scrollView;
    }
}
