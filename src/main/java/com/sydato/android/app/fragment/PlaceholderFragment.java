package com.sydato.android.app.fragment;

import androidx.fragment.app.Fragment;

/**
 * The empty content shown for a menu item that no fragment resolves.
 */
public class PlaceholderFragment extends Fragment {

    public static PlaceholderFragment create(int guideId) {
        return new PlaceholderFragment();
    }
}
