/*
 * Subclasses implement the lifecycle hooks. parse is the shared step: it turns a JSON body into a
 * typed object with fastjson, shows the message of a failed Response, and then passes the object,
 * or null, to onAgainParseCallback.
 */
package com.seldavik.cyt.callback;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.seldavik.cyt.base.Response;
import com.seldavik.cyt.constant.OrderCode;

/**
 * 网络请求回调，均在主线程执行：onPreCallback请求开始；成功时先onCompletedCallback再afterCompletedCallback；
 * 失败时onFailureCallback。parse把data解析为业务响应后交给onAgainParseCallback。
 */
public abstract class HttpCallback<T> {
	public abstract void onPreCallback();

	public abstract void onStopCallback();

	public abstract void onCompletedCallback(T result);

	public abstract void afterCompletedCallback(T result);

	public abstract void onFailureCallback(String failureStr);

	public abstract void onAgainParseCallback(Object parsed);

	/**
	 * 停止后结果不再回调，只回调onStopCallback；本应用的请求不会中途停止
	 */
	public boolean isStoped() {
		return false;
	}

	/**
	 * 解析data；服务端拒绝（返回码不是成功）时提示其信息。解析失败时回调null。
	 */
	public void parse(String data, Class<?> cls, Context context) {
		Object obj = null;
		try {
			obj = JSON.parseObject(data, cls);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// instanceof also rejects null, and a null code counts as failure. For example, a null
		// code with msg "x" toasts "x", while code "0000" or a null msg shows nothing.
		if (obj instanceof Response && !OrderCode.SUCESS.getValue().equals(((Response) obj).getCode())
				&& ((Response) obj).getMsg() != null) {
			Toast.makeText(context, ((Response) obj).getMsg(), Toast.LENGTH_SHORT).show();
		}
		onAgainParseCallback(obj);
	}
}
