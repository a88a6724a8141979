/*
 * Lets a parent create or edit one growth record for the logged-in child: height, weight, notes,
 * description, a single tag and up to nine pictures. When started with a ChildFile extra, the
 * screen is in edit mode. The form is prefilled, the record's tag is preselected once the
 * presenter returns the tag list, and its stored pictures are downloaded into the picture grid.
 * Tapping send Base64-encodes the newly picked pictures off the main thread, then asks the
 * presenter to delete removed pictures and save the record. On modifySuccess it shows a toast,
 * posts a GrowthUpdateEvent and closes.
 */
package com.prinetra.kindergarten.parents.growth.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import butterknife.OnClick;

import com.prinetra.baselibrary.utils.FileIOUtils;
import com.prinetra.baselibrary.utils.SizeUtils;
import com.prinetra.baselibrary.utils.ToastUtils;
import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.MyMvpActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.ChildBean;
import com.prinetra.kindergarten.parents.bean.ChildFile;
import com.prinetra.kindergarten.parents.bean.ChildFileTag;
import com.prinetra.kindergarten.parents.bean.ImageBean;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.eventbus.GrowthUpdateEvent;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.growth.adapter.GrowthLabelAdapter;
import com.prinetra.kindergarten.parents.growth.presenter.GrowthEditPresenter;
import com.prinetra.kindergarten.parents.growth.view.GrowthEditView;
import com.prinetra.kindergarten.parents.listener.ImageDownloadListener;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.library.picselector.adapter.NoticeImageAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;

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

import org.simple.eventbus.EventBus;

public class GrowthEditActivity extends MyMvpActivity<GrowthEditView, GrowthEditPresenter> implements GrowthEditView {
    @Bind(R.id.tvBack)
    TextView mTvBack;
    @Bind(R.id.tvTitle)
    TextView mTvTitle;
    @Bind(R.id.ivEdit)
    ImageView mIvEdit;
    @Bind(R.id.tvMore)
    TextView mTvMore;
    @Bind(R.id.userIv)
    ImageView userIv;
    @Bind(R.id.userNameTv)
    TextView userNameTv;
    @Bind(R.id.userClassTv)
    TextView userClassTv;
    @Bind(R.id.tv_birth)
    TextView tv_birth;
    @Bind(R.id.tv_cm)
    TextView mTvCm;
    @Bind(R.id.et_weight)
    EditText mEtWeight;
    @Bind(R.id.tv_kg)
    TextView mTvKg;
    @Bind(R.id.et_remark)
    EditText mEtRemark;

    @Bind(R.id.et_description)
    EditText et_description;

    @Bind(R.id.rv_label)
    RecyclerView mRvLabel;
    @Bind(R.id.tvMenuLeft)
    TextView mTvMenuLeft;

    /**
     * Label grid adapter. Its selected position decides the tag sent on save, and a negative
     * position means no tag is sent.
     */
    private GrowthLabelAdapter mLabelAdapter;

    /**
     * Picture grid adapter. When saving, it supplies both the new pictures to upload and the list
     * of removed pictures.
     */
    private NoticeImageAdapter mImageAdapter;

    @Bind(R.id.rv_add_pic)
    RecyclerView recyclerView;

    /**
     * Upper bound on pictures in the grid. The picker is opened with this value minus the pictures
     * already shown.
     */
    private int maxSelectNum = 9;
    private ArrayList<String> mImgData = new ArrayList<>();

    /**
     * Read from the login session when the activity object is created. The header and the hid sent
     * on save both come from this value.
     */
    private ChildBean childBean = ChildBean.convert(LoginBean.getChildBean());
    @Bind(R.id.et_height)
    EditText mEtHeight;
    /**
     * Null when adding a new record. When non-null, every branch below switches to edit mode and
     * uses its id.
     */
    private ChildFile childFile;


    /**
     * Opens the screen in add mode, with no record attached.
     */
    public static void goHere(Context context) {
        goHere(context, null);
    }

    /**
     * The extra is only put when a record is given, so initIntent can use hasExtra to tell edit
     * mode from add mode. The key must match the one read there.
     */
    public static void goHere(Context context, ChildFile childFile) {
        Intent intent = new Intent(context, GrowthEditActivity.class);
        if (childFile != null) {
            intent.putExtra("GROWTH_CHILDFILE", childFile);
        }
        context.startActivity(intent);
    }

    @Override
    public GrowthEditPresenter initPresenter() {
        return new GrowthEditPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_growth_edit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.hp_file);
        mIvEdit.setImageResource(R.drawable.ic_send);
        mIvEdit.setVisibility(View.VISIBLE);

        // The more button is hidden. Its id is still wired to onViewClicked by the binder, but
        // there it falls to the default branch.
        mTvMore.setVisibility(View.GONE);

        // Must run before the prefill block at the end of this method, which reads childFile.
        initIntent();

        // Four-column picture grid, the same column count the picker uses in onAddPicClick.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 10, false));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mImageAdapter = new NoticeImageAdapter(onAddPicClickListener);
        mImageAdapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(mImageAdapter);

        // Label spacing comes from a dimension resource converted to pixels, unlike the fixed 10
        // used for the picture grid.
        int spacingLabel = SizeUtils.sizeOfPixel(R.dimen.spacing_8);
        mRvLabel.addItemDecoration(new GridSpacingItemDecoration(3, spacingLabel, false));
        mRvLabel.setLayoutManager(new GridLayoutManager(this, 3));
        mLabelAdapter = new GrowthLabelAdapter();
        mRvLabel.setAdapter(mLabelAdapter);
        updateChildName();

        // In edit mode the text fields start from the stored record. The tag and the pictures are
        // filled in later by the presenter callbacks getTags and pics.
        if (childFile != null) {
            mEtHeight.setText(childFile.getHeight());
            mEtWeight.setText(childFile.getWeight());
            mEtRemark.setText(childFile.getNotes());
            et_description.setText(childFile.getKi_describe());
        }
    }

    /**
     * Leaves childFile null when there is no intent or no extra, which keeps add mode.
     */
    private void initIntent() {
        if (getIntent() == null) return;
        if (!getIntent().hasExtra("GROWTH_CHILDFILE")) return;
        childFile = (ChildFile) getIntent().getSerializableExtra("GROWTH_CHILDFILE");
    }

    @Override
    public void initData() {
        // Tags are always loaded. Stored pictures exist only for an existing record, so they are
        // requested only in edit mode.
        presenter.getTags(this);
        if (childFile != null) {
            presenter.getPics(this, childFile.getId());
        }
    }

    @Override
    protected void initListener() {

        mImageAdapter.setOnItemClickListener(new NoticeImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The size check keeps get(position) from running on an empty list. Type codes
                // other than 1, 2 and 3 open no preview.
                if (mImageAdapter.getList().size() > 0) {
                    LocalMedia media = mImageAdapter.getList().get(position).getLocalMedia();
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(GrowthEditActivity.this).externalPicturePreview(position, mImageAdapter.getLocalMedias());
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(GrowthEditActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(GrowthEditActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

    }

    private NoticeImageAdapter.onAddPicClickListener onAddPicClickListener = new NoticeImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            // Allows only the room that is left. With 3 pictures already in the grid and a limit
            // of 9, the gallery lets the user pick up to 6 more. Results come back through
            // onActivityResult with CHOOSE_REQUEST.
            PictureSelector.create(GrowthEditActivity.this)
                    .openGallery(PictureMimeType.ofImage())// 图片
                    .theme(R.style.picture_theme_style)// 主题样式设置
                    .maxSelectNum(maxSelectNum - mImageAdapter.getList().size())// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .compressGrade(Luban.THIRD_GEAR)// luban压缩档次
                    .isCamera(true)// 是否显示拍照按钮
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(0, 0)// 裁剪比例
                    .hideBottomControls(true)// 是否隐藏uCrop工具栏
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框
                    .showCropGrid(true)// 是否显示裁剪矩形网格
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)
                    .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @OnClick({R.id.tvBack, R.id.ivEdit, R.id.tvMore})
    public void onViewClicked(View view) {
        // Back delegates to onBackPressed and send starts gotoPublish. tvMore reaches the default
        // branch and does nothing.
        switch (view.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.ivEdit:
                gotoPublish();

                break;
            default:
                break;
        }
    }

    /**
     * Builds the save request. Only the list from getNewLocalMedias is read and encoded, while
     * removed pictures are sent separately through childFiledelimg.
     */
    private void gotoPublish() {
        Observable.create(new ObservableOnSubscribe<List<LocalMedia>>() {

            @Override
            public void subscribe(ObservableEmitter<List<LocalMedia>> e) throws Exception {
                e.onNext(mImageAdapter.getNewLocalMedias());
            }

        })
                .map(new Function<List<LocalMedia>, Pair<List<String>, List<String>>>() {
                    @Override
                    public Pair<List<String>, List<String>> apply(List<LocalMedia> localMedias) throws Exception {
                        List<String> imgarr = new ArrayList<>();
                        List<String> typearr = new ArrayList<>();
                        for (int i = 0; i < localMedias.size(); i++) {
                            // Each file is read from its compress path. The two lists stay
                            // index-aligned, so entry i of the types describes entry i of the
                            // images.
                            imgarr.add(Base64.encodeToString(FileIOUtils.readFile2BytesByStream(localMedias.get(i).getCompressPath()), Base64.DEFAULT));
                            // Drops the first six characters of the MIME type, so image/jpeg
                            // becomes jpeg. An empty type gives an empty string, so both lists
                            // keep the same length.
                            String s = TextUtils.isEmpty(localMedias.get(i).getPictureType()) ? "" : localMedias.get(i).getPictureType().substring(6, localMedias.get(i).getPictureType().length());
                            typearr.add(s);
                        }
                        return new Pair<>(imgarr, typearr);
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgress();

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<List<String>, List<String>>>() {
                    @Override
                    public void accept(Pair<List<String>, List<String>> listListPair) throws Exception {
                        hideProgress();
                        List<String> delImgs = mImageAdapter.getDelImgs();
                        String fileId = childFile != null ? childFile.getId() : null;
                        String childHid = childBean.getHid();
                        // Tag type of the selected label, or null when no label is selected.
                        String tag = mLabelAdapter.getSelectPos() >= 0 ? mLabelAdapter.getData().get(mLabelAdapter.getSelectPos()).getType() : null;
                        // Deletions are only sent for an existing record. In add mode fileId is
                        // null, so this call is skipped even if pictures were removed.
                        if (delImgs.size() > 0 && !TextUtils.isEmpty(fileId)) {
                            presenter.childFiledelimg(GrowthEditActivity.this, fileId, delImgs);
                        }
                        // The same call serves both modes. A null fileId marks a new record, which
                        // matches the messages chosen in modifySuccess.
                        presenter.modifyChildFile(GrowthEditActivity.this, fileId, LoginBean.getChildYid(), childHid, mEtHeight.getText().toString(), mEtWeight.getText().toString(),
                                mEtRemark.getText().toString(), tag, et_description.getText().toString(), listListPair.first, listListPair.second);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error while reading or encoding the pictures hides the progress
                        // indicator, and nothing is sent to the presenter.
                        hideProgress();
                    }
                });
    }

    /**
     * Fills the child header. A head value without an http or https scheme is treated as relative,
     * so pic.jpg becomes Constants.PIC_PREFIX followed by pic.jpg.
     */
    private void updateChildName() {
        String iconUrl = childBean.getHead();
        if (!iconUrl.startsWith("http://") && !iconUrl.startsWith("https://")) {
            iconUrl = Constants.PIC_PREFIX + iconUrl;
        }
        ImageLoaderUtil.getInstance().loadCentercropCornerImage(iconUrl, R.drawable.hp_default_photo, userIv, SizeUtils.sizeOfPixel(R.dimen.spacing_6));
        userNameTv.setText(childBean.getName());
        userClassTv.setText(childBean.getmClassName());
        String birthday = childBean.getBirthday();
        StringBuilder birth = new StringBuilder();
        // The birth line shows the raw birthday string, then an age that Utils derives from the
        // parsed date.
        birth.append("出生日期: ").append(birthday).append(" / ").append(Utils.getAgeShow(this, Utils.StrToDate(birthday)));
        tv_birth.setText(birth);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> selectList;
        // Cancelled picks and other request codes are ignored. Chosen media are appended to the
        // pictures already in the grid.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mImageAdapter.addLocalMediaList(selectList);
                    mImageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void getTags(List<ChildFileTag> childFileTags) {
        // Replaces the label list. In edit mode it then selects the first tag whose type equals
        // the record's stored tag and stops there; with no match, the selection is left as the
        // adapter has it.
        mLabelAdapter.setNewData(childFileTags);
        if (childFile != null) {
            for (int i = 0; i < mLabelAdapter.getData().size(); i++) {
                ChildFileTag childFileTag = mLabelAdapter.getData().get(i);
                if (TextUtils.equals(childFileTag.getType(), childFile.getTags())) {
                    mLabelAdapter.setSelectPos(i);
                    mLabelAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Shows the record's stored pictures. Each picture starts as a placeholder LocalMedia with
     * empty paths. When its download finishes, its paths are set to the local file and the grid is
     * redrawn.
     */
    @Override
    public void pics(List<ImageBean> imageBeans) {
        List<NoticeImageAdapter.PicHandle> picHandles = new ArrayList<>();
        for (int i = 0; i < imageBeans.size(); i++) {
            String img = imageBeans.get(i).getImg_str();
            final LocalMedia localMedia = new LocalMedia();
            // Marking it cut and compressed lets it sit beside picked pictures. Its paths stay
            // empty if the download fails, because onFail does nothing.
            localMedia.setCut(true);
            localMedia.setCompressed(true);
            localMedia.setPath("");
            localMedia.setCutPath("");
            localMedia.setCompressPath("");
            picHandles.add(new NoticeImageAdapter.PicHandle(localMedia, img));

            // Captured so the asynchronous callback updates its own picture, even after others
            // were removed from the list.
            PictureUtils.downloadOnly(this, Constants.PIC_PREFIX + img, new ImageDownloadListener() {

                @Override
                public void onSuccess(String path) {
                    LocalMedia finalMedia = localMedia;
                    finalMedia.setPath(path);
                    finalMedia.setCutPath(path);
                    finalMedia.setCompressPath(path);
                    mImageAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFail() {

                }
            });
        }
        // All placeholders are shown at once. Downloads that finish later only fill in paths and
        // refresh the grid.
        mImageAdapter.setList(picHandles);
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void modifySuccess() {
        // The toast wording follows the mode: edit when a record was passed in, add otherwise.
        if (childFile != null) ToastUtils.showShortToast("宝贝档案编辑成功");
        else ToastUtils.showShortToast("宝贝档案添加成功");
        // Listeners receive the child hid and the record id, or null for a new record, before the
        // screen closes.
        EventBus.getDefault().post(new GrowthUpdateEvent(childBean.getHid(), childFile != null ? childFile.getId() : null));
        onBackPressed();
    }
}
