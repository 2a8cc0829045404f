/*
 * Hosts SocialFollowerItemFragment in the follower_list_fragment container under the given title.
 */
package com.caltebex.sns.ui.social;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.BaseActivity;

public class SocialFollowerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_follower);

        initTitle("谁喜欢我");

        Fragment fragment = new SocialFollowerItemFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out anything already in that container rather than stacking a second
        // fragment on it.
        fragmentTransaction.replace(R.id.follower_list_fragment,fragment);
        fragmentTransaction.commit();
    }
}
