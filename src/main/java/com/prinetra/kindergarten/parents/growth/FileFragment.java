/*
 * Shows the child's growth record: the name, an age computed from the stored birthday, height,
 * weight and a date, all read from LoginBean and Constants. Tapping the edit icon opens
 * InfoActivity for a result. When that activity returns RESULT_OK, update redraws height, weight
 * and date from the same shared sources, which InfoActivity changes before finishing.
 */
package com.prinetra.kindergarten.parents.growth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.utils.Utils;

public class FileFragment extends Fragment {

    private View mFragmentView;

    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.ageTv)
    TextView ageTv;

    @Bind(R.id.heightTv)
    TextView heightTv;
    @Bind(R.id.weightTv)
    TextView weightTv;
    @Bind(R.id.dateTv)
    TextView dateTv;

    private String height;
    private String weight;
    private String time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated and bound only on the first call. Later calls return the cached
        // view without rebinding or resetting any text.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.growth_file, container, false);
            initView();
        }
        return mFragmentView;

    }

    private void initView() {
        ButterKnife.bind(this, mFragmentView);
        nameTv.setText(LoginBean.getChildName());
        ageTv.setText(Utils.getAgeShow(getContext(), Utils.StrToDate(LoginBean.getChildBirthday())));
        update();
    }

    private void update() {
        String height = getString(R.string.info_height, LoginBean.getChildHeight());
        String weight = getString(R.string.info_weight, LoginBean.getChildWeight());
        SpannableString sp = new SpannableString(height);
        // The color span runs from index 3 to the end of the formatted text. For a 10-character
        // string, characters 3 through 9 take the value color and the first three keep the
        // default.
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.file_info_value)), 3, height.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        heightTv.setText(sp);
        SpannableString sp1 = new SpannableString(weight);
        sp1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.file_info_value)), 3, weight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        weightTv.setText(sp1);
        // Constants.time is parsed as a long here. After a successful save, InfoActivity stores it
        // as whole seconds since the epoch.
        dateTv.setText(getString(R.string.file_date, Utils.getTimeStr("yyyy年MM月dd日", Long.valueOf(Constants.time))));
    }

    @OnClick(R.id.editIv)
    public void onClick() {
        Intent intent = new Intent(getActivity(), InfoActivity.class);

        // Request code 2006 must match the case in onActivityResult, or the refresh never runs.
        startActivityForResult(intent, 2006);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a refresh. Leaving InfoActivity through its back button sets no
        // result, so the shown values stay unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2006:
                    update();
                    break;
            }
        }
    }

}
