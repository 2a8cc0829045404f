/*
 * Hosts two record lists in one fragment container and switches between them with two tab-like
 * text views. On first create it adds the askToList fragment under TAG_I_CHECKED. The askForList
 * fragment is created and added the first time SelectViewMine runs, under TAG_VIEW_MINE. Each
 * Select method restyles both tabs, then hides the other fragment and shows its own in one
 * transaction. Tag lookups let a recreated activity reuse fragments the FragmentManager restored.
 */
package com.caltebex.sns.ui.me.AskFroWxRecord;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltebex.sns.R;
import com.caltebex.sns.ui.BaseActivity;

public class AskForWxRecordActivity extends BaseActivity {

    @BindView(R.id.tv_i_checked)
    TextView tvIChecked;
    @BindView(R.id.tv_view_mine)
    TextView tvViewMine;
    @BindView(R.id.fcv_fragment)
    FragmentContainerView fcvFragment;

    private FragmentManager fragmentManager;
    private AskForICheckeFragment askForICheckeFragment;
    private AskForViewMineFragment askForViewMineFragment;

    /**
     * Used both when adding the fragments and when finding them again after recreation.
     */
    private static final String TAG_I_CHECKED = "tag_i_checked";
    private static final String TAG_VIEW_MINE = "tag_view_mine";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_for_wx_record);

        // 初始化控件
        ButterKnife.bind(this);

        // 初始化标题栏
        initTitle("查看微信记录");

        initFragment();
    }

    /**
     * 初始化
     */
    private void initFragment() {
        // 首次进入加载，加载我查看的
        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores added fragments, so they are looked up by
        // tag first. A new first-list fragment is added only when none is found, which keeps a
        // second copy out of the container.
        askForICheckeFragment = (AskForICheckeFragment) fragmentManager.findFragmentByTag(TAG_I_CHECKED);
        askForViewMineFragment = (AskForViewMineFragment) fragmentManager.findFragmentByTag(TAG_VIEW_MINE);
        if (askForICheckeFragment == null) {
            askForICheckeFragment = new AskForICheckeFragment();
            fragmentManager.beginTransaction().add(R.id.fcv_fragment, askForICheckeFragment, TAG_I_CHECKED).commit();
        }
    }

    /**
     * 我查看的
     */
    public void SelectIChecked() {
        // 设置我查看的
        tvIChecked.setTextColor(Color.WHITE);
        // The selected tab gets white text on a filled background, and the other tab gets colored
        // text with no background.
        tvIChecked.setBackgroundResource(R.drawable.bg_button_blue_left);

        // 设置查看我的
        tvViewMine.setTextColor(getResources().getColor(R.color.color_00C6FF));
        tvViewMine.setBackground(null);

        // 切换fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 先隐藏其他fragment
        if (askForViewMineFragment != null) {
            // Hiding instead of removing keeps the other fragment's view and loaded rows alive.
            transaction.hide(askForViewMineFragment);
        }

        // 再展示当前fragment
        if (askForICheckeFragment != null) {
            transaction.show(askForICheckeFragment);
        } else {
            askForICheckeFragment = new AskForICheckeFragment();
            transaction.show(askForICheckeFragment);
        }
        transaction.commit();

    }

    /**
     * 查看我的
     */
    public void SelectViewMine() {
        // 设置查看我的
        tvViewMine.setTextColor(Color.WHITE);
        tvViewMine.setBackgroundResource(R.drawable.bg_button_blue_right);

        // 设置我查看的
        tvIChecked.setTextColor(getResources().getColor(R.color.color_00C6FF));
        tvIChecked.setBackground(null);

        // 切换fragment
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 先隐藏其他fragment
        if (askForICheckeFragment != null) {
            transaction.hide(askForICheckeFragment);
        }

        // 再展示当前fragment
        if (askForViewMineFragment != null) {
            transaction.show(askForViewMineFragment);
        } else {
            // On the first switch to this tab the fragment is created and added with its tag,
            // which also displays it; later switches only show it.
            askForViewMineFragment = new AskForViewMineFragment();
            transaction.add(R.id.fcv_fragment, askForViewMineFragment, TAG_VIEW_MINE);
        }
        transaction.commit();

    }

    /**
     * 我查看的
     */
    public void onIChecked(View view) {
        // Both click handlers simply delegate to the public Select methods.
        SelectIChecked();
    }

    /**
     * 查看我的
     */
    public void onViewMine(View view) {
        SelectViewMine();
    }
}
