/*
 * Holds one game listener in a shared instance and forwards each status code to it. Codes sent
 * before setListener is called are dropped without notice.
 */
package com.example.xykjsdk;

/**
 * 把 SDK 的回调（XinyouCallBackNumber 中的状态码）交给游戏设置的监听
 */
public class XinyouManagerListener {
	private static final XinyouManagerListener instance = new XinyouManagerListener();
	private Listener listener;

	public interface Listener {
		void statusCode(int code, String data, String msg);
	}

	public static XinyouManagerListener getInstance() {
		return instance;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void statusCode(int code, String data, String msg) {
		if (listener != null) {
			listener.statusCode(code, data, msg);
		}
	}
}
