/*
 * Empty event type. ChangeBabyActivity.checkPosition posts it after a child with open service
 * becomes the active child.
 */
package com.prinetra.kindergarten.parents.bean.eventbus;

public class RefreshEvent {//用户数据已更新，刷新首页等相关界面
}
