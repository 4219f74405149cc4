/*
 * Keeps open BaseActivity screens in one shared list in the order they opened, so the last entry
 * is the top screen.
 */
package com.example.xykjsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈：记录打开中的 BaseActivity，关闭时移除
 */
public class ActivityManager {
	private static final ActivityManager instance = new ActivityManager();
	private final List<BaseActivity> activities = new ArrayList<>();

	public static ActivityManager getInstance() {
		return instance;
	}

	public void addActivity(BaseActivity activity) {
		// Duplicates are kept, and removeActivity drops only the first equal entry.
		activities.add(activity);
	}

	public void removeActivity(BaseActivity activity) {
		activities.remove(activity);
	}

	/** 最新打开且仍未关闭的界面，没有时为 null */
	public BaseActivity getTopActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}
}
