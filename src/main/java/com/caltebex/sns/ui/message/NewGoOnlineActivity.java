/*
 * Fills a float layout with one tappable item per entry of a fixed string array. onCreate binds
 * the views, then initView sets the array, then addView inflates an item for each entry, labels
 * its button and adds it to the layout. initView must run before addView, because addView reads
 * mString.
 */
package com.caltebex.sns.ui.message;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class NewGoOnlineActivity extends AppCompatActivity {

    @BindView(R.id.qmui_fl_list)
    QMUIFloatLayout qmuiFlList;

    private String[] mString;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_go_online);
        ButterKnife.bind(this);

        initView();

        addView();
    }

    private void initView() {
        qmuiFlList = (QMUIFloatLayout) findViewById(R.id.qmui_fl_list);

        mString = new String[]{"新加入的1", "新加入的2"};
    }

    private void addView() {
        for (int i = 0; i < mString.length; i++) {
            final View root = View.inflate(this, R.layout.layout_new_go_online_item, null);
            final QMUIRoundButton roundButton = (QMUIRoundButton) root.findViewById(R.id.bt_new_name);
            roundButton.setTag(i);
            roundButton.setText(mString[i]);
            // The anonymous listener needs a final copy of the loop index. Tapping the second
            // item, for example, uses index 1 to pick that entry's text for the toast.
            final int finalI = i;
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    ToastUtils.showShort(mString[finalI] + roundButton.getTag());
                }
            });
            qmuiFlList.addView(root);
        }
    }

}
