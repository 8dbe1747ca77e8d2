/*
 * Displays a title and a message text in the fragment_message layout, reading them from the
 * fragment's arguments under the keys title and message.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sydato.android.R;

public class MessageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is created; if getArguments returned null, the
        // lines below would throw.
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ((TextView) view.findViewById(R.id.messageTitle)).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(R.id.messageText)).setText(getArguments().getString("message"));
        return view;
    }
}
