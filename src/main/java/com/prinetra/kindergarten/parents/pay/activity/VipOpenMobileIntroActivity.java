/*
 * Lets a parent apply to open a service for the selected child. The screen shows the service's
 * title, price and details, and the button reflects the application's current progress. initViews
 * reads the saved "tel" phone and the position, then updateView fills in the child and sets
 * mChildId. initData sends two presenter requests keyed by mChildId: the progress query comes back
 * in queryHeSuccess, which sets the open button's text and whether it is clickable, and the
 * content request comes back in getHeContentSuccess. Tapping open submits the child id and phone,
 * and openHeSuccess re-queries progress and shows a confirmation dialog. A successful return with
 * request code 5005 re-queries and refreshes the child.
 */
package com.prinetra.kindergarten.parents.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.MyApplication;
import com.prinetra.kindergarten.parents.MyMvpActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.ExeResult;
import com.prinetra.kindergarten.parents.bean.HeEducationContentBean;
import com.prinetra.kindergarten.parents.bean.HeEducationProgressBean;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.changebaby.ui.ChangeBabyActivity;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.pay.presenter.VipOpenMobileIntroPresenter;
import com.prinetra.kindergarten.parents.pay.view.VipOpenMobileIntroView;
import com.prinetra.kindergarten.parents.user.LoginActivity;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VipOpenMobileIntroActivity extends MyMvpActivity<VipOpenMobileIntroView, VipOpenMobileIntroPresenter> implements VipOpenMobileIntroView {


    private static final String TAG = VipOpenMobileIntroActivity.class.getSimpleName();

    public VipOpenMobileIntroActivity() {
    }

    /**
     * @param position 当前选择孩子的位置
     */
    public static void goHere(Context context, int position) {
        // initViews reads this extra back, with a default of 0.
        Intent intent = new Intent(context, VipOpenMobileIntroActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public VipOpenMobileIntroPresenter initPresenter() {
        return new VipOpenMobileIntroPresenter();
    }

    /**
     * These fields are filled by the binder, and each of iv_open_title and iv_open_detail is
     * declared as a TextView.
     */
    @Bind(R.id.tv_change_baby)
    TextView mTvChangeBaby;
    @Bind(R.id.iv_open_title)
    TextView mIvOpenTitle;
    @Bind(R.id.iv_open_detail)
    TextView mIvOpenDetail;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.tv_price)
    TextView mTvPrice;
    @Bind(R.id.tv_open_now)
    TextView mTvOpenNow;
    /**
     * Phone number read from MyShared key "tel" (empty when absent); it is shown in mTvPhone and
     * sent with the open request.
     */
    private String mPhone;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvMore)
    TextView tvMore;
    @Bind(R.id.iv_head)
    ImageView mIvHead;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_class)
    TextView mTvClass;
    /**
     * Index into LoginBean.getChildBeanList(); it can be replaced by onActivityResult.
     */
    private int mSelectPosition;
    /**
     * Set only by updateView, and it keys every presenter call and the match inside
     * queryHeSuccess.
     */
    private String mChildId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_open_mobile_intro;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("开通服务");
        tvMore.setText("退出登录");
        tvMore.setVisibility(View.VISIBLE);
        // The single-argument setTextSize uses sp units, so this is 13sp.
        tvMore.setTextSize(13);

        // The phone is read before updateView, so mTvPhone is filled even when no child matches
        // the position.
        mPhone = MyShared.getInstance(this).getString("tel", "");
        mSelectPosition = getIntent().getIntExtra("position", 0);
        mTvPhone.setText(mPhone);
        updateView();
    }

    @Override
    public void initData() {
        // Both requests run with the mChildId set during initViews, or with null if updateView
        // matched no child.
        queryHeEducation(mChildId, "");
        presenter.getHeEducationIntro(this, mChildId);
    }

    private void queryHeEducation(String id, String type) {
            presenter.queryHeEducation(this, mChildId, "");
    }

    @Override
    protected void initListener() {

    }


    @OnClick({R.id.tvBack, R.id.tv_open_now, R.id.tvMore, R.id.tv_change_baby})
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finishPost();
                break;
            case R.id.tv_open_now:
                // While queryHeSuccess has made mTvOpenNow non-clickable, taps on it do not reach
                // this case.
                presenter.openHeEducation(this, mChildId, mPhone);
                break;
            case R.id.tvMore:
                logout();
                break;
            case R.id.tv_change_baby:
                Intent changeIntent = new Intent();
                changeIntent.putExtra("FROM_VIP_OPEN", true);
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
        // Runs the same logout request as the intro screen; execute parses the response and
        // doResult acts on it.
        ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(this) {
            @Override
            public ExeResult execute() throws Exception {
                final String url = HttpConstants.LOGOUT_URL;
                // 获取网络数据
                String response = HttpFactory.getHttp(getContext()).getUrlContext(url);
                // 转换为对象
                Gson gson = new Gson();
                // An empty response parses to null here, and doResult ignores a null result.
                ExeResult bean = gson.fromJson(response, ExeResult.class);
                return bean;
            }

            @Override
            public void doResult(ExeResult bean) {
                if (bean != null) {
                    DialogUtils.showShortToast(getContext(), bean.getMessage());
                    // Only the code "200" clears the login, the saved "pwd" value and the app
                    // state; other codes only show a toast.
                    if ("200".equals(bean.getCode())) {
                        LoginBean.logOut();
                        // 清除密码
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("pwd", "");
                        MyShared.getInstance(getContext()).putValues(map);
                        // 跳转登录页面
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        MyApplication.getApplication().exit();
                        VipOpenMobileIntroActivity.this.startActivity(intent);
                    }
                }
            }
        };
        pg.start();
    }

    /**
     * Reads the title, free text and content from extraData without a null check on the bean
     * itself.
     */
    @Override
    public void getHeContentSuccess(HeEducationContentBean extraData) {
        mIvOpenTitle.setText(extraData.getTitle());
        // Text longer than five characters is styled from index 5 to the end. For example, a
        // 9-character string gets indices 5 to 8 at 12dp in tc_aaaaaa, and the first five
        // characters keep the default style. Null or shorter text is set plainly.
        if (extraData.getFree() != null && extraData.getFree().length() > 5) {
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(extraData.getFree());
            // With true as the second argument, AbsoluteSizeSpan reads 12 as dip.
            // EXCLUSIVE_INCLUSIVE makes the span grow over text appended at its end.
            spanBuilder.setSpan(new AbsoluteSizeSpan(12, true), 5, extraData.getFree().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tc_aaaaaa)), 5, extraData.getFree().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvPrice.setText(spanBuilder);
        } else {
            mTvPrice.setText(extraData.getFree());
        }
        mIvOpenDetail.setText(extraData.getContent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code, or without RESULT_OK, are ignored.
        if (requestCode == 5005 &&
                resultCode == RESULT_OK) {
            //由切换孩子返回
            queryHeEducation(mChildId, "");
            // Assumes data is non-null on RESULT_OK, and keeps the current position when the extra
            // is absent.
            mSelectPosition = data.getIntExtra("position", mSelectPosition);
            updateView();
        }
    }

    /**
     * Same bounds check as initViews; an out-of-range position leaves the views and mChildId as
     * they were.
     */
    private void updateView() {
        if (LoginBean.getChildBeanList() != null && LoginBean.getChildBeanList().size() > mSelectPosition) {
            LoginBean.InfoBean currentBean = (LoginBean.InfoBean) LoginBean.getChildBeanList().get(
                    mSelectPosition);
            mChildId = currentBean.getHid();
            mTvName.setText(currentBean
                    .getName());

            mTvClass.setText(currentBean
                    .getClassName());
            ImageLoaderUtil.getInstance().loadCornerImg(
                    currentBean.getTrueHead(), mIvHead,
                    R.drawable.child_default_boy, 2);
        }
    }

    @Override
    public void openHeSuccess() {
        // Re-queries progress so the button's text and clickability match the new state.
        queryHeEducation(mChildId, "");
        DialogUtils.showCommonDialog(this, "申请开通信息提交成功", "我们会有专属客服人员与您联系，请耐心等待!", "知道了",
                new DialogUtils.DialogAction() {
                    @Override
                    public boolean action() {
                        return true;
                    }
                });
    }

    @Override
    public void queryHeSuccess(ArrayList<HeEducationProgressBean> extraData) {
        // Resetting first means a child with no matching record ends up showing "开通服务" with the
        // button clickable.
        mTvOpenNow.setText("开通服务");
        mTvOpenNow.setClickable(true);
        if (EmptyUtils.isNotEmpty(extraData)) {
            for (int i = 0; i < extraData.size(); i++) {
                // The loop does not stop at the first match, so the last record for this child
                // decides the state. For example, records {A,"3"} then {A,"1"} with mChildId A end
                // on "正在申请中", not clickable.
                if (extraData.get(i).getStu_id().equals(mChildId)) {
                    if (extraData.get(i).getProgress().equals("1")) {
                        mTvOpenNow.setText("正在申请中");
                        mTvOpenNow.setClickable(false);
                    } else if (extraData.get(i).getProgress().equals("2")) {
                        mTvOpenNow.setText("申请成功");
                        mTvOpenNow.setClickable(false);
                    } else if (extraData.get(i).getProgress().equals("3")) {
                        mTvOpenNow.setText("申请失败，重新申请");
                        mTvOpenNow.setClickable(true);
                    } else {
                        mTvOpenNow.setText("开通服务");
                        mTvOpenNow.setClickable(true);
                    }
                }
            }
        }
    }
}
