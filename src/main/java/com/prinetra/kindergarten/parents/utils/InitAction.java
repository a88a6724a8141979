package com.prinetra.kindergarten.parents.utils;

/**
 * Implemented by activities passed to showMonthPop. It receives the chosen list position, 0 to 2.
 */
public interface InitAction {
	/**
	 * 刷新数据
	 * @param monthIndex
	 */
	public void initData(int monthIndex);
}
