/*
 * Serializable container for shared data: a uid, two image URL fields, a phone type, a nested user
 * id and password pair, a polyvsdk string, an ios_videourl string and a list of per-school
 * entries. Each field has a plain getter and setter. The two static nested classes model the
 * credential pair and the school entries.
 */
package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;
import java.util.List;

public class CommonDataBean implements Serializable {

    /**
     * An explicit serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -4156193158298393780L;
    private String uid;
    private String imgurl;
    private String user_imgurl;
    private String phonetype;
    private AliInfoBean ali_info;
    private String polyvsdk;
    private String ios_videourl;
    /**
     * Starts null. setYyws stores the given list reference without copying it.
     */
    private List<YywsBean> yyws;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getUser_imgurl() {
        return user_imgurl;
    }

    public void setUser_imgurl(String user_imgurl) {
        this.user_imgurl = user_imgurl;
    }

    public String getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public AliInfoBean getAli_info() {
        return ali_info;
    }

    public void setAli_info(AliInfoBean ali_info) {
        this.ali_info = ali_info;
    }

    public String getPolyvsdk() {
        return polyvsdk;
    }

    public void setPolyvsdk(String polyvsdk) {
        this.polyvsdk = polyvsdk;
    }

    public String getIos_videourl() {
        return ios_videourl;
    }

    public void setIos_videourl(String ios_videourl) {
        this.ios_videourl = ios_videourl;
    }

    public List<YywsBean> getYyws() {
        return yyws;
    }

    public void setYyws(List<YywsBean> yyws) {
        this.yyws = yyws;
    }

    /**
     * Static nested, so it can be created and deserialized without an enclosing CommonDataBean
     * instance.
     */
    public static class AliInfoBean implements Serializable {

        /**
         * userid and password are kept as plain strings and returned unchanged by the getters.
         */
        private String userid;
        private String password;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    /**
     * One entry pairing a sch_guid with its estr string. Also static nested, so it can be built on
     * its own.
     */
    public static class YywsBean implements Serializable {

        private String sch_guid;
        private String estr;

        public String getSch_guid() {
            return sch_guid;
        }

        public void setSch_guid(String sch_guid) {
            this.sch_guid = sch_guid;
        }

        public String getEstr() {
            return estr;
        }

        public void setEstr(String estr) {
            this.estr = estr;
        }
    }
}
