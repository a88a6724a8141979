/*
 * Runs the home tab for the current child: a header with the child's details, a banner loaded from
 * the server, unread badges on the feature tiles and a list of recent updates. initViews has to
 * run before any load, because it creates the record list, adapter, message handler and badges
 * that the results are written into. lazyLoad stores the child id and loads the banner. onResume
 * or a RefreshEvent calls resumeData, which fetches the video status and the update counts and
 * redraws the header. Each request runs in a ProgressExecutor whose execute result is handed to
 * doResult, with the parsed data passed through fields. Taps on the tiles open activities, switch
 * MainActivity tabs or start a video login, and picking a child in the header popup can post a
 * RefreshEvent.
 */
package com.prinetra.kindergarten.parents.hp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.baselibrary.utils.SizeUtils;
import com.prinetra.baselibrary.widget.CustomPopWindow;
import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.MainActivity;
import com.prinetra.kindergarten.parents.MySimpleFragment;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.eventbus.RefreshEvent;
import com.prinetra.kindergarten.parents.childHomework.HwkActivity;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.growth.RemarkDetailActivity;
import com.prinetra.kindergarten.parents.hp.adapter.PopWindowAdapter;
import com.prinetra.kindergarten.parents.hp.adapter.RecordAdapter;
import com.prinetra.kindergarten.parents.hp.bean.Ads;
import com.prinetra.kindergarten.parents.hp.bean.Record;
import com.prinetra.kindergarten.parents.hp.cookbook.ui.CookbookNewActivity;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.ui.ShuttleSchoolbusCheckActivity;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.http.HttpUtils;
import com.prinetra.kindergarten.parents.listener.MyItemClickListener;
import com.prinetra.kindergarten.parents.morningcheck.ui.MorningCheckListActivity;
import com.prinetra.kindergarten.parents.seegle.CM_MainActivity;
import com.prinetra.kindergarten.parents.seegle.videomgr.CM_SDKDevCenter;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.BadgeView;
import com.prinetra.kindergarten.parents.view.FullyLinearLayoutManager;
import com.prinetra.kindergarten.parents.weekCourse.CourseActivity;
import com.seegle.monitor.center.outlet.CM_DVS_Center_Error;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HpFragment extends MySimpleFragment {


  private static final String TAG = "HpFragment";
  private Context mContext;
  @Bind(R.id.title_tv)
  TextView tvTitle;
  @Bind(R.id.back_tv)
  TextView mBackTv;
  @Bind(R.id.back_iv)
  ImageView mBackIv;
  @Bind(R.id.emptyBannerTv)
  TextView emptyBannerTv;

  /**
   * This same list instance is handed to recordAdapter in initViews. initUpdate clears and refills
   * it in place and then notifies the adapter, and the row click listener indexes it by position,
   * so it must not be replaced with a new list.
   */
  private List<Record> mRecords;
  private RecordAdapter recordAdapter;
  /**
   * The badges are anchored on tile layouts in initViews. Five of them are driven by the counts
   * from initUpdate; messageBadgeView is driven by showMsgCount.
   */
  private BadgeView qdBadgeView;
  private BadgeView tzBadgeView;
  private BadgeView xcBadgeView;
  private BadgeView pyBadgeView;
  private BadgeView messageBadgeView;
  private BadgeView morningCheckBadgeView;
  @Bind(R.id.childIv)
  ImageView childIv;
  @Bind(R.id.nameTv)
  TextView nameTv;
  @Bind(R.id.classTv)
  TextView classTv;
  @Bind(R.id.ageTv)
  TextView ageTv;
  @Bind(R.id.heightTv)
  TextView heightTv;
  @Bind(R.id.weightTv)
  TextView weightTv;
  @Bind(R.id.childUpdateIv)
  ImageView childUpdateIv;
  @Bind(R.id.childUpdateRv)
  RecyclerView childUpdateRv;
  @Bind(R.id.emptyView)
  View emptyView;
  @Bind(R.id.emptyTv)
  TextView emptyTv;
  @Bind(R.id.checkLayout)
  RelativeLayout mCheckLayout;
  @Bind(R.id.videoLayout)
  RelativeLayout mVideoLayout;
  @Bind(R.id.noticeLayout)
  RelativeLayout mNoticeLayout;
  @Bind(R.id.contactLayout)
  RelativeLayout mContactLayout;
  @Bind(R.id.albumLayout)
  RelativeLayout mAlbumLayout;
  @Bind(R.id.cookbookLayout)
  RelativeLayout mCookbookLayout;
  @Bind(R.id.remarkLayout)
  RelativeLayout mRemarkLayout;
  @Bind(R.id.morningCheckLayout)
  RelativeLayout mMorningCheckLayout;
  @Bind(R.id.fileLayout)
  RelativeLayout mFileLayout;
  @Bind(R.id.homeworkLayout)
  RelativeLayout mHomeworkLayout;
  @Bind(R.id.courseLayout)
  RelativeLayout mCourseLayout;
  @Bind(R.id.msgLayout)
  RelativeLayout mMsgLayout;
  /**
   * Child id put into the request URLs. lazyLoad sets it from the child bean, and onResume and
   * onEvent set it from LoginBean.getChildHid.
   */
  private String hid;

  /**
   * Count strings from the last successful initUpdate. execute writes them and doResult of the
   * same executor reads them; a value of "0" hides the matching badge.
   */
  private String qiandao;
  private String tongzhi;
  private String xiangce;
  private String pingyu;
  private String chenjian;
  private View mFragmentView;
  private boolean loopPlayState = false;
  /**
   * Assigned on each video tile tap that passes the video_open check; onDestroy releases it if it
   * was ever set.
   */
  private CM_SDKDevCenter appCenter = null;
  private int historyPosition = 0;
  private Handler mHandler = new Handler();
  private boolean isFirst = true;
  /**
   * Created in initViews on the calling thread's looper and passed to CM_SDKDevCenter, so the
   * SDK's messages end up in getAction.
   */
  private Handler handler;
  @Bind(R.id.homeBanner)
  BGABanner mHomeBanner;

  private Intent intent;
  private boolean mIsResumeData = false;

  /**
   * Handles messages that CM_SDKDevCenter posts to handler, with the result code in arg1. A login
   * result opens CM_MainActivity only on CM_DCE_OPERATE_SUCCESS and only while the fragment is
   * attached; any other login result is shown as an error. The what values 1802 to 1804 only show
   * their code, and any other what is ignored.
   */
  private void getAction(Message msg) {
    int result = msg.arg1;
    switch (msg.what) {

      case CM_SDKDevCenter.MSG_USER_LOGIN: {
        if (CM_DVS_Center_Error.valueOf(result) == CM_DVS_Center_Error.CM_DCE_OPERATE_SUCCESS) {
          Intent intent = new Intent(mContext, CM_MainActivity.class);
          // The login reply can arrive after the fragment has been detached, and calling
          // startActivity on a detached fragment throws, so the screen is simply not opened in
          // that case.
          if (isAdded()) {
            startActivity(intent);
          }

        } else {
          DialogUtils.showErrorMessage(mContext, result);
        }
        return;
      }

      case 1802:
      case 1803:
      case 1804:
        DialogUtils.showErrorMessage(mContext, result);
        return;
    }
  }


  @Override
  protected boolean haveBus() {
    return true;
  }

  /**
   * Fills the whole header from LoginBean, but only while the fragment is attached, because it
   * needs getContext and the bound views. When there is no child bean, an empty head is still
   * passed to the loader and saved under "head" in MyShared, which overwrites any earlier value.
   */
  private void initChildData(String hid) {


    if (isAdded()) {

      tvTitle.setText(LoginBean.getChildSchoolName());
      nameTv.setText(LoginBean.getChildName());
      nameTv.getPaint().setFakeBoldText(true);
      classTv.setText(LoginBean.getChildClassName());
      ageTv.setText(Utils.getAgeShow(getContext(), Utils.StrToDate(LoginBean.getChildBirthday())));
      heightTv.setText(LoginBean.getChildHeight() + "cm");
      weightTv.setText(LoginBean.getChildWeight() + "kg");

      String head = "";

      if (LoginBean.getChildBean() != null) {
        head = LoginBean.getChildBean().getTrueHead();
      }

      DialogUtils.showLog(TAG, "head:" + head);
      ImageLoaderUtil.getInstance().loadCornerImg(head, childIv, R.drawable.hp_default_photo, 2);
      //save head
      Map<String, Object> map = new HashMap<>();
      map.put("head", head);
      MyShared.getInstance(getContext()).putValues(map);
    }
  }


  /**
   * A lighter refresh used by onResume. Unlike initChildData, it leaves height, weight or age
   * untouched when LoginBean has none, does not check isAdded and does not save the head. It also
   * resets the name shown beside the back icon.
   */
  private void updateView() {


    if (LoginBean.getChildHeight() != null) {
      heightTv.setText(LoginBean.getChildHeight() + "cm");
    }
    if (LoginBean.getChildWeight() != null) {
      weightTv.setText(LoginBean.getChildWeight() + "kg");


    }
    if (LoginBean.getChildBirthday() != null) {
      ageTv.setText(Utils.getAgeShow(getContext(), Utils.StrToDate(LoginBean.getChildBirthday())));
    }

    String head = "";
    if (LoginBean.getChildBean() != null) {
      mBackTv.setText(LoginBean.getChildBean().getName());
      head = LoginBean.getChildBean().getTrueHead();
    }
    DialogUtils.showLog(TAG, "head:" + head);
    ImageLoaderUtil.getInstance().loadCornerImg(head, childIv, R.drawable.hp_default_photo, 2);


  }


  /**
   * Sets how banner items are drawn and how they react to taps, then fetches the banner list for
   * hid and passes the outcome to initBannerStatus.
   */
  private void initBanner() {

    mHomeBanner.setAdapter(new BGABanner.Adapter<ImageView, Ads>() {
      @Override
      public void fillBannerItem(BGABanner banner, ImageView itemView, Ads model, int position) {
        // Each item's img value is appended to LoginBean.getImgUrl() to form the address that is
        // loaded.
        ImageLoaderUtil.getInstance().loadImage(LoginBean.getImgUrl() + model.getImg(), itemView);
        // 加载网络或本地图片
      }
    });

    mHomeBanner.setDelegate(new BGABanner.Delegate<ImageView, Ads>() {
      @Override
      public void onBannerItemClick(BGABanner banner, ImageView itemView, Ads model, int position) {
        // Items with no address ignore taps. An inapp value of "0" hands the address to an outside
        // app through ACTION_VIEW; any other value opens it in WebBrowserActivity.
        if (!TextUtils.isEmpty(model.getAddr())) {
          if (model.getInapp().equals("0")) {
//                        打开外置browser
            Uri uri = Uri.parse(model.getAddr());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

          } else {
//                      打开内置browser
            WebBrowserActivity.goHere(getContext(), model.getAddr(), null, true);
          }
        }
      }
    });

    ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(getActivity()) {
      private ArrayList<Ads> ads;

      @Override
      public Boolean execute() throws Exception {

        // hid is read from the field when the request runs, not when initBanner is called.
        // lazyLoad calls initBanner after it assigns hid.
        String url = HttpConstants.HP_BANNER_URL + "?hid=" + hid;
        DialogUtils.showLog(TAG, "initBanner url:" + url);
        String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
        DialogUtils.showLog(TAG, "initBanner str:" + str);
        JSONObject jObj = new JSONObject(str);

        // Code "200" parses extraData into ads and returns true. "9001" and "2301" are both sent
        // on as "9001" through sendProcessMessage, and any other code only logs the message. Every
        // non-200 path returns false, which doResult turns into the empty banner.
        String code = jObj.getString("code");
        if ("200".equals(code)) {
          String extraData = jObj.getString("extraData");

          Gson gson = new Gson();
          Type types = new TypeToken<ArrayList<Ads>>() {
          }.getType();
          ads = gson.fromJson(extraData, types);

          return true;
        } else if ("9001".equals(code) || "2301".equals(code)) {
          sendProcessMessage("9001", null);
        } else {
          String msg = jObj.getString("message");
          DialogUtils.showLog(TAG, msg);
        }
        return false;
      }

      @Override
      public void doResult(Boolean result) {
        // A success with items, while attached, shows them; a success with no items shows the
        // empty text. A failure also shows the empty text. A success that arrives while the
        // fragment is detached changes nothing.
        if (result) {
          if (isAdded()) {
            if (EmptyUtils.isNotEmpty(ads)) {

              // A new list is built from ads, so the banner does not keep a reference to the
              // executor's field.
              List<Ads> list = new ArrayList<>(ads);
              initBannerStatus(false, (ArrayList<Ads>) list);


            } else {
              initBannerStatus(true, null);
            }
          }
        } else {
          initBannerStatus(true, null);
        }
      }

      @Override
      public void doException(Exception ex) {
        super.doException(ex);
        initBannerStatus(true, null);
      }
    };

    pg.start();
  }

  /**
   * isEmpty chooses the state, and a null isEmpty throws on unboxing. lists is read only when
   * isEmpty is false and must then be non-null. The empty state hides the banner, stops auto play
   * and replaces its data with one blank Ads. Otherwise auto play is on only when there is more
   * than one item: one ad gives a still banner, while three ads rotate.
   */
  public void initBannerStatus(Boolean isEmpty, ArrayList<Ads> lists) {
    Ads faf = new Ads();
    if (isEmpty) {
      mHomeBanner.setVisibility(View.GONE);
      emptyBannerTv.setVisibility(View.VISIBLE);
      mHomeBanner.setAutoPlayAble(false);
      mHomeBanner.setData(Collections.singletonList(faf), null);

    } else {
      mHomeBanner.setAutoPlayAble(lists.size() > 1);
      mHomeBanner.setData(lists, null);
      mHomeBanner.setVisibility(View.VISIBLE);
      emptyBannerTv.setVisibility(View.GONE);
    }
  }

  /**
   * Fetches the unread counts for five tiles and the recent updates for the given hid, then
   * redraws the list, the empty view and the badges. Its doResult or doException is what ends a
   * resumeData round.
   */
  private void initUpdate(final String hid) {
    ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(getActivity()) {
      private List<Record> updates;

      @Override
      public Boolean execute() throws Exception {

        String url = HttpConstants.HP_UPDATE_URL + "?hid=" + hid;
        DialogUtils.showLog(TAG, "initUpdate url:" + url);
        String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
        DialogUtils.showLog(TAG, "initUpdate str:" + str);
        JSONObject jObj = new JSONObject(str);

        String code = jObj.getString("code");
        if ("200".equals(code)) {
          jObj = jObj.getJSONObject("extraData");
          qiandao = jObj.getString("qiandao");
          tongzhi = jObj.getString("tongzhi");
          xiangce = jObj.getString("xiangce");
          pingyu = jObj.getString("pingyu");
          chenjian = jObj.getString("chenjian");
          // dongtai is read as raw text, so it can hold an array or any other value. Text that
          // contains "false" anywhere, for example "false", leaves updates null, and doResult then
          // shows the empty view.
          String dongtai = jObj.get("dongtai").toString();
          DialogUtils.showLog(TAG, "toString dongtai:" + dongtai);
          if (!dongtai.contains("false")) {
            Gson gson = new Gson();
            Type types = new TypeToken<List<Record>>() {
            }.getType();
            updates = gson.fromJson(dongtai, types);
          }

          return true;
        } else if ("9001".equals(code) || "2301".equals(code)) {
          sendProcessMessage("9001", null);
        } else {
          String msg = jObj.getString("message");
          DialogUtils.showLog(TAG, msg);
        }
        return false;
      }

      @Override
      public void doResult(Boolean result) {
        // mIsResumeData is cleared here and in doException. It happens even when the server
        // answered with an error code.
        mIsResumeData = false;
        if (result) {
          // The list is cleared and notified before it is refilled, so a refresh that brings no
          // updates empties the list instead of keeping the old rows.
          mRecords.clear();
          recordAdapter.notifyDataSetChanged();
          if (updates == null || updates.size() == 0) {
            childUpdateRv.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            emptyTv.setText(R.string.no_update);
            // 空view
          } else {
            childUpdateRv.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            mRecords.addAll(updates);
            recordAdapter.notifyDataSetChanged();
          }

          // Each count is compared with "0". "0" hides its badge; any other string, for example
          // "4", becomes the badge text and the badge is shown.
          if ("0".equals(qiandao)) {
            qdBadgeView.hide();
          } else {
            qdBadgeView.setText(qiandao);
            qdBadgeView.show();
          }

          if ("0".equals(tongzhi)) {
            tzBadgeView.hide();
          } else {
            tzBadgeView.setText(tongzhi);
            tzBadgeView.show();
          }

          if ("0".equals(xiangce)) {
            xcBadgeView.hide();
          } else {
            xcBadgeView.setText(xiangce);
            xcBadgeView.show();
          }

          if ("0".equals(pingyu)) {
            pyBadgeView.hide();
          } else {
            pyBadgeView.setText(pingyu);
            pyBadgeView.show();
          }

          if ("0".equals(chenjian)) {
            morningCheckBadgeView.hide();
          } else {
            morningCheckBadgeView.setText(chenjian);
            morningCheckBadgeView.show();
          }
        }
      }

      @Override
      public void doException(Exception ex) {
        super.doException(ex);
        mIsResumeData = false;
      }
    };

    pg.start();

  }

  /**
   * Builds everything the loads depend on: the record list and adapter, the handler that feeds
   * getAction, and the six badges. resumeData and initListener use recordAdapter, mRecords and the
   * badges, so they must come after this method. mContext, which getAction and the video tap read,
   * is also set here.
   */
  @Override
  protected void initViews(Bundle savedInstanceState) {

    mBackIv.setVisibility(View.VISIBLE);
    mBackIv.setImageResource(R.drawable.baby_head);
    mBackTv.setVisibility(View.VISIBLE);
    if (LoginBean.getChildBean() != null) {
      mBackTv.setText(LoginBean.getChildBean().getName());
    }
    mRecords = new ArrayList<>();
    recordAdapter = new RecordAdapter(getActivity(), mRecords);
    LinearLayoutManager llManager = new FullyLinearLayoutManager(getActivity());
    llManager.setOrientation(LinearLayoutManager.VERTICAL);
    childUpdateRv.setLayoutManager(llManager);
    childUpdateRv.setAdapter(recordAdapter);
    mContext = getActivity();
    // Forwards every message to getAction; this handler is given to CM_SDKDevCenter when the video
    // tile is tapped.
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        getAction(msg);
      }
    };

    // Each badge is attached to its tile layout, so showing or hiding a badge only changes the
    // indicator on that tile.
    qdBadgeView = new BadgeView(getContext(), mCheckLayout);
    tzBadgeView = new BadgeView(getContext(), mNoticeLayout);
    xcBadgeView = new BadgeView(getContext(), mAlbumLayout);
    pyBadgeView = new BadgeView(getContext(), mRemarkLayout);
    messageBadgeView = new BadgeView(getContext(), mMsgLayout);
    morningCheckBadgeView = new BadgeView(getContext(), mMorningCheckLayout);

    qdBadgeView.setBackgroundResource(R.drawable.red_circle_new);
    tzBadgeView.setBackgroundResource(R.drawable.red_circle_new);
    xcBadgeView.setBackgroundResource(R.drawable.red_circle_new);
    pyBadgeView.setBackgroundResource(R.drawable.red_circle_new);
    messageBadgeView.setBackgroundResource(R.drawable.red_circle_new);
    morningCheckBadgeView.setBackgroundResource(R.drawable.red_circle_new);

    // The unread count is seeded from the stored "read_count", once its badge exists.
    int mTotalUnreadCount = MyShared.getInstance(getContext()).getInt("read_count", 0);
    Constants.totalUnreadCount = mTotalUnreadCount;
    showMsgCount(Constants.totalUnreadCount);

  }


  /**
   * Saves the current child's hid in the field and under "HID_SP" in MyShared, starts
   * HttpUtils.syncImg, then loads the banner. With no child bean, hid keeps its earlier value and
   * the banner request still runs.
   */
  @Override
  protected void lazyLoad() {


    LoginBean.InfoBean childBean = LoginBean.getChildBean();
    if (childBean != null) {
      hid = childBean.getHid();

      if (childBean.getHid() != null) {
        Map<String, Object> map = new HashMap<>();
        map.put("HID_SP", childBean.getHid());
        MyShared.getInstance(getContext()).putValues(map);
      }
      HttpUtils.syncImg(getActivity());
    }
    initBanner();
  }

  /**
   * Row taps open a screen chosen by record type. Type "3" opens RemarkDetailActivity with the
   * record id; any other type opens ShuttleSchoolbusCheckActivity with no extras. position indexes
   * mRecords, which is the same list the adapter shows.
   */
  @Override
  public void initListener() {

    recordAdapter.setOnItemClickListener(new MyItemClickListener() {
      @Override
      public void onItemClick(View v, int position) {
        Intent intent;
        final Record bean = mRecords.get(position);

        if ("3".equals(bean.getType())) {
          intent = new Intent(getActivity(), RemarkDetailActivity.class);
          intent.putExtra("id", bean.getId());
        } else {
          intent = new Intent(getActivity(), ShuttleSchoolbusCheckActivity.class);
        }
        startActivity(intent);
      }
    });
  }


  /**
   * Undoes the addUserListener call made by a video tap, and does so on every pause, whether or
   * not a tap happened.
   */
  @Override
  public void onPause() {
    super.onPause();
    isFirst = false;
    CM_SDKDevCenter.removeUserListener();
  }

  /**
   * Asks the server for the video status of this hid and the child's yid, and saves the answer as
   * "video_open" in MyShared for the video tile to read on tap. It runs without a progress dialog,
   * and doResult does nothing either way, so a failure leaves the previously stored value in
   * place.
   */
  private void initBabyOnLineStatus() {
    ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(getActivity()) {

      @Override
      public Boolean execute() throws Exception {

        String url = HttpConstants.HP_VIDEO_STATUS_URL + "?hid=" + hid + "&yid=" + LoginBean.getChildYid() + "&type=1";
        DialogUtils.showLog(TAG, "initUpdate url:" + url);
        String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
        DialogUtils.showLog(TAG, "initUpdate str:" + str);
        JSONObject jObj = new JSONObject(str);

        String code = jObj.getString("code");
        if ("200".equals(code)) {
          jObj = jObj.getJSONObject("extraData");
          String video_open = jObj.getString("video_open");

          Map<String, Object> map = new HashMap<>();
          if (video_open == null) {
            video_open = "0";
          }
          map.put("video_open", video_open);
          MyShared.getInstance(mContext).putValues(map);


          return true;
        } else if ("9001".equals(code) || "2301".equals(code)) {
          sendProcessMessage("9001", null);
        } else {
          String msg = jObj.getString("message");
          DialogUtils.showLog(TAG, msg);
        }
        return false;
      }

      @Override
      public void doResult(Boolean result) {
        if (result) {


        } else {

        }
      }

      @Override
      public void doException(Exception ex) {
        super.doException(ex);
      }
    };
    pg.setShowProgressDialog(false);
    pg.start();
  }


  /**
   * Releases the SDK resources only if a video tap created appCenter.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (appCenter != null) {
      appCenter.releaseSDKDevRes();

    }

  }

  @Override
  public int getCreateViewLayoutId() {
    return R.layout.tab_hp;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * One handler for the fourteen ids wired here and in the binder, told apart by view id. The tab
   * cases cast the host to MainActivity, so this fragment has to be shown inside that activity.
   */
  @OnClick({R.id.msgLayout, R.id.checkLayout, R.id.morningCheckLayout, R.id.videoLayout, R.id.noticeLayout,
      R.id.contactLayout, R.id.albumLayout, R.id.cookbookLayout, R.id.remarkLayout, R.id.fileLayout,R.id.homeworkLayout,R.id.courseLayout,
      R.id.back_iv, R.id.back_tv})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.msgLayout:
        ((MainActivity) getActivity()).setCurrentTab(MainActivity.TAB_MSG, true);

        break;
      case R.id.checkLayout:
        Intent intent = new Intent(getActivity(), ShuttleSchoolbusCheckActivity.class);
        startActivity(intent);

        break;
      case R.id.morningCheckLayout:
        Intent morningCheckIntent = new Intent(getActivity(), MorningCheckListActivity.class);
        startActivity(morningCheckIntent);

        break;
      // A stored "0" blocks the video with a toast. Any other value, including the "" returned
      // when no status has been saved yet, goes on to the login.
      case R.id.videoLayout:
        String offStatus = MyShared.getInstance(mContext).getString("video_open", "");
        if (offStatus.equals("0")) {
          DialogUtils.showShortToast(mContext, getString(R.string.baby_online_not_open));
        } else {
          // 添加监听
          appCenter = new CM_SDKDevCenter(mContext, handler);
          CM_SDKDevCenter.addUserListener();
          if (!TextUtils.isEmpty(LoginBean.getChildEstr())) {


            // The child's Estr is Base64 text. It is decoded here on the main thread, then parsed
            // on a new thread, where the login call is made.
            final String decodeStr = new String(Base64.decode(LoginBean.getChildEstr(), Base64.DEFAULT));
            Thread t = new Thread(new Runnable() {
              @Override
              public void run() {
                // The decoded text is split on "#", and each part is matched when it contains a
                // label anywhere; every copy of that label is then removed, so a part "ip:a" sets
                // ip to "a". When two parts carry the same label, the later one wins, and a label
                // that never appears leaves an empty string.
                String[] decodeStrArray = decodeStr.split("#");
                String ip = "";
                String user = "";
                String password = "";
                String testSN = "";
                for (String s : decodeStrArray) {
                  if (s.contains("ip:")) {
                    ip = s.replace("ip:", "");
                  }
                  if (s.contains("user:")) {
                    user = s.replace("user:", "");
                  }
                  if (s.contains("password:")) {
                    password = s.replace("password:", "");
                  }
                  if (s.contains("dev:")) {
                    testSN = s.replace("dev:", "");
                  }
                }
                // default port
                CM_SDKDevCenter.userLogin(user, password, ip, Short.parseShort("6666"));
              }
            });
            t.start();
          }
        }

        break;
      case R.id.noticeLayout:
        intent = new Intent(getActivity(), NoticeActivity.class);
        startActivity(intent);

        break;
      case R.id.contactLayout:
        intent = new Intent(getActivity(), ContactActivity.class);
        startActivity(intent);

        break;
      case R.id.albumLayout:
        ((MainActivity) getActivity()).setCurrentTab(MainActivity.TAB_ALBUM, true);
        break;
      case R.id.cookbookLayout:
        intent = new Intent(getActivity(), CookbookNewActivity.class);
        startActivity(intent);
        break;
      case R.id.remarkLayout:
        ((MainActivity) getActivity()).setCurrentTab(MainActivity.TAB_GROWTH, true);

        break;
      case R.id.fileLayout:
        ((MainActivity) getActivity()).setCurrentTab(MainActivity.TAB_GROWTH, false);

        break;
      case R.id.homeworkLayout:
        intent = new Intent(getActivity(), HwkActivity.class);
        startActivity(intent);

        break;
      case R.id.courseLayout:
        intent = new Intent(getActivity(), CourseActivity.class);
        startActivity(intent);

        break;
      case R.id.back_iv:
      case R.id.back_tv:

        // Opens a popup listing the children by name. It is 100dp wide, dims the background to 0.7
        // alpha and drops below the head icon, offset by 5dp and 6dp.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_with_arrow_left, null);
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
            .setView(contentView)
            .enableBackgroundDark(true)
            .setBgDarkAlpha(0.7f)
            .size(SizeUtils.dp2px(100), ViewGroup.LayoutParams.WRAP_CONTENT)
            .create();

        handleListView(contentView, popWindow);
        popWindow.showAsDropDown(mBackIv, SizeUtils.dp2px(5), SizeUtils.dp2px(6));
        break;
    }
  }

  /**
   * setData data
   *
   * @param contentView view
   * @param popWindow
   */
  private void handleListView(View contentView, CustomPopWindow popWindow) {
    // Fills the popup list with the names from LoginBean.getChildBeanList in order, so a tapped
    // position is also that child's index. Picking a child dismisses the popup and lets
    // LoginBean.setUpVipInfo switch to that position. RefreshEvent is posted only when
    // Constants.VIP_STATUS is 1 afterwards; otherwise this screen does not reload.
    RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rvPop);
    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    manager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(manager);
    PopWindowAdapter adapter = new PopWindowAdapter();
    ArrayList<String> list = new ArrayList<>();
    if (LoginBean.getChildBeanList() != null) {
      for (int i = 0; i < LoginBean.getChildBeanList().size(); i++) {
        list.add(LoginBean.getChildBeanList().get(i).getName());
      }
    }
    adapter.setData(list);
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new PopWindowAdapter.OnItemClickListener() {
      @Override
      public void onClick(int position) {
        if (popWindow != null) {
          popWindow.dissmiss();
        }

        LoginBean.setUpVipInfo(getActivity(), position);
        if (Constants.VIP_STATUS == 1) {

          EventBus.getDefault().post(new RefreshEvent());
        }

      }
    });
    adapter.notifyDataSetChanged();
  }

  @Subscriber
  public void onEvent(RefreshEvent event) {

    // Like onResume, reads the child just picked; goes through resumeData, so the event is
    // dropped while a reload is still running.
    hid = LoginBean.getChildHid();
    mBackTv.setText(LoginBean.getChildName());
    resumeData();
  }

  /**
   * Always refreshes the header from LoginBean. The network round starts only when the fragment is
   * not hidden, so a hidden tab skips the requests until it resumes while visible or receives a
   * RefreshEvent.
   */
  @Override
  public void onResume() {
    super.onResume();
    hid = LoginBean.getChildHid();

    mBackTv.setText(LoginBean.getChildName());
    updateView();

    if (!isHidden()) {
      resumeData();

    }
  }

  /**
   * mIsResumeData stops onResume and RefreshEvent from starting a second round while one is
   * running. It is set here and cleared in initUpdate's doResult or doException.
   */
  private void resumeData() {
    // The two requests are started first, and initChildData then fills the header right away. Only
    // initUpdate clears the flag, so the outcome of the video status request has no effect on it.
    if (!mIsResumeData) {
      mIsResumeData = true;
      initBabyOnLineStatus();
      initUpdate(hid);
      initChildData(hid);
    }
  }

  /**
   * Shows the unread message total on the message tile: 0 hides the badge, and 7 shows "7". A call
   * made before initViews creates the badge does nothing, and initViews calls it again with the
   * stored count once the badge exists.
   */
  public void showMsgCount(int totalUnreadCount) {
    if (messageBadgeView == null) return;
    if (totalUnreadCount != 0) {
      messageBadgeView.show();
      messageBadgeView.setText(totalUnreadCount + "");
    } else {
      messageBadgeView.hide();
    }
  }


}
