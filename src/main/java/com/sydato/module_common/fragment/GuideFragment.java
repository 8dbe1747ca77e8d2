package com.sydato.module_common.fragment;

import androidx.fragment.app.Fragment;

/**
 * A fragment shown in a guide's content area; it may ask for a flat toolbar.
 */
public class GuideFragment extends Fragment {

    public boolean elevateToolbar() {
        return true;
    }
}
