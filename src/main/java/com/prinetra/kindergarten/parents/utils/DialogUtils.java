/*
 * Builds and shows the app's pop-ups: an emoji picker that appends symbols to an EditText, tip and
 * time-range pop-up windows that dim the activity while open, AlertDialog-based message and
 * confirm dialogs, and toasts. Results reach callers only through callbacks: CallBackListener for
 * the tip pop-up, InitAction for the range list, and DialogAction for dialog buttons, whose
 * boolean result gates the explicit dismiss call. Pop-up windows dim the host with
 * Utils.setBackgroundAlpha(0.5f) before showing and set it back to 1f in their dismiss listener,
 * so any path that closes them undoes the dim. showTipPop and the message form of
 * showConfirmDialog cast the Context to Activity, so callers must pass an Activity.
 */
package com.prinetra.kindergarten.parents.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.album.adapter.FaceGridAdapter2;
import com.prinetra.kindergarten.parents.album.adapter.FacePagerAdapter;
import com.prinetra.kindergarten.parents.bean.IdAndName;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.listener.CallBackListener;
import com.seegle.monitor.center.outlet.CM_DVS_Center_Error;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DialogUtils {
	
	private static Dialog messageDialog;
	
	public static final  String TAG = "DWM";
	
	/**
	 * Opens an emoji panel at the bottom of the screen in place of the keyboard. It swaps the
	 * trigger icon and hides the soft keyboard. It then builds one 6x4 GridView page per full
	 * block of 24 entries in Constants.peopleEmoji and wraps the pages between two blank ones. It
	 * returns the shown PopupWindow so the caller can dismiss it. Tapping a cell appends the
	 * matching string to contentEt and moves the cursor to its end. clickView must be an
	 * ImageView.
	 */
	public static PopupWindow showEmoPopWindowNew(final Activity act, final EditText contentEt, View clickView) {
		((ImageView)clickView).setImageResource(R.drawable.album_keyboard);
		Utils.hideSystemKeyBoard(act, contentEt);
		/**
		 * 表情
		 */
		View popWindows = LayoutInflater.from(act).inflate(
				R.layout.album_emo_popup, null);
		ViewPager vp_face = (ViewPager) popWindows.findViewById(R.id.vp_contains);
		LinearLayout layout_point = (LinearLayout) popWindows.findViewById(R.id.iv_image);
		/** 表情列表 */
		ArrayList<View> pageViews = new ArrayList<View>();
		// Blank page at index 0; with the one added at the end, it lets the pager bounce back from
		// both edges, so emoji page k sits at pager index k+1.
		View nullView1 = new View(act);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);// 添加开头空白页
		
		List<GridView> mGridViews = new ArrayList<GridView>();//存放emo表情的GridView
		List<FaceGridAdapter2> emoAdapters = new ArrayList<FaceGridAdapter2>();//存放emo表情的Adapter
		
		final int col = 6;
		final int row = 4;
		// Integer division builds only whole pages: for example, 50 emoji give 50/24 = 2 pages
		// holding entries 0 to 47.
		final int pageNum = Constants.peopleEmoji.length / (col * row);
		// One row of 24 strings per page. The click listener below reads imojStrs[page][position],
		// so the grid's cell order must match this fill order.
		final String[][] imojStrs = new String[Constants.peopleEmoji.length / (col * row)][col * row];
		for (int i = 0; i < pageNum; i++) {
			View view = LayoutInflater.from(act).inflate(R.layout.album_emo_grid,
					null);
			GridView mEmoGv = (GridView) view.findViewById(R.id.emoGv);
			Vector<IdAndName> vData = new Vector<IdAndName>();
			int imojCount = 0;
			// Page i takes entries i*24 up to (i+1)*24-1, so page 1 gets 24 to 47; the loop stops
			// early if EMOTIONS is shorter.
			for (int j = i * (col * row); j < Constants.EMOTIONS.length && j < (i+ 1) * col * row; j++) {
				vData.add(new IdAndName(Constants.EMOTIONS[j][1], Constants.EMOTIONS[j][0]));
			}
			for (int j = i * (col * row); j < Constants.peopleEmoji.length && j < (i+ 1) * col * row; j++) {
				imojStrs[i][imojCount++] = Constants.peopleEmoji[j];
			}
			mEmoGv.setNumColumns(col);
			// The adapter receives the row length (24 for every page) and, through setImojStrs,
			// the whole table together with this page's index.
			FaceGridAdapter2 mEmoAdapter = new FaceGridAdapter2(act, vData,imojStrs[i].length);
			mEmoAdapter.setImojStrs(imojStrs, i);
			mEmoGv.setAdapter(mEmoAdapter);
			mGridViews.add(mEmoGv);
			emoAdapters.add(mEmoAdapter);
			pageViews.add(view);
		}
		
		DialogUtils.showLog(TAG,imojStrs.toString());
		for(int i=0;i<mGridViews.size();i++){
			// Copied into a final local so each listener keeps its own page index rather than
			// reading the loop variable.
			final int p = i;
			final GridView gv = mGridViews.get(i);
			gv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					contentEt.setText(contentEt.getText() + imojStrs[p][arg2]);
					contentEt.setSelection(contentEt.getText().length());
				}
			});
		}
		View nullView2 = new View(act);//添加结尾空白页
		// 给nullView设置一个透明背景色
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);

		
		// One dot per pager page, blank pages included, so dot index equals pager index. Dots 0
		// and last are hidden, and dot 1 starts selected to match setCurrentItem(1).
		final ArrayList<View> pointViews = new ArrayList<View>();
		View point;
		for (int i = 0; i < pageViews.size(); i++) {
			point = new View(act);
			// Each dot is 8dp square with 4dp margins on the left and right.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(act, 8), Utils.dip2px(act, 8));
			params.setMargins(Utils.dip2px(act, 4), 0, Utils.dip2px(act, 4), 0);
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.hp_img_normal);

			layout_point.addView(point);

			if ((i == 0) || (i == pageViews.size() - 1)) {
				point.setVisibility(View.GONE);
			}
			if (i == 1) {
				point.setBackgroundResource(R.drawable.hp_img_selected);
			}

			pointViews.add(point);
		}

		FacePagerAdapter faceAdapter = new FacePagerAdapter(pageViews);
		vp_face.setAdapter(faceAdapter);
		// Opens on the first emoji page rather than the leading blank page.
		vp_face.setCurrentItem(1);

		vp_face.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The loop starts at 1 because dot 0 is never visible. Every other dot is reset,
				// so only the selected page's dot is highlighted.
				for (int i = 1; i < pointViews.size(); i++) {
					if (arg0 == i) {
						pointViews.get(i).setBackgroundResource(R.drawable.hp_img_selected);
					} else {
						pointViews.get(i).setBackgroundResource(R.drawable.hp_img_normal);
					}
				}
				// Landing on a blank edge page jumps one step inward. With 2 emoji pages (4 pager
				// pages), reaching index 3 returns to 2 and index 0 returns to 1.
				if (arg0 == pointViews.size() - 1||arg0 == 0) {
					if(arg0 == 0){
						vp_face.setCurrentItem(arg0 + 1);// 滑到开头空白页时，跳回第一页表情
					}else{
						vp_face.setCurrentItem(arg0 - 1);// 滑到结尾空白页时，跳回最后一页表情
					}
					
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Full width and a fixed 150dp height, created focusable.
		final PopupWindow mEmoPopupWindow = new PopupWindow(popWindows,
				ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(act, 150), true);
		// Focus is switched off after construction, so the pop-up does not take input focus away
		// from the EditText behind it.
		mEmoPopupWindow.setFocusable(false);

		// 设置允许在外点击消失
		mEmoPopupWindow.setOutsideTouchable(true);

		// 这个是为了点击“返回Back”也能使其消失
		ColorDrawable dw = new ColorDrawable();
		mEmoPopupWindow.setBackgroundDrawable(dw);

		// Anchored to contentEt only to reach its window; Gravity.BOTTOM with zero offsets places
		// the panel at the bottom edge of the screen.
		mEmoPopupWindow.showAtLocation(contentEt, Gravity.BOTTOM, 0, 0);
		
		return mEmoPopupWindow;
	}
	
	/**
	 * 常规提示弹窗(带认可取消)
	 */
	public static void showTipPop(final Context mContext, final String tipInfo,
			View view) {
		// With no listener, the cancel button and its divider are hidden, and the title keeps
		// whatever text the layout defines.
		showTipPop(mContext, null, tipInfo, view, null, null);
	}

	/**
	 * 常规提示弹窗(带认可取消)
	 */
	public static void showTipPop(final Context mContext,
			String tipInfo, View view, final CallBackListener listener) {
		showTipPop(mContext, null, tipInfo, view, listener, null);
	}

	/**
	 * 常规提示弹窗(带认可取消)
	 */
	public static void showTipPop(final Context mContext, final String tip,
			final String tipInfo, View view,
			final CallBackListener listener) {
		showTipPop(mContext, tip, tipInfo, view, listener, null);
	}

	/**
	 * 常规提示弹窗(带认可取消)
	 */
	public static void showTipPop(final Context mContext, final String tip,
			final String tipInfo, View view, final CallBackListener listener,
			final CallBackListener listener2) {
		// Shared body of all showTipPop overloads. tip replaces the layout's title only when it is
		// non-null. listener decides whether the cancel button shows, and it is told true when OK
		// is pressed. listener2 runs on every dismissal, whether by OK, cancel, outside touch or
		// back. mContext must be an Activity because the dimming calls cast it.
		final View popWindows = LayoutInflater.from(mContext).inflate(
				R.layout.common_tip_popup, null);

		Button okBtn = (Button) popWindows.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) popWindows.findViewById(R.id.cancelBtn);
		View line = popWindows.findViewById(R.id.line);
		TextView tipTv = (TextView) popWindows.findViewById(R.id.tipTv);
		if (tip != null) {
			tipTv.setText(tip);
		}
		TextView tipInfoTv = (TextView) popWindows.findViewById(R.id.tipInfoTv);
		tipInfoTv.setText(tipInfo);
		if (listener == null) {
			line.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
		}
		final PopupWindow tipPopupWindow = new PopupWindow(popWindows,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true); // 创建提示弹窗
		tipPopupWindow.setTouchable(true);
		tipPopupWindow.setOutsideTouchable(true);
		tipPopupWindow.setBackgroundDrawable(new ColorDrawable()); // 设置PopupWindow弹出窗体的背景
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first triggers onDismiss, so the background is restored and listener2
				// runs before listener is called.
				tipPopupWindow.dismiss();
				if (listener != null) {
					listener.onCallBack(true);
				}
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel reports nothing to listener; only listener2, through the dismiss
				// listener, learns of it.
				tipPopupWindow.dismiss();

			}
		});

		tipPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				Utils.setBackgroundAlpha((Activity) mContext, 1f);
				if (listener2 != null) {
					listener2.onCallBack(true);

				}
			}
		});

		// Dimming here, before the pop-up is shown, pairs with the 1f restore in onDismiss.
		Utils.setBackgroundAlpha((Activity) mContext, 0.5f);
		tipPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0); // 居中显示
	}
	
	/**
	 * 公共dialog
	 */
	public static void showCommonDialog(Context context,String title,String msg,String ensureStr,final DialogAction okAction){
		// Custom single-button dialog using the SimpleShowDialog style. The button closes it only
		// when okAction is null or returns true, and outside touches never close it, so a false
		// return keeps it on screen.
		final Dialog dialog = new Dialog(context, R.style.SimpleShowDialog);
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_simple, null);
		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		TextView tv_content = (TextView) contentView.findViewById(R.id.tv_dialog_content);
		TextView tv_ensure = (TextView) contentView.findViewById(R.id.tv_dialog_ensure);
		dialog.setContentView(contentView);
		tv_title.setText(title);
		tv_content.setText(msg);
		tv_ensure.setText(ensureStr);
		tv_ensure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(okAction != null){
					if(okAction.action()){
						dialog.dismiss();
					}
				}else{
					dialog.dismiss();
				}
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// The width is changed after show(), once the dialog's window is set up, using the pixel
		// size of spacing_580.
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = SizeUtils.sizeOfPixel(R.dimen.spacing_580);
		dialog.getWindow().setAttributes(layoutParams);
	}
	
	/**
	 * 时间范围选项(短文字)
	 * @return
	 */
	private static List<Map<String, Object>> getDataShort(Activity act) {
		// Three rows in a fixed order: one week, one month, three months. showMonthPop passes the
		// tapped index (0 to 2) to InitAction.initData, so this order is part of that contract.
		// Each map uses the key "text", which the SimpleAdapter binds to R.id.textView.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("text", act.getString(R.string.record_one_week_short));
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("text", act.getString(R.string.record_one_month_short));
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("text", act.getString(R.string.record_three_month_short));
		list.add(map);

		return list;
	}
	
	/**
	 * 时间范围选项
	 * @return
	 */
	private static List<Map<String, Object>> getData(Activity act) {
		// Same three ranges in the same order as getDataShort, using the long string variants.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("text", act.getString(R.string.record_one_week));
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("text", act.getString(R.string.record_one_month));
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("text", act.getString(R.string.record_three_month));
		list.add(map);

		return list;
	}

	/**
	 * 显示月份列表
	 * 
	 */
	public static void showMonthPop(final Activity act, View view,
			final TextView tv) {
		showMonthPop(act, view, tv, null);
	}
	
	/**
	 * 显示月份列表
	 * 
	 */
	public static void showMonthPop(final Activity act, View view,
			final TextView tv,final TextView tv2) {
		showMonthPop(act, view, tv, tv2,false);
	}
	
	/**
	 * 显示月份列表
	 * 
	 */
	public static void showMonthPop(final Activity act, View view,
			final TextView tv,final TextView tv2, boolean isShortTip) {
		// Shows a 125dp-wide drop-down list of the three time ranges below view, shifted 228dp to
		// the right, and dims the activity while it is open. A tap dismisses the list and writes
		// the row text into tv and tv2 when they are non-null. If act implements InitAction, the
		// tap also calls initData with the row index.
		final PopupWindow monthPopupWindow;

		View mPopupView = act.getLayoutInflater().inflate(
				R.layout.record_popup, null, false);

		ListView monthList = (ListView) mPopupView.findViewById(R.id.yearList);

		List<Map<String, Object>> data = null;
		if(isShortTip){
			data = getDataShort(act);
		}else{
			data = getData(act);
		}
		monthList.setAdapter(new SimpleAdapter(act, data,
				R.layout.simple_text_img_item, new String[] { "text" },
				new int[] { R.id.textView }));

		monthPopupWindow = new PopupWindow(mPopupView,
				Utils.dip2px(act, 125), LinearLayout.LayoutParams.WRAP_CONTENT, true);
		monthPopupWindow.setTouchable(true);
		monthPopupWindow.setOutsideTouchable(true);
		// 这里必须要设置一下PopuWindow的背景，否则没有效果
		monthPopupWindow.setBackgroundDrawable(new ColorDrawable());
		monthPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				Utils.setBackgroundAlpha(act, 1f);
			}
		});
		// Final copy so the click listener can read whichever list was chosen.
		final List<Map<String, Object>> kindsData = data;
		monthList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismissing first restores the background alpha, through the dismiss listener,
				// before the texts and initData are updated.
				monthPopupWindow.dismiss();
				if (tv != null) {
					tv.setText((String) kindsData.get(position).get("text"));
				}
				if (tv2 != null) {
					tv2.setText((String) kindsData.get(position).get("text"));
				}
				if(act instanceof InitAction){
					((InitAction)act).initData(position);
				}
			}
		});
		Utils.setBackgroundAlpha(act, 0.5f);
		monthPopupWindow.showAsDropDown(view, Utils.dip2px(act, 228), 0);
	}
	
	/**
	 * 显示提示消息弹窗
	 * @param context
	 * @param titleId
	 * @param msgId
	 * @param okAction
	 * @return
	 */
	public static Dialog showMessageDialog(Context context, int titleId, int msgId, final DialogAction okAction) {
		// The resource ids are resolved to strings here, and the String version does the rest.
		return showMessageDialog(context, context.getString(titleId), context.getString(msgId), okAction);
	}
	
	/**
	 * 显示提示消息弹窗
	 * @param context
	 * @param titleId
	 * @param msgId
	 * @return
	 */
	public static Dialog showMessageDialog(Context context, int titleId, int msgId) {
		return showMessageDialog(context, context.getString(titleId), context.getString(msgId), null);
	}
	
	/**
	 * 显示提示消息弹窗
	 * @param context
	 * @param msgId
	 * @return
	 */
	public static Dialog showMessageDialog(Context context, int msgId) {
		// A null title makes the shared builder skip setTitle, so the dialog shows the message
		// alone.
		return showMessageDialog(context, null, context.getString(msgId), null);
	}
	
	private static String getErrorMsg(Context context, int result) {
		// Converts the numeric result to an error code and looks up its text in the
		// error_code_list array. When the lookup returns null, the default_error_code string is
		// used with the raw number appended; for example, result 7 gives that text followed by
		// "7".
		String msg = CM_DVS_Center_Error.valueOfString(context.getResources().getStringArray(R.array.error_code_list), 
				CM_DVS_Center_Error.valueOf(result));
		if(msg == null) {
			msg = context.getResources().getString(R.string.default_error_code) + result;
		}
		return msg;
	}
	
	public static void showErrorMessage(Context context, int result) {
		// Error dialog with a fixed title and no action, so its button only dismisses it.
		String title = context.getResources().getString(R.string.IDS_ERROR_PROMPT);
		showMessageDialog(context, title, getErrorMsg(context, result));
	}
	
	/**
	 * 显示提示消息弹窗
	 * @param context
	 * @param title
	 * @param msg
	 * @param okAction
	 * @return
	 */
	public static Dialog showMessageDialog(Context context, String title, String msg, final DialogAction okAction) {
		// Single-button AlertDialog that is shown before it is returned, so callers hold a handle
		// to a visible dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(okAction != null){
					if(okAction.action()){
						dialog.dismiss();
					}
				}else{
					dialog.dismiss();
				}
			}
		});

		Dialog dlg = builder.create();
		dlg.show();
		return dlg;
	}

	/**
	 * 显示提示消息弹窗
	 * @param context
	 * @param title
	 * @param msg
	 * @return
	 */
	public static Dialog showMessageDialog(Context context, String title, String msg) {
		return showMessageDialog(context, title, msg, null);
	}
	
	/**
	 * 显示提示消息弹窗
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog showMessageDialog(Context context, String msg) {
		return showMessageDialog(context, null, msg, null);
	}
	
	/**
	 * 显示提示消息弹窗
	 * @param context
	 * @param title
	 * @param e
	 * @param okAction
	 * @return
	 */
	public static Dialog showMessageDialog(Context context, String title, Throwable e, DialogAction okAction) {
		// Only the throwable's message text becomes the dialog body.
		String msg = e.getMessage();
		return showMessageDialog(context, title, msg, okAction);
	}

	/**
	 * 显示提示消息弹窗
	 * @param context
	 * @param title
	 * @param e
	 * @return
	 */
	public static Dialog showMessageDialog(Context context, String title, Throwable e) {
		return showMessageDialog(context, title, e, null);
	}
	
	/**
	 * 显示提示消息弹窗
	 * @param context
	 * @param e
	 * @param okAction
	 * @return
	 */
	public static Dialog showMessageDialog(Context context, Throwable e, DialogAction okAction) {
		return showMessageDialog(context, null, e, okAction);
	}

	/**
	 * 显示提示消息弹窗
	 * @param context
	 * @param e
	 * @return
	 */
	public static Dialog showMessageDialog(Context context, Throwable e) {
		return showMessageDialog(context, null, e, null);
	}

	/**
	 * 显示确认信息弹窗
	 * @param context
	 * @param title
	 * @param msg
	 * @param okAction
	 * @param cancelAction
	 * @return
	 */
	public static Dialog showConfirmDialog(Context context, String title, String msg, final DialogAction okAction, final DialogAction cancelAction) {
		// Two-button confirm dialog in which each button runs its own optional action. context
		// must be an Activity because it is cast for the isFinishing check. When the activity is
		// finishing, the dialog is returned without being shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(okAction != null){
					if(okAction.action()){
						dialog.dismiss();
					}
				}else{
					dialog.dismiss();
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(cancelAction != null){
					if(cancelAction.action()){
						dialog.dismiss();
					}
				}else{
					dialog.dismiss();
				}
			}
		});

		Dialog dlg = builder.create();
		// Outside touches do not cancel it, so the user has to answer through a button or the back
		// key.
		dlg.setCanceledOnTouchOutside(false);
		if(context != null) {
			if(!((Activity)context).isFinishing()) {
				dlg.show();
			}
		}
		return dlg;
	}

	/**
	 * 显示确认信息弹窗
	 * @param context
	 * @param title
	 * @param msg
	 * @param okAction
	 * @return
	 */
	public static Dialog showConfirmDialog(Context context, String title, String msg,
			final DialogAction okAction) {
		return showConfirmDialog(context, title, msg, okAction, null);
	}

	/**
	 * 带自定义视图的对话框
	 * @param context
	 * @param title
	 * @param view
	 * @param okAction
	 * @return
	 */
	public static Dialog showDialog(Context context, String title, View view, final DialogAction okAction) {
		// Puts the caller's view under a title with one confirm button, and shows it without any
		// finishing check.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(view);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(okAction != null){
					if(okAction.action()){
						dialog.dismiss();
					}
				}else{
					dialog.dismiss();
				}
			}
		});

		Dialog dlg = builder.create();
		dlg.show();
		return dlg;
	}

	public static Dialog showDialog(Context context, String title, View view) {
		return showDialog(context, title, view, null);
	}

	/**
	 * 带自定义视图的确认对话框
	 * @param context
	 * @param title
	 * @param view
	 * @param okAction
	 * @param cancelAction
	 * @return
	 */
	public static Dialog showConfirmDialog(Context context, String title, View view,
			final DialogAction okAction, final DialogAction cancelAction) {
		// View-based form of the confirm dialog. Unlike the message form, it shows without
		// checking whether the activity is finishing and keeps the default outside-touch
		// behaviour.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(view);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(okAction != null){
					if(okAction.action()){
						dialog.dismiss();
					}
				}else{
					dialog.dismiss();
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(cancelAction != null){
					if(cancelAction.action()){
						dialog.dismiss();
					}
				}else{
					dialog.dismiss();
				}
			}
		});

		Dialog dlg = builder.create();
		dlg.show();
		return dlg;
	}

	public static Dialog showConfirmDialog(Context context, String title, View view,
			final DialogAction okAction) {
		return showConfirmDialog(context, title, view, okAction, null);
	}

	/**
	 * 显示短时间浮动消息
	 * @param context
	 * @param msg
	 */
	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Moves focus to et and turns on select-all-on-focus before the toast; et must be non-null.
	 */
	public static void showShortToast(Context context,  String msg, EditText et) {
		et.requestFocus();
		et.setSelectAllOnFocus(true);
		showShortToast(context, msg);
	}
	
	/**
	 * 显示长时间浮动消息
	 * @param context
	 * @param msg
	 */
	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Same focus step as the short-toast variant, using a string resource and the long duration.
	 */
	public static void showLongToast(Context context,  int msgId, EditText et) {
		et.requestFocus();
		et.setSelectAllOnFocus(true);
		showLongToast(context, msgId);
	}

	/**
	 * 显示短时间浮动消息
	 * @param context
	 * @param msgId
	 */
	public static void showShortToast(Context context, int msgId) {
		Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
	}
	
	public static void showShortToast(Context context,  int msgId, EditText et) {
		et.requestFocus();
		et.setSelectAllOnFocus(true);
		showShortToast(context, msgId);
	}
	
	/**
	 * 显示长时间浮动消息
	 * @param context
	 * @param msgId
	 */
	public static void showLongToast(Context context, int msgId) {
		Toast.makeText(context, msgId, Toast.LENGTH_LONG).show();
	}
	
	public static void showLongToast(Context context,  String msgId, EditText et) {
		et.requestFocus();
		et.setSelectAllOnFocus(true);
		showLongToast(context, msgId);
	}

	/**
	 * 设置对话框透明度
	 * @param dlg
	 */
	public static void setDialogAlpha(Dialog dlg) {
		// Makes the dialog window fully opaque and removes the dimming behind it; the dialog's
		// window must already exist.
		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1.0f;
		lp.dimAmount = 0.0f;
		window.setAttributes(lp);
	}
	
	public static void showLog(String tag, String msg) {
	}
	
	public static void showLog(String msg) {
	}
	
	/**
	 * Button callback: its boolean result decides whether the code calls dismiss() afterwards. In
	 * showCommonDialog nothing else closes the dialog, so false keeps it open.
	 */
	public interface DialogAction {
		public boolean action();
	}
}
