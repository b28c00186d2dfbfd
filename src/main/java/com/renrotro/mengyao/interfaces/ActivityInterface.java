/*
 * Two set-up hooks for an activity to implement.
 */
package com.renrotro.mengyao.interfaces;

public interface ActivityInterface {
	/**
	 * 初始化Activity.
	 */
	public abstract void init();

	/**
	 * 初始化按钮监听器
	 */
	public abstract void initListener();

}
