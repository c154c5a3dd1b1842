/*
 * Reads ID cards through the ICard API and opens the order list for each number read. onCreate
 * builds the screen and, 500 ms later via mHandle, opens the reader; on success a background
 * thread polls ICard.Read every 300 ms. Each accepted number is beeped, logged with a mask, and
 * posted back as MSG_CHECK, so checkByID starts IDOrderListActivity on the UI thread.
 * isIDReaderEnable keeps the thread alive until onDestroy, while mRunFlag lets onPause stop
 * reading without ending the thread.
 */
package com.seldavik.cyt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldavik.cyt.utils.CountDownTimer;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.cyt.utils.SoundUtil;
import com.seldavik.cyt.utils.TimesUtils;
import com.seldavik.cyt.utils.ToastUtils;
import com.seldavik.trips.check.R;
import com.rsk.api.ICard;
import com.rsk.api.ICardInfo;

import java.util.Date;

public class IDHandleRSKActivity extends BaseActivity {
	private String TAG = "IDHandleRSKActivity";
	private TextView topBack;
	private TextView noId;
	private int type;
	private Context mContext;
	private boolean isShowShip;
	private LinearLayout llShip;
	private String gardenID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_id_handle_rsk);
		initData();
		initView();
		ininlistener();
		// Opening the reader is delayed by 500 ms; onDestroy removes this message so it cannot
		// fire after the screen is gone.
		mHandle.sendEmptyMessageDelayed(MSG_INIT_DEV, 500);
	}

	//启动
	private void openDev(){
		// A return value of 0 means the reader opened. Only then are both flags raised and the
		// read thread started; otherwise no thread reads for this activity.
		if(ICard.Open() == 0)
		{
			mRunFlag = true;
			isIDReaderEnable = true;
			Toast.makeText(mContext, "启动成功", Toast.LENGTH_SHORT).show();
			IDCardReadThread mIDCardReadThread = new IDCardReadThread();
			mIDCardReadThread.start();
		}
		else{
			mRunFlag = false;
			isIDReaderEnable = false;
			Toast.makeText(mContext, "启动失败，请重启", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes reading in an existing thread but does not start one, so after a failed open
		// nothing reads.
		mRunFlag = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mRunFlag = false;
		// Clearing lastId lets the same card be accepted again after the user comes back to this
		// screen.
		lastId = "";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandle.removeMessages(MSG_INIT_DEV);
		isIDReaderEnable = false;// 结束读卡线程
		ICard.Close();
	}

	private final int MSG_CHECK = 1;
	private final int MSG_INIT_DEV = 2;
	private final int MSG_CHECK1 = 3;
	@SuppressLint("HandlerLeak")
	private Handler mHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case MSG_CHECK:
					String id = (String) msg.obj;
					checkByID(id);
					break;
				case MSG_CHECK1:
					break;
				case MSG_INIT_DEV:
					openDev();
					break;
			}
		};
	};

	private void initView() {
		topBack = (TextView) findViewById(R.id.topBack);
		noId = (TextView) findViewById(R.id.tv_no_id);
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("检票—身份证");
	}

	private void initData() {
		// Gives -1 when the caller passed no type; the value is only forwarded to the manual-entry
		// screen.
		type = getIntent().getIntExtra("type", -1);
		mContext = this;
	}

	private void ininlistener() {
		topBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		noId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, InputIdCardActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
	}

	private volatile boolean isIDReaderEnable = false;
	private volatile boolean mRunFlag = false;

	private class IDCardReadThread extends Thread {
		@Override
		public void run() {
			super.run();
			while (isIDReaderEnable) {
				try {
					if (mRunFlag) {
						ICardInfo iCardInfo = new ICardInfo();
						int nResult = ICard.Read(iCardInfo);
						// 0 means a card was read. Any other result clears lastId, so lifting the
						// card and presenting it again counts as a new read.
						if (nResult == 0) {
							String id = iCardInfo.id_num;
							// When a number equals the last accepted one and
							// TimesUtils.over1s(3000) also holds, it is only reported as a repeat
							// and does not open the order list again.
							if (TextUtils.equals(lastId, id)
									&& TimesUtils.over1s(3000)) {
								LogUtil.i(TAG, "重复读取身份证");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtils.toast(mContext, "重复读取,请更换证件");
									}
								});
							} else {
								LogUtil.i(TAG, "身份证读卡成功-2,卡号:"
										+ id.replace(id.substring(6, 14), "****"));
								SoundUtil.getInstents(IDHandleRSKActivity.this).playWavSound(R.raw.beep);
								lastId = id;
								Message msg=Message.obtain();
								msg.obj=id;
								msg.what=MSG_CHECK;
								// Hands the number to the UI thread, where mHandle calls
								// checkByID.
								mHandle.sendMessage(msg);
							}
						} else {
							lastId = "";
						}
					}
					Thread.sleep(300);
				} catch (Exception e) {
					lastId = "";
					e.printStackTrace();
				}
			}
		}
	}

	private String lastId = "";

	/**
	 * 根据身份证进行查询
	 * 
	 * @param id
	 */
	private void checkByID(String id) {
		LogUtil.d(TAG, "获取的身份证号:" + id);
		Intent intent = new Intent(this, IDOrderListActivity.class);
		// Stores the current time in the shared CountDownTimer.firstTime before the order list
		// opens.
		CountDownTimer.firstTime = new Date().getTime();
		intent.putExtra("mode", 0);
		intent.putExtra("idcardNumber", id);
		intent.putExtra("titleName", getString(R.string.order_list));
		startActivity(intent);
	}
}
