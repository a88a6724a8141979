/*
 * Binds each album post to the album_item row: the author's avatar, name and duty, the time,
 * emoji-rendered text, comment and like counts, and either a video preview or a grid of images.
 * Author data comes from maps the caller sets before binding. userMap is used when isTeacher() is
 * "0", together with usersZw, and tUserMap is used otherwise. imgMap supplies each post's image
 * paths and vZan the post ids drawn as pressed; onBindItemHolder reads both without null checks. A
 * like tap calls the server, then edits vZan and the post's count and rebinds that row; comment,
 * image and video taps start other screens.
 */
package com.prinetra.kindergarten.parents.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.MainActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.adapter.SimpleImageGridAdapter;
import com.prinetra.kindergarten.parents.album.AlbumDetailActivity;
import com.prinetra.kindergarten.parents.album.AlbumListVideoPlayActivity;
import com.prinetra.kindergarten.parents.album.bean.Album;
import com.prinetra.kindergarten.parents.album.bean.User;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.http.HttpUtils;
import com.prinetra.kindergarten.parents.listener.CallBackListener;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.SizeUtils;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.MyGridView;
import com.prinetra.kindergarten.parents.view.recycler.ListBaseAdapter;
import com.prinetra.kindergarten.parents.view.recycler.SuperViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xtl.htjy.videolibrary.video2.player.PolyvPlayerPreviewView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumAdapter extends ListBaseAdapter<Album> {
    /**
     * Shown as the duty text for every author whose post has isTeacher() equal to "0"; other
     * authors take their duty from their own User entry.
     */
    private String usersZw;
    private static final String TAG = "AlbumAdapter";

    /**
     * Keyed by album id; each value holds that post's image paths without PIC_PREFIX, which is
     * added only when building the preview list.
     */
    private HashMap<String, String[]> imgMap;
    /**
     * Keyed by uid and consulted only for posts whose isTeacher() is "0".
     */
    private HashMap<String, User> userMap;
    /**
     * Keyed by uid and consulted for posts whose isTeacher() is anything other than "0", including
     * null.
     */
    private HashMap<String, User> tUserMap;
    /**
     * Album ids whose like icon is drawn pressed. setZan stores the caller's list itself, so the
     * add and remove calls in the like callbacks change that same list.
     */
    private ArrayList<String> vZan;

    public AlbumAdapter(Context context) {
        super(context);
    }

    public void setImgMap(HashMap<String, String[]> imgMap) {
        this.imgMap = imgMap;
    }

    public void setUserMap(HashMap<String, User> userMap) {
        this.userMap = userMap;
    }

    public void settUserMap(HashMap<String, User> tUserMap) {
        this.tUserMap = tUserMap;
    }

    public void setZan(ArrayList<String> vZan) {
        this.vZan = vZan;
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_item;
    }

    /**
     * Runs for each row shown and again after each notifyItemChanged. Holders are reused, so the
     * like branch and the video/image branch set both states of their views each time instead of
     * relying on defaults.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final ImageView userIv = ((ImageView) holder.getView(R.id.userIv));
        TextView userNameTv = ((TextView) holder.getView(R.id.userNameTv));
        final TextView timeTv = ((TextView) holder.getView(R.id.timeTv));
        final TextView contentTv = ((TextView) holder.getView(R.id.contentTv));
        final TextView dutyTv = ((TextView) holder.getView(R.id.dutyTv));
        final MyGridView imgGv = ((MyGridView) holder.getView(R.id.imgGv));
        final TextView commentTv = ((TextView) holder.getView(R.id.commentTv));
        final LinearLayout commentLayout = ((LinearLayout) holder.getView(R.id.commentLayout));
        final LinearLayout likeLayout = ((LinearLayout) holder.getView(R.id.likeLayout));

        final PolyvPlayerPreviewView polyvPlayerPreviewView = (PolyvPlayerPreviewView) holder.getView(R.id.polyv_player_auxiliary_view);

        final TextView likeTv = ((TextView) holder.getView(R.id.likeTv));

        // The bean is read by adapter position, and the listeners below capture this position for
        // notifyItemChanged and the detail extra.
        final Album bean = mDataList.get(position);

        DialogUtils.showLog(TAG, "bean:" + bean.toString());

        String url = null;
        String name = null;
        String duty = "";

        // A uid missing from the chosen map leaves url and name null and duty empty, so the row
        // falls through to the default avatar and a blank name.
        if ("0".equals(bean.isTeacher())) {// 家长
            if (userMap.containsKey(bean.getUid())) {
                url = userMap.get(bean.getUid()).getHead();
                name = userMap.get(bean.getUid()).getNickname();
                duty = usersZw;
            }
        } else {// 老师
            if (tUserMap.containsKey(bean.getUid())) {
                url = tUserMap.get(bean.getUid()).getHead();
                name = tUserMap.get(bean.getUid()).getNickname();
                duty = tUserMap.get(bean.getUid()).getZhiwei();
            }
        }
        if (url != null) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = Constants.HEAD_PREFIX + url;
            }
            DialogUtils.showLog(TAG, "url:" + url);

            // The listener puts the rounded default photo in place when loading starts and when it
            // fails, and rounds the loaded bitmap on success, so each outcome ends with a rounded
            // bitmap on the view.
            ImageLoader.getInstance().displayImage(url, userIv, Constants.default_options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.hp_default_photo);
                    ((ImageView) view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(bitmap));
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    ((ImageView) view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(loadedImage));
                }


                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    DialogUtils.showLog(TAG, "failReason:" + failReason.getType());
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.hp_default_photo);
                    ((ImageView) view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(bitmap));
                }
            });
        } else {
            // No known author: the rounded default is set directly and no load is started.
            userIv.setImageBitmap(PictureUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.hp_default_photo)));
        }

        userNameTv.setText(name);
        dutyTv.setText(duty);
        // The time string is parsed as a long (epoch-style number) before formatting, so it must
        // hold digits only.
        timeTv.setText(Utils.getTimeFormatText(Long.valueOf(bean.getTime())));

        contentTv.setText(Utils.getEmotionContent(mContext, contentTv, bean.getContent()));

        // Counts arrive as strings. "0" shows the album_comment label instead of a number, e.g. Pc
        // "3" shows "3" and Pc "0" shows the label.
        if (!"0".equals(bean.getPc())) {
            commentTv.setText(bean.getPc());
        } else {
            commentTv.setText(R.string.album_comment);
        }

        if (!"0".equals(bean.getZc())) {
            likeTv.setText(bean.getZc());
        } else {
            likeTv.setText(mContext.getString(R.string.album_like));
        }

        // The pressed look and the unLike listener depend only on vZan membership, not on the
        // count value.
        if (vZan.contains(bean.getId())) {
            likeTv.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.like_pressed);
            likeTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When unLike calls back, the id leaves vZan, Zc is parsed and lowered by one
                    // (e.g. "5" becomes "4"), and the row is rebound. That rebind draws the plain
                    // icon and installs the like listener in its place.
                    HttpUtils.unLike(bean.getId(), mContext, new CallBackListener() {
                        @Override
                        public void onCallBack(boolean isSuccess) {
                            vZan.remove(bean.getId());
                            bean.setZc(String.valueOf(Integer.valueOf(bean.getZc()) - 1));
                            notifyItemChanged(position);
                        }
                    });
                }
            });
        } else {
            likeTv.setTextColor(ContextCompat.getColor(mContext, R.color.album_date));
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.like);
            likeTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This mirrors the unLike path: the id is added and Zc goes up by one, e.g.
                    // "0" becomes "1", so the rebound row shows the number instead of the like
                    // label.
                    HttpUtils.like(bean.getId(), mContext, new CallBackListener() {
                        @Override
                        public void onCallBack(boolean isSuccess) {
                            vZan.add(bean.getId());
                            bean.setZc(String.valueOf(Integer.valueOf(bean.getZc()) + 1));
                            notifyItemChanged(position);
                        }
                    });
                }
            });
        }

        String isvideo = bean.getIsvideo();
        // Only isvideo "1" takes the video path; null or any other value falls to the image grid.
        if (isvideo != null && isvideo.equals("1")) {
            polyvPlayerPreviewView.setIsList(true);
            polyvPlayerPreviewView.setVisibility(View.VISIBLE);
            imgGv.setVisibility(View.GONE);

            final String vid = bean.getVid();
            polyvPlayerPreviewView.show(vid);

            // The preview's start callback and a tap on the preview view run the same check.
            // Status "1" opens AlbumListVideoPlayActivity with the vid extra and the a5 enter
            // animation; any other status, including null, shows the album_video_check toast. The
            // cast requires mContext to be an Activity.
            polyvPlayerPreviewView.setCallback(new PolyvPlayerPreviewView.Callback() {
                @Override
                public void onClickStart() {
                    if (bean.getStatus() != null && bean.getStatus().equals("1")) {
                        Intent intent = new Intent(mContext, AlbumListVideoPlayActivity.class);
                        intent.putExtra("vid", vid);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.a5, 0);
                    } else {
                        DialogUtils.showShortToast(mContext, mContext.getString(R.string.album_video_check));
                    }
                }
            });
            polyvPlayerPreviewView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getStatus() != null && bean.getStatus().equals("1")) {
                        Intent intent = new Intent(mContext, AlbumListVideoPlayActivity.class);
                        intent.putExtra("vid", vid);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.a5, 0);
                    } else {
                        DialogUtils.showShortToast(mContext, mContext.getString(R.string.album_video_check));
                    }
                }
            });

        } else {
            polyvPlayerPreviewView.setVisibility(View.GONE);
            imgGv.setVisibility(View.VISIBLE);

            // A missing or empty image entry for this album id hides the grid.
            final String[] imgs = imgMap.get(bean.getId());
            if (imgs != null && imgs.length > 0) {
                imgGv.setVisibility(View.VISIBLE);

                // This list feeds the grid adapter and is also captured by the click listener to
                // build the preview.
                final ArrayList<String> data = new ArrayList<>();
                for (int i = 0; i < imgs.length; i++) {
                    data.add(imgs[i]);
                }
                SimpleImageGridAdapter imgAdapter = new SimpleImageGridAdapter(mContext, data);
                // One image gets a single column with an 80dp right margin; two or more get three
                // columns with no margin. The margin is set on every bind because the grid view is
                // reused between rows.
                if (data.size() == 1) {
                    imgGv.setNumColumns(1);
                    updateGV(imgGv, true);
                } else {
                    imgGv.setNumColumns(3);
                    updateGV(imgGv, false);
                }

                imgGv.setVisibility(View.VISIBLE);
                imgGv.setAdapter(imgAdapter);
                imgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Here position is the tapped grid cell, not the row. A tap on an empty
                        // path does nothing. Otherwise every path in the post is prefixed with
                        // PIC_PREFIX and sent to the external preview starting at the tapped
                        // index, which requires mContext to be a MainActivity.
                        if (!TextUtils.isEmpty(data.get(position))) {
                            List<LocalMedia> localMedias = new ArrayList<>();
                            for (String path : data) {
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(Constants.PIC_PREFIX + path);
                                localMedias.add(localMedia);
                            }
                            // 预览图片
                            PictureSelector.create(((MainActivity) mContext)).externalPicturePreview(position, localMedias, true);
                        }
                    }
                });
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


        // Starts AlbumDetailActivity for a result under request code 2003. The album id goes in
        // the "xid" extra and this row's position in "position".
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                intent.putExtra("xid", bean.getId());

                intent.putExtra("position", position);

                ((Activity) mContext).startActivityForResult(intent, 2003);
            }
        });
    }

    /**
     * Casts the grid's layout params to MarginLayoutParams, so the grid's parent must supply
     * margin-capable params. The right margin becomes dp2px(80) when lessWidth is true and 0
     * otherwise, and the params are set again so the new margin is applied.
     */
    private void updateGV(GridView imgGv, boolean lessWidth) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) imgGv.getLayoutParams();
        if (lessWidth) {
            marginLayoutParams.rightMargin = SizeUtils.dp2px(80);
        } else {
            marginLayoutParams.rightMargin = 0;
        }
        imgGv.setLayoutParams(marginLayoutParams);
    }

    public void setUsersZw(String usersZw) {
        this.usersZw = usersZw;
    }
}
