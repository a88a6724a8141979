/*
 * Downloads an image from a URL on a new thread and hands the decoded Bitmap, which may be null,
 * to a callback on the thread that called loadBitmap. The download shares the PHP session held by
 * HttpFactory's client: a stored session id is sent as a cookie; otherwise one is taken from the
 * response's Set-Cookie header and saved.
 */
package com.prinetra.kindergarten.parents.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.prinetra.kindergarten.parents.http.HttpFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @description: 异步加载图片资源工具类（封装成线程形式运行）
 */

public class AsyncBitmapLoader {
    private Context mContext;
    public final static String TAG = "AsyncBitmapLoader";
    public AsyncBitmapLoader(Context context){
        mContext = context;
    }
    /**
     * @param imageCallBack 异步图片下载成功后回掉接口
     * @param imageView 要设置图片的imageview
     * @param imageURL 图片的url
     * @return 始终返回null，图片通过回调接口返回
     */
    public Bitmap loadBitmap(final ImageView imageView, final String imageURL, final ImageCallBack imageCallBack){
        // A Handler built without a Looper uses the calling thread's looper, so loadBitmap must be
        // called from a looper thread such as the main thread, where the callback then runs.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                imageCallBack.imageLoad(imageView, (Bitmap) msg.obj);
            }
        };

        new Thread(){
            @Override
            public void run() {
                InputStream bitmapIs = getStreamFromURL(imageURL);
                Bitmap bitmap = BitmapFactory.decodeStream(bitmapIs);
                if (bitmapIs != null) {
                    try {
                        bitmapIs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The bitmap is sent even when null, so the callback must handle a failed
                // download.
                Message msg = handler.obtainMessage(0, bitmap);
                handler.sendMessage(msg);
            }
        }.start();
        return null;

    }

    /**
     * @param imageURL 图片url
     * @return 根据url获取图片的inputstream
     */
    private InputStream getStreamFromURL(String imageURL) {
        // Any failure, such as a malformed URL or a connection error, is printed and yields null.
        InputStream in = null;
        try {
            URL url = new URL(imageURL);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            String sessionId = HttpFactory.getHttp(mContext).getSessionId();
            DialogUtils.showLog(TAG,"has sessionId:"+(sessionId != null));
            if(sessionId != null){
                con.setRequestProperty("Cookie","PHPSESSID="+HttpFactory.getHttp(mContext).getSessionId());
            }else {
                // Reading the header sends the request; a value like "PHPSESSID=ab12; path=/"
                // splits into two parts, and "ab12" is stored against imageURL.
                String cookieString = con.getHeaderField("Set-Cookie");
                String[] splitCookie = cookieString == null ? new String[0] : cookieString.split(";");
                for(String s:splitCookie){
                    if(s.contains("PHPSESSID=")){
                        HttpFactory.getHttp(mContext).setSessionId(imageURL, s.trim().replace("PHPSESSID=",""));
                    }
                }
            }
            in = con.getInputStream();
        } catch (Exception e){
            e.printStackTrace();
        }
        return  in;
    }

    //设置返回结果
    public interface ImageCallBack{
        public void imageLoad(ImageView imageView, Bitmap bitmap);
    }
}
