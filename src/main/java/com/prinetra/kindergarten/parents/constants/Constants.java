/*
 * Application-wide static state that any screen reads and writes directly, with no
 * synchronization. It holds the image and head URL prefixes, the IM account and core, the VIP
 * status, the unread total, version flags, a class-id map and a member-icon map. It also holds
 * four Universal Image Loader option sets and two emoji tables. The prefixes start as empty
 * strings and CLASS_MAP starts empty. iconMap, userId, password and imCore stay null until
 * assigned.
 */
package com.prinetra.kindergarten.parents.constants;

import com.alibaba.mobileim.YWIMCore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局常量与登录后保存的共享数据
 */
public class Constants {
    /** 图片地址前缀，登录后由服务器配置填入 */
    public static String PIC_PREFIX = "";
    /** 头像地址前缀，登录后由服务器配置填入 */
    public static String HEAD_PREFIX = "";
    /** 即时通讯账号 */
    public static String userId;
    /**
     * IM password paired with userId; null until assigned.
     */
    public static String password;
    /** 即时通讯核心，登录后创建 */
    public static YWIMCore imCore;
    /** 成长档案更新时间（秒）：身高体重保存时更新，此前为应用启动的时间 */
    public static String time = String.valueOf(System.currentTimeMillis() / 1000);

    /** 会员状态，见 LoginBean.setUpVipInfo */
    public static int VIP_STATUS;
    /** 消息未读总数 */
    public static int totalUnreadCount;

    /**
     * The three version flags are plain static booleans, so they read false until some code sets
     * them.
     */
    public static boolean showSettingVersion;
    public static boolean hasNewVersion;
    public static boolean showNewVersion;

    /** 班级 id -> 班级名称 */
    public static Map<String, String> CLASS_MAP = new HashMap<>();
    /** 群成员 id -> 头像 */
    public static Map<String, String> iconMap;

    /**
     * All four option sets are built the same way, with only memory and disk caching turned on and
     * no placeholders. Any image loaded through one of them is therefore cached in both places and
     * looks the same.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Same settings as options, built as a separate instance.
     */
    public static DisplayImageOptions default_options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Same settings as options, built as a separate instance.
     */
    public static DisplayImageOptions user_options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Same settings as options, built as a separate instance.
     */
    public static DisplayImageOptions record_options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /** 表情面板中的表情（每页 24 个，只显示整页） */
    public static String[] peopleEmoji = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05",
            "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE18",
            "\uD83D\uDE1C", "\uD83D\uDE0E", "\uD83D\uDE0F", "\uD83D\uDE12", "\uD83D\uDE14", "\uD83D\uDE22",
            "\uD83D\uDE2D", "\uD83D\uDE31", "\uD83D\uDE21", "\uD83D\uDE34", "\uD83D\uDC4D", "\uD83D\uDC4F"
    };
    /** 旧版文字表情：{名称, 图片名}，Utils.getEmotionContent 把名称换成图片 */
    public static String[][] EMOTIONS = {
            {"[微笑]", "emo_01"}, {"[大笑]", "emo_02"}, {"[得意]", "emo_03"}, {"[害羞]", "emo_04"},
            {"[调皮]", "emo_05"}, {"[生气]", "emo_06"}, {"[流泪]", "emo_07"}, {"[鼓掌]", "emo_08"}
    };
}
