/*
 * A started service that cannot be bound; each start writes one log line and stops the service.
 */
package com.seldavik.cyt.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.seldavik.cyt.utils.LogUtil;

/**
 * 定时删除已提交订单的服务。此版本不在本机保存订单，验票直接提交到服务端，
 * 因此没有需要清理的订单：启动后即停止。
 */
public class OrderRegularDelecteService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.i("OrderRegularDelecteService", "no stored orders to clear");
		// stopSelf(startId) stops only if this is the latest start; START_NOT_STICKY means the
		// service is not restarted after its process is killed.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
