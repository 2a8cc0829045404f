/*
 * Shows the user's greeting texts from the server in a list, each with a review-status icon, and
 * lets the user add, edit or delete them. onCreate builds the adapter over the activity's contents
 * list, then calls loadData, which empties that list and refills it from the server. The adapter
 * holds the same list object, so each refill appears after notifyDataSetChanged. Each successful
 * add, edit or delete calls loadData again to reload from the server. Edits and deletes first
 * require the auto-greeting service to be stopped, and ask the user through a confirmation dialog
 * when it is still running.
 */
package com.caltebex.sns.ui.me;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.HelloMessageVo;
import com.caltebex.sns.event.AutoChatEvent;
import com.caltebex.sns.im.SnsAutoHelloService;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.MainActivity;
import com.caltebex.sns.ui.task.View.dialog.CommonDialog;
import com.caltebex.sns.ui.task.View.dialog.DialogUtil.EditText2Dialog;
import com.caltebex.sns.utils.MD5Util;
import com.caltebex.sns.utils.MyDataHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class SayHelloTextSettingActivity extends BaseActivity {

    @BindView(R.id.lv_text)
    ListView lvText;
    /**
     * Shared with the adapter by reference, because initLstView passes this same object in.
     * loadData clears and refills it in place, so reassigning it after initLstView would leave the
     * adapter reading the old list.
     */
    private List<HelloMessageVo.MessageContent> contents;

    /**
     * Set only by initSQL, and null until that runs.
     */
    public SQLiteDatabase db;
    protected final String TAG = "--SayHelloTextSettingActivity";
    /**
     * Created in initLstView. loadData calls adapter.notifyDataSetChanged, so the adapter must
     * exist before loadData runs.
     */
    public  SayHelloTextSettingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_say_hello_text_setting);
        ButterKnife.bind(this);
        initTitle("打招呼语");
        // Order matters here: contents must exist before initLstView hands it to the adapter, and
        // the adapter must exist before loadData notifies it.
        contents = new ArrayList<>();
        initLstView();
        loadData();
    }

    /**
     * Reloads the whole list from the server. It runs on create and after every successful add,
     * edit or delete.
     */
    private void loadData() {
        // Clearing first leaves only the trailing add row on screen while the request runs. If the
        // request fails, the list stays empty.
        contents.clear();
        adapter.notifyDataSetChanged();
        // The first argument is 2, the same value the save calls below pass as their second
        // argument. The second argument is null.
        Call helloMessages = SnsRepository.getInstance().getAutoHelloService().getHelloMessages(2, null);
        SnsRepository.getInstance().execute(helloMessages, new HttpCallBack<HelloMessageVo>() {


            @Override
            public void onSuccess(HelloMessageVo data) {
                Log.d(TAG, "onSuccess: data:" + (data != null ? data.toJSON() : null));
                // An empty response adds nothing. getCount still reports one row, so the add row
                // is shown.
                if(data != null && data.getTextMessages().size() > 0) {
                    contents.addAll(data.getTextMessages());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errCode, String message) {
                // Failures are only logged. No message is shown, and the list stays cleared.
                Log.d(TAG, "onSuccess: errCode:" + errCode + "，message：" + message );
            }
        });
    }

    private void initLstView() {
        adapter = new SayHelloTextSettingAdapter(this, R.layout.item_say_hello_text, contents);
        // Item clicks are only reported to Tracker. The row's real actions sit on the edit, delete
        // and add views inside it.
        lvText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tracker.onItemClick(parent, view, position, id);
            }
        });
        lvText.setAdapter(adapter);
    }
    /**
     * Opens the writable "sns.db" database, version 1, through MyDataHelper and keeps it in db.
     */
    private void initSQL(){
        MyDataHelper helper = new MyDataHelper(this, "sns.db", null, 1);
        db = helper.getWritableDatabase();
    }

    public void querySQL(){}

    /**
     * Never gives the ArrayAdapter superclass a list. It overrides getCount and reads rows from
     * its own contents, so the rows come from the message list plus one extra add row.
     */
    public class SayHelloTextSettingAdapter extends ArrayAdapter<String>{


        private Context context;
        private int resource;
        private List<HelloMessageVo.MessageContent> contents;
        /**
         * The add dialog, kept in a field so the async save callback can dismiss it. Each click
         * replaces it with a new dialog.
         */
        private EditText2Dialog dialog;
        /**
         * The edit dialog, kept as a field for the same reason. It always refers to the most
         * recently opened edit dialog.
         */
        private EditText2Dialog reContentdialog;

        public SayHelloTextSettingAdapter(Context context, int resource, List<HelloMessageVo.MessageContent> contents) {
            super(context, resource );
            this.context = context;
            this.resource = resource;
            this.contents = contents;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new view on every call and ignores convertView. Every visibility and
            // listener below is therefore set on a fresh view.
            convertView = LayoutInflater.from(context).inflate(resource, parent,false);
            TextView tvContent = convertView.findViewById(R.id.tv_content);
            TextView tvAddText = convertView.findViewById(R.id.tv_add_text);
            LinearLayout llContent = convertView.findViewById(R.id.ll_content);
            ImageView ivStatus = convertView.findViewById(R.id.iv_status);
            ImageView ivEdit = convertView.findViewById(R.id.iv_edit);
            ImageView ivDelete = convertView.findViewById(R.id.iv_delete);

            // Positions below contents.size() are messages. The one extra position from getCount
            // is the add row. For example, with 3 messages there are 4 rows, and position 3 is the
            // add row.
            if(position < contents.size()){

                final HelloMessageVo.MessageContent messageContent = contents.get(position);
                // A status of 0 shows the auditing icon and hides edit. A status of 1 or 2 shows
                // the pass or not-pass icon, with edit visible. Any other value leaves the icon
                // and the edit button as the layout inflates them.
                if(messageContent.getStatus() == 0){
                    ivStatus.setImageResource(R.mipmap.auditing);
                    ivEdit.setVisibility(View.GONE);
                }else if(messageContent.getStatus() == 1){
                    ivStatus.setImageResource(R.mipmap.audit_pass);
                    ivEdit.setVisibility(View.VISIBLE);
                }else if(messageContent.getStatus() == 2){
                    ivStatus.setImageResource(R.mipmap.audit_not_pass);
                    ivEdit.setVisibility(View.VISIBLE);
                }

                tvAddText.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(messageContent.getContent());
                ivStatus.setVisibility(View.VISIBLE);

                // Editing sends an update for this message's id, but only once the auto-greeting
                // service is stopped.
                ivEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view){
                        Tracker.onClick(view);
                        // If the service is still running, the user is asked first whether to turn
                        // it off.
                        if(!SnsAutoHelloService.getInstance().isStop()){
                            CommonDialog commonDialog = new CommonDialog(context, "提醒", "执行该操作需要先关闭自动打招呼，是否关闭自动打招呼？");
                            commonDialog.isShowCancel();
                            commonDialog.setOnClickOk(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Tracker.onClick(view);
                                    // The check is repeated because the service may have stopped
                                    // while the dialog was open. If it is still running, the code
                                    // posts an AutoChatEvent, tells MainActivity to close auto
                                    // chat, and stops the service.
                                    if(!SnsAutoHelloService.getInstance().isStop()){
                                        EventBus.getDefault().post(new AutoChatEvent(0, true));
                                        MainActivity.mainActivity.closeAutoChat();
                                        SnsAutoHelloService.getInstance().stopAutoHello();
                                    }
                                    // The edit dialog opens after OK whether or not the second
                                    // check found anything to stop. It is prefilled with the
                                    // current content.
                                    reContentdialog = new EditText2Dialog(context, "编辑打招呼", messageContent.getContent(), new EditText2Dialog.CommitListener() {
                                        @Override
                                        public void getInput(String content) {
                                            // Empty input is rejected with a toast, and the dialog
                                            // stays open.
                                            if(TextUtils.isEmpty(content)){
                                                ToastUtils.showLong("内容不能为空");
                                                return;
                                            }
                                            ContentValues values = new ContentValues();
                                            values.put("sayHelloContent", content);

                                            // Passing the existing message id makes this an update
                                            // rather than a new entry. The MD5 of the new content
                                            // is sent alongside it.
                                            Call call = SnsRepository.getInstance().getAutoHelloService().saveOrUpdateHelloMessage(messageContent.getId(), 2, "", content, null, null, MD5Util.md5(content));
                                            SnsRepository.getInstance().execute(call, new HttpCallBack<String>() {
                                                @Override
                                                public void onSuccess(String data) {
                                                    ToastUtils.showLong("修改成功，审核通过后就能使用了");
                                                    // Reloads the list before dismissing the dialog. On
                                                    // error, only a toast is shown and the dialog stays
                                                    // open for another try.
                                                    loadData();
                                                    reContentdialog.dismiss();
                                                }

                                                @Override
                                                public void onError(int errCode, String message) {
                                                    ToastUtils.showLong(message);
                                                }


                                            });
                                        }
                                    });
                                    reContentdialog.show();
                                    // The confirmation dialog is closed right after the edit
                                    // dialog is shown.
                                    commonDialog.dismiss();
                                }
                            });
                            commonDialog.show();
                        }else {
                            // The service is already stopped, so the edit dialog opens directly
                            // and runs the same update request.
                            reContentdialog = new EditText2Dialog(context, "编辑打招呼", messageContent.getContent(), new EditText2Dialog.CommitListener() {
                                @Override
                                public void getInput(String content) {
                                    if(TextUtils.isEmpty(content)){
                                        ToastUtils.showLong("内容不能为空");
                                        return;
                                    }

                                    Call call = SnsRepository.getInstance().getAutoHelloService().saveOrUpdateHelloMessage(messageContent.getId(), 2, "", content, null, null, MD5Util.md5(content));
                                    SnsRepository.getInstance().execute(call, new HttpCallBack<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            ToastUtils.showLong("修改成功，审核通过后就能使用了");
                                            loadData();
                                            reContentdialog.dismiss();
                                        }

                                        @Override
                                        public void onError(int errCode, String message) {
                                            ToastUtils.showLong(message);
                                        }

                                    });
                                }
                            });
                            reContentdialog.show();
                        }
                    }
                });

                // Deleting asks for confirmation. If the auto-greeting service is running, a
                // second reminder dialog then asks to stop it before the delete request is sent.
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Tracker.onClick(view);
                        CommonDialog commonDialog = new CommonDialog(context, "删除打招呼", "确定删除该招呼？");
                        commonDialog.setOnClickOk(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Tracker.onClick(view);
                                if(!SnsAutoHelloService.getInstance().isStop()){
                                    CommonDialog remindDialog = new CommonDialog(context, "提醒", "执行该操作需要先关闭自动打招呼，是否关闭自动打招呼？");
                                    remindDialog.isShowCancel();
                                    remindDialog.setOnClickOk(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Tracker.onClick(view);
                                            // The check is repeated on the reminder's OK. This
                                            // stop sequence stops the service, logs, and posts an
                                            // AutoChatEvent. Unlike the edit path, it does not
                                            // call MainActivity.mainActivity.closeAutoChat().
                                            if(!SnsAutoHelloService.getInstance().isStop()){
                                                SnsAutoHelloService.getInstance().stopAutoHello();
                                                KLog.i(TAG, "关闭自动打招呼：打招呼语");
                                                EventBus.getDefault().post(new AutoChatEvent(0, true));
                                            }
                                            // The delete is sent after the reminder's OK, even if
                                            // the second check found the service already stopped.
                                            Call call = SnsRepository.getInstance().getAutoHelloService().deleteHelloMessage(messageContent.getId());
                                            SnsRepository.getInstance().execute(call, new HttpCallBack<String>() {
                                                @Override
                                                public void onSuccess(String data) {
                                                    ToastUtils.showLong("删除成功");
                                                    loadData();
                                                    // Both dialogs are dismissed only on success. On
                                                    // error, a toast is shown and both stay open.
                                                    commonDialog.dismiss();
                                                    remindDialog.dismiss();
                                                }

                                                @Override
                                                public void onError(int errCode, String message) {
                                                    ToastUtils.showLong(message);
                                                }

                                            });

                                        }
                                    });
                                    remindDialog.show();

                                }else {
                                    // The service is already stopped, so the delete goes out
                                    // straight from the confirmation dialog.
                                    Call call = SnsRepository.getInstance().getAutoHelloService().deleteHelloMessage(messageContent.getId());
                                    SnsRepository.getInstance().execute(call, new HttpCallBack<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            ToastUtils.showLong("删除成功");
                                            loadData();
                                            commonDialog.dismiss();
                                        }

                                        @Override
                                        public void onError(int errCode, String message) {
                                            ToastUtils.showLong(message);
                                        }

                                    });
                                }
                            }
                        });
                        commonDialog.isShowCancel();
                        commonDialog.show();
                    }
                });


            }else {
                // This is the trailing add row, so the message content area and status icon are
                // hidden.
                llContent.setVisibility(View.GONE);
                ivStatus.setVisibility(View.GONE);
                // New texts can be added only while fewer than 12 exist. With 12 or more, the add
                // text keeps its inflated visibility and gets no click listener.
                if(contents.size() < 12){
                    tvAddText.setVisibility(View.VISIBLE);
                    tvAddText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Tracker.onClick(view);
                            dialog = new EditText2Dialog(context, "编辑打招呼语", "", new EditText2Dialog.CommitListener() {
                                @Override
                                public void getInput(String content) {
                                    if(TextUtils.isEmpty(content)){
                                        ToastUtils.showLong("内容不能为空");
                                        return;
                                    }

                                    // A null id makes the server create a new message instead of
                                    // updating one. Like the edit path, it sends the MD5 of the
                                    // content.
                                    Call call = SnsRepository.getInstance().getAutoHelloService().saveOrUpdateHelloMessage(null, 2, "", content, null, null, MD5Util.md5(content));
                                    SnsRepository.getInstance().execute(call, new HttpCallBack<String>() {
                                        @Override
                                        public void onSuccess(String data) {
                                            ToastUtils.showLong("添加成功，审核通过后就能使用了");
                                            loadData();
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onError(int errCode, String message) {
                                            ToastUtils.showLong(message);
                                        }


                                    });
                                }
                            });
                            dialog.show();
                        }
                    });
                }
            }
            return convertView;
        }


        @Override
        public int getCount() {
            return contents.size() + 1;
        }
    }
}
