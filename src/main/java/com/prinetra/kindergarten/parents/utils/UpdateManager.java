/*
 * Checks the server for a newer app build and offers it. checkUpdate fetches the update JSON; when
 * its version_code beats the installed one, it fills the static name, notes and link and raises
 * three Constants flags. showNoticeDialog reads those statics, so its text means something only
 * after a check that found a newer version. The statics are shared by every instance and are not
 * reset here.
 */
package com.prinetra.kindergarten.parents.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.prinetra.kindergarten.parents.BuildConfig;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;

import org.json.JSONObject;

/**
 * 版本更新：向服务器查询最新版本，有新版本时置 Constants 的新版本标记，并弹出更新提示
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";
    /** 服务器上的新版本名称、更新说明与下载地址 */
    private static String sNewVersionName = "";
    private static String sContent = "";
    private static String sUrl = "";
    private final Activity mActivity;

    public UpdateManager(Activity activity) {
        mActivity = activity;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package entry and a missing version name both give an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Any lookup failure yields null, which the two getters above turn into "" and 0.
            return null;
        }
    }

    /**
     * 在后台查询服务器上的最新版本；版本号大于本机时置 hasNewVersion、showSettingVersion、showNewVersion
     */
    public void checkUpdate() {
        ProgressExecutor<JSONObject> pg = new ProgressExecutor<JSONObject>(mActivity) {
            @Override
            public JSONObject execute() throws Exception {
                // The IS_MJ build flag picks which update endpoint to ask.
                String url = BuildConfig.IS_MJ ? HttpConstants.MJ_UPDATE_URL : HttpConstants.UPDATE_URL;
                String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
                DialogUtils.showLog(TAG, "update str:" + str);
                JSONObject jObj = new JSONObject(str);
                // optString turns a numeric or text code alike into a string, so 200 and "200"
                // both pass and any other code returns null. Invalid JSON or a missing extraData
                // object throws out of execute.
                return "200".equals(jObj.optString("code")) ? jObj.getJSONObject("extraData") : null;
            }

            @Override
            public void doResult(JSONObject version) {
                // A missing version_code reads as 0. For example, server 12 against installed 11
                // marks an update, while 11 against 11 changes nothing.
                if (version != null && version.optInt("version_code") > getVersionCode(mActivity)) {
                    sNewVersionName = version.optString("version_name");
                    sContent = version.optString("content");
                    sUrl = version.optString("url");
                    Constants.hasNewVersion = true;
                    Constants.showSettingVersion = true;
                    Constants.showNewVersion = true;
                }
            }
        };
        pg.setShowProgressDialog(false);
        pg.start();
    }

    /**
     * 新版本提示；确定后用浏览器打开下载地址
     *
     * @param isForce 强制更新时不能取消
     */
    public void showNoticeDialog(View view, boolean isForce) {
        // A forced update can't be dismissed by back or outside taps and gets no later button, so
        // updating is the only choice offered.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本 " + sNewVersionName)
                .setMessage(sContent)
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl)));
                    }
                });
        if (!isForce) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
