/*
 * Hosts a group conversation screen. It inflates the conversation layout, marks the window secure
 * and places a new SnsConversationGroupFragment into the container view.
 */
package com.caltebex.sns.ui.im;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.caltebex.sns.R;

import me.goldze.mvvmhabit.utils.KLog;

public class ConversationGroupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        KLog.i("进入群组","进入群组");
        setNotScreen(this);
        SnsConversationGroupFragment fragment = new SnsConversationGroupFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();

    }

    /**
     * Adds FLAG_SECURE to this activity's window, so the system blocks screenshots and keeps the
     * content out of screen capture and recent-task thumbnails.
     */
    private void setNotScreen(Context context) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
