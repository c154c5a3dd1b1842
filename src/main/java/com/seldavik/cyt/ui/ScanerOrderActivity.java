/*
 * Reads one QR code from the POS scan head over the serial port that DevicTool provides. onCreate
 * opens the port's input stream and starts a single ReadThread. The thread blocks for data,
 * gathers the burst and posts the text to handleDecode on the UI thread. onDestroy interrupts the
 * thread and closes the port through DevicTool.
 */
package com.seldavik.cyt.ui;

import android.os.Bundle;
import android.widget.Toast;

import android_serialport_api.SerialPort;

import com.seldavik.cyt.config.DevicTool;
import com.seldavik.trips.check.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;

/**
 * POS机扫描头扫码：从扫描头串口读出二维码内容，按ScanResultActivity的规则打开订单列表
 */
public class ScanerOrderActivity extends ScanResultActivity {
	private InputStream mInputStream;
	private ReadThread mReadThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_ord_scanner);
		initTitle();
		// Any failure here leaves no reader thread running, so the screen shows only a toast until
		// back is pressed.
		try {
			SerialPort serialPort = DevicTool.getInstance().getSerialPort();
			mInputStream = serialPort.getInputStream();
			mReadThread = new ReadThread();
			mReadThread.start();
		} catch (SecurityException e) {
			MToast(this, getString(R.string.error_security), Toast.LENGTH_SHORT);
		} catch (IOException e) {
			MToast(this, getString(R.string.error_unknown), Toast.LENGTH_SHORT);
		} catch (InvalidParameterException e) {
			MToast(this, getString(R.string.error_configuration), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 读一个二维码：串口上一个码可能分几段到达，读到数据后再收100毫秒内跟着到的部分
	 */
	private class ReadThread extends Thread {
		@Override
		public void run() {
			byte[] buffer = new byte[512];
			try {
				// Blocks until the scanner sends data; a result of 0 or -1 ends the thread without
				// a scan.
				int size = mInputStream.read(buffer);
				if (size <= 0) {
					return;
				}
				sleep(100);
				// Takes only bytes that are already waiting and stops at 512, so a longer code is
				// cut off at 512 bytes.
				while (size < buffer.length && mInputStream.available() > 0) {
					size += mInputStream.read(buffer, size, buffer.length - size);
				}
				// Decoded as GBK. trim drops surrounding whitespace and control characters such as
				// line ends.
				final String result = new String(buffer, 0, size, "GBK").trim();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The read can finish after the user has left, so a closing screen ignores
						// the result.
						if (!isFinishing()) {
							handleDecode(result);
						}
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mReadThread != null) {
			// An interrupt during the 100 ms sleep ends the thread through InterruptedException.
			mReadThread.interrupt();
		}
		DevicTool.getInstance().closeSerialPort();
		super.onDestroy();
	}
}
