/*
 * Shows the membership-service intro for one child, chosen by its position in LoginBean's child
 * list, with buttons to go back, log out, change child and open the service. goHere passes that
 * position as an extra. initViews reads the position, sets the title bar, and calls updateView to
 * fill the name, class and avatar and to set mChildId. initData then asks the presenter for price
 * info for mChildId, and the result comes back through getVipPirceInfoSuccess. That result is kept
 * so the open button can pass it on. mChildId is set only in updateView, so the price request
 * sends null if no child matched the position.
 */
package com.prinetra.kindergarten.parents.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.MyApplication;
import com.prinetra.kindergarten.parents.MyMvpActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.ExeResult;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.VipPriceBean;
import com.prinetra.kindergarten.parents.changebaby.ui.ChangeBabyActivity;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.pay.presenter.VipOpenIntroPresenter;
import com.prinetra.kindergarten.parents.pay.view.VipOpenIntroView;
import com.prinetra.kindergarten.parents.user.LoginActivity;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员服务简介
 */
public class VipOpenIntroActivity extends MyMvpActivity<VipOpenIntroView, VipOpenIntroPresenter> implements VipOpenIntroView {


    private static final String TAG = VipOpenIntroActivity.class.getSimpleName();
    @Override
    public VipOpenIntroPresenter initPresenter() {
        return new VipOpenIntroPresenter();
    }

    /**
     * @param position 当前选择孩子的位置
     */
    public static void goHere(Context context,int position){
        // initViews reads this "position" extra back, with a default of 0.
        Intent intent = new Intent(context, VipOpenIntroActivity.class);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }
    public VipOpenIntroActivity() {
    }

    /**
     * The binder fills these fields. It also routes taps on tvBack, tvMore, tv_change_baby and
     * tv_open_now to onViewClicked.
     */
    @Bind(R.id.tvMenuLeft)
    TextView mTvMenuLeft;
    @Bind(R.id.tvTitle)
    TextView mTvTitle;
    @Bind(R.id.ivEdit)
    ImageView mIvEdit;
    @Bind(R.id.tvBack)
    TextView mTvBack;
    @Bind(R.id.tvMore)
    TextView mTvMore;
    @Bind(R.id.iv_head)
    ImageView mIvHead;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_class)
    TextView mTvClass;
    @Bind(R.id.tv_change_baby)
    TextView mTvChangeBaby;
    @Bind(R.id.tv_open_now)
    TextView mTvOpenNow;
    /**
     * Index into LoginBean.getChildBeanList(); it is 0 when the starting intent carries no
     * position.
     */
    private int mSelectPosition;

    /**
     * Stays null until getVipPirceInfoSuccess runs, so tapping open before then passes a null
     * price extra.
     */
    private VipPriceBean mVipPriceBean;
    /**
     * Hid of the selected child; it is null if updateView found no child at mSelectPosition.
     */
    private String mChildId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_open_intro;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mSelectPosition = getIntent().getIntExtra("position", 0);
        mTvTitle.setText(getString(R.string.pay_open_service));
        mTvMore.setVisibility(View.VISIBLE);
        mTvMore.setText(R.string.logout);
        // Sets the size in dip units explicitly, unlike the single-argument setTextSize, which
        // uses sp.
        mTvMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        updateView();
    }

    private void updateView() {
        // The bounds check skips everything when the position is past the end. For example, with 2
        // children and position 2, the views keep their layout defaults and mChildId stays null.
        if (LoginBean.getChildBeanList() != null && LoginBean.getChildBeanList().size() > mSelectPosition) {
            // Reads the list element as LoginBean.InfoBean through a cast.
            LoginBean.InfoBean currentBean = (LoginBean.InfoBean) LoginBean.getChildBeanList().get(
                    mSelectPosition);
            mTvName.setText(currentBean
                    .getName());

            mTvClass.setText(currentBean
                    .getClassName());
            mChildId = currentBean.getHid();
            // The child's head image is loaded into mIvHead, and R.drawable.child_default_boy is
            // passed to the loader along with it.
            ImageLoaderUtil.getInstance().loadCornerImg(
                    currentBean.getTrueHead(), mIvHead,
                    R.drawable.child_default_boy, 2);
        }
    }

    @Override
    public void initData() {
        // Sends whatever mChildId updateView left behind, which may be null.
        presenter.getVipPriceAndInfo(this, mChildId);

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tvBack, R.id.tv_open_now, R.id.tv_change_baby, R.id.tvMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finishPost();
                break;
            case R.id.tvMore:
                logout();
                break;
            case R.id.tv_open_now:
                // This Intent only gathers extras; its Bundle goes to gotoActivity, so the dialog
                // screen receives both the position and the price bean.
                Intent openIntent = new Intent();
                openIntent.putExtra("position", mSelectPosition);
                openIntent.putExtra("VIP_PRICE_INFO",mVipPriceBean);
                gotoActivity(SimpleVipPayChooseConditionDialog.class, false, openIntent.getExtras());
                break;
            case R.id.tv_change_baby:
                Intent changeIntent = new Intent();
                changeIntent.putExtra("FROM_VIP_OPEN",true);
                changeIntent.putExtra("position", mSelectPosition);
                gotoActivity(ChangeBabyActivity.class, true, changeIntent.getExtras());
                break;
            default:
                break;
        }
    }
    /**
     * 退出登录
     */
    private void logout() {
        // execute fetches the logout response and parses it; doResult then receives the parsed
        // ExeResult.
        ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(this) {
            @Override
            public ExeResult execute() throws Exception {
                final String url = HttpConstants.LOGOUT_URL;
                // 获取网络数据
                String response = HttpFactory.getHttp(getContext()).getUrlContext(url);
                // 转换为对象
                Gson gson = new Gson();
                // Gson returns null for an empty response, and doResult's null check covers that
                // case.
                ExeResult bean = gson.fromJson(response, ExeResult.class);
                return bean;
            }

            @Override
            public void doResult(ExeResult bean) {
                if (bean != null) {
                    DialogUtils.showShortToast(getContext(), bean.getMessage());
                    // Only the code "200" clears the login. Any other code only shows the server's
                    // message as a toast.
                    if ("200".equals(bean.getCode())) {
                        LoginBean.logOut();
                        // 清除密码
                        Map<String, Object> map = new HashMap<String, Object>();
                        // Overwrites the saved "pwd" entry in MyShared as part of clearing the
                        // stored credentials.
                        map.put("pwd", "");
                        MyShared.getInstance(getContext()).putValues(map);
                        // 跳转登录页面
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        // Calls MyApplication's exit before starting LoginActivity.
                        MyApplication.getApplication().exit();
                        VipOpenIntroActivity.this.startActivity(intent);
                    }
                }
            }
        };
        pg.start();
    }

    /**
     * Only stores the bean; nothing on screen changes until the open button forwards it.
     */
    @Override
    public void getVipPirceInfoSuccess(VipPriceBean extraData) {
        mVipPriceBean = extraData;
    }
}
