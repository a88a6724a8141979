package com.tornetec.besttimer.pluginwidget.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree shown as a list: its object, whether its children show, its father. A node made
 * with a father is added to the father's children.
 */
public class ItemTree {
    private final Object object;
    private boolean expand;
    private final ItemTree father;
    final List<ItemTree> children = new ArrayList<>();

    public ItemTree(Object object, boolean expand, ItemTree father) {
        this.object = object;
        this.expand = expand;
        this.father = father;
        if (father != null) {
            father.children.add(this);
        }
    }

    public Object getObject() {
        return object;
    }

    public boolean isExpand() {
        return expand;
    }

    void setExpand(boolean expand) {
        this.expand = expand;
    }

    public ItemTree getFather() {
        return father;
    }
}
