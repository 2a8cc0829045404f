package com.caltebex.sns.ui.im;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.caltebex.sns.R;

import me.goldze.mvvmhabit.utils.KLog;

/**
 * 私聊会话页：rong://com.caltebex.sns/conversation/private?targetId=...
 */
public class ConversationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        KLog.i("进入私聊", "进入私聊");
        setNotScreen(this);
        SnsConversationFragment fragment = new SnsConversationFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();

    }

    private void setNotScreen(Context context) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
