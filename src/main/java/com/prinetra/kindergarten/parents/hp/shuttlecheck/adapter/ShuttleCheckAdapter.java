/*
 * Shows shuttle check records in a RecyclerView, one row per record, with a status label, a time
 * sentence, an optional photo and a date. Every row shows the same child avatar, name and class,
 * read once from the login data when the adapter is created. Callers fill the list returned by
 * getShuttleCheckItemBeans in place, and the item count follows its size. Tapping a row's photo
 * opens it in a full-screen preview.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.baselibrary.utils.DataUtil;
import com.prinetra.baselibrary.utils.SizeUtils;
import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.ShuttleCheckItemBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter.BaseAdapter;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter.BaseHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ShuttleCheckAdapter extends BaseAdapter<ShuttleCheckAdapter.ViewHolder> {

    /**
     * Backing list for the rows, handed out directly so callers can change it. Those changes
     * appear only when the rows are bound again.
     */
    private List<ShuttleCheckItemBean> shuttleCheckItemBeans = new ArrayList<>();
    /**
     * Read once when the adapter is constructed. A later change to the login data does not reach
     * this adapter.
     */
    private LoginBean.InfoBean infoBean = LoginBean.getChildBean();

    public List<ShuttleCheckItemBean> getShuttleCheckItemBeans() {
        return shuttleCheckItemBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The third argument, false, leaves attaching the row view to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_check_shuttle, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.fillView(shuttleCheckItemBeans.get(position), position);
    }

    @Override
    public int getItemCount() {
        return shuttleCheckItemBeans.size();
    }

    class ViewHolder extends BaseHolder<ShuttleCheckItemBean> implements View.OnClickListener {

        @Bind(R.id.userIv)
        ImageView userIv;
        @Bind(R.id.userNameTv)
        TextView userNameTv;
        @Bind(R.id.classTv)
        TextView classTv;
        @Bind(R.id.contentTv)
        TextView contentTv;
        @Bind(R.id.tv_checkStatus)
        TextView tv_checkStatus;
        @Bind(R.id.iv_check_shuttle)
        ImageView iv_check_shuttle;

        @Bind(R.id.timeTv)
        TextView timeTv;

        ViewHolder(View itemView) {
            super(itemView);
            // Must run before the listener is set, because the bound fields are null until
            // ButterKnife fills them.
            ButterKnife.bind(this, itemView);
            iv_check_shuttle.setOnClickListener(this);
        }

        @Override
        public void fillView(ShuttleCheckItemBean data, int position) {
            super.fillView(data, position);
            Context context = itemView.getContext();
            // The null branch resets avatar, name and class to defaults, so a recycled row does
            // not keep text from an earlier bind.
            if (infoBean != null) {
                String iconUrl = infoBean.getHead();
                if (TextUtils.isEmpty(iconUrl)) {
                    userIv.setImageResource(R.drawable.hp_default_photo);
                } else {
                    // Paths without an http or https scheme are treated as relative and get
                    // Constants.PIC_PREFIX in front. For example, "a/b.jpg" becomes PIC_PREFIX +
                    // "a/b.jpg", while full URLs pass through unchanged.
                    if (!iconUrl.startsWith("http://") && !iconUrl.startsWith("https://")) {
                        iconUrl = Constants.PIC_PREFIX + iconUrl;
                    }
                    ImageLoaderUtil.getInstance().loadCentercropCornerImage(iconUrl, R.drawable.hp_default_photo,
                            userIv, SizeUtils.sizeOfPixel(R.dimen.spacing_6));
                }
                userNameTv.setText(infoBean.getName());
                classTv.setText(infoBean.getClassName());
            } else {
                userIv.setImageResource(R.drawable.hp_default_photo);
                userNameTv.setText("");
                classTv.setText("");
            }
            String type = data.getType();
            long time = DataUtil.strToLong(data.getTime());
            String contentStr = null;
            // Type "1" is an arrival and leaves the label unselected. Type "2" is a departure and
            // selects it, so the selected state can style the two apart. Any other type leaves
            // contentStr null, and contentTv is then emptied.
            if ("1".equals(type)) {
                tv_checkStatus.setText("到校");
                tv_checkStatus.setSelected(false);
                // Fills the record_school format with the record's time as HH:mm and a verb, "进入"
                // for arrival or "离开" for departure.
                contentStr = context.getString(R.string.record_school, Utils.getTimeStr("HH:mm", time), "进入");
            } else if ("2".equals(type)) {
                tv_checkStatus.setText("离校");
                tv_checkStatus.setSelected(true);
                contentStr = context.getString(R.string.record_school, Utils.getTimeStr("HH:mm", time), "离开");
            }
            contentTv.setText(contentStr);
            String imgUrl = data.getImg();
            // The photo view is GONE when there is no image, so it takes no space in the row.
            if (!TextUtils.isEmpty(imgUrl)) {
                iv_check_shuttle.setVisibility(View.VISIBLE);
                if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
                    imgUrl = Constants.PIC_PREFIX + imgUrl;
                }
                ImageLoaderUtil.getInstance()
                        .loadImage(imgUrl, R.drawable.record_default_holder, iv_check_shuttle);
            } else {
                iv_check_shuttle.setVisibility(View.GONE);
            }

            // The record's year is compared with the current calendar year as strings. When they
            // match, the year is left out ("MM月dd日 EEEE"). Otherwise the full "yyyy年MM月dd日 EEEE"
            // form is used.
            String year = Utils.getTimeStr("yyyy", time);
            String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            if (currentYear.equals(year)) {
                timeTv.setText(Utils.getTimeStr("MM月dd日 EEEE", time));
            } else {
                timeTv.setText(Utils.getTimeStr("yyyy年MM月dd日 EEEE", time));
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_check_shuttle:
                    // 查看大图
                    LocalMedia localMedia = new LocalMedia();
                    String imgUrl = data.getImg();
                    // Relative paths get the same prefix that fillView adds, so the preview loads
                    // the same address as the thumbnail.
                    if (imgUrl == null || !imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
                        imgUrl = Constants.PIC_PREFIX + imgUrl;
                    }
                    localMedia.setPath(imgUrl);
                    // The cast requires the row's context to be an Activity. The preview opens at
                    // index 0 of a list holding only this one image.
                    PictureSelector.create((Activity) itemView.getContext()).externalPicturePreview(0, Collections.singletonList(localMedia));
                    break;
            }
        }
    }
}
