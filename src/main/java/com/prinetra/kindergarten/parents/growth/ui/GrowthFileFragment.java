/*
 * Lists the growth files of the logged-in child and lets a parent open a file or add a new one.
 * initViews wraps a GrowthFileAdapter in a header adapter and fills it through reloadData, which
 * always ends in controlEmptyData to swap the list for the empty placeholder. Two event-bus
 * subscribers keep the adapter's cached data current. A RefreshEvent rebuilds the child list and
 * drops every cache entry. A GrowthUpdateEvent drops only the entry for one hid and file id pair.
 * Every later adapter call goes through growthFileWithHeaderAdapter, so it must be created in
 * initViews before any event or reload uses it.
 */
package com.prinetra.kindergarten.parents.growth.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.prinetra.kindergarten.parents.MyFragment;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.ChildBean;
import com.prinetra.kindergarten.parents.bean.ChildFile;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.eventbus.GrowthUpdateEvent;
import com.prinetra.kindergarten.parents.bean.eventbus.RefreshEvent;
import com.prinetra.kindergarten.parents.growth.adapter.GrowthFileAdapter;
import com.prinetra.kindergarten.parents.growth.adapter.GrowthFileWithHeaderAdapter;
import com.prinetra.kindergarten.parents.growth.presenter.GrowthFilePresenter;
import com.prinetra.kindergarten.parents.growth.view.GrowthFileView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 成长档案列表
 */
public class GrowthFileFragment extends MyFragment<GrowthFileView, GrowthFilePresenter> implements GrowthFileView {

    @Bind(R.id.rv_growthfile)
    RecyclerView rv_growthfile;
    private GrowthFileWithHeaderAdapter growthFileWithHeaderAdapter;
    @Bind(R.id.layout_empty)
    View layout_empty;

    @Override
    protected boolean haveBus() {
        return true;
    }

    @Subscriber
    public void growthEvent(RefreshEvent growthReloadEvent) {
        // The child list is rebuilt first. The cache is then cleared and the adapter notified
        // again, so the files are fetched afresh for the new child.
        reloadData();
        growthFileWithHeaderAdapter.getCoreAdapter().clearAllCacheData();
        growthFileWithHeaderAdapter.notifyDataSetChanged();
    }
    @Subscriber
    public void growthEvent(GrowthUpdateEvent growthUpdateEvent) {
        // Only the cached data for this hid and file id is cleared; the rest of the list keeps its
        // data.
        growthFileWithHeaderAdapter.getCoreAdapter().clearCacheData(growthUpdateEvent.getHid(),growthUpdateEvent.getFileID());
        growthFileWithHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public GrowthFilePresenter initPresenter() {
        return new GrowthFilePresenter();
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.fragment_growth_file;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        rv_growthfile.setLayoutManager(new LinearLayoutManager(getContext()));
        // The core adapter does the work and the wrapper adds a header. Tapping an item opens the
        // editor for that file.
        growthFileWithHeaderAdapter = new GrowthFileWithHeaderAdapter(new GrowthFileAdapter(getActivity(), new GrowthFileAdapter.AdapterPosClick2<ChildBean, ChildFile>() {
            @Override
            public void onClick(ChildBean childBean, ChildFile childFile, int position) {
                GrowthEditActivity.goHere(getContext(), childFile);
            }
        }));
        rv_growthfile.setAdapter(growthFileWithHeaderAdapter);
        // Runs after setAdapter because reloadData reaches the core adapter through the wrapper.
        reloadData();
    }

    /**
     * Builds a list of at most one child, taken from the login data. If there is no child, the
     * list is empty, the core adapter has nothing, and controlEmptyData shows the placeholder.
     */
    private void reloadData() {
        List<ChildBean> childBeans = new ArrayList<>();
        LoginBean.InfoBean infoBean = LoginBean.getChildBean();
        if (infoBean != null)
            childBeans.add(ChildBean.convert(infoBean));
        growthFileWithHeaderAdapter.getCoreAdapter().setChildBeans(childBeans);
        growthFileWithHeaderAdapter.getCoreAdapter().updateActivedData();
        growthFileWithHeaderAdapter.notifyDataSetChanged();
        controlEmptyData();
    }

    /**
     * Nothing is loaded lazily; data arrives from initViews and the refresh events.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initListener() {
        getView().findViewById(R.id.tv_growth_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a file, so the editor opens for a new entry.
                GrowthEditActivity.goHere(getContext());
            }
        });
    }

    /**
     * Counts the core adapter only, so the header is never counted. Zero files hides the list and
     * shows layout_empty; any other count does the reverse.
     */
    private void controlEmptyData() {
        if (growthFileWithHeaderAdapter.getCoreAdapter().getItemCount() == 0) {
            rv_growthfile.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
        } else {
            rv_growthfile.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
        }
    }
}
