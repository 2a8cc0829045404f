/*
 * Shows one post, identified by the "udid" extra, with its author's nickname and avatar taken from
 * the intent rather than the server. onCreate reads the extras and sets the title. When the "uid"
 * extra equals the signed-in user's id, it also adds a title action that deletes the post.
 * getDynamicsDetail fetches the post and fills the header, image grid, like count and comment
 * list. Liking, posting a comment and deleting a comment each call the service first. A like then
 * updates the shared fields isPraise and intPraiseNum locally, while a comment post or delete
 * reloads the whole detail.
 */
package com.caltebex.sns.ui.UserInfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.applog.tracker.Tracker;
import com.caltebex.sns.R;
import com.caltebex.sns.app.Constants;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.HttpSuccessCallBack;
import com.caltebex.sns.data.http.model.DynamicDetailBean;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.task.View.NineGrid.NineGridLayout;
import com.caltebex.sns.ui.task.View.NineGrid.NineGridTestLayout;
import com.caltebex.sns.ui.task.View.dialog.DeleteCommentDialog;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.ui.utils.NewPicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import retrofit2.Call;

public class DynamicsDetailActivity extends BaseActivity {

    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    @BindView(R.id.tv_user_nickname)
    TextView tvUserNickname;
    @BindView(R.id.ll_user_info)
    LinearLayout llUserInfo;
    @BindView(R.id.tv_dynamics_content)
    TextView tvDynamicsContent;
    @BindView(R.id.layout_nine_grid)
    NineGridTestLayout layoutNineGrid;
    @BindView(R.id.tv_praise_num)
    TextView tvPraiseNum;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_send_comment)
    TextView tvSendComment;
    @BindView(R.id.tv_release_time)
    TextView tv_release_time;

    /**
     * Id of the post's owner, 0 when the extra is absent; compared with the signed-in id to pick
     * owner mode, and passed to the adapter and the like request.
     */
    private int uid;
    /**
     * Id of the post itself; every detail, delete and comment request is keyed on it.
     */
    private int udid;
    /**
     * Liked state and count as shown on screen; set from the loaded detail, then flipped locally
     * after each successful toggle without re-fetching.
     */
    private boolean isPraise;
    private int intPraiseNum;
    private int intCommentNum;
    private String strNickName;
    private String strHeadUrl;
    private String strComment;
    /**
     * Stays null until the first successful load, which is why the like handler guards its access
     * to it.
     */
    private DynamicDetailBean dynamicDetailBean;
    /**
     * The same list instance the adapter was built with; reloads refill it in place so
     * notifyDataSetChanged sees the new rows.
     */
    private List<DynamicDetailBean.CommentsEntity> dynamicBeanList;
    private DeleteCommentDialog deleteCommentDialog;
    private DynamicCommentAdapter adapter;
    private Drawable drawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getIntent().getIntExtra("uid", 0);
        udid = getIntent().getIntExtra("udid", 0);
        strNickName = getIntent().getStringExtra("NickName");
        strHeadUrl = getIntent().getStringExtra("headImgUrl");
        // Owner mode: only the post's author gets the delete action in the title bar.
        if (uid == SnsRepository.getInstance().getId()){
            initTitle("我的动态");
            setTitleRight( "删除",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // The activity closes only inside the success callback, so the screen stays
                    // open until the server confirms the delete.
                    Call task = SnsRepository.getInstance().getUserListService().delete(udid);
                    SnsRepository.getInstance().execute(task, new HttpSuccessCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            ToastUtils.showLong("动态已删除");
                            finish();
                        }
                    });
                }
            });
        }else {
            initTitle(strNickName+"的动态");
        }
        // ButterKnife.bind must follow setContentView because it looks the views up in the
        // inflated layout, and the two calls after it use those bound views.
        setContentView(R.layout.activity_dynamics_detail);
        ButterKnife.bind(this);
        initRecyclerView();
        getDynamicsDetail();
    }

    private void initRecyclerView() {
        dynamicBeanList = new ArrayList<>();
        // The adapter receives the signed-in id and the owner id along with the shared list; its
        // delete callback hands back the comment id to remove.
        adapter = new DynamicCommentAdapter(this, SnsRepository.getInstance().getId(), uid, dynamicBeanList, new DynamicCommentAdapter.onDeleteCommentClick() {

            @Override
            public void deleteId(int udcid) { //删除动态评论
                // A new dialog is built on every request, and the field keeps the latest one so
                // the success callback can dismiss it.
                deleteCommentDialog = new DeleteCommentDialog(DynamicsDetailActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        Call task = SnsRepository.getInstance().getUserListService().delComment(udcid);
                        SnsRepository.getInstance().execute(task, new HttpSuccessCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                ToastUtils.showLong("删除成功");
                                deleteCommentDialog.dismiss();
                                // The whole detail is reloaded instead of removing the row
                                // locally, so both the list and the comment count come from the
                                // server.
                                getDynamicsDetail();
                            }
                        });
                    }
                });
                deleteCommentDialog.show();

            }

        });
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(adapter);
    }

    private final String TAG = "SNS--DynamicsDetailActivity";

    /**
     * Loads the post by udid and fills every view. It runs on create, after a comment is deleted
     * and after one is posted. On error it shows the server message, or a fallback when the
     * message is null or empty.
     */
    private void getDynamicsDetail() {
        Call task = SnsRepository.getInstance().getUserListService().detail(udid);
        SnsRepository.getInstance().execute(task, new HttpCallBack<DynamicDetailBean>() {
            @Override
            public void onSuccess(DynamicDetailBean detailBean) {
                if (detailBean != null) {
                    dynamicDetailBean = detailBean;
                    // Skips the avatar load when the activity is finishing, since Glide rejects a
                    // destroyed Activity as its context.
                    if (!isFinishing()) GlideUtils.loadRounded(DynamicsDetailActivity.this, strHeadUrl, ivUserHead);
                    tvUserNickname.setText(strNickName);
                    tv_release_time.setText(dynamicDetailBean.getUserDynamic().getCtime());
                    tvDynamicsContent.setText(dynamicDetailBean.getUserDynamic().getContent());
                    intPraiseNum = dynamicDetailBean.getUserDynamic().getLikes();
                    tvPraiseNum.setText(intPraiseNum + "");

                    // The count is the size of the returned comment list, so each reload replaces
                    // any local increment.
                    intCommentNum = dynamicDetailBean.getComments().size();
                    tvCommentNum.setText(intCommentNum + "");

                    layoutNineGrid.setIsShowAll(true);
                    // The grid only gets URLs when the post has at least one image.
                    if (dynamicDetailBean.getImgUrls() != null && dynamicDetailBean.getImgUrls().size() > 0) {
                        List<String> smallImgUrlList = new ArrayList<>();
                        for (int i = 0; i < dynamicDetailBean.getImgUrls().size(); i++) {
                            smallImgUrlList.add(dynamicDetailBean.getImgUrls().get(i)+Constants.URL_PHOTO_SMALL);
                        }
                        // A tapped image opens the preview at its position. The URL list is copied
                        // into an ArrayList because putStringArrayListExtra accepts only that
                        // type.
                        layoutNineGrid.setUrlList(dynamicDetailBean.getImgUrls(), new NineGridLayout.onClickSelectPosition() {
                            @Override
                            public void onPosition(int position, String url, List<String> mUrlList) {
                                Intent intent = new Intent(DynamicsDetailActivity.this, NewPicturePreviewActivity.class);
                                intent.putExtra("selectPosition", position);
                                intent.putStringArrayListExtra("photoList", new ArrayList<>(mUrlList));
                                startActivity(intent);
                            }
                        });
                    }

                    // Marks the post as liked if the signed-in id appears among the likers. For
                    // example, liker uids [5, 12] and signed-in id 12 set isPraise on the second
                    // pass.
                    if (dynamicDetailBean.getLikes() != null) {
                        for (int j = 0; j < dynamicDetailBean.getLikes().size(); j++) {
                            KLog.i(TAG,"点赞uid"+dynamicDetailBean.getLikes().get(j).getUid());
                            if (SnsRepository.getInstance().getId() == dynamicDetailBean.getLikes().get(j).getUid()) {
                                isPraise = true;
                                DrawableIcon(true);
                            }
                        }
                    }
                    // Clear and addAll keep the list instance the adapter holds, rather than
                    // replacing it.
                    dynamicBeanList.clear();

                    dynamicBeanList.addAll(dynamicDetailBean.getComments());
                    adapter.notifyDataSetChanged();
                }
            }


            @Override
            public void onError(int code,String msg) {
                ToastUtils.showLong(msg != null && msg.length() > 0 ? msg : "加载失败");
            }
        });
    }

    /**
     * Puts the liked or unliked icon to the left of the count, and turns the text red when liked
     * and black otherwise.
     */
    private void DrawableIcon(boolean isPraise) {
        if (isPraise) {
            drawable = getResources().getDrawable(R.mipmap.icon_dianzan_select);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须有，Bounds定义区域的大小和形状，并在画时用来确定所有的位置和颜色
            tvPraiseNum.setCompoundDrawables(drawable, null, null, null);
            tvPraiseNum.setTextColor(getResources().getColor(R.color.red));
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_dianzan_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须有，Bounds定义区域的大小和形状，并在画时用来确定所有的位置和颜色

            tvPraiseNum.setCompoundDrawables(drawable, null, null, null);
            tvPraiseNum.setTextColor(getResources().getColor(R.color.black));
        }
    }


    @OnClick({R.id.ll_praise, R.id.ll_comment, R.id.ll_user_info})
    public void onViewClicked(View view) {
        // Only the praise case has a branch, so clicks on the user-info and comment rows reach
        // this method and do nothing.
        switch (view.getId()) {
            case R.id.ll_praise: //点赞
                DynamicDetailBean.UserDynamicEntity dynamicEntity = null;
                // Reading the detail before the first load succeeds throws, because the bean is
                // still null. The exception is logged and the entity stays null, so no request is
                // sent.
                try {
                    dynamicEntity = dynamicDetailBean.getUserDynamic();
                } catch (Exception e) {
                    KLog.i(TAG,e);
                }
                if (dynamicEntity != null) {
                    // The same request is sent whether liking or unliking; the local isPraise
                    // decides which way the screen changes.
                    Call task = SnsRepository.getInstance().getUserListService().onClickLikes(uid, dynamicDetailBean.getUserDynamic().getId());
                    SnsRepository.getInstance().execute(task, new HttpSuccessCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            // The UI changes only when the server answers true. For example,
                            // isPraise false and a count of 3 become true and 4; a second tap goes
                            // back to false and 3.
                            if (aBoolean) {
                                if (isPraise) {
                                    //已点赞，点击取消点赞
                                    isPraise = false;
                                    DrawableIcon(false);
                                    intPraiseNum--;
                                    tvPraiseNum.setText(intPraiseNum + "");
                                    ToastUtils.showLong("已取消点赞");
                                } else {
                                    //未点赞，点击点赞
                                    isPraise = true;
                                    DrawableIcon(true);
                                    intPraiseNum++;
                                    tvPraiseNum.setText(intPraiseNum + "");
                                    ToastUtils.showLong("已点赞");
                                }
                            }
                        }
                    });
                }
                break;
        }
    }

    @OnClick(R.id.tv_send_comment)
    public void onViewClicked() {
        strComment = etComment.getText().toString();
        if (strComment != null && strComment.length() > 0){
            Call task = SnsRepository.getInstance().getUserListService().insertComment(SnsRepository.getInstance().getId(),udid,strComment);
            SnsRepository.getInstance().execute(task, new HttpSuccessCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    ToastUtils.showLong("评论成功");
                    // The count rises right away, then the reload below replaces it with the size
                    // of the server's comment list.
                    intCommentNum++;
                    tvCommentNum.setText(intCommentNum + "");
                    etComment.setText("");
                    getDynamicsDetail(); //刷新界面
                    //添加评论成功之后，关闭输入法
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the window token of the view that currently has
                    // focus.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }else {
            ToastUtils.showLong("请输入评论内容");
        }
    }
}
