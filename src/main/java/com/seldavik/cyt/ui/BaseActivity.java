/*
 * Base screen that keeps the display on, fixes the orientation by device class and watches network
 * connectivity while it is in front. onCreate registers the activity with MyApp, acquires a dim
 * wake lock, and forces landscape on tablets and portrait otherwise. Each onResume starts two
 * checks. A one-shot 4-second check asks NetHandler to show the network dialog. A polling thread
 * reports a working network every 800 ms and sets isPause, so the pending dialog is skipped. On
 * handset devices, setContentView and findViewById route the layout through a LockLayer instead of
 * the window, and MToast shows its text there too. Pause, back and destroy cancel the timer, set
 * isPause and dismiss the dialog; destroy also sets isStop, which ends the polling thread.
 */
package com.seldavik.cyt.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.seldavik.cyt.config.DevicTool;
import com.seldavik.cyt.config.MyApp;
import com.seldavik.cyt.shield_home.LockLayer;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.trips.check.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseActivity extends FragmentActivity {
	private boolean isTablet;
	public final String TAG = "BaseActivity";
	public final int NETSUCESS = 88;//网络连接成功
	public final int NETFAILRE = 89;//网络断开连接
	public final int NETDIALOG = 90;//显示网络对话框
	private Timer timer;
	/**
	 * Set only in onDestroy; once it is true, every polling thread started by initNet leaves its
	 * loop.
	 */
	public AtomicBoolean isStop = new AtomicBoolean(false);
	public Dialog netDialog;
	public PowerManager powerManager = null;
	public PowerManager.WakeLock wakeLock = null;
	/**
	 * True while the activity is paused or once a working network has been seen; while true it
	 * blocks the delayed network dialog.
	 */
	private AtomicBoolean isPause = new AtomicBoolean(false);
	public NetHandler netHandler;
	/**
	 * Volatile so that a polling thread sees when initNet has replaced it with a newer one.
	 */
	private volatile Thread netThread;
	private View lock;
	public boolean isHandset;
	public LockLayer lockLayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isTablet = DevicTool.getInstance().isTablet(this);
		MyApp.getInstance().addActivity(this);
		if (netHandler == null) {
			netHandler = new NetHandler();
		}
		try{
			powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			// The lock is not reference-counted, so the single release in onPause drops it however
			// often it was acquired.
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Lock");
			wakeLock.setReferenceCounted(false);
		}catch(Exception e){
			e.printStackTrace();
		}catch(java.lang.Throwable e){
			e.printStackTrace();
		}
		try{
			if (wakeLock!=null) {
				wakeLock.acquire();
			}
		}catch(Exception e){
			e.printStackTrace();
		}catch(java.lang.Throwable e){
			e.printStackTrace();
		}
		//是否是平板
		LogUtil.i(TAG,"isTablet == "+isTablet);
		if (isTablet) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}else{
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		initNet();
	}
	/**
	 * 网络状况监听
	 */
	protected void initNet() {
		// A new Timer is made on each resume and onPause cancels it, so the 4-second check fires
		// only if the screen stays in front that long.
		timer = new Timer();
		isPause.set(false);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				boolean checkNetwork = MyApp.getInstance().checkNetwork();
				// The dialog is requested only when the network is down at the 4-second mark and
				// the polling thread has not yet seen it up.
				if(checkNetwork == false){
					try {
						if (!isPause.get()) {
							netHandler.sendMessage(netHandler.obtainMessage(NETDIALOG));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		timer.schedule(task, 4000);

		// 每次恢复换一个监听线程，旧线程随之退出
		netThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop ends when the activity is destroyed or when a later initNet call has
				// replaced netThread. For example, after a pause and resume, the first thread sees
				// netThread pointing to the second one and exits.
				while (!isStop.get() && netThread == Thread.currentThread()) {
					boolean checkNetwork = MyApp.getInstance().checkNetwork();
					if(checkNetwork == true){
						// Setting isPause here cancels a dialog request that is still pending.
						// NETSUCESS is sent on every 800 ms pass while connected, but NetHandler
						// acts on it only when the dialog is showing.
						isPause.set(true);
						netHandler.sendMessage(netHandler.obtainMessage(NETSUCESS));
					}
					sleep(800);
				}
			}
		});
		netThread.start();
	}
	@SuppressLint("HandlerLeak")
	public class NetHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case NETSUCESS:
					if(netDialog != null){
						if(netDialog.isShowing()){
							try {
								netDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
							MToast(BaseActivity.this,getString(R.string.connect_net),Toast.LENGTH_SHORT);
						}
					}
					break;
				case NETDIALOG:
					// The first request builds the dialog through MyApp.initNetWork; later
					// requests only reshow the stored dialog.
					if(netDialog ==null){
						netDialog =MyApp.getInstance().initNetWork(BaseActivity.this);
					}else{
						if(!netDialog.isShowing()){
							netDialog.show();
						}
					}
					break;
			}
		}
	}

	private void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Context getBasecontext() {
		return MyApp.getInstance();
	}

	@Override
	public void setContentView(int layoutResID) {
		// On handsets the inflated layout goes to LockLayer rather than the window, so
		// findViewById must come after this call to search the right view.
		isHandset = ((MyApp) getApplication()).isHandset;
		if (isHandset) {
			lock = View.inflate(this, layoutResID, null);
			lockLayer = new LockLayer(this);
			lockLayer.setLockView(lock);
			lockLayer.lock();
		} else {
			super.setContentView(layoutResID);
		}
	}

	/**
	 * Before setContentView runs, isHandset is still false and the lookup goes to the window.
	 */
	public View findViewById(int id) {
		if (isHandset) {
			return lock.findViewById(id);
		} else {
			return super.findViewById(id);
		}
	}
	private long lastClick;
	public void MToast(Context context,CharSequence text,int duration){
		if (text==null) {
			return;
		}
		try {
			// Drops any toast within 3 seconds of the last one shown. If a toast is shown at t=0,
			// a call at 2500 ms is skipped and one at 3001 ms is shown. lastClick moves only when
			// a toast is actually shown.
			if (System.currentTimeMillis()-lastClick<=3*1000) {
				return;
			}
			lastClick=System.currentTimeMillis();
			if (isHandset) {
				lockLayer.setToast(context, text, duration);
			}else {
				Toast.makeText(context,text,duration).show();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onBackPressed() {
		if (timer != null) {
			timer.cancel();
		}
		isPause.set(true);
		super.onBackPressed();
		LogUtil.i(getString(R.string.back_pressed));
		if (null != netDialog) {
			if (netDialog.isShowing()) {
				try {
					netDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		if (timer != null) {
			timer.cancel();
		}
		isPause.set(true);
		super.onPause();
		try{
			if(wakeLock!=null){
				wakeLock.release();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if (null != netDialog) {
			if (netDialog.isShowing()) {
				try {
					netDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// Reads the application's handset flag again; lockLayer exists only if setContentView ran
		// on a handset.
		if (((MyApp) getApplication()).isHandset) {
			lockLayer.unlock();
		}
		MyApp.getInstance().removeActivity(this);
		isPause.set(true);
		// Ends the loop of the network polling thread.
		isStop.set(true);
		super.onDestroy();
		if (null != netDialog) {
			if (netDialog.isShowing()) {
				try {
					netDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
