/*
 * Shows a paged list of shuttle check-in records for the selected child. Pull-to-refresh,
 * network-error reload and load-more all go through loadList, which asks the presenter for a page.
 * The presenter answers through shuttleListSuccess or shuttleListFailure. Each request takes its
 * time type from the host activity, which onAttach casts to ShuttleSchoolbusCheckView, so the host
 * must implement that interface. Items build up in the core adapter inside the header adapter
 * until a first-page load clears them.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.prinetra.kindergarten.parents.MyFragment;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.ShuttleCheckItemBean;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.adapter.ShuttleCheckAdapter;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.adapter.ShuttleCheckWithHeadAdapter;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.presenter.ShuttleCheckPresenter;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.view.ShuttleCheckView;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.view.ShuttleSchoolbusCheckView;

import java.util.List;

public class ShuttleCheckFragment extends MyFragment<ShuttleCheckView, ShuttleCheckPresenter> implements ShuttleCheckView{
    @Bind(R.id.rv_shuttleCheck)
    LRecyclerView rv_shuttleCheck;
    @Bind(R.id.emptyView)
    View mEmptyView;
    /**
     * The host activity. getTimeType is read from it on every load.
     */
    private ShuttleSchoolbusCheckView shuttleSchoolbusCheckView;
    private ShuttleCheckWithHeadAdapter shuttleCheckWithHeadAdapter;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        shuttleSchoolbusCheckView = (ShuttleSchoolbusCheckView) this.getActivity();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        rv_shuttleCheck.setRefreshProgressStyle(23);
        rv_shuttleCheck.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rv_shuttleCheck.setLoadingMoreProgressStyle(22);
        // Reload and refresh restart from the first page (loadFirst true). Load-more passes false,
        // so the new page is appended.
        rv_shuttleCheck.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                loadList(true);
            }
        });
        rv_shuttleCheck.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadList(true);
            }
        });
        rv_shuttleCheck.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadList(false);
            }
        });
        rv_shuttleCheck.setLayoutManager(new LinearLayoutManager(getContext()));
        // The core adapter holds the item list and the header adapter wraps it. Later code reaches
        // the items through getCoreAdapter.
        shuttleCheckWithHeadAdapter = new ShuttleCheckWithHeadAdapter(new ShuttleCheckAdapter());
        rv_shuttleCheck.setAdapter(new LRecyclerViewAdapter(shuttleCheckWithHeadAdapter));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Relies on super having bound rv_shuttleCheck. The refresh fires onRefresh and then
        // loadList(true), so every new view starts by loading the first page.
        rv_shuttleCheck.refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops the anonymous listeners, which call back into this fragment, before the views are
        // torn down.
        rv_shuttleCheck.setOnNetWorkErrorListener(null);
        rv_shuttleCheck.setOnRefreshListener(null);
        rv_shuttleCheck.setOnLoadMoreListener(null);
        super.onDestroyView();
    }

    //强制刷新
    public void forceRefresh(){
        rv_shuttleCheck.refresh();
    }

    /**
     * Only ends the refresh state when no child is selected. No request goes out and the list keeps
     * its current items.
     */
    private void loadList(boolean loadFirst){
        LoginBean.InfoBean infoBean = LoginBean.getChildBean();
        if(infoBean != null) {
            // The header gets the current time type before the request goes out, and is redrawn at
            // once.
            shuttleCheckWithHeadAdapter.setTimeType(shuttleSchoolbusCheckView.getTimeType());
            rv_shuttleCheck.getAdapter().notifyDataSetChanged();
            presenter.loadList(getContext(), loadFirst, infoBean.getHid(), shuttleSchoolbusCheckView.getTimeType());
        } else {
            rv_shuttleCheck.refreshComplete(0);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_check_shuttle;
    }

    @Override
    protected ShuttleCheckPresenter initPresenter() {
        return new ShuttleCheckPresenter();
    }

    @Override
    public void shuttleListSuccess(List<ShuttleCheckItemBean> shuttleCheckItemBeans, int info_count, boolean loadFirst) {
        rv_shuttleCheck.refreshComplete(0);
        // A page with no items turns off further load-more.
        rv_shuttleCheck.setNoMore(shuttleCheckItemBeans.size() == 0);
        if(loadFirst){
            // A first-page response replaces the accumulated items instead of adding to them.
            shuttleCheckWithHeadAdapter.getCoreAdapter().getShuttleCheckItemBeans().clear();
        }
        shuttleCheckWithHeadAdapter.getCoreAdapter().getShuttleCheckItemBeans().addAll(shuttleCheckItemBeans);

        // The header count changes only when the response reports a positive count or the list is
        // empty. For example, if the first page sets the count to 7 and a later page reports 0
        // alongside existing items, the header keeps 7.
        if(info_count > 0 || shuttleCheckWithHeadAdapter.getCoreAdapter().getShuttleCheckItemBeans().size() == 0 ){
            shuttleCheckWithHeadAdapter.setCount(info_count);
        }

        rv_shuttleCheck.getAdapter().notifyDataSetChanged();
        rv_shuttleCheck.setEmptyView(mEmptyView);
        // Keeps fetching while pages are non-empty and fewer than 5 items are held. For example, a
        // 3-item first page triggers loadList(false) at once. The chain stops when a page comes
        // back empty or the total reaches 5.
        if(shuttleCheckItemBeans.size() > 0 && shuttleCheckWithHeadAdapter.getCoreAdapter().getShuttleCheckItemBeans().size() < 5)
            loadList(false);
    }

    @Override
    public void shuttleListFailure() {
        // Ends the refresh animation and leaves the current items in place.
        rv_shuttleCheck.refreshComplete(0);
        rv_shuttleCheck.setEmptyView(mEmptyView);
    }
}
