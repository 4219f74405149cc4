package com.example.xykjsdk;

import android.app.Application;
import android.content.Intent;

import com.example.xykjsdk.ui.ball.XinyouFloatService;

public class XYKJApplication extends Application {
	private static XYKJApplication xYKJApplication;
	@Override
	public void onCreate() {
		super.onCreate();
		xYKJApplication=this;
		AppMonitor.get().initialize(xYKJApplication);
		AppMonitor.get().register(new AppMonitor.Callback() {
			@Override
			public void onAppForeground() {


			}

			@Override
			public void onAppBackground() {
				Intent intent=new Intent(xYKJApplication,XinyouFloatService.class);
				xYKJApplication.stopService(intent);
			}

			@Override
			public void onAppUIDestroyed() {
				Intent intent=new Intent(xYKJApplication,XinyouFloatService.class);
				xYKJApplication.stopService(intent);
			}
		});

	}

}
