/*
 * A dialog with two wordings: an invitation to open the VIP service, or a renewal notice showing
 * the end date. It takes the child's name from the logged-in child list by position. The sure and
 * cancel taps go to an optional OnVipOpenListener.
 */
package com.prinetra.kindergarten.parents.pay.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;

import java.util.ArrayList;

/**
 * 会员服务提示：未开通时提示开通，已到期(续费)时提示到期日期；确定与取消交给 OnVipOpenListener
 */
public class VipOpenHintDialog extends Dialog {

    /**
     * onSure 必须实现；onCancel 可选，默认什么也不做（弹窗总会关闭）
     */
    public static abstract class OnVipOpenListener {
        /**
         * Sure does not dismiss the dialog, so the listener has to close it if that is wanted.
         */
        public abstract void onSure();

        public void onCancel() {
        }
    }

    private OnVipOpenListener mListener;

    /**
     * @param renew   true 为续费提示，显示 endDate
     * @param endDate 服务到期日期 yyyy-MM-dd
     * @param pos     孩子在列表中的位置
     */
    public VipOpenHintDialog(Activity activity, boolean renew, String endDate, int pos) {
        super(activity, R.style.SimpleShowDialog);
        setContentView(R.layout.dialog_vip_open_hint);
        // The name stays blank when the child list is null or pos is past its end, for example pos
        // 2 with two children. pos must not be negative.
        String name = "";
        ArrayList<LoginBean.InfoBean> children = LoginBean.getChildBeanList();
        if (children != null && children.size() > pos) {
            name = children.get(pos).getName();
        }
        TextView contentTv = (TextView) findViewById(R.id.tv_vip_hint_content);
        TextView sureTv = (TextView) findViewById(R.id.tv_vip_hint_sure);
        if (renew) {
            // The renew text takes the name and endDate as format arguments, while the open text
            // below takes only the name.
            contentTv.setText(activity.getString(R.string.vip_hint_renew, name, endDate));
            sureTv.setText(R.string.vip_hint_renew_now);
        } else {
            contentTv.setText(activity.getString(R.string.vip_hint_open, name));
            sureTv.setText(R.string.vip_hint_open_now);
        }
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSure();
                }
            }
        });
        findViewById(R.id.tv_vip_hint_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
                // dismiss runs after onCancel, so cancel closes the dialog even when no listener
                // is set.
                dismiss();
            }
        });
    }

    /**
     * Without a listener, sure does nothing and cancel only closes the dialog.
     */
    public void setDialogClickListener(OnVipOpenListener listener) {
        mListener = listener;
    }
}
