/*
 * Shows a paged list of school-bus check records for the selected child. The LRecyclerView drives
 * every load: pull-to-refresh and network-error reload call loadList(true), and reaching the end
 * calls loadList(false). Each call sends the child's ids and the host activity's time type to the
 * presenter. Results come back through checkListSuccess, which replaces or appends records, merges
 * the bus map, updates the count and refreshes the adapter; failures only end the refresh. The
 * host activity must implement ShuttleSchoolbusCheckView.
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
import com.prinetra.kindergarten.parents.bean.BusBean;
import com.prinetra.kindergarten.parents.bean.ChildCheckBean;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.adapter.SchoolbusCheckAdapter;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.adapter.SchoolbusCheckWithHeadAdapter;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.presenter.SchoolbusCheckPresenter;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.view.SchoolbusCheckView;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.view.ShuttleSchoolbusCheckView;

import java.util.List;
import java.util.Map;

public class SchoolbusCheckFragment extends MyFragment<SchoolbusCheckView, SchoolbusCheckPresenter>
        implements SchoolbusCheckView {

    @Bind(R.id.rv_schoolbusCheck)
    LRecyclerView rv_schoolbusCheck;

    @Bind(R.id.emptyView)
    View mEmptyView;

    private SchoolbusCheckWithHeadAdapter schoolbusCheckWithHeadAdapter;

    /**
     * Host activity, which supplies the current time type for every request.
     */
    private ShuttleSchoolbusCheckView shuttleSchoolbusCheckView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the hosting activity does not implement
        // ShuttleSchoolbusCheckView.
        shuttleSchoolbusCheckView = (ShuttleSchoolbusCheckView) getActivity();
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_check_schoolbus;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rv_schoolbusCheck.setRefreshProgressStyle(23); //设置下拉刷新Progress的样式
        rv_schoolbusCheck.setArrowImageView(R.drawable.ic_pulltorefresh_arrow); //设置下拉刷新箭头
        rv_schoolbusCheck.setLoadingMoreProgressStyle(22);
        rv_schoolbusCheck.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                loadList(true);
            }
        });
        rv_schoolbusCheck.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadList(true);
            }
        });
        rv_schoolbusCheck.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadList(false);
            }
        });
        rv_schoolbusCheck.setLayoutManager(new LinearLayoutManager(getContext()));
        // The core adapter holds the records and the bus map. The head adapter wraps it and keeps
        // the time type and count. LRecyclerViewAdapter wraps both so the list can add its refresh
        // and load-more parts.
        schoolbusCheckWithHeadAdapter = new SchoolbusCheckWithHeadAdapter(new SchoolbusCheckAdapter());
        rv_schoolbusCheck.setAdapter(new LRecyclerViewAdapter(schoolbusCheckWithHeadAdapter));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Starting a refresh here sends the first page request through the refresh listener, since
        // lazyLoad does nothing. This relies on super.onCreateView having bound rv_schoolbusCheck.
        rv_schoolbusCheck.refresh();
        return view;
    }

    /**
     * Reloads from page 1 through the refresh listener, so the host's current time type is read
     * again.
     */
    public void forceRefresh() {
        rv_schoolbusCheck.refresh();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * loadFirst true asks for page 1 and clears the old records on success; false appends the next
     * page.
     */
    private void loadList(boolean loadFirst) {
        LoginBean.InfoBean childBean = LoginBean.getChildBean();

        // With no child selected no request is sent; the list ends its refresh and shows the empty view.
        if (childBean != null) {
            // The time type goes into the adapter and is redrawn before the request is sent. The
            // list then reflects the new type while the request is still running.
            schoolbusCheckWithHeadAdapter.setTimeType(shuttleSchoolbusCheckView.getTimeType());
            rv_schoolbusCheck.getAdapter().notifyDataSetChanged();
            presenter.loadList(getContext(), loadFirst, childBean.getYid(), childBean.getHid(), shuttleSchoolbusCheckView.getTimeType());
        } else {
            checkListFailure();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected SchoolbusCheckPresenter initPresenter() {
        return new SchoolbusCheckPresenter();
    }

    @Override
    public void checkListSuccess(List<ChildCheckBean> childCheckBeans, Map<String, BusBean> bus, int info_count, boolean loadFirst) {
        // Ends the refresh or load-more state for both first loads and later pages.
        rv_schoolbusCheck.refreshComplete(0);
        // An empty page is taken as the end of the data, so no more load-more calls are made until
        // the next refresh.
        rv_schoolbusCheck.setNoMore(childCheckBeans.size() == 0);

        // On a refresh the old records are cleared, so they are replaced and not appended.
        if (loadFirst) {
            schoolbusCheckWithHeadAdapter.getCoreAdapter().getChildCheckBeans().clear();
        }

        schoolbusCheckWithHeadAdapter.getCoreAdapter().getChildCheckBeans().addAll(childCheckBeans);
        // The bus map is merged and never cleared. A key returned again overwrites the earlier
        // entry, and entries from earlier refreshes remain.
        schoolbusCheckWithHeadAdapter.getCoreAdapter().getBusBeanMap().putAll(bus);

        // Example: a load-more that reports count 0 while records are shown keeps the previous
        // count. A refresh with no records and count 0 sets it to 0.
        if (info_count > 0 || schoolbusCheckWithHeadAdapter.getCoreAdapter().getChildCheckBeans().size() == 0) {
            schoolbusCheckWithHeadAdapter.setInfo_count(info_count);
        }

        rv_schoolbusCheck.getAdapter().notifyDataSetChanged();

        // Set after the data changes, so the list shows mEmptyView whenever the adapter ends up
        // empty.
        rv_schoolbusCheck.setEmptyView(mEmptyView);
    }

    @Override
    public void checkListFailure() {
        // Also used when no child is selected; records already shown stay in place.
        rv_schoolbusCheck.refreshComplete(0);
        rv_schoolbusCheck.setEmptyView(mEmptyView);
    }
}
