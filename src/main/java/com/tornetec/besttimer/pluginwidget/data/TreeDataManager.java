package com.tornetec.besttimer.pluginwidget.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens trees of ItemTree into the rows a list shows: each root, and under an expanded node its
 * children (and theirs, while expanded). Positions are those of the shown rows.
 */
public class TreeDataManager {
    private List<ItemTree> itemTrees;
    private final List<ItemTree> shown = new ArrayList<>();

    public TreeDataManager(List<ItemTree> itemTrees) {
        setItemTrees(itemTrees);
    }

    public void setItemTrees(List<ItemTree> itemTrees) {
        this.itemTrees = itemTrees;
        refresh();
    }

    public ItemTree getItem(int position) {
        return shown.get(position);
    }

    public int getItemCount() {
        return shown.size();
    }

    public int indexOf(ItemTree itemTree) {
        return shown.indexOf(itemTree);
    }

    /**
     * Folds the node at this position if its children show, else unfolds it.
     */
    public void flex(int position) {
        if (position < 0 || position >= shown.size()) {
            return;
        }
        ItemTree itemTree = shown.get(position);
        itemTree.setExpand(!itemTree.isExpand());
        refresh();
    }

    private void refresh() {
        shown.clear();
        if (itemTrees != null) {
            for (ItemTree itemTree : itemTrees) {
                add(itemTree);
            }
        }
    }

    private void add(ItemTree itemTree) {
        shown.add(itemTree);
        if (itemTree.isExpand()) {
            for (ItemTree child : itemTree.children) {
                add(child);
            }
        }
    }
}
