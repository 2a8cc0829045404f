/*
 * Shows the signed-in user's photo album as a four-column grid, lets the user long-press and drag
 * photos to reorder them, and uploads up to six images picked from the gallery. initData fetches
 * the user info, stores its photo list in mList and builds a new PhotoAdapter; the field-level
 * ItemTouchHelper swaps entries in that same mList and sends the full ID order to the album
 * service after each move. Uploads run button click, storage permission, PictureSelector, then for
 * each image an upload token request, the file upload through KodoUploadUtils, registration with
 * the album service, and finally initData to reload. Tapping a photo opens PicturePreviewActivity;
 * an OK result closes this screen and starts a new one, while a plain return reloads through
 * onRestart.
 */
package com.caltebex.sns.ui.me;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.caltebex.sns.R;
import com.caltebex.sns.common.LogTag;
import com.caltebex.sns.data.SnsRepository;
import com.caltebex.sns.data.http.HttpCallBack;
import com.caltebex.sns.data.http.model.KodoUploadToken;
import com.caltebex.sns.data.http.model.MyUserInfo;
import com.caltebex.sns.data.http.model.UserPhoto;
import com.caltebex.sns.data.kodo.KodoUploadUtils;
import com.caltebex.sns.ui.BaseActivity;
import com.caltebex.sns.ui.utils.GlideUtils;
import com.caltebex.sns.ui.utils.PicturePreviewActivity;
import com.caltebex.sns.utils.GlideEngine;
import com.caltebex.sns.data.http.model.ApiBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.rong.imkit.utilities.PermissionTipsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import me.goldze.mvvmhabit.utils.KLog;
import me.goldze.mvvmhabit.utils.ToastUtils;

import org.json.JSONObject;

import retrofit2.Call;

public class MePhotoActivity extends BaseActivity {
    private final String TAG=this.getClass().getSimpleName();
    @BindView(R.id.btn_upload_picture)
    Button btnUploadPicture;
    @BindView(R.id.ll_no_album)
    LinearLayout llNoAlbum;
    /**
     * These are all null until the first successful initData; every reload replaces mList and
     * mPhotoAdapter, and the drag callback below reads whichever ones are current.
     */
    private RecyclerView rvMePhoto;
    private List<UserPhoto> mList;
    private PhotoAdapter mPhotoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_photo);
        // Must follow setContentView, because binding looks up btnUploadPicture and llNoAlbum in
        // that layout and wires the upload click to mePhotoUpDate.
        ButterKnife.bind(this);
        initTitle("编辑相册");
        initData();

    }

    /**
     * 接收跳转回调，重新加载活动
     * @param requestCode request
     * @param resultCode result
     * @param data  data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 667 is the request code passed when opening PicturePreviewActivity. On RESULT_OK this
        // instance finishes and a new one is started, so the album is loaded again from scratch.
        if (resultCode == RESULT_OK && requestCode == 667) {
            KLog.i(LogTag.COMMON, "获得跳转回调");
            finish();
            startActivity(new Intent(this, MePhotoActivity.class));
        }
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Each request carries the current time in milliseconds, so no two calls send the same
        // value.
        Call<ApiBean<MyUserInfo>> call = SnsRepository.getInstance().getUserService().myUserInfo(System.currentTimeMillis());
        SnsRepository.getInstance().execute(call,new HttpCallBack<MyUserInfo>(){
            @Override
            public void onSuccess(MyUserInfo data) {
                // The drag callback swaps entries of this list in place, so after a reorder mList
                // already holds the new order without another fetch.
                mList=data.getPhotoList();
                rvMePhoto=(RecyclerView) findViewById(R.id.rv_user_photo);
                rvMePhoto.setLayoutManager(new GridLayoutManager(getApplicationContext(),4));
                // An empty list shows the llNoAlbum placeholder. INVISIBLE hides it but still
                // keeps its layout space.
                if(mList.size()==0){
                    llNoAlbum.setVisibility(View.VISIBLE);
                }else {
                    llNoAlbum.setVisibility(View.INVISIBLE);
                }
                // A fresh adapter is built on every load, whether from onCreate, onRestart or a
                // finished upload.
                mPhotoAdapter = new PhotoAdapter(R.layout.item_me_photo,mList);
                //item点击监听
                mPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        KLog.i("点击相片"+position);
                        // The preview does not receive this URL list; it gets the tapped position
                        // and the whole MyUserInfo, which putSerializable requires to be
                        // Serializable.
                        newList=new ArrayList<>();
                        for(UserPhoto photo:mList)
                        {
                            newList.add(photo.getImgUrl());
                        }
                        Intent intent = new Intent(getApplicationContext(), PicturePreviewActivity.class);
                        Bundle bundle =new Bundle();
                        bundle.putInt("newPicturePosition",position);
                        bundle.putSerializable("MyUserInfo",data);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,667);
                    }
                });
                // helper is created along with the activity, so it already exists here. Attaching
                // it again to the same RecyclerView on a later load has no extra effect.
                helper.attachToRecyclerView(rvMePhoto);
                rvMePhoto.setAdapter(mPhotoAdapter);
            }

            @Override
            public void onError(int errCode, String message) {

            }
        });

    }

    /**
     * 跳转选择照片
     */
    @OnClick(R.id.btn_upload_picture)
    public void mePhotoUpDate() {
        // The explanation dialog is shown before the system prompt and hidden in the callback
        // whether or not permission was granted.
        PermissionTipsDialog.showDialog(this, "", "用于访问相册内容，选择照片上传");
        RxPermissions rxPermissions = new RxPermissions(this);
        // Only WRITE_EXTERNAL_STORAGE is requested; the gallery opens only when it is granted, and
        // a refusal just shows a toast.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        PermissionTipsDialog.hideDialog();
                        KLog.i(TAG,"mePhotoUpDate --> aBoolean:" + aBoolean);
                        if (aBoolean) {
                            selectPic();
                        } else
                            ToastUtils.showShort("使用一键登录需同意获取设备信息权限");
                    }
                });
    }

    /**
     * 选择照片
     */
    private void selectPic(){
        // Opens the gallery for images only, allowing at most six picks, with compression turned
        // on.
        PictureSelector.create(MePhotoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(6)
                .isCompress(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        KLog.i("选中图片数量"+result.size());
                        if (result.size() > 0) {
                            // Each picked image goes through its own chain of token, upload and
                            // registration with no ordering between them. Every successful chain
                            // calls initData, so picking three images that all succeed reloads the
                            // album three times.
                            for (final LocalMedia localMedia : result) {
                                KLog.i("选中图片地址"+localMedia.position);
                                final String srcFileName;
                                // On API 29 and above a compressed image is read from
                                // getAndroidQToPath; in every other case getPath is used.
                                if (localMedia.isCompressed()) {
                                    // 压缩
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        // API 29 以上
                                        srcFileName=localMedia.getAndroidQToPath();
                                    }else{
                                        // API 29 以下
                                        srcFileName=localMedia.getPath();
                                    }
                                } else {
                                    // 原图
                                    srcFileName=localMedia.getPath();
                                }
                                KLog.i(LogTag.COMMON,"srcFileName"+srcFileName);
                                // A new token is requested for every image, always with the same
                                // two arguments.
                                Call<ApiBean<KodoUploadToken>> call=SnsRepository.getInstance().getKodoService().getUploadToken("headerImg","jpeg");
                                KLog.i(TAG,"上传相册本地地址是："+srcFileName);
                                SnsRepository.getInstance().execute(call,new HttpCallBack<KodoUploadToken>(){
                                    @Override
                                    public void onSuccess(KodoUploadToken data) {
                                        KLog.i(LogTag.COMMON,"key="+data.getKey());
                                        try {
                                            // The UploadOptions carry no extra parameters, no MIME
                                            // type, no CRC check and no cancellation signal; only
                                            // the progress handler is set, and it just logs.
                                            KodoUploadUtils.upload(data, srcFileName, new UpCompletionHandler() {
                                                /**
                                                 * 上传到服务器的结果
                                                 * @param key   上传到服务器的文件名
                                                 * @param info  ResponseInfo类型
                                                 * @param response  ResponseJSON格式
                                                 */
                                                @Override
                                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                                    // Any status other than 200 stops here with a toast,
                                                    // so the file is never registered with the album.
                                                    if (200 != info.statusCode) {
                                                        ToastUtils.showShort("上传照片失败");
                                                        return;
                                                    }
                                                    // The album entry links the picked file's name to
                                                    // the key the storage service returned for the
                                                    // upload.
                                                    Call<ApiBean<Object>> call = SnsRepository.getInstance().getUserPhotoAlbumService().newPhoto(localMedia.getFileName(),key,1);
                                                    SnsRepository.getInstance().execute(call,new HttpCallBack<Object>(){
                                                        @Override
                                                        public void onSuccess(Object data) {
                                                            KLog.i(LogTag.COMMON,"上传服务器成功"+data);
                                                            ToastUtils.showShort("上传照片成功");
                                                            // Reloads the album so the new photo appears in the
                                                            // grid.
                                                            initData();

                                                        }
                                                        @Override
                                                        public void onError(int errCode, String message) {
                                                            ToastUtils.showLong(message);
                                                        }
                                                    });

                                                }
                                            }, new UploadOptions(null, null, false,
                                                    new UpProgressHandler() {
                                                        /**
                                                         * 上传进度的处理
                                                         */
                                                        @Override
                                                        public void progress(String key, double percent) {
                                                            KLog.i(TAG,"key="+key+",percent:"+percent);
                                                        }
                                                    }, null)
                                            );
                                        } catch (Exception e) {
                                            Log.e("test--", Objects.requireNonNull(e.getMessage()));
                                        }
                                    }
                                    @Override
                                    public void onError(int errCode, String message) {
                                        ToastUtils.showLong(message);
                                    }
                                });
                            }
                        }
                    }
                    @Override
                    public void onCancel() {
                    }
                });
    }



    /**
     * Rebuilt from photo URLs on each tap and reset to an empty list on each drag move.
     */
    private ArrayList<String> newList;

    /**
     * 返回页面重新加载
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    /**
     * Binds each UserPhoto to one item_me_photo cell in the grid.
     */
    public class PhotoAdapter extends BaseQuickAdapter<UserPhoto, BaseViewHolder> {
        /**
         * @param layoutResId The layout resource id of each item.
         * @param data        The photos to show
         */
        public PhotoAdapter(int layoutResId, List<UserPhoto> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserPhoto item) {
            // Status 0 shows both overlay views, and any other status hides them. The photo image
            // itself is loaded in both branches.
            if(item.getStatus()==0){
                helper.setVisible(R.id.iv_me_photo_item,true);
                helper.setVisible(R.id.iv_me_photo_item_statue,true);
                GlideUtils.load(MePhotoActivity.this,item.getImgUrl(),(ImageView)helper.getView(R.id.qm_iv_me_photo_item_image));
            }else {
                helper.setVisible(R.id.iv_me_photo_item,false);
                helper.setVisible(R.id.iv_me_photo_item_statue,false);
                GlideUtils.load(MePhotoActivity.this,item.getImgUrl(),(ImageView)helper.getView(R.id.qm_iv_me_photo_item_image));
            }

        }
    }



    //Use 'ItemTouchHelper' to make view items move
    private ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // if layoutManager is instanceOf GridLayoutManager, we need 'dragFlags' with 4 directions; otherwise we just need 'dragFlags' with 2 directions
            int dragFlags;
            // This screen always sets a GridLayoutManager, so dragging is allowed in all four
            // directions. A swipe flag of 0 turns swiping off.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                dragFlags = 0;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Moves the item one position at a time with adjacent swaps. For example, with
            // [A,B,C,D,E] and a move from 1 to 4, the swaps at (1,2), (2,3) and (3,4) give
            // [A,C,D,E,B].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mList, i, i - 1);
                }
            }
            // The list must be updated before this notify call, so the adapter animates from the
            // order it now holds.
            mPhotoAdapter.notifyItemMoved(fromPosition, toPosition);
            newList = new ArrayList<>();
            // 上传新的照片排序
            StringBuilder stringBuilder = new StringBuilder();
            for(UserPhoto photo:mList)
            {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }

                stringBuilder.append(photo.getId());
            }
            KLog.i(TAG,"ID列表"+stringBuilder.toString());
            // onMove fires each time the dragged item crosses another one, so a single drag can
            // send several sort requests, each with the full order. The results are only logged,
            // and the local order stays as it is if a request fails.
            Call<ApiBean<Object>> call = SnsRepository.getInstance().getUserPhotoAlbumService().photoSort(stringBuilder.toString());
            SnsRepository.getInstance().execute(call,new HttpCallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    KLog.i(LogTag.COMMON,"上传新排序成功"+stringBuilder.toString());
                }

                @Override
                public void onError(int errCode, String message) {
                    KLog.i(LogTag.COMMON,"上传新排序失败"+message);
                }
            });
            // Returning true tells ItemTouchHelper that the move was applied.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            KLog.i(TAG, "拖拽成功");
        }

        //A view is being dragged. Adjust its background for better experience.
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // When a drag starts, the item turns red and the device vibrates for 70 ms; going back
            // to idle skips both.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(Color.RED);
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(70);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        //A view has been released. Restore its item style.
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            // When the drag ends, the background is reset and every cell is rebound so each shows
            // the final order.
            mPhotoAdapter.notifyDataSetChanged();
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press on any item starts a drag without extra setup.
            return true;
        }
    });

}
