/*
 * Activity that only inflates activity_me_identification_suc_fail in onCreate after the superclass
 * restores saved state; it adds no behavior.
 */
package com.caltebex.sns.ui.me;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.caltebex.sns.R;

public class MeIdentificationSucFailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_identification_suc_fail);
    }
}
