/*
 * Supplies a bare fragment through a static factory that returns a new instance on each call.
 */
package com.sydato.android.app.fragment;

import androidx.fragment.app.Fragment;

public class PlaceholderFragment extends Fragment {

    public static PlaceholderFragment create(int guideId) {
        return new PlaceholderFragment();
    }
}
