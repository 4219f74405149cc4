/*
 * Counts started and created activities through the application's lifecycle callbacks. It tells
 * each registered Callback when the started count rises from 0 to 1, when it falls to 0, and when
 * the created count falls to 0. initialize resets both counts and clears the callbacks before
 * registering, so it must run before any activity starts, or the counts would be off.
 */
package com.example.xykjsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 前后台监听：统计已启动和已创建的界面数
 * 第一个界面启动 -> 前台，最后一个界面停止 -> 后台，最后一个界面销毁 -> 界面全部销毁
 */
public class AppMonitor implements Application.ActivityLifecycleCallbacks {
	private static final AppMonitor instance = new AppMonitor();
	private final List<Callback> callbacks = new ArrayList<>();
	private int startedCount;
	private int createdCount;

	public interface Callback {
		void onAppForeground();

		void onAppBackground();

		void onAppUIDestroyed();
	}

	public static AppMonitor get() {
		return instance;
	}

	public void initialize(Application application) {
		startedCount = 0;
		createdCount = 0;
		callbacks.clear();
		application.registerActivityLifecycleCallbacks(this);
	}

	public void register(Callback callback) {
		callbacks.add(callback);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		createdCount++;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Pre-increment means only the move from 0 to 1 fires onAppForeground; a second started
		// activity, count 2, does nothing.
		if (++startedCount == 1) {
			for (Callback callback : callbacks) {
				callback.onAppForeground();
			}
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (--startedCount == 0) {
			for (Callback callback : callbacks) {
				callback.onAppBackground();
			}
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Only the destroy that brings the created count back to 0 fires onAppUIDestroyed.
		if (--createdCount == 0) {
			for (Callback callback : callbacks) {
				callback.onAppUIDestroyed();
			}
		}
	}
}
