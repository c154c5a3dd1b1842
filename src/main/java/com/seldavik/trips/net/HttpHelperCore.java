package com.seldavik.trips.net;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.seldavik.cyt.callback.HttpCallback;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行HttpPostRunnable，结果在主线程交给HttpCallback
 */
public class HttpHelperCore {
	private static final int SUCESS = 100;
	private static final int FAILURE = 101;
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	@SuppressLint("HandlerLeak")
	@SuppressWarnings("unchecked")
	public <T> void executeHttpPost(String url, String method, HashMap<String, String> params,
			final HttpCallback<T> callback, String errorData, Class<T> cls) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SUCESS) {
					callback.onCompletedCallback((T) msg.obj);
					callback.afterCompletedCallback((T) msg.obj);
				} else if (msg.what == FAILURE) {
					callback.onFailureCallback((String) msg.obj);
				}
			}
		};
		// submit keeps an exception of the runnable in its Future, so a failed request ends
		// there after the runnable has reported it to the handler.
		executor.submit(new HttpPostRunnable<T>(callback, url, method, params, handler, errorData, cls));
	}
}
