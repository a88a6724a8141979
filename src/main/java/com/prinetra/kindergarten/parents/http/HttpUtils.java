/*
 * Static helpers for one-off form POSTs, plus a captcha image load. Each request helper subclasses
 * ProgressExecutor: execute() builds a parameter map, posts it through
 * HttpFactory.getHttp(...).postUrlContext and parses the reply text into an ExeResult with Gson.
 * doResult() receives an ExeResult; like, unLike and deleteImg call their listener only when its
 * code is "200", while sendVerifyCode reports both outcomes. The singleton from get() and
 * readInputStream are instance members, while every request helper is static and needs no
 * instance.
 */
package com.prinetra.kindergarten.parents.http;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.prinetra.kindergarten.parents.BuildConfig;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.ExeResult;
import com.prinetra.kindergarten.parents.listener.CallBackListener;
import com.prinetra.kindergarten.parents.utils.AsyncBitmapLoader;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {
	private static HttpUtils httpUtils = null;
	private static final String CHARSET_UTF8 = "UTF-8";
	private static final String TAG = "HttpUtils";

	private HttpUtils() {}

	/**
	 * Lazy creation: the first call builds the instance, and later calls return it.
	 */
	public static HttpUtils get() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}

		return httpUtils;
	}


	private int len = 500;


	/**
	 * @Param imgCodeIv 获取验证码的ImageView
	 * @Description 获取图形验证码
	 */
	public static void getImageCode(final Activity activity, ImageView imgCodeIv) {
		// The captcha image comes from a fixed URL with no parameters, and the loader fills
		// imgCodeIv through the callback below.
		String ivYzmUrl = HttpConstants.IMG_CODE_URL;

		AsyncBitmapLoader loader = new AsyncBitmapLoader(activity);
		loader.loadBitmap(imgCodeIv, ivYzmUrl, new AsyncBitmapLoader.ImageCallBack() {

			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
				if (bitmap != null) {
					// Scales the image to 70 by 20 dp, converted to pixels for this activity's
					// screen, so the captcha keeps the same on-screen size across densities.
					bitmap = PictureUtils.getBitmapResize(bitmap, Utils.dip2px(activity, 70), Utils.dip2px(activity, 20));
					imageView.setImageBitmap(bitmap);

				} else {
					// A failed load leaves the view unchanged and only shows the user_code_failed
					// message.
					DialogUtils.showShortToast(activity, R.string.user_code_failed);
				}
			}

		});
	}

	/**
	 * 发送验证码（短信）
	 */
	public static void sendVerifyCode(final Activity activity, final String tel, final String vcode, final String action) {
		// The activity must implement CallBackListener, because doResult casts it to report the
		// outcome.
		ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(activity) {
			@Override
			public ExeResult execute() throws Exception {
				String url = HttpConstants.SMS_CODE_URL;

				Map<String, String> params = new HashMap<String, String>();
				params.put("dev", "2");
				// The pt value depends on the build flag BuildConfig.IS_MJ, so different builds
				// send different values.
				params.put("pt", BuildConfig.IS_MJ ? "6" : "3");
				params.put("phone", tel);
				params.put("tpcode", vcode);
				params.put("action", action);
				DialogUtils.showLog(TAG, "sendVerifyCode url:" + url + ",params:" + params.toString());

				String str = HttpFactory.getHttp(getContext()).postUrlContext(url, params);
				DialogUtils.showLog(TAG, "sendVerifyCode str:" + str);
				// Strips a leading byte-order mark so the text Gson parses starts with the JSON
				// itself.
				if (str != null && str.startsWith("\uFEFF")) {
					str = str.substring(1);  //去掉UTF8文件BOM头
				}

				Gson gson = new Gson();
				// Gson returns null for a null string, so a missing reply leads to a null bean and
				// doResult then does nothing.
				ExeResult bean = gson.fromJson(str, ExeResult.class);

				return bean;
			}

			@Override
			public void doResult(ExeResult bean) {
				if (bean != null) {
					DialogUtils.showShortToast(getContext(), bean.getMessage());

					// The server's message is toasted in both cases; any code other than "200"
					// reports false to the activity.
					if (!"200".equals(bean.getCode())) {    //发送验证码失败
						CallBackListener listener = (CallBackListener) activity;
						listener.onCallBack(false);
					} else {    //发送验证码成功
						CallBackListener listener = (CallBackListener) activity;
						listener.onCallBack(true);
					}
				}
			}
		};
		pg.start();
	}

	/*
	* 点赞
     * */
	public static void like(final String xid, final Context context, final CallBackListener
			callBackListener) {
		// Posts only xid. The listener hears true on code "200" and nothing otherwise, so callers
		// cannot tell failure from no reply.
		ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(context) {
			@Override
			public ExeResult execute() throws Exception {

				String url = HttpConstants.ALBUM_LIKE_URL;
				Map<String, String> params = new HashMap<>();
				params.put("xid", xid);

				String str = HttpFactory.getHttp(getContext()).postUrlContext(url, params);

				Gson gson = new Gson();
				ExeResult bean = gson.fromJson(str, ExeResult.class);
				return bean;
			}

			@Override
			public void doResult(ExeResult exeResult) {
				if (exeResult != null) {
					if ("200".equals(exeResult.getCode())) {
						callBackListener.onCallBack(true);
					}
				}
			}
		};
		pg.start();
	}

	/*
	 * 取消点赞
	 * */
	public static void unLike(final String xid, final Context context, final CallBackListener
			callBackListener) {
		// Mirrors like, but posts to the unlike URL.
		ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(context) {
			@Override
			public ExeResult execute() throws Exception {

				String url = HttpConstants.ALBUM_UNLIKE_URL;

				Map<String, String> params = new HashMap<>();
				params.put("xid", xid);

				String str = HttpFactory.getHttp(getContext()).postUrlContext(url, params);

				Gson gson = new Gson();
				ExeResult bean = gson.fromJson(str, ExeResult.class);
				return bean;
			}

			@Override
			public void doResult(ExeResult exeResult) {
				if (exeResult != null) {
					if ("200".equals(exeResult.getCode())) {
						callBackListener.onCallBack(true);
					}
				}
			}
		};
		pg.start();
	}

	/**
	 * 读取字符流
	 */
	private String readInputStream(InputStream inputStream,int len) throws IOException {
		Reader reader=new InputStreamReader(inputStream, CHARSET_UTF8);
		char[] buffer=new char[len];
		reader.read(buffer);
		return new String(buffer);
	}

/**
 * 删除作业里的图片
 * */
	public static void deleteImg(final Context context,String type,final String addParam,String id,String chw_id,final CallBackListener callBackListener) {

		// The request carries chw_id, id and img (set from addParam), and the type argument is not
		// sent. On code "200" the server message is toasted and the listener gets true.
		ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(context) {
			@Override
			public ExeResult execute() throws Exception {
				Map<String, String> params = new HashMap<String, String>();
				params.put("chw_id", chw_id);
				params.put("id", id);
				String url = HttpConstants.HP_HWK_DELETE_IMG_URL;
					params.put("img", addParam);

				DialogUtils.showLog(TAG, "deleteImg url:" + url + ", params:" + params.toString());
				String str = HttpFactory.getHttp(getContext()).postUrlContext(url,params );
				DialogUtils.showLog(TAG, "deleteImg str:" + str);

				Gson gson = new Gson();
				ExeResult bean = gson.fromJson(str, ExeResult.class);
				return bean;
			}

			@Override
			public void doResult(ExeResult exeResult) {
				if(exeResult != null){
					 if ("200".equals(exeResult.getCode())) {
						 DialogUtils.showShortToast(getContext(), exeResult.getMessage());
						 callBackListener.onCallBack(true);
					}

				}
			}
		};
		// Runs without a progress dialog.
		pg.setShowProgressDialog(false);
		pg.start();

	}

/*
* 同步图片请求
* */
	public static void syncImg(final Context context) {
		ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(context) {
			@Override
			public ExeResult execute() throws Exception {
				Map<String, String> params = new HashMap<String, String>();
				// The hid comes from the MyShared key "HID_SP", and an empty string is sent when
				// nothing is stored.
				params.put("hid", MyShared.getInstance(getContext()).getString("HID_SP", ""));
				DialogUtils.showLog(TAG,"syncImg url:"+HttpConstants.MINE_UPDATE_IMG_URL+", params:"+params.toString());
				// This call passes the outer context to HttpFactory, while the other helpers pass
				// getContext().
				String str = HttpFactory.getHttp(context).postUrlContext(HttpConstants.MINE_UPDATE_IMG_URL,params );
				DialogUtils.showLog(TAG, "syncImg str:" + str);

				Gson gson = new Gson();
				ExeResult bean = gson.fromJson(str, ExeResult.class);
				return bean;
			}

			@Override
			public void doResult(ExeResult exeResult) {
				if (exeResult != null) {
					if ("200".equals(exeResult.getCode())) {
					}
				}
			}
		};
		// Runs without a progress dialog, and the result triggers no toast or listener.
		pg.setShowProgressDialog(false);
		pg.start();
	}

}
