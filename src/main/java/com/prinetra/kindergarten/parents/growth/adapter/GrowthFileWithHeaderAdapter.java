/*
 * Wraps a GrowthFileAdapter in a HeadFootAdapter that adds exactly one header row and no footer.
 * The header is inflated from a shared title layout and given a bottom margin. Its count text is
 * hidden, and a fixed title is set each time it is bound. Attachment to a RecyclerView is handed
 * on to the wrapped adapter as well as to the wrapper.
 */
package com.prinetra.kindergarten.parents.growth.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.baselibrary.utils.SizeUtils;
import com.prinetra.kindergarten.parents.R;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter.BaseHolder;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter.HeadFootAdapter;

public class GrowthFileWithHeaderAdapter extends HeadFootAdapter<GrowthFileAdapter> {

    public GrowthFileWithHeaderAdapter(GrowthFileAdapter core) {
        super(core);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Passes the attachment on to the wrapped adapter too, after the wrapper's own handling.
        getCoreAdapter().onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getHeaderCount() {
        return 1;
    }

    @Override
    public int getFooterCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_head_total, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Reached only if a footer is asked for, which cannot happen while getFooterCount returns
        // 0.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HeaderHolder) holder).fillView(1, position);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    class HeaderHolder extends BaseHolder<Integer> {
        @Bind(R.id.tv_choose_title_name)
        TextView tv_choose_title_name;
        @Bind(R.id.tv_choose_title_num)
        TextView tv_choose_title_num;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // inflate with a parent but attachToRoot false gives the view layout params built by
            // that parent, and this cast needs them to be MarginLayoutParams. The bottom margin
            // keeps the header apart from the first file row.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            params.bottomMargin = SizeUtils.sizeOfPixel(R.dimen.spacing_14);
            itemView.setLayoutParams(params);
            // This header uses only the title, so the count view is removed from the layout and
            // takes no space.
            tv_choose_title_num.setVisibility(View.GONE);
        }

        @Override
        public void fillView(Integer o, int i) {
            super.fillView(o, i);
            tv_choose_title_name.setText("成长档案");
        }
    }
}
