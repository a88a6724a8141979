/*
 * Holds the logged-in parent's profile and the lists of children, schools, classes and keyed
 * service entries, and keeps one process-wide snapshot in allData. The static helpers choose the
 * current child by reading a stored index under "child_position" from SPUtils, fall back to the
 * first child when that index is out of range, and return empty strings or defaults when there is
 * no child. The VIP helpers work out a status code from the chosen child and the stored
 * "PHONE_TYPE" and write it into the shared Constants.VIP_STATUS. setUpVipInfo calls setUpVipData
 * first, then switches on that value to pick a hint dialog and an intro activity.
 */
package com.prinetra.kindergarten.parents.bean;

import android.app.Activity;

import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.baselibrary.utils.SPUtils;
import com.prinetra.baselibrary.utils.TimeUtils;
import com.prinetra.kindergarten.parents.bean.eventbus.RefreshEvent;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.pay.activity.VipOpenIntroActivity;
import com.prinetra.kindergarten.parents.pay.activity.VipOpenMobileIntroActivity;
import com.prinetra.kindergarten.parents.pay.view.VipOpenHintDialog;
import com.prinetra.kindergarten.parents.utils.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class LoginBean implements Serializable {
    private static final long serialVersionUID = 5998042810865945143L;
    /**
     * Keyed entries kept in insertion order by LinkedHashMap; this class only stores and returns
     * the map.
     */
    private LinkedHashMap<String, KtBean> kt;
    private List<InfoBean> info;
    private List<KhInfoBean> kh_info;
    private List<SchInfoBean> sch_info;
    private List<BjInfoBean> bj_info;
    private String head;
    private String nickname;
    private String uid;
    /**
     * When non-empty, this overrides head in getHead, so it wins over whatever head holds.
     */
    private String mUserTrueHead;

    public void setUserTrueHead(String mUserTrueHead) {
        this.mUserTrueHead = mUserTrueHead;
    }

    public List<KhInfoBean> getKh_info() {
        return kh_info;
    }

    public void setKh_info(List<KhInfoBean> kh_info) {
        this.kh_info = kh_info;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public String getHead() {
        if (EmptyUtils.isNotEmpty(mUserTrueHead))
            return mUserTrueHead;
        else if (head != null && !head.startsWith("http://") && !head.startsWith("https://")) {
            return Constants.HEAD_PREFIX + head;
        } else {
            return head;
        }
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Shared mutable snapshot read by every static helper; logOut sets it to null, which is why
     * the helpers check it before use, and reassigning it changes what all of them see.
     */
    public static LoginBean allData = new LoginBean();

    public static LoginBean getAllData() {
        return allData;
    }

    /**
     * The cast requires setInfo to have been given an ArrayList or null; returns null when
     * EmptyUtils judges allData empty.
     */
    public static ArrayList<InfoBean> getChildBeanList() {
        if (EmptyUtils.isNotEmpty(getAllData())) {
            return (ArrayList<InfoBean>) getAllData().getInfo();
        } else {
            return null;
        }
    }

    /**
     * Reads the stored index on every call, so putChildPosition takes effect at once; returns null
     * when there is no data or the list is empty, and an index past the end falls back to the
     * first child, e.g. three children with stored index 5 gives child 0.
     */
    public static InfoBean getChildBean() {
        int mChildPosition = SPUtils.getInstance().getInt("child_position", 0);
        InfoBean infoBean;
        if (allData == null || allData.getInfo() == null || allData.getInfo().size() <= 0)
            return null;
        else if (allData.getInfo().size() > mChildPosition)
            infoBean = allData.getInfo().get(mChildPosition);
        else
            infoBean = allData.getInfo().get(0);
        return infoBean;
    }

    /**
     * Each getChild helper below delegates to getChildBean and returns "" when no child is
     * selected; a selected child can still yield null if that field was never set.
     */
    public static String getChildHid() {
        InfoBean bean = getChildBean();
        if (bean != null)
            return bean.getHid();
        return "";
    }

    public static String getChildYid() {
        InfoBean bean = getChildBean();
        if (bean != null)
            return bean.getYid();
        return "";
    }

    public static String getChildYbId() {
        InfoBean bean = getChildBean();
        if (bean != null)
            return bean.getYbid();
        return "";
    }

    public static String getChildName() {
        InfoBean bean = getChildBean();
        if (bean != null)
            return bean.getName();
        return "";
    }

    public static String getChildHeight() {
        InfoBean bean = getChildBean();
        if (bean != null)
            return bean.getHeight();
        return "";
    }

    public static String getChildWeight() {
        InfoBean bean = getChildBean();
        if (bean != null)
            return bean.getWeight();
        return "";
    }

    public static String getChildSchoolName() {
        InfoBean bean = getChildBean();
        if (bean != null)
            return bean.getSchoolName();
        return "";
    }

    public static String getChildClassName() {
        InfoBean bean = getChildBean();
        if (bean != null)
            return bean.getClassName();
        return "";
    }

    public static String getChildEstr() {
        InfoBean bean = getChildBean();
        if (bean != null)
            return bean.getEstr();
        return "";
    }

    /**
     * Unlike the other helpers it falls back to a time string for now, passing seconds
     * (currentTimeMillis / 1000) to Utils.getTimeStr.
     */
    public static String getChildBirthday() {
        InfoBean bean = getChildBean();
        if (bean != null)
            return bean.getBirthday();
        return Utils.getTimeStr(System.currentTimeMillis() / 1000);
    }

    /**
     * Same relative-path rule as getHead but with Constants.PIC_PREFIX; it uses the raw head and
     * ignores the child's local head, unlike InfoBean.getTrueHead.
     */
    public static String getChildHead() {
        InfoBean bean = getChildBean();
        if (bean != null){
            if (bean.getHead() != null && !bean.getHead().startsWith("http://") && !bean.getHead().startsWith("https://")) {
                return Constants.PIC_PREFIX + bean.getHead();
            } else {
                return bean.getHead();
            }
        }
        return "";
    }

    /**
     * Falls back to "0" rather than "" when there is no child.
     */
    public static String getChildKtStatus() {
        InfoBean bean = getChildBean();
        if (bean != null)
            return bean.getKtStatus();
        return "0";
    }

    public static String getImgUrl() {
        InfoBean bean = getChildBean();
        if (bean != null)
            return bean.getImgurl();
        return "";
    }

    public static String getUserImgUrl() {
        InfoBean bean = getChildBean();
        if (bean != null)
            return bean.getUser_imgurl();
        return "";
    }

    /**
     * One child entry; setUpVipData reads its ktStatus, ktType and schoolType to derive
     * VIP_STATUS.
     */
    public static class InfoBean implements Serializable {
        private String hid;
        private String yid;
        private String ybid;
        private String name;
        private String height;
        private String weight;
        private String birthday;
        private String head;
        /**
         * When non-empty, overrides head in getTrueHead.
         */
        private String mLocalHead;
        private String mClassName;
        private String mUid;
        private String mSchoolName;
        private String mEstr;
        private String mImgurl;
        private String mUser_imgurl;
        private String sex;
        private String kahao;
        private String ktStatus;
        private String ktType;
        private String ktEndTime;
        private String schoolType;


        public String getImgurl() {
            return mImgurl;
        }

        public String getUser_imgurl() {
            return mUser_imgurl;
        }

        public String getEstr() {
            return mEstr;
        }

        public String getKtStatus() {
            return ktStatus;
        }

        public void setKtStatus(String ktStatus) {
            this.ktStatus = ktStatus;
        }

        public String getKtType() {
            return ktType;
        }

        public void setKtType(String ktType) {
            this.ktType = ktType;
        }

        public String getKtEndTime() {
            return ktEndTime;
        }

        public void setKtEndTime(String ktEndTime) {
            this.ktEndTime = ktEndTime;
        }

        /**
         * Returns "" instead of null, so the equals calls on it in setUpVipData cannot throw for
         * an unset school type.
         */
        public String getSchoolType() {
            return schoolType == null ? "" : schoolType;
        }

        public void setSchoolType(String schoolType) {
            this.schoolType = schoolType;
        }

        public String getLocalHead() {
            return mLocalHead;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getKahao() {
            return kahao;
        }

        public void setKahao(String kahao) {
            this.kahao = kahao;
        }

        public void setUid(String uid) {
            this.mUid = uid;
        }

        public String getSchoolName() {
            return mSchoolName;
        }

        public void setSchoolName(String schoolName) {
            this.mSchoolName = schoolName;
        }

        public String getClassName() {
            return mClassName;
        }

        public String getHid() {
            return hid;
        }

        public void setHid(String hid) {
            this.hid = hid;
        }

        public String getYid() {
            return yid;
        }

        public void setYid(String yid) {
            this.yid = yid;
        }

        public String getYbid() {
            return ybid;
        }

        public void setYbid(String ybid) {
            this.ybid = ybid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getHead() {
            return head;
        }

        /**
         * Same order as LoginBean.getHead: the local head if non-empty, then a relative head
         * prefixed with Constants.PIC_PREFIX, then head as is.
         */
        public String getTrueHead() {
            if (EmptyUtils.isNotEmpty(mLocalHead))
                return mLocalHead;
            else if (head != null && !head.startsWith("http://") && !head.startsWith("https://")) {
                return Constants.PIC_PREFIX + head;
            } else {
                return head;
            }
        }

        public void setHead(String head) {
            this.head = head;
        }


        public void setClassName(String mClassName) {
            this.mClassName = mClassName;
        }

        public String getUid() {
            return mUid;
        }

        public void setLocalHead(String mLocalHead) {
            this.mLocalHead = mLocalHead;
        }

        public void setEstr(String mEstr) {
            this.mEstr = mEstr;
        }

        public void setImgurl(String mImgurl) {
            this.mImgurl = mImgurl;
        }

        public void setUser_imgurl(String mUser_imgurl) {
            this.mUser_imgurl = mUser_imgurl;
        }
    }

    /**
     * Pairs an hid with a kahao value; a plain holder with no logic.
     */
    public static class KhInfoBean implements Serializable {

        private String hid;
        private String kahao;

        public String getHid() {
            return hid;
        }

        public void setHid(String hid) {
            this.hid = hid;
        }

        public String getKahao() {
            return kahao;
        }

        public void setKahao(String kahao) {
            this.kahao = kahao;
        }
    }

    /**
     * Pairs a school yid and name with its sch_type; a plain holder.
     */
    public static class SchInfoBean implements Serializable {

        private String sch_type;
        private String yid;
        private String name;

        public String getSch_type() {
            return sch_type;
        }

        public void setSch_type(String sch_type) {
            this.sch_type = sch_type;
        }

        public String getYid() {
            return yid;
        }

        public void setYid(String yid) {
            this.yid = yid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Pairs a class ybid with its name; a plain holder.
     */
    public static class BjInfoBean implements Serializable {
        private String ybid;
        private String name;

        public String getYbid() {
            return ybid;
        }

        public void setYbid(String ybid) {
            this.ybid = ybid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public LinkedHashMap<String, KtBean> getKt() {
        return kt;
    }

    public void setKt(LinkedHashMap<String, KtBean> kt) {
        this.kt = kt;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public List<SchInfoBean> getSch_info() {
        return sch_info;
    }

    public void setSch_info(List<SchInfoBean> sch_info) {
        this.sch_info = sch_info;
    }

    public List<BjInfoBean> getBj_info() {
        return bj_info;
    }

    public void setBj_info(List<BjInfoBean> bj_info) {
        this.bj_info = bj_info;
    }

    /**
     * Value type of the kt map, holding type, status and endtime strings.
     */
    public static class KtBean implements Serializable {

        private String type;
        private String status;
        private String endtime;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }
    }

    /**
     * After this, getAllData returns null and the child helpers return their fallbacks; the stored
     * "child_position" in SPUtils is left as it was.
     */
    public static void logOut() {
        allData = null;
    }

    public static int child_position = 0;

    /**
     * Writes under the same "child_position" key that getChildBean and getChildPosition read.
     */
    public static void putChildPosition(int position){
        SPUtils.getInstance().put("child_position",position);
    }

    /**
     * Returns the stored index, or 0 when there is no data, the list is empty, or the index is at
     * or past the end; e.g. stored 2 with two children gives 0.
     */
    public static int getChildPosition(){
        int childPosition = SPUtils.getInstance().getInt("child_position",0);
        if (allData == null || allData.getInfo() == null) {
            childPosition = 0;
        } else {
            if (allData.getInfo().size() > 0) {
                if (allData.getInfo().size() <= childPosition) {
                    childPosition = 0;
                }
            } else {
                childPosition = 0;
            }
        }
        return childPosition;
    }

    /**
     * 判断VIP是否超时
     *
     * @return true   超过结束时间
     */
    public static boolean isVipOverTime(String end_time) {
        boolean vipOverTime = false;
        if (end_time != null) {
            // end_time is in seconds, so it is scaled to milliseconds before comparing with
            // currentTimeMillis; a null end_time counts as not expired, and a non-numeric one
            // makes Long.valueOf throw NumberFormatException.
            long vipTime = Long.valueOf(end_time) * 1000;
            long nowTime = System.currentTimeMillis();
            if (nowTime > vipTime) {
                vipOverTime = true;
            }
        }
        return vipOverTime;
    }

    /**
     * 判断VIP
     */
    public static void setUpVipData(int childPosition) {
        ArrayList<InfoBean> childBeanList = getChildBeanList();
        // Returns without touching VIP_STATUS when there is no list or the position is out of
        // range, so callers then see the previous value.
        if (childBeanList == null || childBeanList.size() <= childPosition) {
            return;
        }
        String phone_type = SPUtils.getInstance().getString("PHONE_TYPE");
        InfoBean childBean = childBeanList.get(childPosition);//当前孩子信息
        if (childBean == null) {
            return;
        }

        // Checks run in order and the first match wins: status "1" with type "1" gives 1, status
        // "1" with type "2" gives 2, status "0" with schoolType "1" gives 4 when PHONE_TYPE is "1"
        // and 3 otherwise, and anything else gives 5; e.g. status "0", schoolType "1", PHONE_TYPE
        // "2" gives 3.
        if (childBean.getKtStatus().equals("1") && childBean.getKtType().equals("1")) {
            Constants.VIP_STATUS = 1;
        } else if (childBean.getKtStatus().equals("1") && childBean.getKtType().equals("2")) {
            Constants.VIP_STATUS = 2;
        } else if (childBean.getKtStatus().equals("0") && childBean.getSchoolType().equals("1") && phone_type.equals("1")) {
            Constants.VIP_STATUS = 4;
        } else if (childBean.getKtStatus().equals("0") && childBean.getSchoolType().equals("1") && !phone_type.equals("1")) {
            Constants.VIP_STATUS = 3;
        } else {
            Constants.VIP_STATUS = 5;
        }
    }

    /**
     * Returns true when a dialog was shown (statuses 2 to 5) and false for 1 or any other value;
     * if setUpVipData returned early, the switch acts on whatever VIP_STATUS held before.
     */
    public static boolean setUpVipInfo(final Activity activity,final int childPosition) {
        boolean isDialogShow = false;
        final String phone_type = SPUtils.getInstance().getString("PHONE_TYPE");

        setUpVipData(childPosition);
        switch (Constants.VIP_STATUS) {
            case 1:
                LoginBean.putChildPosition(childPosition);
                break;
            case 2:
                // ktEndTime is in seconds; a non-empty value becomes a yyyy-MM-dd string in the
                // default locale, otherwise it goes to the dialog unchanged.
                String expertime = getChildBeanList().get(childPosition).getKtEndTime();
                if (EmptyUtils.isNotEmpty(expertime)) {
                    expertime = TimeUtils.millis2String(Long.valueOf(expertime) * 1000, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
                }
                final VipOpenHintDialog hintDialog = new VipOpenHintDialog(activity, true, expertime, childPosition);
                hintDialog.show();
                hintDialog.setDialogClickListener(new VipOpenHintDialog.OnVipOpenListener() {
                    @Override
                    public void onSure() {
                        // Same split as statuses 4 and 3: the mobile intro when both schoolType
                        // and PHONE_TYPE are "1", otherwise the general intro.
                        if (getChildBeanList().get(childPosition).getSchoolType().equals("1") && phone_type.equals("1")) {
                            VipOpenMobileIntroActivity.goHere(activity, childPosition);
                        } else {
                            VipOpenIntroActivity.goHere(activity, childPosition);
                        }
                        LoginBean.putChildPosition(childPosition);
                        // Posts a RefreshEvent on the default EventBus after the position is
                        // saved, so any subscriber hears of the switch.
                        EventBus.getDefault().post(new RefreshEvent());
                        hintDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                        LoginBean.putChildPosition(childPosition);
                        hintDialog.dismiss();
                    }
                });
                isDialogShow = true;
                break;
            // Statuses 3 and 5 open VipOpenIntroActivity and 4 opens VipOpenMobileIntroActivity;
            // unlike status 2, none of these save the position or post a RefreshEvent.
            case 3:
                final VipOpenHintDialog hintDialog2 = new VipOpenHintDialog(activity, false, "", childPosition);
                hintDialog2.show();
                hintDialog2.setDialogClickListener(new VipOpenHintDialog.OnVipOpenListener() {
                    @Override
                    public void onSure() {
                        VipOpenIntroActivity.goHere(activity, childPosition);
                        hintDialog2.dismiss();
                    }
                });
                isDialogShow = true;
                break;
            case 4:
                final VipOpenHintDialog hintDialog1 = new VipOpenHintDialog(activity, false, "", childPosition);
                hintDialog1.show();
                hintDialog1.setDialogClickListener(new VipOpenHintDialog.OnVipOpenListener() {
                    @Override
                    public void onSure() {
                        VipOpenMobileIntroActivity.goHere(activity, childPosition);
                        hintDialog1.dismiss();
                    }
                });
                isDialogShow = true;
                break;
            case 5:
                final VipOpenHintDialog hintDialog5 = new VipOpenHintDialog(activity, false, "", childPosition);
                hintDialog5.show();
                hintDialog5.setDialogClickListener(new VipOpenHintDialog.OnVipOpenListener() {
                    @Override
                    public void onSure() {
                        VipOpenIntroActivity.goHere(activity, childPosition);
                        hintDialog5.dismiss();
                    }
                });
                isDialogShow = true;
                break;
        }
        return isDialogShow;
    }
}
