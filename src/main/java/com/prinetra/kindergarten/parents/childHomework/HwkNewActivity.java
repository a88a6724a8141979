/*
 * Lets a parent submit, or edit, a child's answer to a homework: text plus up to nine pictures.
 * initView reads the intent extras, builds the picture grid and fills the header. If a details
 * bean was passed it fills the form from that; otherwise initData fetches the details from the
 * server. Both paths end in setUpAdapter, which downloads the existing pictures into the grid. New
 * pictures come from PictureSelector through onActivityResult. Send runs save, which
 * Base64-encodes the new pictures off the main thread, then doHttpDelAndPublish requests deletion
 * of removed pictures and posts the answer to the edit or submit URL.
 */
package com.prinetra.kindergarten.parents.childHomework;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.bean.ExeResult;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.childHomework.bean.ChildHomeworkCompleteDetailsBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.http.HttpManagerModel;
import com.prinetra.kindergarten.parents.http.HttpUtils;
import com.prinetra.kindergarten.parents.http.httpOkGo.HttpModelCallback;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.prinetra.kindergarten.parents.listener.CallBackListener;
import com.prinetra.kindergarten.parents.listener.ImageDownloadListener;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.FileIOUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.SizeUtils;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.library.picselector.adapter.NoticeImageAdapter;
import com.prinetra.library.picselector.adapter.NoticeImageAdapter.PicHandle;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DebugUtil;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.decoration.BaseItemDecoration;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.decoration.ColorDecorateDetail;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Supplies its layout id and setup step to MyActivity through the getLayoutResID and myInit
 * overrides.
 */
public class HwkNewActivity extends MyActivity {

    private static final String TAG = "HwkNewActivity";

    @Bind(R.id.tvBack)
    TextView mTvBack;
    @Bind(R.id.tvMenuLeft)
    TextView mTvMenuLeft;
    @Bind(R.id.tvTitle)
    TextView mTvTitle;
    @Bind(R.id.ivEdit)
    ImageView mIvEdit;
    @Bind(R.id.tvMore)
    TextView mTvMore;
    @Bind(R.id.titleBar)
    RelativeLayout mTitleBar;
    @Bind(R.id.titleEt)
    TextView mTitleEt;
    @Bind(R.id.contentEt)
    EditText mContentEt;
    @Bind(R.id.addedTv)
    TextView mAddedTv;
    @Bind(R.id.ivHomeworkChildImg)
    ImageView mIvHomeworkChildImg;
    @Bind(R.id.tvCommitPeople)
    TextView tvCommitPeople;
    @Bind(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Holds the grid's pictures, both server ones and newly picked ones. On save,
     * getNewLocalMedias supplies the files to upload and getDelImgs supplies the names to delete.
     */
    private NoticeImageAdapter adapter;
    /**
     * Sent as id and chw_id in the details fetch, the delete request and the publish request.
     */
    private String homewrokID;
    private String childHomeworkId;
    /**
     * A timestamp kept as text; it is parsed with Long.valueOf only when the header title is
     * built.
     */
    private String homewrokTime;
    private String homeworkTitle;
    /**
     * Chooses the edit URL over the submit URL when publishing; it is false when the extra is
     * absent.
     */
    private boolean isEdit;
    /**
     * Picture names from the server. It is replaced by the bean's list and may then be null, which
     * setUpAdapter checks.
     */
    private ArrayList<String> vData = new ArrayList<>();
    private ChildHomeworkCompleteDetailsBean bean;

    @Override
    protected void onRestart() {
        super.onRestart();
    }



    @Override
    public int getLayoutResID() {
        return R.layout.activity_homework_new;
    }

    @Override
    public void myInit() {
        initView();
        initListener();
    }

    /**
     * Caps both the adapter and the picker. The picker is offered the remaining slots, so with 3
     * pictures shown a user can pick up to 6 more.
     */
    private int maxSelectNum = 9;

    private void initListener() {
        adapter.setOnItemClickListener(new NoticeImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The size check keeps get(position) from running on an empty list.
                if (adapter.getList().size() > 0) {
                    LocalMedia media = adapter.getList().get(position).getLocalMedia();
                    String pictureType = media.getPictureType();
                    // Maps the picture type to the three preview kinds in the cases below: 1 is an
                    // image, 2 a video, 3 audio. Any other value does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(HwkNewActivity.this).externalPicturePreview(position, adapter.getLocalMedias());
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(HwkNewActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(HwkNewActivity.this).externalPictureAudio(media.getPath());
                            break;
                        default:
                            break;
                    }
                }

            }
        });
    }

    private void initView() {
        ButterKnife.bind(this);
        mIvEdit.setVisibility(View.VISIBLE);
        // The edit slot of the title bar is reused as a visible send button.
        mIvEdit.setImageResource(R.drawable.ic_send);
        int pad = SizeUtils.sizeOfPixel(R.dimen.spacing_12);
        recyclerView.addItemDecoration(new BaseItemDecoration(pad, pad, pad, pad, new ColorDecorateDetail(Color.TRANSPARENT)));
        // Four columns, which matches the picker's imageSpanCount.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new NoticeImageAdapter(onAddPicClickListener);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        tvCommitPeople.setText(LoginBean.getChildName());
        Intent intent = getIntent();
        homewrokID = intent.getStringExtra("HOMEWORK_ID");
        homewrokTime = intent.getStringExtra("HOMEWROK_TIME");
        homeworkTitle = intent.getStringExtra("HOMEWROK_TITLE");
        childHomeworkId = getIntent().getStringExtra("CHILD_HOMEWORK_ID");
        isEdit = getIntent().getBooleanExtra("HOMEWORK_ISEDIT", false);
        // The header is written only when both extras are present. A timestamp in the current year
        // shows month and day only. One from another year adds a two-digit year plus hour and
        // minute. Either way the date is followed by 作业, and the homework title.
        if (homeworkTitle != null && homewrokTime != null) {
            // Long.valueOf throws NumberFormatException if the time extra is not a plain number.
            long time = Long.valueOf(homewrokTime);
            String year = Utils.getTimeStr("yyyy", time);
            String showTimeStr;
            // Compares the current year, as a four-digit string, with the timestamp's year
            // formatted the same way.
            if (String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).equals(year)) {//本年内
                showTimeStr = Utils.getTimeStr("MM月dd日", time);
            } else {
                showTimeStr = Utils.getTimeStr("yy年MM月dd日 HH:mm", time);
            }
            mTitleEt.setText(showTimeStr + "作业," + homeworkTitle);
        }
        // A passed bean means the form is filled locally under the edit title with no network
        // call. Without one, the commit title is shown and the details are fetched.
        bean = (ChildHomeworkCompleteDetailsBean) getIntent().getSerializableExtra("HOMEWORK_BEAN");
        if (bean != null) {
            mTvTitle.setText(getResources().getString(R.string.edit));
            mContentEt.setText(bean.getContent());
            vData = bean.getChw_imgs();
            setUpAdapter();
        } else {
            mTvTitle.setText(getResources().getString(R.string.commit));
            initData();
        }
        // Loads the child's avatar with corner value 2, falling back to the default photo
        // drawable.
        ImageLoaderUtil.getInstance().loadCornerImg(LoginBean.getChildHead(), mIvHomeworkChildImg, R.drawable.hp_default_photo, 2);
    }

    /**
     * Does nothing when vData is null or empty, leaving the adapter's list unchanged. Otherwise
     * every name becomes a placeholder entry with empty paths. The list is shown at once, and each
     * entry's paths are filled when its download finishes.
     */
    private void setUpAdapter() {
        if (vData != null && vData.size() > 0) {
            final List<PicHandle> picHandles = new ArrayList<>();
            for (int i=0;i<vData.size();i++) {
                // Captured per iteration so each download callback updates its own picture, in
                // whatever order the downloads finish, even after others were removed.
                String img = vData.get(i);
                final LocalMedia localMedia = new LocalMedia();
                // The cut and compressed flags, together with setting all three paths to the same
                // file on success, let one downloaded file serve as the original, cropped and
                // compressed image.
                localMedia.setCut(true);
                localMedia.setCompressed(true);
                localMedia.setPath("");
                localMedia.setCutPath("");
                localMedia.setCompressPath("");
                picHandles.add(new PicHandle(localMedia, img));
                // The download URL is Constants.PIC_PREFIX followed by the stored name. A failed
                // download leaves that entry's paths empty.
                PictureUtils.downloadOnly(this, Constants.PIC_PREFIX + img, new ImageDownloadListener() {
                    @Override
                    public void onSuccess(String path) {
                        LocalMedia finalMedia = localMedia;
                        finalMedia.setPath(path);
                        finalMedia.setCutPath(path);
                        finalMedia.setCompressPath(path);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
            // The list is set before any download completes, and each later success refreshes the
            // whole grid.
            adapter.setList(picHandles);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Opens the gallery for images only, allowing 1 to maxSelectNum minus the pictures already
     * shown, with camera, compression and free-style cropping enabled. The selection comes back to
     * onActivityResult under CHOOSE_REQUEST.
     */
    private NoticeImageAdapter.onAddPicClickListener onAddPicClickListener = new NoticeImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(HwkNewActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_theme_style)
                    .maxSelectNum(maxSelectNum-adapter.getList().size())
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(true)
                    .compressGrade(Luban.THIRD_GEAR)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .compress(true)
                    .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                    .glideOverride(160, 160)
                    .withAspectRatio(0, 0)
                    .hideBottomControls(true)
                    .isGif(true)
                    .isZoomAnim(true)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .scaleEnabled(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };



    /**
     * On success the server's bean fills the text and pictures exactly as a passed bean would. On
     * failure a toast is shown and the screen closes, since there is nothing to edit.
     */
    private void initData() {
        HttpManagerModel.getInstance().getHomeworkChildCompleteDetailsUrl(homewrokID, childHomeworkId, new HttpModelCallback.HttpModelGsonCallbacks<ChildHomeworkCompleteDetailsBean>() {

            @Override
            public void onSuccess(BaseBean result) {
                bean = (ChildHomeworkCompleteDetailsBean) result.getExtraData();
                mContentEt.setText(bean.getContent());
                vData = bean.getChw_imgs();
                setUpAdapter();
            }

            @Override
            public void onFail(BaseException exception) {
                DialogUtils.showShortToast(HwkNewActivity.this, "获取数据失败,请重试");
                finish();
            }
        });
    }

    /**
     * Back simply closes the screen. Send calls save only when the text field is non-empty;
     * otherwise it shows the content tip.
     */
    @OnClick({R.id.tvBack, R.id.ivEdit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.ivEdit:
                if (mContentEt.getText() != null && mContentEt.getText().length() != 0) {
                    save();
                } else {
                    DialogUtils.showShortToast(this, R.string.publish_content_homework_tip);
                }
                break;
        }
    }

    /**
     * Repeats the empty-text check so save stands on its own, then builds the upload payload in a
     * reactive chain. Encoding runs on an io thread, and the result is handled on the main thread.
     * Any exception in encoding reaches the error consumer, which shows a send-failed toast.
     */
    private void save() {
        if (TextUtils.isEmpty(mContentEt.getText().toString())) {
            DialogUtils.showShortToast(this, R.string.publish_content_homework_tip);
            return;
        }
        // The first subscribeOn, closest to the source, puts the emit and the map on an io thread.
        // The later main-thread subscribeOn only affects doOnSubscribe above it, and observeOn
        // returns the result to the main thread for the UI and network calls.
        Observable.create(new ObservableOnSubscribe<List<LocalMedia>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LocalMedia>> e) throws Exception {
                e.onNext(adapter.getNewLocalMedias());
            }
        }).map(new Function<List<LocalMedia>, Pair<String, String>>() {
            @Override
            public Pair<String, String> apply(List<LocalMedia> localMedias) throws Exception {
                JSONObject imgarr = new JSONObject();
                JSONObject typearr = new JSONObject();
                for (int i = 0; i < localMedias.size(); i++) {
                    // Keys count from 1. For example, two new pictures give imgarr
                    // {"1":"<base64>","2":"<base64>"}, with each value being the file at the
                    // compressed path.
                    imgarr.put(String.valueOf(i + 1), Base64.encodeToString(FileIOUtils.readFile2BytesByStream(localMedias.get(i).getCompressPath()), Base64.DEFAULT));
                    // Keeps the part after the slash of the MIME type, so image/jpeg gives jpeg. A
                    // type with no slash throws here and reaches the error consumer.
                    String typestr = PictureMimeType.createImageType(localMedias.get(i).getPictureType()).split("/")[1];
                    typearr.put(String.valueOf(i + 1), typestr);
                }
                // With no new pictures both objects serialize as {}, which doHttpDelAndPublish
                // treats as nothing to upload.
                return new Pair<>(imgarr.toString(), typearr.toString());
            }
        })
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<String, String>>() {
                    @Override
                    public void accept(Pair<String, String> pair) throws Exception {
                        List<String> delImgs = adapter.getDelImgs();
                        doHttpDelAndPublish(pair,delImgs);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DialogUtils.showShortToast(HwkNewActivity.this, "发送失败,请重试");
                    }
                });
    }


    /**
     * Adds the image fields only for a real payload. It then fires the delete request without
     * waiting for it and runs the publish request through ProgressExecutor. execute posts and
     * parses the reply, and doResult acts on the parsed result.
     */
    private void doHttpDelAndPublish(final Pair<String,String> pair, List<String> delImgs) {
        final Map<String, String> params = new HashMap<>();
        if (pair!=null && !TextUtils.isEmpty(pair.first) && !pair.first.equals("{}")) {
            params.put("imgarr", pair.first);
            params.put("typearr",pair.second);
        }
        if (delImgs != null && delImgs.size() > 0) {
            // The removed names are sent as one JSON array string, such as ["a.jpg","b.jpg"].
            JSONArray imgarr = new JSONArray();
            for (int i = 0; i < delImgs.size(); i++) {
                imgarr.put(delImgs.get(i));
            }
            // The delete callback ignores its result, so publishing goes ahead whether or not
            // deletion succeeded.
            HttpUtils.deleteImg(HwkNewActivity.this, "2", imgarr.toString(), homewrokID, childHomeworkId, new CallBackListener() {
                @Override
                public void onCallBack(boolean result) {

                }
            });
        }

        ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(HwkNewActivity.this) {
            @Override
            public ExeResult execute() throws Exception {
                String url;
                if (isEdit) {
                    url = HttpConstants.HP_HWK_EDIT_URL;
                } else {
                    url = HttpConstants.HP_HWK_SUBMIT_URL;
                }
                // These entries join any image fields already in params. The content is read from
                // the text field when execute runs.
                params.put("id", homewrokID);
                params.put("chw_id", childHomeworkId);
                params.put("content", mContentEt.getText().toString());
                // The logged params include the full Base64 image data.
                DialogUtils.showLog(TAG, "save url:" + url + ",params:" + params.toString());
                String str = HttpFactory.getHttp(getContext()).postUrlContext(url, params);
                DialogUtils.showLog(TAG, "save str:" + str);
                Gson gson = new Gson();
                // Gson returns null for an empty or null response body, which leads to the silent
                // case in doResult.
                ExeResult bean = gson.fromJson(str, ExeResult.class);
                return bean;
            }

            @Override
            public void doResult(ExeResult bean) {
                // A null result leaves the screen open with no message. Any non-null result shows
                // the server message; only code "200" closes the screen with RESULT_OK.
                if (bean != null) {
                    DialogUtils.showShortToast(getContext(), bean.getMessage());
                    if ("200".equals(bean.getCode())) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

            }
        };
        pg.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.addLocalMediaList(selectList);
                    adapter.notifyDataSetChanged();
                    DebugUtil.i(TAG, "onActivityResult:" + selectList.size());
                    break;
            }
        }
    }


}
