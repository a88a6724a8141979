/*
 * A LinearLayout that shows the current choice as a button and opens a full-width popup list of
 * IdAndValue entries when tapped. The setData and setDatas methods replace the list and raise a
 * flag. On the next onDraw the button view, the popup adapter and all listeners are rebuilt once,
 * and the flag is cleared. Choosing a row moves the single checked mark to it, writes its text on
 * the button and passes the position to the OnSelectedListener. shouldShowPop keeps a tap outside
 * the popup that lands on the button from reopening the popup as it closes.
 */
package com.prinetra.kindergarten.parents.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.weekCourse.ClassData;
import com.prinetra.kindergarten.parents.weekCourse.IdAndValue;
import com.prinetra.kindergarten.parents.weekCourse.SimpleCheckTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class DropDownBtn extends LinearLayout {
    private static final String TAG = "DropDownBtn";

    /**
     * Created once in init and reused by every rebuild; onDraw replaces its listeners and adapter
     * each time.
     */
    private PopupWindow mPopupWindow;
    private int numColumns = 5;


    /**
     * The adapter holds this same list, and the item-click handler indexes it by adapter position.
     */
    private List<IdAndValue> mDatas = new ArrayList<>();

    private Context mContext;
    /**
     * Stored by setValueText and written to the button only when onDraw next rebuilds it.
     */
    private String mValue;
    private int mNormalBgColor;
    private int mPressedBgColor;

    /**
     * Stays null until the first rebuild in onDraw, so getValueTv needs that rebuild to have
     * happened.
     */
    private ViewHolder viewHolder;
    private PopupViewHolder popupViewHolder;

    /**
     * Set by the data setters and cleared at the end of the rebuild in onDraw.
     */
    private boolean mDrawable = false;

    private OnSelectedListener mSelectedListener;
    private boolean isDebug = true;

    /**
     * Cleared when an outside touch that dismisses the popup lands on the button; the button's
     * next click then only sets it back.
     */
    private boolean shouldShowPop = true;

    public interface OnSelectedListener {
        void onSelected(AdapterView<?> adapterView, int position);
    }

    public DropDownBtn(Context context) {
        super(context);
        init(context);
    }

    public DropDownBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        View popWindows = LayoutInflater.from(context).inflate(R.layout.dropdown_btn_popup, null);
        popupViewHolder = new PopupViewHolder(popWindows);
        // The popup is focusable at this point; onDraw later sets focusable to false.
        mPopupWindow = new PopupWindow(popWindows, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mNormalBgColor = ContextCompat.getColor(context, R.color.transparent);
        mPressedBgColor = ContextCompat.getColor(context, R.color.green_disabled);
    }

    /**
     * 设置默认数据
     */
    public void setData(String[][] data) {
        // An empty array makes get(0) below throw IndexOutOfBoundsException. Each row passes its
        // first two elements to IdAndValue, and row 0 starts out checked.
        mDatas = new ArrayList<>();
        for (String str[] : data) {
            mDatas.add(new IdAndValue(str[0], str[1]));
        }

        mDatas.get(0).setChecked(true);
        mDrawable = true;
        invalidate();
    }

    /**
     * Replaces the current list without marking any entry checked.
     */
    public void setData(List<ClassData> classList) {
        // ClassData entries fit in this list, so ClassData is an IdAndValue type. Unlike the array
        // version, nothing is marked checked.
        mDatas = new ArrayList<>();
        for (ClassData bean : classList) {
            mDatas.add(bean);
        }
        mDrawable = true;
        invalidate();
    }

    public void setDatas(List<IdAndValue> data) {
        // Keeps the caller's list itself, so later check changes are made on the caller's objects.
        mDatas = data;
        mDrawable = true;
        invalidate();
    }

    public TextView getValueTv() {
        return viewHolder.valueTv;
    }

    /**
     * Does not invalidate the view, so the text appears only after the next setData call triggers
     * a rebuild.
     */
    public void setValueText(String value) {
        mValue = value;
    }

    public void setOnSelectedListener(OnSelectedListener selectedlistener) {
        mSelectedListener = selectedlistener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // mDrawable is cleared at the end, so this block runs once per setData call. Each run
        // replaces the button view at index 0.
        if (mDrawable) {

            // 设置弹窗的外观, 点击外部空白消失
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());

            // 点击窗口外部的处理: 点在按钮上时不再重新弹出
            mPopupWindow.setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        // The same tap also reaches the button as a click. With the flag cleared,
                        // that click only resets it, so the popup does not reopen.
                        if (Utils.isTouchPointInView(viewHolder.btnLayout, (int) event.getRawX(), (int) event.getRawY())) {
                            shouldShowPop = false;
                        }
                        mPopupWindow.dismiss();
                        // Returning true consumes the outside event; any other event returns false
                        // and is handled normally.
                        return true;
                    }
                    return false;
                }
            });

            // 点击遮罩关闭弹窗
            popupViewHolder.shadowLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                }
            });

            // A new adapter is built over the current mDatas on each rebuild.
            final SimpleCheckTextAdapter mAdapter = new SimpleCheckTextAdapter(mContext, mDatas);
            popupViewHolder.listView.setAdapter(mAdapter);

            popupViewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Keeps at most one entry checked. For example, if row 0 is checked and row 2
                    // is tapped, row 0 is cleared and row 2 is set.
                    for (IdAndValue bean : mDatas) {
                        if (bean.isChecked()) {
                            bean.setChecked(false);
                        }
                    }
                    mDatas.get(i).setChecked(true);
                    mAdapter.notifyDataSetChanged();
                    mPopupWindow.dismiss();

                    // The button text comes from the item's toString.
                    IdAndValue object = (IdAndValue) adapterView.getItemAtPosition(i);
                    viewHolder.valueTv.setText(object.toString());
                    // While isDebug is true, a missing listener only produces a toast.
                    if (null == mSelectedListener && isDebug) {
                        DialogUtils.showShortToast(mContext, "MenuSelectedListener is  null");
                    } else {
                        mSelectedListener.onSelected(adapterView, i);
                    }
                }
            });

            // Whatever closes the popup (an outside tap, the shadow or a row tap), this puts back
            // the down arrow and grey text that the open click had replaced.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    Drawable btnBg = ContextCompat.getDrawable(mContext, R.drawable.ic_down);
                    viewHolder.valueTv.setCompoundDrawablesWithIntrinsicBounds(null, null, btnBg, null);
                    viewHolder.valueTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_grey_text));
                }
            });
            // Removes the previous button so that a rebuild does not stack a second one at index
            // 0.
            if (viewHolder != null) {
                removeView(viewHolder.btnLayout);
            }
            final LinearLayout v = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dropdown_btn, null, false);
            viewHolder = new ViewHolder(v);

            viewHolder.valueTv.setText(this.mValue);

            // 按钮宽度与控件当前宽度一致
            LayoutParams parms = new LayoutParams(getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(parms);

            addView(v, 0);

            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (shouldShowPop) {
                        Drawable btnBg = ContextCompat.getDrawable(mContext, R.drawable.ic_down_selected);
                        viewHolder.valueTv.setCompoundDrawablesWithIntrinsicBounds(null, null, btnBg, null);
                        viewHolder.valueTv.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
                        // On API level 24 only, the popup is placed by screen position instead: x
                        // 0 and y at the button's bottom edge. For example, a top of 300 plus a
                        // height of 120 gives 420.
                        if (Build.VERSION.SDK_INT != 24) {
                            mPopupWindow.showAsDropDown(v);
                        } else {
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1] + v.getHeight());
                        }

                    } else {
                        shouldShowPop = true;
                    }
                }
            });
            mDrawable = false;
        }
    }

    /**
     * Both fields are filled by the generated binder when the constructor calls ButterKnife.bind.
     */
    static class ViewHolder {
        @Bind(R.id.btnLayout)
        LinearLayout btnLayout;
        @Bind(R.id.valueTv)
        TextView valueTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the popup's list and the shadow area around it; a click on the shadow dismisses the
     * popup.
     */
    static class PopupViewHolder {
        @Bind(R.id.listView)
        ListView listView;
        @Bind(R.id.shadowLayout)
        RelativeLayout shadowLayout;

        PopupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
