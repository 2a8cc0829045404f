/*
 * Looks up each view of the detail screen by id and stores it in the matching field of a
 * DynamicDetailActivity, and can later set those fields back to null. A constructor fills the
 * fields at once, either from a given root view or from the activity window's decor view. unbind
 * clears them and may run only once. The field list in the constructor and the one in unbind must
 * stay in step, so that every bound field is also released.
 */
package com.caltebex.sns.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltebex.sns.R;
import com.jaeger.ninegridimageview.NineGridImageView;

public class DynamicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private DynamicDetailActivity target;

  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target) {
    // Searches the whole window, so it must run after the activity has set its content view;
    // otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public DynamicDetailActivity_ViewBinding(DynamicDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the stated class.
    // The quoted text names the field in that error message.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvTextContent = Utils.findRequiredViewAsType(source, R.id.tv_text_content, "field 'tvTextContent'", TextView.class);
    target.ngivNineGrid = Utils.findRequiredViewAsType(source, R.id.ngiv_nine_grid, "field 'ngivNineGrid'", NineGridImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvTimeAndAddress = Utils.findRequiredViewAsType(source, R.id.tv_time_and_address, "field 'tvTimeAndAddress'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.llForward = Utils.findRequiredViewAsType(source, R.id.ll_forward, "field 'llForward'", LinearLayout.class);
    target.llChatUp = Utils.findRequiredViewAsType(source, R.id.ll_chat_up, "field 'llChatUp'", LinearLayout.class);
    target.tvShowComment = Utils.findRequiredViewAsType(source, R.id.tv_show_comment, "field 'tvShowComment'", TextView.class);
    target.tvShowLike = Utils.findRequiredViewAsType(source, R.id.tv_show_like, "field 'tvShowLike'", TextView.class);
    target.clDynamicDetail = Utils.findRequiredViewAsType(source, R.id.cl_dynamic_detail, "field 'clDynamicDetail'", ConstraintLayout.class);
    target.rlCommentFragment = Utils.findRequiredViewAsType(source, R.id.rl_comment_fragment, "field 'rlCommentFragment'", RelativeLayout.class);
    target.rlLikeFragment = Utils.findRequiredViewAsType(source, R.id.rl_like_fragment, "field 'rlLikeFragment'", RelativeLayout.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.llSexAndAge = Utils.findRequiredViewAsType(source, R.id.ll_sex_and_age, "field 'llSexAndAge'", LinearLayout.class);
    target.llNickName = Utils.findRequiredViewAsType(source, R.id.ll_nick_name, "field 'llNickName'", LinearLayout.class);
    target.llChat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
    // Bound as a plain View, so no type check is made for this one.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  public void unbind() {
    DynamicDetailActivity target = this.target;
    // Reading target into a local and nulling the field first makes a repeated unbind fail here
    // instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected once the activity is done with them. The
    // activity must not use these fields after this point.
    target.ivHead = null;
    target.tvNickName = null;
    target.tvTextContent = null;
    target.ngivNineGrid = null;
    target.llContent = null;
    target.tvTimeAndAddress = null;
    target.ivLike = null;
    target.tvLikeNum = null;
    target.llLike = null;
    target.tvCommentNum = null;
    target.llComment = null;
    target.llForward = null;
    target.llChatUp = null;
    target.tvShowComment = null;
    target.tvShowLike = null;
    target.clDynamicDetail = null;
    target.rlCommentFragment = null;
    target.rlLikeFragment = null;
    target.ivSex = null;
    target.tvAge = null;
    target.llSexAndAge = null;
    target.llNickName = null;
    target.llChat = null;
    target.view = null;
  }
}
