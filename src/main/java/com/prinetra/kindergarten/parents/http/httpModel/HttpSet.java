/*
 * Wraps the app's HTTP endpoints as static OkGo calls and runs the login and payment flows. Plain
 * request methods set query or form parameters and pass the parsed response to the caller's OkGo
 * callback. Two private helpers encode lists: ids become a comma-joined string, and image or type
 * lists become JSON objects numbered from 1. Login chains four RxJava requests in a fixed order
 * (code, login, child info, common data) and writes the results into static state on
 * HttpConstants, Constants and LoginBean and into SPUtils and MyShared. Later steps read some of
 * that state back, so getCode must finish before login is built. Payment hands a server-prepared
 * order to the WeChat SDK, or runs Alipay's PayTask on a worker thread and posts the result
 * through EventBus.
 */
package com.prinetra.kindergarten.parents.http.httpModel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWLoginParam;
import com.alipay.sdk.app.PayTask;
import com.easefun.polyvsdk.sub.auxilliary.LogUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.baselibrary.utils.SPUtils;
import com.prinetra.kindergarten.parents.BuildConfig;
import com.prinetra.kindergarten.parents.MyApplication;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.bean.BusBean;
import com.prinetra.kindergarten.parents.bean.ChildFile;
import com.prinetra.kindergarten.parents.bean.ChildFileTag;
import com.prinetra.kindergarten.parents.bean.CommonDataBean;
import com.prinetra.kindergarten.parents.bean.HeEducationContentBean;
import com.prinetra.kindergarten.parents.bean.HeEducationProgressBean;
import com.prinetra.kindergarten.parents.bean.ImageBean;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.LoginCodeBean;
import com.prinetra.kindergarten.parents.bean.SchoolbusCheckBean;
import com.prinetra.kindergarten.parents.bean.ShuttleCheckBean;
import com.prinetra.kindergarten.parents.bean.VipPriceBean;
import com.prinetra.kindergarten.parents.bean.WechatPayBean;
import com.prinetra.kindergarten.parents.bean.eventbus.PayEvent;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.httpOkGo.HttpModelCallback;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.GsonConvert;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.OkRxJsonConvert;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.ProgressSubscriber;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Holds no fields and only static methods; every piece of state the methods touch lives on other
 * classes or in preference storage.
 */
public class HttpSet {
    /**
     * 通用图片信息接口
     *
     * @param type     类型
     * @param list     (主键id)
     * @param callback okgo回调
     */
    public static void image_list(int type, List<String> list, com.lzy.okgo.callback.Callback<BaseBean<List<ImageBean>>> callback) {
        // Sends a GET whose idstr is the id list joined by commas through getCommonIDs, e.g. ids
        // 12 and 15 give idstr=12,15; an empty list sends an empty idstr.
        OkGo.<BaseBean<List<ImageBean>>>get(HttpConstants.COMMON_IMAGE_MSG)
                .params("type", type)
                .params("idstr", getCommonIDs(list))
                .execute(callback);
    }

    /**
     * Appends a comma after every item and then removes the last character. For ["3","7","9"] the
     * builder holds "3,7,9," and the method returns "3,7,9". A null item is written as the text
     * null, and duplicates are kept.
     */
    private static String getCommonIDs(Collection<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : list) {
            stringBuilder.append(str).append(",");
        }
        // An empty collection leaves the builder empty, and deleteCharAt(-1) would throw, so the
        // delete runs only when something was appended; the result is then the empty string.
        if (stringBuilder.length() > 0)
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();

    }

    /**
     * 成长档案列表
     *
     * @param hid
     * @param callback
     */
    public static void childfile_list(String hid, com.lzy.okgo.callback.Callback<BaseBean<List<ChildFile>>> callback) {
        // Uses hid as the only parameter; the parsed list of ChildFile comes back through the
        // callback.
        OkGo.<BaseBean<List<ChildFile>>>get(HttpConstants.HP_GROWTH_CHILD_SHOW_URL)
                .params("hid", hid)
                .execute(callback);
    }

    /**
     * 成长档案删除
     *
     * @param yid
     * @param kiid
     * @param callback
     */
    public static void childfile_del(String yid, String kiid, com.lzy.okgo.callback.Callback<BaseBean<Void>> callback) {
        // Deletion is a form POST that carries both yid and kiid.
        OkGo.<BaseBean<Void>>post(HttpConstants.HP_GROWTH_DEL_URL)
                .params("yid", yid)
                .params("kiid", kiid)
                .execute(callback);
    }

    /**
     * 获取成长档案标签
     *
     * @param yid
     * @param callback
     */
    public static void childfile_gettags(String yid, com.lzy.okgo.callback.Callback<BaseBean<List<ChildFileTag>>> callback) {
        // Only yid is sent; the tags come back as a list of ChildFileTag.
        OkGo.<BaseBean<List<ChildFileTag>>>get(HttpConstants.GROWTH_TAGS_URL)
                .params("yid", yid)
                .execute(callback);
    }

    /**
     * 成长档案保存
     *
     * @param id
     * @param yid
     * @param hid
     * @param height
     * @param weight
     * @param notes
     * @param tags
     * @param kidescribe
     * @param imgarr
     * @param typearr
     * @param callback
     */
    public static void childfile_modify(String id, String yid, String hid, String height, String weight,
                                        String notes, String tags, String kidescribe, List<String> imgarr,
                                        List<String> typearr, com.lzy.okgo.callback.Callback<BaseBean<Void>> callback) {
        // Both lists are turned into numbered JSON objects before the request is built; see
        // getArrayStr for the format.
        String imgarr_str = getArrayStr(imgarr);
        String typearr_str = getArrayStr(typearr);
        // Every value, id included, is sent as given, with no checks on empty or null fields here.
        OkGo.<BaseBean<Void>>post(HttpConstants.HP_GROWTH_MODIFY_URL)
                .params("id", id)
                .params("yid", yid)
                .params("hid", hid)
                .params("height", height)
                .params("weight", weight)
                .params("notes", notes)
                .params("tags", tags)
                .params("kidescribe", kidescribe)
                .params("imgarr", imgarr_str)
                .params("typearr", typearr_str)
                .execute(callback);
    }

    /**
     * Encodes a list as a JSON object keyed by 1-based position, e.g. ["a.jpg","b.jpg"] becomes
     * {"1":"a.jpg","2":"b.jpg"}, and an empty list gives {}. The two lists sent together are
     * numbered independently, so an image and its type share a key only if the caller keeps both
     * lists in the same order.
     */
    private static String getArrayStr(List<String> list) {
        //利用Gson构造json数据。
        JsonObject jsonObject = new JsonObject();
        for (int i = 0; i < list.size(); i++) {
            // Adding 1 makes keys start at 1, and JsonObject keeps insertion order, so the output
            // follows the list order.
            jsonObject.addProperty(String.valueOf(i + 1), list.get(i));
        }
        return jsonObject.toString();
    }

    /**
     * 成长档案删除图片
     *
     * @param kiid
     * @param imgstr
     * @param callback
     */
    public static void childfile_imgdel(String kiid, List<String> imgstr, com.lzy.okgo.callback.Callback<BaseBean<Void>> callback) {
        // Image names use the same comma-joined format that image_list uses for ids.
        OkGo.<BaseBean<Void>>post(HttpConstants.HP_GROWTH_DELIMG_URL)
                .params("kiid", kiid)
                .params("imgstr", getCommonIDs(imgstr))
                .execute(callback);
    }

    /**
     * 查询校车列表
     *
     * @param yid
     * @param hid
     * @param callback
     */
    public static void check_schoolbus_msg(String yid, String hid, Callback<BaseBean<List<BusBean>>> callback) {
        // Sends yid and hid together; the response is a list of BusBean.
        OkGo.<BaseBean<List<BusBean>>>get(HttpConstants.HECK_SCHOOLBUS_LIST_URL)
                .params("yid", yid)
                .params("hid", hid)
                .execute(callback);
    }

    public static void check_schoolbus_list(String yid, String hid, int timetype, int page, Callback<BaseBean<SchoolbusCheckBean>> callback) {
        // timetype and page are sent as integers with no range check here.
        OkGo.<BaseBean<SchoolbusCheckBean>>get(HttpConstants.CHECK_SCHOOLBUS_URL)
                .params("yid", yid)
                .params("hid", hid)
                .params("timetype", timetype)
                .params("page", page)
                .execute(callback);
    }

    /**
     * 接送记录查询
     *
     * @param hid
     * @param timetype
     * @param page
     * @param callback
     */
    public static void check_shuttle_list(String hid, int timetype, int page, Callback<BaseBean<ShuttleCheckBean>> callback) {
        // Same paging parameters as check_schoolbus_list but keyed only by hid.
        OkGo.<BaseBean<ShuttleCheckBean>>get(HttpConstants.CHECK_SHUTTLE_URL)
                .params("hid", hid)
                .params("timetype", timetype)
                .params("page", page)
                .execute(callback);
    }

    /**
     * 发表相册
     *
     * @param tag
     * @param hid
     * @param content
     * @param imgarr
     * @param typearr
     * @param callback
     */
    public static void picture_publish(String tag, String hid, String content, List<String> imgarr, List<String> typearr, Callback<BaseBean<Void>> callback) {
        // tag(tag) attaches the caller's tag to the request, so OkGo can cancel it by that tag.
        // imgarr and typearr use the same numbered JSON format as childfile_modify.
        OkGo.<BaseBean<Void>>post(HttpConstants.ALBUM_PUBLISH_URL)
                .tag(tag)
                .params("hid", hid)
                .params("content", content)
                .params("imgarr", getArrayStr(imgarr))
                .params("typearr", getArrayStr(typearr))
                .execute(callback);
    }

    /**
     * 获取教育服务简介
     *
     * @param stuid
     * @param callback
     */
    public static void getHeEducation(String stuid, Callback<BaseBean<HeEducationContentBean>> callback) {
        // Only stuid is sent; the reply is parsed into HeEducationContentBean.
        OkGo.<BaseBean<HeEducationContentBean>>get(HttpConstants.GET_HE_EDUCATION_INTRO_URL)
                .params("stuid", stuid)
                .execute(callback);
    }

    /**
     * 提交开通教育服务
     *
     * @param stuid
     * @param phone
     * @param callback
     */
    public static void openHeEducation(String stuid, String phone, Callback<BaseBean<Void>> callback) {
        // Posts stuid with the phone number that the caller supplies.
        OkGo.<BaseBean<Void>>post(HttpConstants.OPEN_HE_EDUCATION_URL)
                .params("stuid", stuid)
                .params("phone", phone)
                .execute(callback);

    }

    /**
     * 教育服务审核进度查询
     *
     * @param stuid
     * @param progress
     * @param callback
     */
    public static void queryHeEducation(String stuid, String progress, Callback<BaseBean<ArrayList<HeEducationProgressBean>>> callback) {
        // progress is passed through as a string. The reply is typed as an ArrayList, not a List.
        OkGo.<BaseBean<ArrayList<HeEducationProgressBean>>>get(HttpConstants.QUERY_HE_EDUCATION_URL)
                .params("stuid", stuid)
                .params("progress", progress)
                .execute(callback);
    }

    /**
     * 获取Vip开通价格
     *
     * @param stuid
     * @param callback
     */
    public static void getVipPrice(String stuid, Callback<BaseBean<VipPriceBean>> callback) {
        // Only stuid is sent; the reply is parsed into VipPriceBean.
        OkGo.<BaseBean<VipPriceBean>>get(HttpConstants.GET_VIP_PRICE_URL)
                .params("stuid", stuid)
                .execute(callback);
    }


    /**
     * @param ct      唤起微信的上下文
     * @param payBean 支付需要的信息
     */
    public static void doWechatPay(Context ct, WechatPayBean payBean) {
        // Creates the SDK handle and registers the app id on it before sendReq below uses it.
        IWXAPI api = WXAPIFactory.createWXAPI(ct, "YOUR_WECHAT_APP_ID", false);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Each PayReq field is copied from the order that the server prepared. The bean's
        // getNonce_str and getPackageX feed nonceStr and packageValue.
        PayReq request = new PayReq();
        request.appId = payBean.getAppid();
        request.partnerId = payBean.getPartnerid();
        request.prepayId = payBean.getPrepayid();
        request.nonceStr = payBean.getNonce_str();
        request.timeStamp = payBean.getTimestamp();
        request.packageValue = payBean.getPackageX();
        request.sign = payBean.getSign();
        // sendReq only hands the request over, and this method returns no payment result.
        api.sendReq(request);
    }

    /**
     * 支付宝支付
     *
     * @param servicePayInformationAcitivity
     * @param extraData
     */
    public static void doAliPay(final Activity servicePayInformationAcitivity, final String extraData) {

        // payV2 blocks until the payment screen finishes, so it runs on a new thread and not on
        // the caller's thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(servicePayInformationAcitivity);
                LogUtil.d("orInfo:" + extraData);
                // extraData goes to payV2 unchanged, and the outcome comes back as a map of
                // strings.
                final Map<String, String> result = alipay.payV2(extraData, true);
                LogUtil.d("result:" + result.toString());
                // The result reaches other code only through EventBus. A PayEvent built from "1"
                // and the result map is posted from this worker thread.
                EventBus.getDefault().post(new PayEvent("1", result)); // 发出信使
            }
        };
        // A new thread is started on each call, and nothing joins it or keeps a reference to it.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 登录并拉取孩子信息与通用数据，结果通过callback回调
     */

    public static void login(final Context activity, final String tel, final String pwd, final HttpModelCallback.HttpModelGsonCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user", tel);
        params.put("dev", "2");
        params.put("pwd", pwd);
        // Each step waits for the previous response: getCode, then login, then getChildInfo, then
        // getCommonData. An error at any step ends the chain before the later requests are made.
        getCode(activity, tel, pwd)
                .flatMap(new Function<BaseBean<LoginCodeBean>, ObservableSource<BaseBean<String>>>() {
                    @Override
                    public ObservableSource<BaseBean<String>> apply(
                            BaseBean<LoginCodeBean> simpleLoginBeanBaseBean) throws Exception {
                        LogUtil.d("getCode:" + simpleLoginBeanBaseBean.getExtraData().toString());
                        // The base URL and code are stored before login(activity, tel, pwd) is
                        // built, because that request reads code back from SPUtils. In the other
                        // order it would send the previously stored code.
                        HttpConstants.updateUrl(simpleLoginBeanBaseBean.getExtraData().getApiurl());
                        SPUtils.getInstance().put("code", simpleLoginBeanBaseBean.getExtraData().getCode());

                        // This resolves to the three-argument overload that returns an Observable,
                        // not to the method it is in.
                        return login(activity, tel, pwd);
                    }
                }).flatMap(new Function<BaseBean<String>, ObservableSource<BaseBean<LoginBean>>>() {
            @Override
            public ObservableSource<BaseBean<LoginBean>> apply(BaseBean<String> stringBaseBean) throws Exception {
                // The login response body is not inspected; child info is fetched next whatever it
                // holds.
                return getChildInfo(activity);
            }
        }).map(new Function<BaseBean<LoginBean>, ArrayList<LoginBean.InfoBean>>() {
            @Override
            public ArrayList<LoginBean.InfoBean> apply(BaseBean<LoginBean> datas) throws Exception {
                ArrayList<LoginBean.InfoBean> info = new ArrayList<>();
                // A null response or empty extraData gives an empty list. The next step turns that
                // into an empty sch_id, and the filter then ends the chain.
                if (datas == null || !EmptyUtils.isNotEmpty(datas.getExtraData())) {
                    return info;
                }
                LoginBean data = datas.getExtraData();
                List<LoginBean.BjInfoBean> bj_info = data.getBj_info();
                List<LoginBean.SchInfoBean> sch_info = data.getSch_info();
                List<LoginBean.KhInfoBean> kh_info = data.getKh_info();
                List<LoginBean.InfoBean> info1 = data.getInfo();
                LinkedHashMap<String, LoginBean.KtBean> kt = data.getKt();
                // Merging runs only when both info and bj_info are present; otherwise the children
                // are stored as parsed.
                if (info1 != null && bj_info != null) {
                    boolean isPutChildPosition = false;
                    for (int i = 0; i < info1.size(); i++) {
                        LoginBean.InfoBean infoBean = info1.get(i);
                        for (int j = 0; j < bj_info.size(); j++) {
                            // CLASS_MAP receives every class in bj_info, rewritten once per child.
                            // A ybid match also sets the child's class name, and a later match
                            // overwrites an earlier one.
                            Constants.CLASS_MAP.put(bj_info.get(j).getYbid(), bj_info.get(j).getName());
                            if (infoBean.getYbid().equals(bj_info.get(j).getYbid())) {
                                infoBean.setClassName(bj_info.get(j).getName());
                            }
                        }

                        // School name and type come from the sch_info entry with the same yid, and
                        // kahao comes from the kh_info entry with the same hid.
                        for (int j = 0; j < sch_info.size(); j++) {
                            if (infoBean.getYid().equals(sch_info.get(j).getYid())) {
                                infoBean.setSchoolName(sch_info.get(j).getName());
                                infoBean.setSchoolType(sch_info.get(j).getSch_type());
                            }
                        }

                        for (int j = 0; j < kh_info.size(); j++) {
                            if (infoBean.getHid().equals(kh_info.get(j).getHid())) {
                                infoBean.setKahao(kh_info.get(j).getKahao());
                            }
                        }

                        // Only children whose hid is a key in kt get its status, type and end
                        // time.
                        if (kt != null && kt.containsKey(infoBean.getHid())) {
                            infoBean.setKtStatus(kt.get(infoBean.getHid()).getStatus());
                            infoBean.setKtType(kt.get(infoBean.getHid()).getType());
                            infoBean.setKtEndTime(kt.get(infoBean.getHid()).getEndtime());
                            // The first child in list order whose kt status is "1" is saved
                            // through LoginBean.putChildPosition, but only while the stored
                            // child_position is 0. isPutChildPosition blocks later matches, so
                            // statuses 0, 1, 1 with nothing stored select index 1.
                            int child_position = SPUtils.getInstance().getInt("child_position", 0);
                            if (child_position == 0 && kt.get(infoBean.getHid()).getStatus().equals("1") && !isPutChildPosition) {
                                LoginBean.putChildPosition(i);
                                isPutChildPosition = true;
                            }
                        }


                    }
                }
                // The merged data becomes the static LoginBean.allData. The cast requires getInfo
                // to hold an ArrayList.
                data.setInfo(info1);
                LoginBean.allData = data;
                info = (ArrayList<LoginBean.InfoBean>) data.getInfo();
                return info;
            }
        }).map(new Function<ArrayList<LoginBean.InfoBean>, String>() {
            @Override
            public String apply(ArrayList<LoginBean.InfoBean> childBeans) throws Exception {
                // Joins every child's yid with commas, e.g. yids A and B give "A,B", and no
                // children give "". Duplicates stay, so two children at one school give "A,A".
                String sch_id = "";
                for (int i = 0; i < childBeans.size(); i++) {
                    sch_id = sch_id + childBeans.get(i).getYid() + (",");
                }
                // The trailing comma is removed only when at least one yid was appended.
                if (EmptyUtils.isNotEmpty(sch_id)) {
                    sch_id = sch_id.substring(0, sch_id.length() - 1);
                }
                return sch_id;
            }
        }).filter(new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                // An empty sch_id stops the chain, so getCommonData is never requested. The
                // callback gets success if LoginBean.getChildBeanList() is non-empty, otherwise
                // failure 100001. This runs on the io thread, because observeOn is applied only
                // after flatMap.
                if (EmptyUtils.isEmpty(s)) {
                    if (callback != null) {
                        if (EmptyUtils.isNotEmpty(LoginBean.getChildBeanList())) {
                            callback.onSuccess("");
                        } else {
                            callback.onFail(new BaseException("100001", "数据为空"));
                        }
                    }
                    return false;
                }
                return true;
            }
        }).flatMap(new Function<String, ObservableSource<BaseBean<CommonDataBean>>>() {
            @Override
            public ObservableSource<BaseBean<CommonDataBean>> apply(String sch_id) throws Exception {
                // sch_id is sent as schguid together with the phone number that was typed in.
                return getCommonData(activity, tel, sch_id);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BaseBean<CommonDataBean>>(activity) {
                    // Every request and map step runs on Schedulers.io(), while _onNext and
                    // _onError run on the main thread because observeOn(mainThread) comes right
                    // before the subscriber.
                    @Override
                    protected void _onNext(BaseBean<CommonDataBean> commonDataBeanBaseBean) {
                        // Image and avatar prefixes and the chat credentials are written to static
                        // Constants fields first, because the chat login below reads userId and
                        // password from them.
                        Constants.PIC_PREFIX = commonDataBeanBaseBean.getExtraData().getImgurl();
                        Constants.HEAD_PREFIX = commonDataBeanBaseBean.getExtraData().getUser_imgurl();
                        Constants.userId = commonDataBeanBaseBean.getExtraData().getAli_info().getUserid();
                        Constants.password = commonDataBeanBaseBean.getExtraData().getAli_info().getPassword();
                        // 登录后即登录聊天服务
                        Constants.imCore = YWAPI.createIMCore(Constants.userId, "YOUR_APP_KEY");
                        Constants.imCore.getLoginService().login(YWLoginParam.createLoginParam(Constants.userId, Constants.password), null);
                        Map<String, Object> map = new HashMap<>();
                        map.put("USER_ID", commonDataBeanBaseBean.getExtraData().getAli_info().getUserid());
                        map.put("polyv_sdk", commonDataBeanBaseBean.getExtraData().getPolyvsdk());
                        // USER_ID and polyv_sdk are saved together in one MyShared.putValues call.
                        MyShared.getInstance(activity).putValues(map);
                        ArrayList<LoginBean.InfoBean> childBeanList = LoginBean.getChildBeanList();
                        SPUtils.getInstance().put("PHONE_TYPE", commonDataBeanBaseBean.getExtraData().getPhonetype());
                        // Every child gets the same uid and image prefixes. estr comes from the
                        // yyws entry whose sch_guid equals the child's yid, and the last match
                        // wins.
                        for (int i = 0; i < childBeanList.size(); i++) {
                            childBeanList.get(i).setUid(commonDataBeanBaseBean.getExtraData().getUid());
                            childBeanList.get(i).setImgurl(commonDataBeanBaseBean.getExtraData().getImgurl());
                            childBeanList.get(i).setUser_imgurl(commonDataBeanBaseBean.getExtraData().getUser_imgurl());
                            List<CommonDataBean.YywsBean> yyws = commonDataBeanBaseBean.getExtraData().getYyws();
                            if (EmptyUtils.isNotEmpty(yyws)) {
                                for (int j = 0; j < yyws.size(); j++) {
                                    if (yyws.get(j).getSch_guid().equals(childBeanList.get(i).getYid())) {
                                        childBeanList.get(i).setEstr(yyws.get(j).getEstr());
                                    }
                                }
                            }
                        }
                        // The callback runs after onComplete(). An empty child list is reported as
                        // failure 100001 even though every request succeeded.
                        onComplete();
                        if (callback != null) {
                            if (EmptyUtils.isNotEmpty(childBeanList)) {
                                callback.onSuccess("");
                            } else {
                                callback.onFail(new BaseException("100001", "数据为空"));
                            }
                        }

                    }

                    @Override
                    protected void _onError(BaseException exception) {
                        // Errors from any request or step reach the callback as the BaseException
                        // passed in, unchanged.
                        if (callback != null) {
                            callback.onFail(exception);
                        }
                    }
                });

    }

    /**
     * Builds the code request without sending it. The Observable posts user, dev=2 and pwd only
     * when it is subscribed.
     */
    public static Observable<BaseBean<LoginCodeBean>> getCode(Context context, String tel, String pwd) {
        HttpParams params = new HttpParams();
        params.put("user", tel);
        params.put("dev", "2");
        params.put("pwd", pwd);
        // The empty braces after OkRxJsonConvert make an anonymous subclass, so the full generic
        // type stays available through reflection; every Observable builder here uses this
        // pattern.
        return OkGo.<BaseBean<LoginCodeBean>>post(HttpConstants.LOGIN_GET_CODE_URL)
                .params(params)
                .converter(new OkRxJsonConvert<BaseBean<LoginCodeBean>>() {
                })
                .adapt(new ObservableBody<BaseBean<LoginCodeBean>>());
    }

    /**
     * app is 2 when BuildConfig.IS_MJ is true and 1 otherwise. tsid is the JPush registration id,
     * and code is whatever getCode last stored, so subscribe to this only after getCode has
     * succeeded.
     */
    public static Observable<BaseBean<String>> login(Context activity, String tel, String pwd) {
        HttpParams params = new HttpParams();
        params.put("app", BuildConfig.IS_MJ ? 2 : 1);
        params.put("user", tel);
        params.put("pwd", pwd);
        params.put("tsid", JPushInterface.getRegistrationID(activity));
        params.put("code", SPUtils.getInstance().getString("code"));
        return OkGo.<BaseBean<String>>post(HttpConstants.LOGIN_URL_NEW)
                .params(params)
                .converter(new OkRxJsonConvert<BaseBean<String>>() {
                })
                .adapt(new ObservableBody<BaseBean<String>>());

    }

    /**
     * Posts with no parameters; the reply is parsed into the LoginBean that both merge steps
     * consume.
     */
    public static Observable<BaseBean<LoginBean>> getChildInfo(Context activity) {
        return OkGo.<BaseBean<LoginBean>>post(HttpConstants.GET_CHILD_INFO_URL_3)
                .converter(new OkRxJsonConvert<BaseBean<LoginBean>>() {
                })
                .adapt(new ObservableBody<BaseBean<LoginBean>>());
    }

    /**
     * schguid carries the comma-joined yids built by the login flows; the request is sent as a GET
     * when subscribed.
     */
    public static Observable<BaseBean<CommonDataBean>> getCommonData(Context context, String phone, String schguid) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("phone", phone);
        httpParams.put("schguid", schguid);
        return OkGo.<BaseBean<CommonDataBean>>get(HttpConstants.LOGIN_COMMEN_DATA_2)
                .params(httpParams)
                .converter(new OkRxJsonConvert<BaseBean<CommonDataBean>>() {
                }).adapt(new ObservableBody<BaseBean<CommonDataBean>>());
    }

    /**
     * Refreshes child and common data without logging in again. It runs the same steps as login
     * from getChildInfo onward, but the phone number comes from the saved tel and no chat core is
     * created.
     */
    public static void getChildInfo(final Context activity, final HttpModelCallback.HttpModelGsonCallback<String> callback) {

        // phone is read once, when the method is called; an empty saved tel is sent as an empty
        // phone.
        final String phone = MyShared.getInstance(MyApplication.getApplication()).getString("tel", "");
        getChildInfo(activity).map(new Function<BaseBean<LoginBean>, ArrayList<LoginBean.InfoBean>>() {
            @Override
            public ArrayList<LoginBean.InfoBean> apply(BaseBean<LoginBean> datas) throws Exception {
                ArrayList<LoginBean.InfoBean> info = new ArrayList<>();
                if (datas == null || !EmptyUtils.isNotEmpty(datas.getExtraData())) {
                    return info;
                }
                LoginBean data = datas.getExtraData();
                List<LoginBean.BjInfoBean> bj_info = data.getBj_info();
                List<LoginBean.SchInfoBean> sch_info = data.getSch_info();
                List<LoginBean.KhInfoBean> kh_info = data.getKh_info();
                List<LoginBean.InfoBean> info1 = data.getInfo();
                LinkedHashMap<String, LoginBean.KtBean> kt = data.getKt();
                // Same merge as in login: class, school, kahao and kt fields are copied onto each
                // child, and the first child with status "1" is selected while no position is
                // stored.
                if (info1 != null && bj_info != null) {
                    boolean isPutChildPosition = false;
                    for (int i = 0; i < info1.size(); i++) {
                        LoginBean.InfoBean infoBean = info1.get(i);
                        for (int j = 0; j < bj_info.size(); j++) {
                            Constants.CLASS_MAP.put(bj_info.get(j).getYbid(), bj_info.get(j).getName());
                            if (infoBean.getYbid().equals(bj_info.get(j).getYbid())) {
                                infoBean.setClassName(bj_info.get(j).getName());
                            }
                        }

                        for (int j = 0; j < sch_info.size(); j++) {
                            if (infoBean.getYid().equals(sch_info.get(j).getYid())) {
                                infoBean.setSchoolName(sch_info.get(j).getName());
                                infoBean.setSchoolType(sch_info.get(j).getSch_type());
                            }
                        }

                        for (int j = 0; j < kh_info.size(); j++) {
                            if (infoBean.getHid().equals(kh_info.get(j).getHid())) {
                                infoBean.setKahao(kh_info.get(j).getKahao());
                            }
                        }

                        if (kt != null && kt.containsKey(infoBean.getHid())) {
                            infoBean.setKtStatus(kt.get(infoBean.getHid()).getStatus());
                            infoBean.setKtType(kt.get(infoBean.getHid()).getType());
                            infoBean.setKtEndTime(kt.get(infoBean.getHid()).getEndtime());
                            int child_position = SPUtils.getInstance().getInt("child_position", 0);
                            if (child_position == 0 && kt.get(infoBean.getHid()).getStatus().equals("1") && !isPutChildPosition) {
                                LoginBean.putChildPosition(i);
                                isPutChildPosition = true;
                            }
                        }


                    }
                }
                data.setInfo(info1);
                LoginBean.allData = data;
                info = (ArrayList<LoginBean.InfoBean>) data.getInfo();
                return info;
            }
        }).map(new Function<ArrayList<LoginBean.InfoBean>, String>() {
            @Override
            public String apply(ArrayList<LoginBean.InfoBean> childBeans) throws Exception {
                String sch_id = "";
                for (int i = 0; i < childBeans.size(); i++) {
                    sch_id = sch_id + childBeans.get(i).getYid() + (",");
                }
                if (EmptyUtils.isNotEmpty(sch_id)) {
                    sch_id = sch_id.substring(0, sch_id.length() - 1);
                }
                return sch_id;
            }
        }).filter(new Predicate<String>() {
            @Override
            public boolean test(String s) throws Exception {
                // Same empty-sch_id handling as in login; this callback also runs on the io
                // thread.
                if (EmptyUtils.isEmpty(s)) {
                    if (callback != null) {
                        if (EmptyUtils.isNotEmpty(LoginBean.getChildBeanList())) {
                            callback.onSuccess("");
                        } else {
                            callback.onFail(new BaseException("100001", "数据为空"));
                        }
                    }
                    return false;
                }
                return true;
            }
        }).flatMap(new Function<String, ObservableSource<BaseBean<CommonDataBean>>>() {
            @Override
            public ObservableSource<BaseBean<CommonDataBean>> apply(String sch_id) throws Exception {
                // Unlike login, the phone here is the one saved in MyShared rather than one passed
                // in.
                return getCommonData(activity, phone, sch_id);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BaseBean<CommonDataBean>>(activity) {
                    @Override
                    protected void _onNext(BaseBean<CommonDataBean> commonDataBeanBaseBean) {
                        // Stores the same prefixes and chat credentials as login but leaves
                        // Constants.imCore unchanged.
                        Constants.PIC_PREFIX = commonDataBeanBaseBean.getExtraData().getImgurl();
                        Constants.HEAD_PREFIX = commonDataBeanBaseBean.getExtraData().getUser_imgurl();
                        Constants.userId = commonDataBeanBaseBean.getExtraData().getAli_info().getUserid();
                        Constants.password = commonDataBeanBaseBean.getExtraData().getAli_info().getPassword();
                        Map<String, Object> map = new HashMap<>();
                        map.put("USER_ID", commonDataBeanBaseBean.getExtraData().getAli_info().getUserid());
                        map.put("polyv_sdk", commonDataBeanBaseBean.getExtraData().getPolyvsdk());
                        MyShared.getInstance(activity).putValues(map);
                        ArrayList<LoginBean.InfoBean> childBeanList = LoginBean.getChildBeanList();
                        SPUtils.getInstance().put("PHONE_TYPE", commonDataBeanBaseBean.getExtraData().getPhonetype());
                        // Same per-child fill as login: uid and image prefixes for all children,
                        // and estr by matching sch_guid to yid.
                        for (int i = 0; i < childBeanList.size(); i++) {
                            childBeanList.get(i).setUid(commonDataBeanBaseBean.getExtraData().getUid());
                            childBeanList.get(i).setImgurl(commonDataBeanBaseBean.getExtraData().getImgurl());
                            childBeanList.get(i).setUser_imgurl(commonDataBeanBaseBean.getExtraData().getUser_imgurl());
                            List<CommonDataBean.YywsBean> yyws = commonDataBeanBaseBean.getExtraData().getYyws();
                            if (EmptyUtils.isNotEmpty(yyws)) {
                                for (int j = 0; j < yyws.size(); j++) {
                                    if (yyws.get(j).getSch_guid().equals(childBeanList.get(i).getYid())) {
                                        childBeanList.get(i).setEstr(yyws.get(j).getEstr());
                                    }
                                }
                            }
                        }
                        onComplete();
                        if (callback != null) {
                            if (EmptyUtils.isNotEmpty(childBeanList)) {
                                callback.onSuccess("");
                            } else {
                                callback.onFail(new BaseException("100001", "数据为空"));
                            }
                        }

                    }

                    @Override
                    protected void _onError(BaseException exception) {
                        if (callback != null) {
                            callback.onFail(exception);
                        }
                    }
                });
    }


    /**
     * 自动登录
     */
    public synchronized static void loginSyn() {
        // synchronized on the HttpSet class, so concurrent callers run one at a time. Both
        // requests use the blocking execute(), so callers must be off the main thread, where
        // Android forbids network calls.
        String tel = MyShared.getInstance(MyApplication.getApplication()).getString("tel", "");
        String pwd = MyShared.getInstance(MyApplication.getApplication()).getString("pwd", "");
        // Nothing is sent unless both a saved tel and a saved pwd exist.
        if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(pwd)) return;
        try {

            HttpParams params = new HttpParams();
            params.put("user", tel);
            params.put("dev", "2");
            params.put("pwd", pwd);
            // Repeats getCode as a blocking call and reads the body as a string. Both requests are
            // tagged with the top activity, so OkGo can cancel them by that tag.
            String body = OkGo.<String>post(HttpConstants.LOGIN_GET_CODE_URL)
                    .params(params)
                    .tag(MyApplication.getApplication().getTopActivity())
                    .execute()
                    .body()
                    .string();
            BaseBean<LoginCodeBean> o = GsonConvert.fromJson(body, new TypeToken<BaseBean<LoginCodeBean>>() {
            }.getType());
            // Only a code of "200" updates the stored code and base URL; otherwise the login below
            // reuses the code already in SPUtils.
            if (o != null && o.getCode().equals("200")) {
                SPUtils.getInstance().put("code", o.getExtraData().getCode());
                HttpConstants.updateUrl(o.getExtraData().getApiurl());
            }
            Map<String, String> params2 = new HashMap<>();
            // Here app goes as the string "2" or "1", while the Observable login sends the same
            // value as an integer.
            params2.put("app", String.valueOf(BuildConfig.IS_MJ ? 2 : 1));
            params2.put("user", tel);
            params2.put("pwd", pwd);
            params2.put("tsid", JPushInterface.getRegistrationID(MyApplication.getApplication()));
            params2.put("code", SPUtils.getInstance().getString("code"));
            // The login response is closed without its body being read, so the caller learns
            // nothing about whether the login succeeded.
            OkGo.<String>post(HttpConstants.LOGIN_URL_NEW)
                    .params(params2)
                    .tag(MyApplication.getApplication().getTopActivity())
                    .execute()
                    .close();

        } catch (IOException e) {
            // Only IOException is caught; it is printed and the method returns without a result.
            e.printStackTrace();
        }

    }
}
