/*
 * Lets the user write a text post with up to nine pictures and send it to the server. Pictures
 * come from the picker library through onAddPicClick and onActivityResult into NoticeImageAdapter,
 * which the grid shows; tapping an item previews it. On the send icon, publish reads the adapter's
 * new media on an IO thread and turns each compressed file into Base64 text plus a type suffix. It
 * hands the pair to doHttpDelAndPublish on the main thread, which posts them with the entered
 * text. onDestroy disposes the pending chain and cancels requests tagged with TAG.
 */
package com.prinetra.kindergarten.parents.album;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.http.httpModel.HttpSet;
import com.prinetra.kindergarten.parents.http.httpOkGo.JsonDialogCallback;
import com.prinetra.kindergarten.parents.listener.CallBackListener;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.FileIOUtils;
import com.prinetra.kindergarten.parents.utils.SizeUtils;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.PostImgDialog;
import com.prinetra.library.picselector.adapter.NoticeImageAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DebugUtil;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.decoration.BaseItemDecoration;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.decoration.ColorDecorateDetail;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AlbumPublishActivity extends MyActivity implements View.OnClickListener {

    /**
     * Also used as the OkGo request tag, so onDestroy can cancel this screen's upload by it.
     */
    private static final String TAG = "AlbumPublishActivity";
    @Bind(R.id.tvBack)
    TextView mBackTv;
    @Bind(R.id.tvTitle)
    TextView mTitleTv;
    @Bind(R.id.ivEdit)
    ImageView mEditIv;
    @Bind(R.id.contentEt)
    EditText contentEt;
    @Bind(R.id.picIv)
    ImageView picIv;
    @Bind(R.id.recycler)
    RecyclerView recyclerView;

    private PostImgDialog mDialog;
    /**
     * Kept so onDestroy can dispose the conversion chain before its result reaches a destroyed
     * activity.
     */
    private Disposable publishDisposable;

    /**
     * Caps the total count across picks: the adapter gets it as its limit, and each picker launch
     * allows only the remainder.
     */
    private int maxSelectNum = 9;
    private NoticeImageAdapter adapter;
    /**
     * Shared by the adapter's add cell and the picIv placeholder, so both open the same picker.
     */
    private NoticeImageAdapter.onAddPicClickListener onAddPicClickListener = new NoticeImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The picker's request code CHOOSE_REQUEST must match the case in onActivityResult, or the
            // selection is never added.
            PictureSelector.create(AlbumPublishActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_theme_style)//主题样式设置 具体参考 values/styles
                    .maxSelectNum(maxSelectNum - adapter.getList().size())// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .compressGrade(Luban.THIRD_GEAR)// luban压缩档次
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)
                    .compress(true)// 是否压缩
                    .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)// 压缩模式
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(0, 0)// 裁剪比例
                    .hideBottomControls(true)// 是否隐藏uCrop工具栏
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.album_publish;
    }

    @Override
    public void myInit() {
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    private void initView() {
        mTitleTv.setText(R.string.publish);
        mEditIv.setImageResource(R.drawable.ic_send);
        mEditIv.setVisibility(View.VISIBLE);
        // The same pixel spacing is applied on all four sides of each grid cell.
        int spacing = SizeUtils.sizeOfPixel(R.dimen.spacing_12);
        recyclerView.addItemDecoration(new BaseItemDecoration(spacing, spacing, spacing, spacing, new ColorDecorateDetail(0)));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new NoticeImageAdapter(onAddPicClickListener);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new NoticeImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against a click arriving while the list is empty; position indexes the
                // adapter's list directly.
                if (adapter.getList().size() > 0) {
                    LocalMedia media = adapter.getList().get(position).getLocalMedia();
                    String pictureType = media.getPictureType();
                    // Per the branch comments, 1 previews an image, 2 a video and 3 audio; any
                    // other value does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AlbumPublishActivity.this).externalPicturePreview(position, adapter.getLocalMedias());
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AlbumPublishActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AlbumPublishActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    private void initListener() {
    }

    @OnClick({R.id.tvBack, R.id.ivEdit, R.id.picIv})
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                String str = contentEt.getText().toString();
                // Asks for confirmation only when something would be lost, either typed text or at
                // least one picture; otherwise it leaves at once.
                if (!TextUtils.isEmpty(str) || adapter.getList().size() > 0) {
                    Utils.hideSystemKeyBoard(this, contentEt);
                    DialogUtils.showTipPop(this, getString(R.string.cancel_publish), v, new CallBackListener() {
                        @Override
                        public void onCallBack(boolean right) {
                            // The keyboard is hidden before finishing so it does not stay up over
                            // the previous screen.
                            Utils.hideSystemKeyBoard(AlbumPublishActivity.this, v);
                            finish();
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.picIv:
                Utils.hideSystemKeyBoard(this, v);
                // Reuses the add-cell path, so the remaining-quota rule applies here too.
                onAddPicClickListener.onAddPicClick();
                break;
            case R.id.ivEdit:
                publish();
                break;
        }
    }

    private void publish() {
        String str = contentEt.getText().toString();
        // Text is required while pictures are optional: with empty text only a toast is shown and
        // nothing is sent.
        if (TextUtils.isEmpty(str)) {
            DialogUtils.showShortToast(this, R.string.publish_content_tip, contentEt);
        } else {
            // Created on the IO scheduler by the first subscribeOn below, so file reading and
            // Base64 encoding stay off the main thread. observeOn returns the pair to the main
            // thread for the request.
            publishDisposable = Observable.create(new ObservableOnSubscribe<List<LocalMedia>>() {
                @Override
                public void subscribe(ObservableEmitter<List<LocalMedia>> e) throws Exception {
                    // Emits the adapter's new media list once. Each item's compressed path is what
                    // gets read below.
                    e.onNext(adapter.getNewLocalMedias());
                }
            }).map(new Function<List<LocalMedia>, Pair<List<String>, List<String>>>() {
                @Override
                public Pair<List<String>, List<String>> apply(List<LocalMedia> localMedias) throws Exception {
                    List<String> imgarr = new ArrayList<>();
                    List<String> typearr = new ArrayList<>();
                    for (int i = 0; i < localMedias.size(); i++) {
                        byte[] bytes = FileIOUtils.readFile2BytesByStream(localMedias.get(i).getCompressPath());
                        // A file that reads as empty or missing is skipped in both lists, so
                        // imgarr and typearr stay the same length and index-aligned.
                        if (EmptyUtils.isNotEmpty(bytes)) {
                            imgarr.add(Base64.encodeToString(bytes, Base64.DEFAULT));
                        }
                        String type;
                        if (TextUtils.isEmpty(localMedias.get(i).getPictureType())) {
                            type = "";
                        } else {
                            // Drops the first six characters of the picture type, so a value such
                            // as image/jpeg becomes jpeg.
                            type = localMedias.get(i).getPictureType().substring(6, localMedias.get(i).getPictureType().length());
                        }
                        if (EmptyUtils.isNotEmpty(bytes)) {
                            typearr.add(type);
                        }

                    }
                    return new Pair<>(imgarr, typearr);
                }
            }).subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Pair<List<String>, List<String>>>() {
                        @Override
                        public void accept(Pair<List<String>, List<String>> pair) {
                            // Runs on the main thread because of observeOn, so it can read
                            // contentEt and start the request.
                            doHttpDelAndPublish(pair);
                        }
                    });
        }
    }

    private void doHttpDelAndPublish(Pair<List<String>, List<String>> pair) {
        // With no child info, nothing is sent and no message is shown.
        LoginBean.InfoBean infoBean = LoginBean.getChildBean();
        if (infoBean != null) {
            // The text is read again here rather than taken from publish, so it reflects the field
            // at send time.
            HttpSet.picture_publish(TAG, infoBean.getHid(), contentEt.getText().toString()
                    , pair.first, pair.second, new JsonDialogCallback<BaseBean<Void>>(this) {
                        @Override
                        protected boolean showErrorFromServer() {
                            // Lets the callback surface the server's error message itself.
                            return true;
                        }

                        @Override
                        public void onSuccess(Response<BaseBean<Void>> response) {
                            BaseBean<Void> bean = response.body();
                            // The server message is shown for every response. Only code "200" sets
                            // RESULT_OK and closes the screen, and any other code leaves the user
                            // on it to retry.
                            DialogUtils.showShortToast(AlbumPublishActivity.this, bean.getMessage());
                            if ("200".equals(bean.getCode())) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Null until the first publish.
        if (publishDisposable != null) {
            publishDisposable.dispose();
        }
        // Cancels any upload still in flight for this screen, so its callback does not touch the
        // finished activity.
        OkGo.getInstance().cancelTag(TAG);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's CHOOSE_REQUEST is handled; other request codes are ignored.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // 图片选择
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // The selection is appended to the pictures already in the adapter rather than
                // replacing them.
                adapter.addLocalMediaList(selectList);
                adapter.notifyDataSetChanged();
                DebugUtil.i(TAG, "onActivityResult:" + selectList.size());
                // The grid replaces the placeholder only once a pick returns at least one item; an
                // empty result leaves picIv showing.
                if (selectList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    picIv.setVisibility(View.GONE);
                }
                break;
        }

    }

}
