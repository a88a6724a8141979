/*
 * Lists morning-check records in a RecyclerView beneath a single header row. Position 0 is always
 * the header, and content position p shows mData item p-1, so the item count is one more than the
 * list size. A null list therefore still shows the header. The header's total and period come from
 * mCount and mType, which setCount and setType store but which appear only when the header is
 * bound again. Content rows show the child, the check time, the temperature, the health state with
 * tags, the checker and any notes.
 */
package com.prinetra.kindergarten.parents.morningcheck.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.morningcheck.bean.MoriningCheckListBean;
import com.prinetra.kindergarten.parents.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MorningCheckRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<MoriningCheckListBean> mData;
    private Context mContext;
    /**
     * Total shown in the header; it is set by the caller and is not taken from mData's size.
     */
    private int mCount;
    // 1 近一周，2近一个月，3近三个月
    private int mType;
    /**
     * One formatter for every row's clock time, using the device's default locale and time zone.
     */
    private SimpleDateFormat mFormat;

    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTENT = 2;


    public MorningCheckRecordAdapter(Context context, ArrayList<MoriningCheckListBean> data) {
        super();
        this.mContext = context;
        this.mData = data;
        mFormat = new SimpleDateFormat("HH:mm");
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; every later position is a record.
        return position == 0 ? TYPE_TITLE : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_TITLE) {
            holder = new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.morning_check_list_item_head, parent, false));
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_morning_check_record, parent, false);
            holder = new ViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_TITLE) {
            TitleHolder vholder = (TitleHolder) holder;
            // For example, mCount 12 gives "共计12条".
            vholder.tv_choose_title_num.setText("共计" + mCount + "条");
            String type;
            // Any value other than 1 or 2 falls through to three months, including the default 0
            // before setType is called.
            if (mType == 1) {
                type = "-近一周";
            } else if (mType == 2) {
                type = "-近一月";
            } else {
                type = "-近三月";
            }
            // The period suffix is put into the string resource's format argument.
            vholder.tv_choose_title_name.setText(mContext.getString(R.string.morning_check_record_head, type));
        } else {
            // Subtract one for the header row, so position 1 reads mData.get(0).
            MoriningCheckListBean moriningCheckListBean = mData.get(position - 1);
            ViewHolder viewHolder = (ViewHolder) holder;
            // When a bean has no child detail, nothing in the row is set, so a recycled row keeps
            // what it showed before.
            if (moriningCheckListBean.getChildDetailBean() != null) {
                viewHolder.mUserNameTv.setText(moriningCheckListBean.getChildDetailBean().getName());//宝贝名
                viewHolder.mUserClassTv.setText(moriningCheckListBean.getChildDetailBean().getBjname());//班级

                viewHolder.mTvCheckman.setText("检查人 ："+moriningCheckListBean.getTname());
                String time = moriningCheckListBean.getTime();
                String url = moriningCheckListBean.getChildDetailBean().getHead();
                // Relative paths get Constants.PIC_PREFIX in front, for example "x.jpg" becomes
                // PIC_PREFIX + "x.jpg". Absolute http or https URLs and empty values pass through
                // unchanged.
                if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
                    url = Constants.PIC_PREFIX + url;
                }
                ImageLoaderUtil.getInstance().loadImage(url,R.drawable.hp_default_photo, ((ViewHolder) holder).mUserIv);


                // time holds whole seconds as text; Long.valueOf throws NumberFormatException if
                // it is not numeric.
                if (time!=null){
                    Long aLong = Long.valueOf(time);
                    ((ViewHolder) holder).mTvResultTime.setText(mFormat.format(aLong * 1000)+"晨检结果");
                    // Unlike the clock format above, which multiplies by 1000 to get milliseconds,
                    // getTimeStr receives the unscaled value.
                    String timeStr = Utils.getTimeStr("yyyy年MM月dd日 EEEE", aLong);
                    ((ViewHolder) holder).mTvDate.setText(timeStr);
                }

                //体温
                viewHolder.mTvResultNum.setText(moriningCheckListBean.getTemperature() + "℃");

                // Health "1" clears the selected state on the icon, temperature and description,
                // and any other value sets it. Any state-dependent drawables or colours in the
                // layout switch with it.
                if (moriningCheckListBean.getHealth().equals("1")) {
                    viewHolder.mIvResultNum.setSelected(false);
                    viewHolder.mTvResultNum.setSelected(false);
                    viewHolder.mTvDescribe.setSelected(false);
                    // A healthy child with no tags gets a fixed reassuring phrase instead.
                    if (EmptyUtils.isEmpty(moriningCheckListBean.getTags())) {
                        viewHolder.mTvDescribe.setText("宝宝今天很健康");
                    } else {
                        viewHolder.mTvDescribe.setText(moriningCheckListBean.getTags());
                    }
                } else {
                    viewHolder.mIvResultNum.setSelected(true);
                    viewHolder.mTvResultNum.setSelected(true);
                    viewHolder.mTvDescribe.setSelected(true);
                    viewHolder.mTvDescribe.setText(moriningCheckListBean.getTags());
                }

                // Notes are shown with a prefix when present; otherwise the view is removed from
                // the layout.
                if (EmptyUtils.isNotEmpty(moriningCheckListBean.getNotes())) {
                    viewHolder.mTvBeizhu.setVisibility(View.VISIBLE);
                    viewHolder.mTvBeizhu.setText("备注 ："+moriningCheckListBean.getNotes());
                } else {
                    viewHolder.mTvBeizhu.setVisibility(View.GONE);
                }

            }
        }

    }

    @Override
    public int getItemCount() {
        // For example, three records give four items: the header plus three rows.
        return mData == null ? 1 : mData.size() + 1;
    }

    /**
     * Stored only; the header shows it the next time it is bound.
     */
    public void setCount(int count) {
        mCount = count;
    }

    /**
     * Expects 1, 2 or 3, as described at mType.
     */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * The constructor is private, but the enclosing adapter can still create the holder in
     * onCreateViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_beizhu) TextView mTvBeizhu;
        @Bind(R.id.iv_result_num) ImageView mIvResultNum;
        @Bind(R.id.tv_checkman) TextView mTvCheckman;
        @Bind(R.id.tv_describe) TextView mTvDescribe;
        @Bind(R.id.tv_result_num) TextView mTvResultNum;
        @Bind(R.id.tv_result_time) TextView mTvResultTime;
        @Bind(R.id.tv_date) TextView mTvDate;
        @Bind(R.id.userClassTv) TextView mUserClassTv;
        @Bind(R.id.userNameTv) TextView mUserNameTv;
        @Bind(R.id.userIv) ImageView mUserIv;
        @Bind(R.id.userLayout) LinearLayout mUserLayout;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    static class TitleHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_choose_title_name) TextView tv_choose_title_name;
        @Bind(R.id.tv_choose_title_num) TextView tv_choose_title_num;

        TitleHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // This placeholder title is replaced when onBindViewHolder binds the header.
            tv_choose_title_name.setText("晨检记录");
        }
    }
}
