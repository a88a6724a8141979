/*
 * Shows one notice handed over in the launching intent. initView reads the user, notice and
 * read-status extras, fills in the avatar, author, time, title and content, and posts a mark-read
 * request when the status is unread. initImgData then fetches the notice's images by its id and
 * fills the grid, where a tap opens a preview. Both requests run through ProgressExecutor: execute
 * does the network call and doResult acts on the boolean it returns. A successful mark-read sets
 * shouldUpdate, and then both the system back key and the on-screen back button return the updated
 * status to the caller with RESULT_OK.
 */
package com.prinetra.kindergarten.parents.hp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.adapter.SimpleImageGridAdapter;
import com.prinetra.kindergarten.parents.album.bean.ImgBean;
import com.prinetra.kindergarten.parents.album.bean.User;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.hp.bean.Notice;
import com.prinetra.kindergarten.parents.hp.bean.NoticeStatus;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.MyGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeDetailActivity extends MyActivity {

    private static final String TAG = "NoticeDetailActivity";
    @Bind(R.id.tvBack)
    TextView tvBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;

    @Bind(R.id.titleTv)
    TextView titleTv;
    @Bind(R.id.authorTv)
    TextView authorTv;
    @Bind(R.id.timeTv)
    TextView timeTv;
    @Bind(R.id.contentTv)
    TextView contentTv;
    @Bind(R.id.imgGv)
    MyGridView imgGv;
    @Bind(R.id.userIv)
    ImageView userIv;

    private Bundle bundle;
    private User mUser;
    private Notice notice;
    private NoticeStatus status;
    /**
     * Kept from initView so that the back handlers can put the result extras on the same intent
     * that launched the screen.
     */
    private Intent intent;
    /**
     * Becomes true only after the server accepts the mark-read request. While it is false, leaving
     * the screen sets no result.
     */
    private boolean shouldUpdate = false;

    @Override
    public int getLayoutResID() {
        return R.layout.notice_detail;
    }

    @Override
    public void myInit() {
        // initView must run first because it fills notice from the extras, and initImgData reads
        // notice's id. In the other order the image request would go out with an empty idstr.
        initView();
        initImgData();
    }

    private void initImgData() {
        // Falls back to an empty id when no notice arrived, so the request is still sent with an
        // empty idstr parameter.
        String idstr = "";
        if (notice != null) {
            idstr = notice.getId();
        }
        String finalIdstr = idstr;
        Gson gson = new Gson();
        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(NoticeDetailActivity.this) {
            // Filled in execute and read in doResult, so the parsed list passes from the request
            // step to the view step through this field.
            private Vector<ImgBean> albums;

            @Override
            public Boolean execute() throws Exception {
                String url = HttpConstants.HP_NOTICE_IMG_URL + "?idstr=" + finalIdstr;
                DialogUtils.showLog(TAG, "notice url:" + url);
                String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
                DialogUtils.showLog(TAG, "notice str:" + str);
                Boolean b = false;
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                // Only code 200 parses extraData and returns true. Any other code logs the server
                // message and returns false, and doResult then leaves the grid untouched.
                if ("200".equals(code)) {
                    JSONArray extra = jObj.getJSONArray("extraData");
                    // The anonymous TypeToken subclass captures the generic Vector<ImgBean> type,
                    // so Gson builds ImgBean elements rather than plain maps.
                    Type types = new TypeToken<Vector<ImgBean>>() {
                    }.getType();
                    albums = gson.fromJson(extra.toString(), types);
                    b = true;
                } else {
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                }

                return b;
            }

            @Override
            public void doResult(Boolean result) {
                if (result) {
                    // Only the first ImgBean's image array is shown. An empty or null list hides
                    // the grid instead.
                    if (albums != null && albums.size() > 0) {
                        ArrayList<String> data = new ArrayList<>();
                        String[] img = albums.get(0).getImg();
                        for (int i = 0; i < img.length; i++) {
                            data.add(img[i]);
                        }
                        // Defaults to the big-image item layout with the grid's own column count.
                        // A single image swaps in the one-image layout and one column. For
                        // example, three paths keep the default adapter, while one path ends with
                        // simple_one_img_item_big in a single column.
                        SimpleImageGridAdapter imgAdapter = new SimpleImageGridAdapter(getContext(), data, R.layout.simple_big_img_item);
                        imgGv.setVisibility(View.VISIBLE);
                        if (data.size() == 1) {
                            imgAdapter = new SimpleImageGridAdapter(getContext(), data, R.layout.simple_one_img_item_big);
                            imgGv.setNumColumns(1);
                        }

                        imgGv.setAdapter(imgAdapter);
                        imgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A tap on an empty path does nothing. Otherwise every path,
                                // prefixed with PIC_PREFIX, becomes a LocalMedia, and the preview
                                // opens at the tapped index, so tapping position 2 starts on the
                                // third image of the full list.
                                if (!TextUtils.isEmpty(data.get(position))) {
                                    List<LocalMedia> localMedias = new ArrayList<>();
                                    for (String path :
                                            data) {
                                        LocalMedia localMedia = new LocalMedia();
                                        localMedia.setPath(Constants.PIC_PREFIX + path);
                                        localMedias.add(localMedia);
                                    }
                                    PictureSelector.create(NoticeDetailActivity.this).externalPicturePreview(position, localMedias);
                                }
                            }
                        });
                        // Touches that land on no grid item are answered with false.
                        imgGv.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                            @Override
                            public boolean onTouchInvalidPosition(int motionEvent) {
                                return false;
                            }
                        });
                    } else {
                        imgGv.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void doException(Exception ex) {
                super.doException(ex);
            }
        };

        // Starts the request. Its outcome comes back through doResult or doException.
        pg.start();
    }

    private void initView() {
        // Must come before any use of the annotated views below, because those fields stay null
        // until binding.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.hp_notice_detail);

        intent = getIntent();
        bundle = intent.getExtras();
        // With no extras nothing is filled in and no mark-read request is sent, so shouldUpdate
        // stays false.
        if (bundle != null) {
            mUser = (User) bundle.getSerializable("user");
            notice = (Notice) bundle.getSerializable("notice");

            status = (NoticeStatus) bundle.getSerializable("read_status");

            if (mUser != null) {
                authorTv.setText(mUser.getName());
                String iconUrl = mUser.getHead();
                // A relative avatar path gets HEAD_PREFIX prepended, while a full http or https
                // URL is used as it is. A null head skips this check and goes straight to the
                // loader.
                if (iconUrl != null)
                    if (!iconUrl.startsWith("http://") && !iconUrl.startsWith("https://")) {
                        iconUrl = Constants.HEAD_PREFIX + iconUrl;
                    }
                DialogUtils.showLog(TAG, "notice iconUrl:" + iconUrl);
                // On success the loaded bitmap is replaced with a rounded-corner copy. On failure
                // the bundled default photo is rounded and shown instead, so the avatar keeps the
                // same shape either way.
                ImageLoader.getInstance().displayImage(iconUrl, userIv, Constants.user_options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ((ImageView) view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(loadedImage));
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        DialogUtils.showLog(TAG, "failReason:" + failReason.getType());
                        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hp_default_photo);
                        ((ImageView) view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(defaultBitmap));
                    }
                });
            }

            if (notice != null) {
                // The notice time is a numeric string parsed as a long. Its year is compared with
                // the current year: a time within the current year shows month, day and
                // hour:minute, and a time from any other year also shows a two-digit year.
                long time = Long.valueOf(notice.getTime());
                String year = Utils.getTimeStr("yyyy", time);
                String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                if (currentYear.equals(year)) {
                    timeTv.setText(Utils.getTimeStr("MM月dd日 HH:mm", time));
                } else {
                    timeTv.setText(Utils.getTimeStr("yy年MM月dd日 HH:mm", time));
                }
                contentTv.setText(notice.getContent());
                titleTv.setText(notice.getTitle());
            }

            if (status != null) {
                // Only an isRead value of "0" triggers the request. Any other value, or a null
                // status, sends nothing, so shouldUpdate stays false.
                if ("0".equals(status.isRead())) {
                    markRead(status.getTzId());
                }
            }
        }
    }

    /**
     * Posts the given id with type "2" to the read URL. On code 200, doResult sets shouldUpdate
     * and marks the local status read, and the back handlers then return that status to the
     * caller.
     */
    private void markRead(String id) {
        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(NoticeDetailActivity.this) {
            @Override
            public Boolean execute() throws Exception {
                String url = HttpConstants.HP_NOTICE_READ_URL;
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("type", "2");
                DialogUtils.showLog(TAG, "markRead url:" + url + ",params:" + params.toString());
                String str = HttpFactory.getHttp(getContext()).postUrlContext(url, params);
                DialogUtils.showLog(TAG, "markRead str:" + str);
                Boolean b = false;

                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                // Only code 200 returns true. Codes 9001 and 2301 both send process message "9001"
                // to the executor, and every other code just logs the server message.
                if ("200".equals(code)) {
                    b = true;
                } else if ("9001".equals(code) || "2301".equals(code)) {
                    sendProcessMessage("9001", null);
                } else {
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                }

                return b;
            }

            @Override
            public void doResult(Boolean result) {
                if (result) {
                    // The caller needs both changes: the flag makes the exit path call setResult,
                    // and the changed status object is what goes into the result bundle.
                    shouldUpdate = true;
                    status.setRead();
                }
            }

            @Override
            public void doException(Exception ex) {
                super.doException(ex);
            }
        };

        pg.start();
    }

    @Override
    public void onBackPressed() {
        // When the read state changed, the launching intent carries the updated status back with
        // RESULT_OK. setResult has to run before super.onBackPressed finishes the activity, or the
        // caller would not get the result.
        if (shouldUpdate) {
            bundle = new Bundle();
            bundle.putSerializable("read_status", status);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @OnClick(R.id.tvBack)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                // Mirrors onBackPressed so that the on-screen back button returns the same result
                // as the system back key. finish comes after setResult so that the result is
                // delivered.
                if (shouldUpdate) {
                    bundle = new Bundle();
                    bundle.putSerializable("read_status", status);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
        }
    }
}
