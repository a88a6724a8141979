/*
 * Adapts school-bus check records for a RecyclerView list, one row per ChildCheckBean. Callers
 * fill the list and the bus map through the getters, which return the live collections. Each bind
 * joins a record to its bus by bus id and to the logged-in child captured at construction. From
 * these it fills avatar, name, class, board/alight status, time, station, bus details, snapshot
 * and date. Every branch resets the views it does not fill, because rows are recycled.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.adapter;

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
import com.prinetra.kindergarten.parents.bean.BusBean;
import com.prinetra.kindergarten.parents.bean.ChildCheckBean;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter.BaseAdapter;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter.BaseHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SchoolbusCheckAdapter extends BaseAdapter<SchoolbusCheckAdapter.ViewHolder>{
    /**
     * The child whose avatar, name and class appear on every row; it is read once in the
     * constructor and is not refreshed later.
     */
    private LoginBean.InfoBean infoBean;
    /**
     * Row data in display order; getItemCount and onBindViewHolder read this list directly.
     */
    private List<ChildCheckBean> childCheckBeans;
    /**
     * Buses keyed by bus id. fillView looks up each record's getBus_id() here to show plate,
     * escort and phone.
     */
    private Map<String, BusBean> busBeanMap;
    private Map<String, LoginBean.InfoBean> childDetailBeanMap;

    public SchoolbusCheckAdapter() {
        infoBean = LoginBean.getChildBean();
        childCheckBeans = new ArrayList<>();
        busBeanMap = new LinkedHashMap<>();
        childDetailBeanMap = new HashMap<>();
        List<LoginBean.InfoBean> infoBeans = LoginBean.getChildBeanList();
        if (infoBeans != null) {
            for (LoginBean.InfoBean infoBean : infoBeans) {
                childDetailBeanMap.put(infoBean.getHid(), infoBean);
            }
        }
    }

    /**
     * Returns the backing list itself, not a copy, so callers add or clear rows by mutating it.
     */
    public List<ChildCheckBean> getChildCheckBeans() {
        return childCheckBeans;
    }

    /**
     * Returns the live map; the entries must be present before a row is bound for its bus details
     * to appear.
     */
    public Map<String, BusBean> getBusBeanMap() {
        return busBeanMap;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_schoolbus, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position indexes straight into childCheckBeans, so the list must not shrink between the
        // count being read and binding.
        holder.fillView(childCheckBeans.get(position), position);
    }

    @Override
    public int getItemCount() {
        return childCheckBeans.size();
    }

    /**
     * Row holder: the avatar sits on the row itself, and the remaining fields are bound through a
     * CheckItem on the nested layout.
     */
    class ViewHolder extends BaseHolder<ChildCheckBean> {
        @Bind(R.id.userIv)
        ImageView userIv;
        @Bind(R.id.layout_child_on)
        View layout_child_on;
        private CheckItem checkItemON;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Must follow ButterKnife.bind, because layout_child_on is null until binding assigns
            // it.
            checkItemON = new CheckItem(layout_child_on);
        }

        @Override
        public void fillView(ChildCheckBean data, int position) {
            super.fillView(data, position);
            Context context = itemView.getContext();
            // A null result, from an unknown or missing bus id, is handled further down by
            // blanking the bus fields.
            BusBean busBean = busBeanMap.get(data.getBus_id());
            if (infoBean != null) {
                String iconUrl = infoBean.getHead();
                if (TextUtils.isEmpty(iconUrl)) {
                    userIv.setImageResource(R.drawable.hp_default_photo);
                } else {
                    // Relative paths get Constants.PIC_PREFIX in front, for example "a/b.jpg"
                    // becomes PIC_PREFIX + "a/b.jpg", while absolute http or https URLs are used
                    // unchanged.
                    if (!iconUrl.startsWith("http://") && !iconUrl.startsWith("https://")) {
                        iconUrl = Constants.PIC_PREFIX + iconUrl;
                    }
                    // The corner radius comes from the spacing_6 dimension, converted to pixels by
                    // SizeUtils.
                    ImageLoaderUtil.getInstance().loadCentercropCornerImage(iconUrl, R.drawable.hp_default_photo, userIv, SizeUtils.sizeOfPixel(R.dimen.spacing_6));
                }
                checkItemON.userNameTv.setText(infoBean.getName());
                checkItemON.classTv.setText(infoBean.getClassName());
            } else {
                // Without a child, the avatar and texts are reset explicitly, so a recycled row
                // does not keep the previous child's data.
                userIv.setImageResource(R.drawable.hp_default_photo);
                checkItemON.userNameTv.setText("");
                checkItemON.classTv.setText("");
            }
            String type = data.getBustype();
            // The record time is parsed once here and reused for the HH:mm content, the year check
            // and the date line.
            long time = DataUtil.strToLong(data.getTime());
            // Default content, with an empty status word, for any bustype other than "1" or "2".
            String contentStr = context.getString(R.string.record_simple, Utils.getTimeStr("HH:mm", time),"");
            // The literal goes first, so a null bustype is safe and falls through to the branch
            // that hides the status label.
            if ("1".equals(type)) {
                checkItemON.tv_checkStatus.setVisibility(View.VISIBLE);
                checkItemON.tv_checkStatus.setText("上车");
                checkItemON.tv_checkStatus.setSelected(false);
                contentStr = context.getString(R.string.record_simple, Utils.getTimeStr("HH:mm", time),"上车");
            } else if ("2".equals(type)) {
                checkItemON.tv_checkStatus.setVisibility(View.VISIBLE);
                checkItemON.tv_checkStatus.setText("下车");
                // The two states also differ in the view's selected flag: false for "1", true for
                // "2". Resources that depend on the selected state can then style them
                // differently.
                checkItemON.tv_checkStatus.setSelected(true);
                contentStr = context.getString(R.string.record_simple, Utils.getTimeStr("HH:mm", time),"下车");
            } else {
                checkItemON.tv_checkStatus.setVisibility(View.GONE);
            }
            checkItemON.contentTv.setText(contentStr);
            // Plain string concatenation, so a null station name appears as "刷卡位置:null".
            checkItemON.tv_checkLocation.setText("刷卡位置:" + data.getStation_name());
            // The bus fields are blanked when the bus is not in busBeanMap, so a recycled row
            // never shows another record's bus.
            if (busBean != null) {
                checkItemON.tv_checkschoolbus.setText(busBean.getBus_num());
                checkItemON.tv_checkteacher.setText(busBean.getSecond_person());
                checkItemON.tv_checkteacher_phone.setText(busBean.getSecond_phone());
            } else {
                checkItemON.tv_checkschoolbus.setText("");
                checkItemON.tv_checkteacher.setText("");
                checkItemON.tv_checkteacher_phone.setText("");
            }
            String imgUrl = data.getImg();
            // An empty or null image path hides the snapshot entirely instead of showing the
            // placeholder.
            if(!TextUtils.isEmpty(imgUrl)){
                checkItemON.iv_check_pic.setVisibility(View.VISIBLE);
                if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
                    imgUrl = Constants.PIC_PREFIX + imgUrl;
                }
                ImageLoaderUtil.getInstance().loadImage(imgUrl,R.drawable.record_default_holder,checkItemON.iv_check_pic);
            }else{
                checkItemON.iv_check_pic.setVisibility(View.GONE);
            }
            // The year is dropped only when the record's year equals the device's current year. A
            // record from any other year, earlier or later, shows the full year-month-day form.
            String year = Utils.getTimeStr("yyyy", time);
            String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            if (currentYear.equals(year)){
                checkItemON.timeTv.setText(Utils.getTimeStr("MM月dd日 EEEE", time));
            }else {
                checkItemON.timeTv.setText(Utils.getTimeStr("yyyy年MM月dd日 EEEE", time));
            }
        }

        /**
         * Groups the nested layout's views. Binding against layout_child rather than itemView
         * scopes the id lookups to that sub-layout.
         */
        class CheckItem {
            @Bind(R.id.userNameTv)
            TextView userNameTv;
            @Bind(R.id.classTv)
            TextView classTv;
            @Bind(R.id.contentTv)
            TextView contentTv;
            @Bind(R.id.tv_checkStatus)
            TextView tv_checkStatus;
            @Bind(R.id.tv_checkLocation)
            TextView tv_checkLocation;
            @Bind(R.id.tv_checkschoolbus)
            TextView tv_checkschoolbus;
            @Bind(R.id.tv_checkteacher)
            TextView tv_checkteacher;
            @Bind(R.id.tv_checkteacher_phone)
            TextView tv_checkteacher_phone;
            @Bind(R.id.iv_check_pic)
            ImageView iv_check_pic;
            @Bind(R.id.timeTv)
            TextView timeTv;

            CheckItem(View layout_child) {
                ButterKnife.bind(this, layout_child);
            }
        }
    }
}
