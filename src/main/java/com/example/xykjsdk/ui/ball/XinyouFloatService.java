/*
 * Puts one floating view over other apps when started with ontype "1". Tapping it removes the view
 * and opens PersonalCenterActivity in a new task. ballView doubles as the shown flag, so repeated
 * starts never add a second view. START_NOT_STICKY stops the system from restarting the service
 * after it is killed, so the ball returns only when a screen starts the service again.
 */
package com.example.xykjsdk.ui.ball;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.example.xykjsdk.MResource;
import com.example.xykjsdk.ui.ball.ui.PersonalCenterActivity;

/**
 * 悬浮球：以 ontype "1" 启动时显示在游戏上面，点击打开个人中心并隐藏，直到界面再次启动本服务
 */
public class XinyouFloatService extends Service {
	private WindowManager windowManager;
	private View ballView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "1".equals(intent.getStringExtra("ontype"))) {
			showBall();
		}
		return START_NOT_STICKY;
	}

	private void showBall() {
		// Without overlay permission on API 23 and above, the method returns quietly and nothing
		// is shown.
		if (ballView != null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))) {
			return;   // 已显示，或没有悬浮窗权限
		}
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		ballView = LayoutInflater.from(this).inflate(MResource.getIdByName(this, "layout", "xykjsdk_float_ball"), null);
		ballView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBall();
				Intent intent = new Intent(XinyouFloatService.this, PersonalCenterActivity.class);
				// This flag is needed because a Service context has no task to start an activity
				// into.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		// TYPE_APPLICATION_OVERLAY is required for overlays from API 26; older versions use
		// TYPE_PHONE.
		int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
		// FLAG_NOT_FOCUSABLE leaves key input with the game underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
		windowManager.addView(ballView, params);
	}

	private void hideBall() {
		if (ballView != null) {
			windowManager.removeView(ballView);
			ballView = null;
		}
	}

	@Override
	public void onDestroy() {
		hideBall();
		super.onDestroy();
	}
}
