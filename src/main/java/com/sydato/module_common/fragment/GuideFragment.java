package com.sydato.module_common.fragment;

import androidx.fragment.app.Fragment;

public class GuideFragment extends Fragment {

    public boolean elevateToolbar() {
        return true;
    }
}
