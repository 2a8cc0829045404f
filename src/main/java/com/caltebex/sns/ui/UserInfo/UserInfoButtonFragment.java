/*
 * Fragment whose whole view is the inflated fragment_user_info_button layout; it holds no state or
 * behaviour of its own.
 */
package com.caltebex.sns.ui.UserInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.caltebex.sns.R;

public class UserInfoButtonFragment extends Fragment {

    public UserInfoButtonFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        return inflater.inflate(R.layout.fragment_user_info_button, container, false);
    }
}
