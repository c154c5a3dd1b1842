/*
 * Polls the serial ID card reader and opens the order list for the first card number read. The
 * reader thread runs from onCreate until isStop is set. It calls readIdCardNumber only while the
 * volatile reading flag is true, which onResume sets and onPause clears, so polling pauses while
 * another screen is on top. The no-ID link opens manual entry with the same title. On a successful
 * read the thread stops, and checkByID beeps, opens IDOrderListActivity in ID mode and finishes.
 */
package com.seldavik.cyt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import android_serialport_pos_id_api.SerialIdCardPort;

import com.seldavik.cyt.config.DevicTool;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.cyt.utils.SoundUtil;
import com.seldavik.trips.check.R;

/**
 * 身份证POS机读身份证：轮询串口读卡器，读到卡号后打开订单列表；没有身份证时可手输
 */
public class SerialIdCardPortActivity extends BaseActivity {
	private final String TAG = "SerialIdCardPortActivity";
	private SerialIdCardPort mIdCardPort;
	private String titleName;
	/** 界面在前台时才读卡 */
	private volatile boolean reading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serialidcardport);
		titleName = getIntent().getStringExtra("titleName");
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		if (titleName != null) {
			title.setText(titleName);
		} else {
			title.setText(R.string.scan_id);
		}
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_no_id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SerialIdCardPortActivity.this, InputIdCardActivity.class);
				intent.putExtra("titleName", titleName);
				startActivity(intent);
			}
		});
		try {
			mIdCardPort = DevicTool.getInstance().getSerialIdCardPort();
			// If the reader can't be obtained, no thread starts and only manual entry works.
			new ReadThread().start();
		} catch (Exception e) {
			e.printStackTrace();
			MToast(this, getString(R.string.error_unknown), Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		reading = true;
	}

	@Override
	protected void onPause() {
		reading = false;
		super.onPause();
	}

	/**
	 * 每300毫秒读一次卡，直到读到卡号或界面关闭（BaseActivity.onDestroy置isStop）
	 */
	private class ReadThread extends Thread {
		@Override
		public void run() {
			while (!isStop.get()) {
				if (reading) {
					// null means no card yet; the loop sleeps and tries again.
					final String id = mIdCardPort.readIdCardNumber();
					if (id != null) {
						reading = false;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								checkByID(id);
							}
						});
						// Only one card is handled per screen, and checkByID then finishes the
						// activity.
						return;
					}
				}
				try {
					sleep(300);
				} catch (InterruptedException e) {
					// An interrupt ends polling at once.
					return;
				}
			}
		}
	}

	/**
	 * 根据身份证号查询订单
	 */
	private void checkByID(String id) {
		LogUtil.d(TAG, "获取的身份证号:" + id);
		SoundUtil.getInstents(this).playWavSound(R.raw.beep);
		Intent intent = new Intent(this, IDOrderListActivity.class);
		// 0 is MODE_IDCARD.
		intent.putExtra("mode", 0);
		intent.putExtra("idcardNumber", id);
		intent.putExtra("titleName", getString(R.string.order_list));
		startActivity(intent);
		finish();
	}
}
