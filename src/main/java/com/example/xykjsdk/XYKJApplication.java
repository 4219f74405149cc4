/*
 * Saves itself in a static field and starts AppMonitor with it. It then registers a callback that
 * stops XinyouFloatService when the app goes to the background or its UI is destroyed, and does
 * nothing on foreground.
 */
package com.example.xykjsdk;

import android.app.Application;
import android.content.Intent;

import com.example.xykjsdk.ui.ball.XinyouFloatService;

public class XYKJApplication extends Application {
	private static XYKJApplication instance;
	@Override
	public void onCreate() {
		super.onCreate();
		instance=this;
		AppMonitor.get().initialize(instance);
		AppMonitor.get().register(new AppMonitor.Callback() {
			@Override
			public void onAppForeground() {


			}

			@Override
			public void onAppBackground() {
				Intent intent=new Intent(instance,XinyouFloatService.class);
				instance.stopService(intent);
			}

			@Override
			public void onAppUIDestroyed() {
				Intent intent=new Intent(instance,XinyouFloatService.class);
				instance.stopService(intent);
			}
		});

	}

}
