/*
 * Holds the endpoint URLs the app calls, each built by joining a host, a path infix and an
 * endpoint path. Static initialisation builds all of them against DOMAIN. updateUrl later rebuilds
 * every non-final URL against a host chosen at run time, so a value copied before that call keeps
 * the old host. Final fields stay on DOMAIN for the whole run. The three infixes are read only
 * when a URL string is built, so changing one affects only strings built afterwards, that is, by a
 * later updateUrl call.
 */
package com.prinetra.kindergarten.parents.http;

public class HttpConstants {
    /**
     * Default host for every URL below. Because it is final, only updateUrl can move URLs to
     * another host, and only the non-final ones move.
     */
    public static final String DOMAIN = "http://www.kindergarten.example";

    /**
     * INFIX and INFIX_JS hold the same text, so a URL built with either comes out identical. They
     * only give different results if one is reassigned before updateUrl runs.
     */
    public static String INFIX = "/ydxtl/parent_";
    public static String INFIX_JS = "/ydxtl/parent_";
    /**
     * Ends in an underscore so endpoint paths join directly. For example, INFIX_TEACHER_JS +
     * "common/imgs" yields "/ydxtl/teacher_common/imgs".
     */
    public static String INFIX_TEACHER_JS = "/ydxtl/teacher_";

    /**
     * This URL and the five /passport URLs after it are final. They are fixed against DOMAIN at
     * class load and updateUrl never touches them, so they keep this host after a host switch.
     */
    public static final String LOGIN_GET_CODE_URL = DOMAIN + INFIX_JS + "quanxian/getcode";
    public static final String REGISTER_PHONE_URL = DOMAIN + "/passport/register/onephone";
    public static final String FORGET_PHONE_URL = DOMAIN + "/passport/forgetpwd/checkphone";
    public static final String IMG_CODE_URL = DOMAIN + "/passport/captcha/createcode";
    public static final String SMS_CODE_URL = DOMAIN + "/passport/duanxin/send";
    public static final String FORGET_PWD_URL = DOMAIN + "/passport/forgetpwd/updatephone";
    /**
     * From here on the URL fields are non-final, and updateUrl rebuilds each one with the same
     * endpoint path shown here.
     */
    public static String LOGOUT_URL = DOMAIN + INFIX + "quanxian/logout";
    public static String CHANGE_PASSWORD_2 = DOMAIN + INFIX + "wode/updatepwd";
    /**
     * Unlike the final /passport URLs above, this one is non-final, so it follows the host passed
     * to updateUrl.
     */
    public static String CHANGE_PWD_URL = DOMAIN + "/passport/updatepwd/do";
    public static String LOGIN_URL_NEW = DOMAIN + INFIX + "quanxian/login_app";
    public static String GET_CHILD_INFO_URL = DOMAIN + INFIX_JS + "child/getall";
    public static String GET_CHILD_INFO_URL_2 = DOMAIN + INFIX_JS + "child/getallstu";
    public static String GET_CHILD_INFO_URL_3 = DOMAIN + INFIX_JS + "child/getallstujm";
    public static String GET_USER_INFO_URL = DOMAIN + INFIX_JS + "wode/getinfo";
    public static String MINE_UPDATE_IMG_URL = DOMAIN + INFIX_JS + "wode/tbhead";
    public static String MINE_UPDATE_TX_URL = DOMAIN + INFIX + "wode/gaitx";
    public static String MINE_UPDATE_NAME_URL = DOMAIN + INFIX_JS + "wode/gainc";
    public static String MINE_UPDATE_DAY_URL = DOMAIN + INFIX + "wode/gaibday";
    public static String MINE_URL = DOMAIN + INFIX_JS + "wode/show";
    public static String HP_CHILD_URL = DOMAIN + INFIX + "child/info";
    public static String HP_BANNER_URL = DOMAIN + INFIX_JS + "shouye/banner";
    public static String HP_UPDATE_URL = DOMAIN + INFIX_JS + "shouye/xxdt";
    /**
     * Built with INFIX_TEACHER_JS here, which gives "/ydxtl/teacher_config/getstatus". updateUrl
     * writes that path as a literal, so after a host switch this URL no longer follows
     * INFIX_TEACHER_JS.
     */
    public static String HP_VIDEO_STATUS_URL = DOMAIN + INFIX_TEACHER_JS + "config/getstatus";
    public static String HP_VIDEO_URL = DOMAIN + INFIX + "xiaoyuan/video";
    public static String HP_VIDEO_NUM_URL = DOMAIN + INFIX + "xiaoyuan/kan";
    public static String HP_NOTICE_URL = DOMAIN + INFIX + "xiaoyuan/tongzhi";
    public static String HP_NOTICE_IMG_URL = DOMAIN+ INFIX +"xiaoyuan/informimg";
    public static String HP_NOTICE_READ_URL = DOMAIN+INFIX +"xiaoyuan/readxy";
    public static String HP_CHECK_SUM_URL = DOMAIN + INFIX + "xiaoyuan/qiandaosum";
    public static String HP_CHECK_URL = DOMAIN + INFIX + "xiaoyuan/qiandao";

    public static String HECK_SCHOOLBUS_LIST_URL = DOMAIN + INFIX_JS + "qiandao/businfo";
    public static String CHECK_SCHOOLBUS_URL = DOMAIN + INFIX_JS + "qiandao/bybus";
    public static String CHECK_SHUTTLE_URL = DOMAIN + INFIX_JS + "qiandao/jiesong";

    public static String HP_COURSE_HP_URL = DOMAIN + INFIX + "xiaoyuan/course";
    public static String HP_COOK_URL = DOMAIN + INFIX + "xiaoyuan/shipu";

    public static String COURSE_LIST_URL = DOMAIN + INFIX_JS + "kecheng/show";

    public static String HP_CONTACT_URL = DOMAIN + INFIX + "xiaoyuan/tongxunlu_2";
    public static String HP_CONTACT_OPEN_URL = DOMAIN + INFIX_JS + "tongxunlu/bcusers";

    /**
     * All eight homework URLs use INFIX and are rebuilt in the same order inside updateUrl.
     */
    public static String HP_HWK_SHOW_URL = DOMAIN + INFIX + "homework/show";
    public static String HP_HWK_DELETE_IMG_URL = DOMAIN + INFIX + "homework/delpic";
    public static String HP_HWK_DETAIL_URL = DOMAIN + INFIX + "homework/detail";
    public static String HP_HWK_FINISH_URL = DOMAIN + INFIX + "homework/getchildhw";
    public static String HP_HWK_LIST_URL = DOMAIN + INFIX + "homework/chwlist";
    public static String HP_HWK_SUBMIT_URL = DOMAIN + INFIX + "homework/submitchildhw";
    public static String HP_HWK_EDIT_URL = DOMAIN + INFIX + "homework/editchildhw";
    public static String HP_HWK_CONFIRM_URL = DOMAIN + INFIX + "homework/confirm";

    /**
     * Album URLs mostly use INFIX. ALBUM_GET_VIDEO_STATUS_URL uses INFIX_TEACHER_JS and
     * ALBUM_PUBLISH_URL uses INFIX_JS, which matters only if the infixes are given different
     * texts.
     */
    public static String ALBUM_LIKE_URL = DOMAIN + INFIX + "xiangce/zan";
    public static String ALBUM_UNLIKE_URL = DOMAIN + INFIX + "xiangce/delzan";
    public static String ALBUM_LIST_URL = DOMAIN + INFIX + "xiangce/show";
    public static String ALBUM_DEL_URL = DOMAIN + INFIX + "xiangce/delxc";
    public static String ALBUM_COMMENT_URL = DOMAIN + INFIX + "xiangce/pl";
    public static String ALBUM_REPLY_URL = DOMAIN + INFIX + "xiangce/plnew";
    public static String ALBUM_DETAIL_URL = DOMAIN + INFIX + "xiangce/getxc";
    public static String ALBUM_GET_VIDEO_STATUS_URL = DOMAIN + INFIX_TEACHER_JS + "xiangce/getvidstatus";
    public static String ALBUM_GET_COMMENT_URL = DOMAIN + INFIX + "xiangce/getplnew";
    public static String ALBUM_DEL_COMMENT_URL = DOMAIN + INFIX + "xiangce/delplnew";
    public static String ALBUM_MSG_URL = DOMAIN + INFIX + "xiangce/xiaoxi";
    public static String ALBUM_PUBLISH_URL = DOMAIN + INFIX_JS + "xiangce/fabu";
    public static String ALBUM_GET_COMMENT_INFO_URL = DOMAIN + INFIX + "xiangce/getplinfo";

    /**
     * Shares the endpoint path growup/gaihw with HP_GROWTH_MODIFY_URL but uses INFIX instead of
     * INFIX_JS. The two are the same string only while those infixes match.
     */
    public static String GROWTH_EDIT_URL = DOMAIN + INFIX + "growup/gaihw";
    public static String GROWTH_COMMENT_URL = DOMAIN + INFIX + "growup/comment";
    public static String GROWTH_GET_COMMENT_URL = DOMAIN + INFIX + "growup/getpy";
    public static String GROWTH_WEEK_URL = DOMAIN + INFIX + "growup/weeks";

    public static String GROWTH_PINGYU_SHOW_URL = DOMAIN + INFIX_JS + "pingyu/show";
    public static String GROWTH_PINGYU_DETAIL_URL = DOMAIN + INFIX_JS + "pingyu/detail";
    public static String GROWTH_PINGYU_COMMENT_URL = DOMAIN + INFIX_JS + "pingyu/comment";

    public static String HP_MORNINGCHECK_RECORD_URL = DOMAIN + INFIX_JS + "morningcheck/show";

    /**
     * Written with a literal teacher path instead of an infix, both here and in updateUrl, so no
     * change to any infix ever alters it.
     */
    public static String HP_GET_CHILD_INFO_URL = DOMAIN + "/ydxtl/teacher_common/students";

    /**
     * Along with ALBUM_GET_VIDEO_STATUS_URL, one of the two URLs that updateUrl rebuilds from
     * INFIX_TEACHER_JS. These two follow changes to that infix, unlike HP_VIDEO_STATUS_URL.
     */
    public static String COMMON_IMAGE_MSG = DOMAIN + INFIX_TEACHER_JS + "common/imgs";

    public static String HP_GROWTH_CHILD_SHOW_URL = DOMAIN + INFIX_JS + "growup/showlist";

    public static String HP_GROWTH_DEL_URL = DOMAIN + INFIX_JS + "growup/del";

    public static String GROWTH_TAGS_URL = DOMAIN + INFIX_JS + "growup/tags";

    /**
     * Same endpoint path as GROWTH_EDIT_URL, but built on INFIX_JS.
     */
    public static String HP_GROWTH_MODIFY_URL = DOMAIN + INFIX_JS + "growup/gaihw";
    public static String HP_GROWTH_DELIMG_URL = DOMAIN +INFIX_JS+ "growup/delimg";

    /**
     * The two config URLs differ only in their endpoint directory, and both are rebuilt on
     * INFIX_JS by updateUrl.
     */
    public static String LOGIN_COMMEN_DATA = DOMAIN + INFIX_JS + "quanxian/getconfig";
    public static String LOGIN_COMMEN_DATA_2 = DOMAIN + INFIX_JS + "shouye/getconfig";

    public static String SAVE_CHILD_INFO_URL = DOMAIN + INFIX_JS + "wode/gaihz";

    public static String HP_COOKBOOK_HP_URL = DOMAIN + INFIX_JS + "shipu/show";

    /**
     * These two update URLs sit under /common outside every infix. They are final, fixed to
     * DOMAIN, and skipped by updateUrl.
     */
    public static final String UPDATE_URL = DOMAIN + "/common/xtl/update";
    public static final String MJ_UPDATE_URL = DOMAIN + "/common/ddb/update";

    //和教育
    public static String GET_HE_EDUCATION_INTRO_URL = DOMAIN + INFIX_JS + "user/getprotocol";
    /**
     * The seven URLs of this group use INFIX_JS and are rebuilt at the end of updateUrl, so a
     * field added here needs a matching line there.
     */
    public static String OPEN_HE_EDUCATION_URL = DOMAIN + INFIX_JS + "user/applycmccedu";
    public static String QUERY_HE_EDUCATION_URL = DOMAIN + INFIX_JS + "user/cmccedulist";
    public static String GET_VIP_PRICE_URL = DOMAIN + INFIX_JS + "user/servicecharge";
    public static String GET_PAY_INFO_URL = DOMAIN + INFIX_JS + "pay/setorder";
    public static String GET_IS_PAY_SUCCESS_URL = DOMAIN + INFIX_JS + "pay/orderquery";
    public static String GET_VIP_INFO_URL = DOMAIN + INFIX_JS + "user/getvip";

    /**
     * Rebases every non-final URL onto apiurl by plain concatenation of apiurl, infix and endpoint
     * path. No separator is added, so apiurl should not end in a slash. With apiurl "X",
     * LOGOUT_URL becomes "X/ydxtl/parent_quanxian/logout", while "X/" would give
     * "X//ydxtl/parent_quanxian/logout". A null apiurl is joined as the text "null". The infixes
     * are read as they stand at call time. The final URLs and the infixes themselves are left
     * unchanged, and calling again with the same value yields the same strings.
     */
    public static void updateUrl(String apiurl){
        // Each assignment stores a new string, so code that copied the previous value keeps
        // pointing at the old host.
        HttpConstants.LOGOUT_URL = apiurl + HttpConstants.INFIX + "quanxian/logout";
        // This /passport path takes no infix, matching its initial value.
        HttpConstants.CHANGE_PWD_URL = apiurl + "/passport/updatepwd/do";
        HttpConstants.CHANGE_PASSWORD_2 = apiurl+HttpConstants.INFIX+"wode/updatepwd";
        HttpConstants.LOGIN_URL_NEW =apiurl+HttpConstants.INFIX+"quanxian/login_app";
        HttpConstants.GET_CHILD_INFO_URL = apiurl+HttpConstants.INFIX_JS +"child/getall";
        HttpConstants.GET_CHILD_INFO_URL_2 = apiurl+HttpConstants.INFIX_JS +"child/getallstu";
        HttpConstants.GET_CHILD_INFO_URL_3 = apiurl+HttpConstants.INFIX_JS +"child/getallstujm";
        HttpConstants.GET_USER_INFO_URL = apiurl +HttpConstants.INFIX_JS+ "wode/getinfo";
        HttpConstants.MINE_UPDATE_IMG_URL = apiurl +HttpConstants.INFIX_JS+ "wode/tbhead";
        HttpConstants.MINE_UPDATE_TX_URL = apiurl +HttpConstants.INFIX+ "wode/gaitx";
        HttpConstants.MINE_UPDATE_NAME_URL = apiurl +HttpConstants.INFIX_JS+ "wode/gainc";
        HttpConstants.MINE_UPDATE_DAY_URL = apiurl+HttpConstants.INFIX + "wode/gaibday";
        HttpConstants.MINE_URL = apiurl + HttpConstants.INFIX_JS + "wode/show";
        HttpConstants.HP_CHILD_URL = apiurl + HttpConstants.INFIX + "child/info";
        HttpConstants.HP_BANNER_URL = apiurl + HttpConstants.INFIX_JS + "shouye/banner";
        HttpConstants.HP_UPDATE_URL = apiurl + HttpConstants.INFIX_JS + "shouye/xxdt";
        // This literal path equals the initial value only while INFIX_TEACHER_JS keeps its default
        // text.
        HttpConstants.HP_VIDEO_STATUS_URL = apiurl + "/ydxtl/teacher_config/getstatus";
        HttpConstants.HP_VIDEO_URL = apiurl + HttpConstants.INFIX + "xiaoyuan/video";
        HttpConstants.HP_VIDEO_NUM_URL = apiurl + HttpConstants.INFIX + "xiaoyuan/kan";
        HttpConstants.HP_NOTICE_URL = apiurl + HttpConstants.INFIX + "xiaoyuan/tongzhi";
        HttpConstants.HP_NOTICE_IMG_URL = apiurl + HttpConstants.INFIX +"xiaoyuan/informimg";
        HttpConstants.HP_NOTICE_READ_URL = apiurl + HttpConstants.INFIX +"xiaoyuan/readxy";
        HttpConstants.HP_CHECK_SUM_URL = apiurl + HttpConstants.INFIX + "xiaoyuan/qiandaosum";
        HttpConstants.HP_CHECK_URL = apiurl + HttpConstants.INFIX + "xiaoyuan/qiandao";
        HttpConstants.HECK_SCHOOLBUS_LIST_URL = apiurl + HttpConstants.INFIX_JS + "qiandao/businfo";
        HttpConstants.CHECK_SCHOOLBUS_URL = apiurl + HttpConstants.INFIX_JS + "qiandao/bybus";
        HttpConstants.CHECK_SHUTTLE_URL = apiurl + HttpConstants.INFIX_JS + "qiandao/jiesong";
        HttpConstants.HP_COURSE_HP_URL = apiurl + HttpConstants.INFIX + "xiaoyuan/course";
        HttpConstants.HP_COOK_URL = apiurl + HttpConstants.INFIX + "xiaoyuan/shipu";
        HttpConstants.COURSE_LIST_URL = apiurl + HttpConstants.INFIX_JS + "kecheng/show";
        HttpConstants.HP_CONTACT_URL = apiurl + HttpConstants.INFIX + "xiaoyuan/tongxunlu_2";
        HttpConstants.HP_CONTACT_OPEN_URL = apiurl + HttpConstants.INFIX_JS + "tongxunlu/bcusers";
        HttpConstants.HP_HWK_SHOW_URL = apiurl + HttpConstants.INFIX + "homework/show";
        HttpConstants.HP_HWK_DELETE_IMG_URL = apiurl + HttpConstants.INFIX + "homework/delpic";
        HttpConstants.HP_HWK_DETAIL_URL = apiurl + HttpConstants.INFIX + "homework/detail";
        HttpConstants.HP_HWK_FINISH_URL = apiurl + HttpConstants.INFIX + "homework/getchildhw";
        HttpConstants.HP_HWK_LIST_URL = apiurl + HttpConstants.INFIX + "homework/chwlist";
        HttpConstants.HP_HWK_SUBMIT_URL = apiurl + HttpConstants.INFIX + "homework/submitchildhw";
        HttpConstants.HP_HWK_EDIT_URL = apiurl + HttpConstants.INFIX + "homework/editchildhw";
        HttpConstants.HP_HWK_CONFIRM_URL = apiurl + HttpConstants.INFIX + "homework/confirm";
        HttpConstants.ALBUM_LIKE_URL = apiurl + HttpConstants.INFIX + "xiangce/zan";
        HttpConstants.ALBUM_UNLIKE_URL = apiurl + HttpConstants.INFIX + "xiangce/delzan";
        HttpConstants.ALBUM_LIST_URL = apiurl + HttpConstants.INFIX + "xiangce/show";
        HttpConstants.ALBUM_DEL_URL = apiurl + HttpConstants.INFIX + "xiangce/delxc";
        HttpConstants.ALBUM_COMMENT_URL = apiurl + HttpConstants.INFIX + "xiangce/pl";
        HttpConstants.ALBUM_REPLY_URL = apiurl + HttpConstants.INFIX + "xiangce/plnew";
        HttpConstants.ALBUM_DETAIL_URL = apiurl + HttpConstants.INFIX + "xiangce/getxc";
        // Rebuilt from INFIX_TEACHER_JS, so this URL does follow that infix.
        HttpConstants.ALBUM_GET_VIDEO_STATUS_URL = apiurl + HttpConstants.INFIX_TEACHER_JS + "xiangce/getvidstatus";
        HttpConstants.ALBUM_GET_COMMENT_URL = apiurl + HttpConstants.INFIX + "xiangce/getplnew";
        HttpConstants.ALBUM_DEL_COMMENT_URL = apiurl + HttpConstants.INFIX + "xiangce/delplnew";
        HttpConstants.ALBUM_MSG_URL = apiurl + HttpConstants.INFIX + "xiangce/xiaoxi";
        HttpConstants.ALBUM_PUBLISH_URL = apiurl + HttpConstants.INFIX_JS + "xiangce/fabu";
        HttpConstants.ALBUM_GET_COMMENT_INFO_URL = apiurl + HttpConstants.INFIX + "xiangce/getplinfo";
        HttpConstants.GROWTH_EDIT_URL = apiurl + HttpConstants.INFIX + "growup/gaihw";
        HttpConstants.GROWTH_COMMENT_URL = apiurl + HttpConstants.INFIX + "growup/comment";
        HttpConstants.GROWTH_GET_COMMENT_URL = apiurl + HttpConstants.INFIX + "growup/getpy";
        HttpConstants.GROWTH_WEEK_URL = apiurl + HttpConstants.INFIX + "growup/weeks";
        HttpConstants.GROWTH_PINGYU_SHOW_URL = apiurl + HttpConstants.INFIX_JS + "pingyu/show";
        HttpConstants.GROWTH_PINGYU_DETAIL_URL = apiurl + HttpConstants.INFIX_JS + "pingyu/detail";
        HttpConstants.GROWTH_PINGYU_COMMENT_URL = apiurl + HttpConstants.INFIX_JS + "pingyu/comment";
        HttpConstants.HP_MORNINGCHECK_RECORD_URL = apiurl + HttpConstants.INFIX_JS + "morningcheck/show";
        // Literal path, as in the initial value, so it ignores every infix.
        HttpConstants.HP_GET_CHILD_INFO_URL = apiurl + "/ydxtl/teacher_common/students";
        // The other URL in this method that is rebuilt from INFIX_TEACHER_JS.
        HttpConstants.COMMON_IMAGE_MSG = apiurl + HttpConstants.INFIX_TEACHER_JS + "common/imgs";
        HttpConstants.HP_GROWTH_CHILD_SHOW_URL = apiurl + HttpConstants.INFIX_JS + "growup/showlist";
        HttpConstants.HP_GROWTH_DEL_URL = apiurl + HttpConstants.INFIX_JS + "growup/del";
        HttpConstants.GROWTH_TAGS_URL = apiurl + HttpConstants.INFIX_JS + "growup/tags";
        HttpConstants.HP_GROWTH_MODIFY_URL = apiurl + HttpConstants.INFIX_JS + "growup/gaihw";
        HttpConstants.HP_GROWTH_DELIMG_URL = apiurl +HttpConstants.INFIX_JS+ "growup/delimg";
        HttpConstants.LOGIN_COMMEN_DATA = apiurl + HttpConstants.INFIX_JS + "quanxian/getconfig";
        HttpConstants.LOGIN_COMMEN_DATA_2 = apiurl + HttpConstants.INFIX_JS + "shouye/getconfig";
        HttpConstants.SAVE_CHILD_INFO_URL = apiurl + HttpConstants.INFIX_JS + "wode/gaihz";
        HttpConstants.HP_COOKBOOK_HP_URL = apiurl + HttpConstants.INFIX_JS + "shipu/show";

        // The last seven assignments mirror the group that follows the commented line in the field
        // list, all on INFIX_JS.
        HttpConstants.GET_HE_EDUCATION_INTRO_URL = apiurl + HttpConstants.INFIX_JS + "user/getprotocol";
        HttpConstants.OPEN_HE_EDUCATION_URL = apiurl + HttpConstants.INFIX_JS + "user/applycmccedu";
        HttpConstants.QUERY_HE_EDUCATION_URL = apiurl + HttpConstants.INFIX_JS + "user/cmccedulist";
        HttpConstants.GET_VIP_PRICE_URL = apiurl + HttpConstants.INFIX_JS + "user/servicecharge";
        HttpConstants.GET_PAY_INFO_URL = apiurl + HttpConstants.INFIX_JS + "pay/setorder";
        HttpConstants.GET_IS_PAY_SUCCESS_URL = apiurl + HttpConstants.INFIX_JS + "pay/orderquery";
        HttpConstants.GET_VIP_INFO_URL = apiurl + HttpConstants.INFIX_JS + "user/getvip";
    }
}
