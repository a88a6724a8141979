/*
 * Shows an expandable two-level list in which each child is a header row and each of that child's
 * growth files is a content row beneath it. updateActivedData turns the ChildBean list into
 * ItemTree nodes, and TreeDataManager maps adapter positions to nodes, so the row type follows the
 * class of the node's object. On every bind a holder hands itself to one of two HttpStateSaver
 * instances, keyed by child hid or file id, to load that child's file list or that file's images.
 * Results are copied into the shared ChildBean and ChildFile lists, and a changed file list
 * rebuilds the tree and refreshes the whole RecyclerView.
 */
package com.prinetra.kindergarten.parents.growth.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetra.baselibrary.http.httpstate.HttpStateSaver;
import com.prinetra.baselibrary.utils.DataUtil;
import com.prinetra.baselibrary.utils.SizeUtils;
import com.prinetra.baselibrary.widget.adapter.CommonImageAdapter;
import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.bean.ChildBean;
import com.prinetra.kindergarten.parents.bean.ChildFile;
import com.prinetra.kindergarten.parents.bean.ImageBean;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.http.httpModel.HttpSet;
import com.prinetra.kindergarten.parents.http.httpOkGo.JsonDialogCallback;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.ReadMoreTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tornetec.besttimer.pluginwidget.data.ItemTree;
import com.tornetec.besttimer.pluginwidget.data.TreeDataManager;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter.AdapterPosClick;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter.BaseAdapter;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter.BaseHolder;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.decoration.BaseItemDecoration;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.decoration.ColorDecorateDetail;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class GrowthFileAdapter extends BaseAdapter<BaseHolder<ItemTree>> {
    private final TreeDataManager treeDataManager;
    private List<ChildBean> childBeans = new ArrayList<>();
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int HEADER = 1;
    private static final int CONTENT = 2;
    /**
     * Receives the child, the file and the file's tree index when a modify area is tapped; when it
     * is null, the tap does nothing.
     */
    private AdapterPosClick2<ChildBean, ChildFile> modifyAdapterPosClick2;
    /**
     * Keyed by ChildBean hid, holding that child's file list; HeaderHolder.work and a successful
     * delete both write to it.
     */
    private HttpStateSaver<String, List<ChildFile>, HeaderHolder> headerHttpStateSaver;
    /**
     * Keyed by ChildFile id, holding that file's image list.
     */
    private HttpStateSaver<String, List<ImageBean>, ContentHolder> contentHttpStateSaver;

    /**
     * The tree starts empty, so getItemCount is 0 until setChildBeans and updateActivedData have
     * both run.
     */
    public GrowthFileAdapter(
            FragmentActivity activity,
            AdapterPosClick2<ChildBean, ChildFile> modifyAdapterPosClick2) {
        headerHttpStateSaver = new HttpStateSaver<>(activity);
        contentHttpStateSaver = new HttpStateSaver<>(activity);
        treeDataManager = new TreeDataManager(new ArrayList<ItemTree>());
        this.modifyAdapterPosClick2 = modifyAdapterPosClick2;
    }

    /**
     * Only the reference is stored and the tree is not rebuilt; rows change after
     * updateActivedData, and the holders later edit the file lists inside these same ChildBean
     * objects.
     */
    public void setChildBeans(List<ChildBean> childBeans) {
        this.childBeans = childBeans;
    }

    public void clearAllCacheData() {
        headerHttpStateSaver.cleanAllResult();
        contentHttpStateSaver.cleanAllResult();
    }

    /**
     * Sets only this child's entry (hid) and this file's entry (fileId) to null; all other entries
     * stay.
     */
    public void clearCacheData(String hid, String fileId) {
        headerHttpStateSaver.updateResult(hid, null);
        contentHttpStateSaver.updateResult(fileId, null);
    }

    /**
     * Rebuilds the whole tree. Each ChildBean gets one header node, and each of its ChildFiles
     * gets a node built with that header as parent. Only header nodes are added to itemTrees. For
     * example, children with 2 and 0 files give two header nodes, the first with two file nodes. A
     * redraw still needs notifyDataSetChanged.
     */
    public void updateActivedData() {
        List<ItemTree> itemTrees = new ArrayList<>();
        for (int i = 0; i < childBeans.size(); i++) {
            ChildBean childBean = childBeans.get(i);
            ItemTree itemTree = new ItemTree(childBean, true, null);
            itemTrees.add(itemTree);
            for (int j = 0; j < childBean.getChildFiles().size(); j++) {
                ChildFile object = childBean.getChildFiles().get(j);
                new ItemTree(object, true, itemTree);
            }
        }
        treeDataManager.setItemTrees(itemTrees);
    }

    /**
     * Views are inflated with attachToRoot false because RecyclerView attaches them itself.
     */
    @Override
    public BaseHolder<ItemTree> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            return new HeaderHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_growth_header, parent, false));
        } else if (viewType == CONTENT) {
            return new ContentHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_growth_content, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the class of the node's object: ChildBean gives HEADER and
        // ChildFile gives CONTENT.
        ItemTree itemTree = treeDataManager.getItem(position);
        if (itemTree.getObject() instanceof ChildBean) {
            return HEADER;
        } else if (itemTree.getObject() instanceof ChildFile) {
            return CONTENT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(BaseHolder<ItemTree> holder, int position) {
        holder.fillView(treeDataManager.getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return treeDataManager.getItemCount();
    }

    /**
     * Header row for one child: shows its details, toggles its file rows when tapped, and loads
     * its file list through headerHttpStateSaver.
     */
    class HeaderHolder extends BaseHolder<ItemTree> implements View.OnClickListener,
            HttpStateSaver.HttpWork<List<ChildFile>> {
        @Bind(R.id.iv_childHeader)
        ImageView iv_childHeader;
        @Bind(R.id.tv_childName)
        TextView tv_childName;
        @Bind(R.id.tv_className)
        TextView tv_className;
        @Bind(R.id.tv_birthday)
        TextView tv_birthday;
        @Bind(R.id.iv_arrow)
        ImageView iv_arrow;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void fillView(ItemTree _data, int position) {
            super.fillView(_data, position);
            ChildBean childBean = (ChildBean) _data.getObject();
            Context context = itemView.getContext();
            String iconUrl = childBean.getHead();
            // Relative paths get the picture prefix, and full http or https URLs are used as they
            // are; a head of "x/1.jpg" becomes Constants.PIC_PREFIX + "x/1.jpg".
            if (!iconUrl.startsWith("http://") && !iconUrl.startsWith("https://")) {
                iconUrl = Constants.PIC_PREFIX + iconUrl;
            }
            ImageLoaderUtil.getInstance().loadCentercropCornerImage(iconUrl,
                    R.drawable.hp_default_photo, iv_childHeader, SizeUtils.sizeOfPixel(R.dimen.spacing_6));
            tv_childName.setText(childBean.getName());
            tv_className.setText(Constants.CLASS_MAP.get(childBean.getYbid()));
            String birthday = childBean.getBirthday();
            // With no birthday, the current time in seconds (milliseconds divided by 1000) is used
            // instead, so the label shows today's date and the age computed from it.
            if (TextUtils.isEmpty(birthday)) {
                long curr = Calendar.getInstance().getTime().getTime() / 1000;
                birthday = Utils.getTimeStr(curr);
            }
            StringBuilder birthdayStr = new StringBuilder();
            birthdayStr.append("出生日期: ").append(birthday).append(" / ")
                    .append(Utils.getAgeShow(context, Utils.StrToDate(birthday)));
            tv_birthday.setText(birthdayStr);
            // The arrow is turned 90 degrees while the node is expanded and 0 while it is
            // collapsed; onClick refreshes the list, so this runs again after each toggle.
            ImageLoaderUtil.getInstance().loadRotateImage(R.drawable.remark_jump_key, iv_arrow,
                    _data.isExpand() ? 90 : 0);

            // The holder implements HttpWork, so the saver can call back its work() to fetch and
            // its result() to deliver the list for this hid.
            headerHttpStateSaver.work(childBean.getHid(), this);
        }

        @Override
        public void onClick(View v) {
            // Uses the node's current index in the tree rather than the bind position, then
            // refreshes the whole list so the arrow and the file rows are redrawn.
            int pos = treeDataManager.indexOf(data);
            treeDataManager.flex(pos);
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }

        @Override
        public void work() {
            // Captured as final so both callbacks key the saver with this hid even if the holder
            // is rebound before the response arrives.
            final ChildBean childBean = (ChildBean) data.getObject();
            Context context = itemView.getContext();
            HttpSet.childfile_list(childBean.getHid(),
                    new JsonDialogCallback<BaseBean<List<ChildFile>>>(context, false) {
                        @Override
                        public void onSuccess(Response<BaseBean<List<ChildFile>>> response) {
                            List<ChildFile> list = response.body().getExtraData();
                            headerHttpStateSaver.result(childBean.getHid(), list);
                        }

                        @Override
                        public void onError(Response<BaseBean<List<ChildFile>>> response) {
                            // After the base callback's own error handling, the saver is told of
                            // an error for the same hid.
                            super.onError(response);
                            headerHttpStateSaver.error(childBean.getHid());
                        }
                    });
        }

        @Override
        public void result(final List<ChildFile> result) {
            final ChildBean childBean = (ChildBean) data.getObject();
            // Every refresh rebinds the headers, and fillView calls work on the saver again; the
            // equality check keeps an unchanged list from rebuilding the tree and refreshing yet
            // again. On a change, the ChildBean's own list is replaced in place, so childBeans
            // sees the new files.
            if (!childBean.getChildFiles().equals(result)) {
                childBean.getChildFiles().clear();
                childBean.getChildFiles().addAll(result);
                // The whole tree is rebuilt because file nodes are only created in
                // updateActivedData.
                updateActivedData();
                // A result can arrive while the RecyclerView is in a layout pass, for example when
                // it is delivered during fillView. Calling notifyDataSetChanged then makes
                // RecyclerView throw IllegalStateException. The tree is already rebuilt at this
                // point, so the refresh is posted to run after the pass.
                if (getRecyclerView().isComputingLayout()) {
                    getRecyclerView().post(new Runnable() {
                        @Override
                        public void run() {
                            getRecyclerView().getAdapter().notifyDataSetChanged();
                        }
                    });
                    return;
                }
                getRecyclerView().getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Row for one growth file: shows its fields, an image grid loaded through
     * contentHttpStateSaver, and either the teacher label or the modify and delete controls.
     */
    class ContentHolder extends BaseHolder<ItemTree> implements HttpStateSaver.HttpWork<List<ImageBean>> {
        @Bind(R.id.tv_fileType)
        TextView tv_fileType;
        @Bind(R.id.tv_checktime)
        TextView tv_checktime;
        @Bind(R.id.tv_age)
        TextView tv_age;
        @Bind(R.id.tv_height)
        TextView tv_height;
        @Bind(R.id.tv_weight)
        TextView tv_weight;
        @Bind(R.id.tv_remark)
        TextView tv_remark;
        @Bind(R.id.tv_detailDesc)
        ReadMoreTextView tv_detailDesc;
        @Bind(R.id.rv_pics)
        RecyclerView rv_pics;
        @Bind(R.id.layout_moreToClick)
        View layout_moreToClick;
        @Bind(R.id.iv_clicktoshow)
        ImageView iv_clicktoshow;
        @Bind(R.id.layout_operate)
        View layout_operate;
        @Bind(R.id.tv_fromTeacher)
        TextView tv_fromTeacher;

        private CommonImageAdapter commonImageAdapter;

        public ContentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Starts with three columns, and result() may switch this to one. The same spacing is
            // used on all four sides, and the decoration draws transparent.
            rv_pics.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            int space = SizeUtils.sizeOfPixel(R.dimen.spacing_10);
            rv_pics.addItemDecoration(new BaseItemDecoration(space, space, space, space,
                    new ColorDecorateDetail(Color.TRANSPARENT)));
            commonImageAdapter = new CommonImageAdapter(
                    new AdapterPosClick<String>() {
                        @Override
                        public void onClick(String s, int pos) {
                            // Built from data at tap time, so the preview follows whichever file
                            // this recycled holder now shows; pos is the index of the tapped
                            // image, where the preview starts.
                            List<LocalMedia> selectList = new ArrayList<>();
                            ChildFile childFile = (ChildFile) data.getObject();
                            for (ImageBean bean : childFile.getImageBeans()) {
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(Constants.PIC_PREFIX + bean.getImg_str());
                                selectList.add(localMedia);
                            }
                            PictureSelector.create((Activity) itemView.getContext()).externalPicturePreview(pos, selectList);
                        }
                    });
            rv_pics.setAdapter(commonImageAdapter);
        }

        @Override
        public void fillView(ItemTree _data, int position) {
            super.fillView(_data, position);
            ChildFile childFile = (ChildFile) _data.getObject();
            // A content node's father is its child's header node, which supplies the birthday used
            // for the age.
            ChildBean childBean = (ChildBean) _data.getFather().getObject();
            Context context = itemView.getContext();
            tv_fileType.setText(childFile.getTags());
            tv_checktime.setText(Utils.getTimeStr(DataUtil.strToLong(childFile.getTime())));
            String birthday = childBean.getBirthday();
            if (TextUtils.isEmpty(birthday)) {
                long curr = Calendar.getInstance().getTime().getTime() / 1000;
                birthday = Utils.getTimeStr(curr);
            }
            tv_age.setText(Utils.getAgeShow(context, Utils.StrToDate(birthday)));
            tv_height.setText(childFile.getHeight() + "cm");
            tv_weight.setText(childFile.getWeight() + "kg");
            tv_remark.setText(childFile.getNotes());
            tv_detailDesc.setText(childFile.getKi_describe());
            tv_detailDesc.setVisibility(TextUtils.isEmpty(childFile.getKi_describe()) ? View
                    .GONE : View.VISIBLE);
            // The grid stays hidden until result() runs, so a recycled row does not show the
            // previous file's images while this file's list is loading.
            rv_pics.setVisibility(View.GONE);
            rv_pics.setFocusable(false);
            contentHttpStateSaver.work(childFile.getId(), this);
            // Each bind resets the row to its closed state, because a recycled holder may still
            // show another file's operate panel.
            showOperate(childFile, false);
        }

        /**
         * A uid of 0 locks the row: it cannot be tapped, and only tv_fromTeacher is shown. Any
         * other uid shows the arrow and a tappable area when checked is false; when checked is
         * true, it shows the operate panel and the area can no longer be tapped.
         */
        private void showOperate(ChildFile childFile, boolean checked) {
            if (DataUtil.strToInt(childFile.getUid()) == 0) {
                //来自老师
                layout_moreToClick.setBackgroundResource(R.color.bg_f5f5f5);
                layout_moreToClick.setClickable(false);
                iv_clicktoshow.setVisibility(View.GONE);
                layout_operate.setVisibility(View.GONE);
                tv_fromTeacher.setVisibility(View.VISIBLE);
            } else {
                layout_moreToClick.setBackgroundResource(android.R.color.transparent);
                if (checked) {
                    layout_moreToClick.setClickable(false);
                    iv_clicktoshow.setVisibility(View.GONE);
                    layout_operate.setVisibility(View.VISIBLE);
                } else {
                    layout_moreToClick.setClickable(true);
                    iv_clicktoshow.setVisibility(View.VISIBLE);
                    layout_operate.setVisibility(View.GONE);
                }
                tv_fromTeacher.setVisibility(View.GONE);
            }
        }

        @OnClick({R.id.layout_moreToClick, R.id.layout_modify, R.id.layout_delete})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_moreToClick:
                    // The open state is not stored, so the next bind closes the panel again.
                    showOperate((ChildFile) data.getObject(), true);
                    break;
                case R.id.layout_modify:
                    if (null != modifyAdapterPosClick2) {
                        modifyAdapterPosClick2.onClick((ChildBean) data.getFather().getObject(),
                                (ChildFile) data.getObject(), treeDataManager.indexOf(data));
                    }
                    break;
                case R.id.layout_delete:
                    DialogUtils.showConfirmDialog(itemView.getContext(), "操作提示", "确定删除?",
                            new DialogUtils.DialogAction() {
                                @Override
                                public boolean action() {
                                    // The node is captured when the user confirms, so the success
                                    // handler removes that file even if this holder has been
                                    // rebound to another row while the request ran.
                                    ItemTree currData = data;
                                    HttpSet.childfile_del(
                                            LoginBean.getChildYid(),
                                            ((ChildFile) currData.getObject()).getId(),
                                            new JsonDialogCallback<BaseBean<Void>>(
                                                    itemView.getContext()) {
                                                @Override
                                                public void onSuccess(
                                                        Response<BaseBean<Void>> response) {
                                                    rv_pics.setFocusable(false);
                                                    ChildFile childFile =
                                                            (ChildFile) currData.getObject();
                                                    ChildBean childBean =
                                                            (ChildBean) currData.getFather()
                                                                    .getObject();
                                                    // Removes the file from its child's list and
                                                    // rebuilds the tree, then overwrites that child's
                                                    // cached file list with the shortened one so the
                                                    // cache matches the list after the delete.
                                                    childBean.getChildFiles().remove(childFile);
                                                    updateActivedData();
                                                    headerHttpStateSaver
                                                            .updateResult(childBean.getHid(), childBean
                                                                    .getChildFiles());
                                                    getRecyclerView().getAdapter()
                                                            .notifyDataSetChanged();
                                                }
                                            });
                                    return true;
                                }
                            });
                    break;
                default:
                    break;
            }
        }

        @Override
        public void work() {
            final ChildFile childFile = (ChildFile) data.getObject();
            Context context = itemView.getContext();
            // Images are requested for this single file id, and the response is stored under the
            // id captured above, so a late response still goes to the right file.
            HttpSet.image_list(4, Collections.singletonList(childFile.getId()),
                    new JsonDialogCallback<BaseBean<List<ImageBean>>>(context, false) {
                        @Override
                        public void onSuccess(Response<BaseBean<List<ImageBean>>> response) {
                            contentHttpStateSaver.result(childFile.getId(), response.body()
                                    .getExtraData());
                        }
                    });
        }

        @Override
        public void result(List<ImageBean> result) {
            ChildFile childFile = (ChildFile) data.getObject();
            // The file's own list is replaced only when the result differs, but the URL list and
            // the grid are rebuilt either way.
            if (!childFile.getImageBeans().equals(result)) {
                childFile.getImageBeans().clear();
                childFile.getImageBeans().addAll(result);
            }
            Context context = itemView.getContext();
            List<String> urls = new ArrayList<>();
            for (ImageBean imageBean : childFile.getImageBeans()) {
                String imageUrl = imageBean.getImg_str();
                // Same prefix rule as the header photo: relative paths get Constants.PIC_PREFIX,
                // and full http or https URLs stay as they are.
                if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
                    imageUrl = Constants.PIC_PREFIX + imageUrl;
                }
                urls.add(imageUrl);
            }
            commonImageAdapter.setImageBeans(urls);
            commonImageAdapter.notifyDataSetChanged();
            if (childFile.getImageBeans().size() > 0) {
                rv_pics.setVisibility(View.VISIBLE);
                // One image gets a single-column grid; two or more use three columns, so 4 images
                // make a row of 3 and a row of 1. An empty list hides the grid.
                if (childFile.getImageBeans().size() == 1) {
                    rv_pics.setLayoutManager(new GridLayoutManager(context, 1));
                } else {
                    rv_pics.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
                }
            } else {
                rv_pics.setVisibility(View.GONE);
            }
            rv_pics.setFocusable(false);

        }
    }

    /**
     * Callback with two related objects and a position; the adapter uses it for the modify action
     * with the child, the file and the file's tree index.
     */
    public interface AdapterPosClick2<T1, T2> {
        void onClick(T1 t1, T2 t2, int pos);
    }
}
