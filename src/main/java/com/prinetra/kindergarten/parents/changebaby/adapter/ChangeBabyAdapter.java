/*
 * Binds each child record to a recycled list row, filling in its service status, the renew or open
 * button, profile text, age, sex, avatar and a selection mark. The highlighted row is tracked by
 * adapter position in mSelectPosition, which is given at construction and changed through
 * setSelectPosition. A phone-type flag read from shared preferences decides whether the pay button
 * is hidden for open-service children of school type 1. Clicks on the edit and pay views are
 * forwarded as child clicks to whoever registers an OnItemChildClickListener.
 */
package com.prinetra.kindergarten.parents.changebaby.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.baselibrary.utils.SPUtils;
import com.prinetra.baselibrary.utils.TimeUtils;
import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ChangeBabyAdapter extends BaseQuickAdapter<LoginBean.InfoBean, BaseViewHolder> {
    /**
     * Adapter position of the highlighted child, compared in convert against each holder's
     * getAdapterPosition.
     */
    private int mSelectPosition;
    /**
     * PHONE_TYPE value read once in the constructor, so a later change is seen only by a newly
     * built adapter.
     */
    private String mPhoneType;

    public ChangeBabyAdapter(int layoutResId, @Nullable ArrayList<LoginBean.InfoBean> data, int selectpisition) {
        super(layoutResId, data);
        this.mSelectPosition = selectpisition;
        mPhoneType = SPUtils.getInstance().getString("PHONE_TYPE");
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, LoginBean.InfoBean child) {
        // Rows are recycled, so these three views are reset to visible before the branches below
        // may hide them; without this, a reused row could keep views hidden from an earlier child.
        baseViewHolder.getView(R.id.tv_pay).setVisibility(View.VISIBLE);
        baseViewHolder.getView(R.id.iv_line).setVisibility(View.VISIBLE);
        baseViewHolder.getView(R.id.tv_serviceTime).setVisibility(View.VISIBLE);

        if (TextUtils.equals(child.getKtStatus(), "1") && TextUtils.equals(child.getKtType(), "1")) {//ktStatus开通状态 1-开通 其它-未开通  ktType 开通类型  ktEndTime 开通到期时间
            String endTime = child.getKtEndTime();
            // An empty end time is left unformatted and passed into the service-time string as it
            // is.
            if (EmptyUtils.isNotEmpty(endTime)) {
                // ktEndTime is in seconds, so it is multiplied by 1000 to get milliseconds:
                // 1500000000 becomes 1500000000000, which is then formatted as yyyy-MM-dd in the
                // device locale.
                endTime = TimeUtils.millis2String(Long.valueOf(endTime) * 1000, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
            }
            ((TextView) baseViewHolder.getView(R.id.tv_pay_text)).setText("续费");
            ((TextView) baseViewHolder.getView(R.id.tv_serviceTime)).setText(mContext.getString(R.string.service_time, endTime));
            ((TextView) baseViewHolder.getView(R.id.tv_serviceTime)).setTextColor(ContextCompat.getColor(baseViewHolder.itemView.getContext(), R.color.tc_3cb264));
            // When the stored phone type and the school type are both 1, the pay button and its
            // divider are hidden and the date text is replaced, overriding the renew setup just
            // above.
            if (child.getKtStatus().equals("1") && child.getSchoolType().equals("1") && mPhoneType.equals("1")) {
                baseViewHolder.getView(R.id.tv_pay).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.iv_line).setVisibility(View.GONE);
                ((TextView) baseViewHolder.getView(R.id.tv_serviceTime)).setText("已订购业务");
            }
        } else {
            ((TextView) baseViewHolder.getView(R.id.tv_serviceTime)).setText("未开通");
            ((TextView) baseViewHolder.getView(R.id.tv_pay_text)).setText("开通");
            ((TextView) baseViewHolder.getView(R.id.tv_serviceTime)).setTextColor(ContextCompat.getColor(baseViewHolder.itemView.getContext(), R.color.bg_ff4e4e));
        }
        // Registers tv_edit and tv_pay as child-click targets so the activity's listener receives
        // them together with the row position; a null card number shows as an empty string.
        baseViewHolder.setText(R.id.tv_name, child.getName())
                .setText(R.id.tv_height, child.getHeight() + "cm")
                .setText(R.id.tv_weight, child.getWeight() + "kg")
                .setText(R.id.tv_class, mContext.getString(R.string.class_info, child.getClassName()))
                .setText(R.id.tv_card, mContext.getString(R.string.card_info, child.getKahao() == null ? "" : child.getKahao()))
                .addOnClickListener(R.id.tv_edit).addOnClickListener(R.id.tv_pay);
        // A missing birthday falls back to the current time in seconds, converted by
        // Utils.getTimeStr, so the age is measured from now.
        String birthday;
        if (!TextUtils.isEmpty(child.getBirthday())) {
            birthday = child.getBirthday();
        } else {
            birthday = Utils.getTimeStr(System.currentTimeMillis() / 1000);

        }
        baseViewHolder.setText(R.id.tv_age, Utils.getAgeShow(mContext, Utils.StrToDate(birthday)));
        // Sex code: null or 0 shows unknown, 1 shows male, and any other value shows female.
        if (child.getSex() == null || child.getSex().equals("0")) {
            baseViewHolder.setText(R.id.tv_sex, R.string.sex_unknow);
        } else {
            if (child.getSex().equals("1")) {
                baseViewHolder.setText(R.id.tv_sex, R.string.sex_man);
            } else {
                baseViewHolder.setText(R.id.tv_sex, R.string.sex_woman);
            }
        }
        ImageLoaderUtil.getInstance().loadCornerImg(child.getTrueHead(), (ImageView) baseViewHolder.getView(R.id.iv_head), 0, 2);
        // Both branches set the frame and check mark explicitly, so a recycled row never keeps a
        // stale selection.
        if (baseViewHolder.getAdapterPosition() == mSelectPosition) {
            baseViewHolder.getView(R.id.iv_selecter_head).setSelected(true);
            baseViewHolder.getView(R.id.tv_gou).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.iv_selecter_head).setSelected(false);
            baseViewHolder.getView(R.id.tv_gou).setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the position; rows redraw only after the caller runs notifyDataSetChanged, as
     * ChangeBabyActivity.checkPosition does.
     */
    public void setSelectPosition(int position) {
        mSelectPosition = position;
    }
}
