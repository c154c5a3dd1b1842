/*
 * Prints order or statistics tickets on a serial printer while a progress dialog blocks the
 * screen. init reads the print settings, shows the dialog, switches the serial hardware and starts
 * a WriteThread. That thread opens the port, powers the printer and writes the ticket. It then
 * hands trailing feed lines to Wait_Printer_Ready, whose background drain posts ENABLE_BUTTON to
 * MyHandler on the thread that called init. MyHandler dismisses the dialog and may reopen the
 * scanner screen; close() tears down the port, reader and printer power.
 */
package android_serialport_api.print_tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.format.Time;
import android.view.WindowManager;
import android.widget.Toast;

import android_serialport_api.SerialPort;

import com.seldavik.cyt.config.MyApp;
import com.seldavik.cyt.constant.DeviceType;
import com.seldavik.cyt.constant.LogoType;
import com.seldavik.cyt.constant.SelectAction;
import com.seldavik.cyt.constant.constant;
import com.seldavik.cyt.ui.PhomeScanerOrderActivity;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.trips.check.R;

import hdx.HdxUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SerialNewPortTool {
	private static final String TAG="SerialNewPortTool";
	
	private Context context;
	/**
	 * Holds "1" when the statistics ticket is printed; read from preferences in popUpDialog and
	 * compared as a string, so null means an order ticket.
	 */
	private String isStatistic;
	private Integer type;

	/**
	 * Shared between WriteThread, which offers to it, and the Wait_Printer_Ready task, which polls
	 * it; created once, so it is reused across calls to init.
	 */
	private ConcurrentLinkedQueue<String> queue;
	private ProgressDialog dialog;

	private final int ENABLE_BUTTON = 2;
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it, so init must run on
	 * a thread with a Looper for ENABLE_BUTTON to be delivered there.
	 */
	private MyHandler handler;
	private PowerManager.WakeLock lock;

	private SerialPort mSerialPort = null;
	protected OutputStream mOutputStream;
	private InputStream mInputStream;
	protected ReadThread mReadThread;

	private int receiveFlag = 0;
	private int printer_status = 0;
	private int printNum=1;

	/**
	 * Status_Buffer, its start flag and index are read by Get_Printer_Status; onDataReceived
	 * writes only printer_status.
	 */
	byte[] Status_Buffer = new byte[300];
	boolean Status_Start_Falg = false;
	int Status_Buffer_Index = 0;
	Time time = new Time();
	int TimeSecond;

	private final byte HDX_ST_WORK = 0x20;
	/**
	 * Set false when a drain starts and true by the drain itself once the queue is empty, which
	 * ends its loop.
	 */
	AtomicBoolean isStop=new AtomicBoolean();

    public void init(Context mContext,String contentStr){
		context=mContext;
		if(queue==null){
			queue=new ConcurrentLinkedQueue<String>();
		}
		if(handler==null){
			handler=new MyHandler();
		}
		// popUpDialog also loads isStatistic, type, Select and printNum, so it must run before
		// WriteThread reads them.
		popUpDialog();
		try {
			HdxUtil.SwitchSerialFunction(0);
		} catch (Throwable e1) {
			e1.printStackTrace();
			// On a device where the switch throws, nothing is opened or started; the dialog is
			// dismissed here because no handler message will ever arrive.
			dialog.dismiss();
			Toast.makeText(context, "不支持", Toast.LENGTH_LONG).show();
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Created before WriteThread starts so that its acquire() finds a lock.
		lock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "SerialNewPortTool");


		new WriteThread(contentStr).start();


    }

	private void printWrint(String string) {
		try {
			mOutputStream.write(stringGetByte(string));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Encodes as cp936; returns null if the encoding is unsupported.
	 */
	private byte[] stringGetByte(String string) {
		try {
			return string.getBytes("cp936");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onDataReceived(final byte[] buffer, final int size,
			final int receiveFlag) {

		// Keeps only the first byte of each read and discards the rest; receiveFlag is always the
		// field's 0.
		printer_status = buffer[0];
		LogUtil.e(TAG,"onDataReceived= "+printer_status);


	}

	/**
	 * Each int is written as one byte, since OutputStream.write(int) keeps only the low 8 bits.
	 */
	private void sendCommand(final int... data) {
		try {
			for (int i = 0; i < data.length; i++) {
				mOutputStream.write(data[i]);
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	public void sleep(final int time) {
		try {
			Thread.sleep(time);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public SerialPort getSerialPort() throws SecurityException, IOException,
			InvalidParameterException {
		// Opens /dev/ttyS3 at 115200 baud with flags 0 on first use and caches the port, so later
		// calls and closeSerialPort share one instance.
		if (mSerialPort == null) {

			String path = "/dev/ttyS3";
			int baudrate = 115200;

			if ((path.length() == 0) || (baudrate == -1)) {
				path = "/dev/ttyS2";
				baudrate = 115200;
			}
			mSerialPort = new SerialPort(new File(path), baudrate, 0);
		}
		return mSerialPort;
	}

	/**
	 * Opens the printer's port for the write thread: mOutputStream takes the ticket, and the
	 * status reader starts. Tools for other machines override this to print elsewhere.
	 */
	protected void openPort() throws SecurityException, IOException, InvalidParameterException {
		mSerialPort = getSerialPort();
		mOutputStream = mSerialPort.getOutputStream();
		mInputStream = mSerialPort.getInputStream();
		mReadThread = new ReadThread();
		mReadThread.start();
	}

	public void closeSerialPort() {
		if (mSerialPort != null) {
			mSerialPort.close();
			mSerialPort = null;
		}
	}

	/**
	 * Steps run in this order: interrupt the reader, close the port, close the streams, dismiss the
	 * dialog, then cut printer power.
	 */
	public void close() {

		try {
			if (mReadThread != null)
				mReadThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			closeSerialPort();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// If the port was never opened these streams are null, and the resulting exception is
			// swallowed by the catch below.
			mOutputStream.close();
			mInputStream.close();
		} catch (IOException e) {
		} catch (Exception e) {
		}
		if (dialog != null)
			dialog.dismiss();
		HdxUtil.SetPrinterPower(0);
	}

	class ReadThread extends Thread {

		@Override
		public void run() {
			super.run();
			// The interrupt from close() is only seen between reads, because read() blocks; the
			// loop also ends when read throws, such as after the port is closed.
			while (!isInterrupted()) {
				int size;
				try {
					// A fresh buffer per read, since onDataReceived may keep a reference to it.
					final byte[] buffer = new byte[64];
					if (mInputStream == null)
						return;

					size = mInputStream.read(buffer);
					if (size > 0) {
						onDataReceived(buffer, size, receiveFlag);
					}
				} catch (final IOException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}

	void setStatus_Buffer_Index(final int index) {
		Status_Buffer_Index = index;
	}

	int getStatus_Buffer_Index() {
		return Status_Buffer_Index;
	}

	/**
	 * Compares whole seconds and handles one minute wrap: start at 58, now 2 gives 62 - 58 = 4,
	 * not over a 5-second limit. Gaps of a minute or more cannot be told apart.
	 */
	boolean TimeIsOver(final int Time_Out) {
		time.setToNow();
		int second = time.second;
		if (second < TimeSecond)
			second += 60;
		if ((second - TimeSecond) > Time_Out)
			return true;
		else
			return false;
	}
	// Sends ESC v and waits up to 5 seconds for the status byte; returns -1 on timeout.
	byte Get_Printer_Status() {

		// Clears the first two status bytes so a stale status is not returned.
		Status_Buffer[0] = Status_Buffer[1] = 0x00;
		Status_Start_Falg = true;
		setStatus_Buffer_Index(0);
		sendCommand(0x1b, 0x76);
		LogUtil.i(TAG,"Get_Printer_Status->0x1b,0x76");
		Time_Check_Start();
		while (true) {
			if (getStatus_Buffer_Index() > 0) {
				Status_Start_Falg = false;
				LogUtil.e(TAG,"Get_Printer_Status :" + Status_Buffer[0]);
				return Status_Buffer[0];
			} else {
				if (TimeIsOver(5)) {
					Status_Start_Falg = false;
					LogUtil.e(TAG,"Get_Printer_Status->TIME OVER:" + Status_Buffer[0]);
					return (byte) (-1);
				} else
					sleep(50);
			}
		}
	}
    void Time_Check_Start (){
        time.setToNow();
        TimeSecond=time.second;
    }

	/**
	 * Runs on an AsyncTask so the UI thread is not blocked; each queued string is written as GBK
	 * with a 40 ms pause between writes.
	 */
	void Wait_Printer_Ready(final ConcurrentLinkedQueue<String> queue) {
		isStop.set(false);

		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(final Object... arg0) {

				while (!isStop.get()) {
					if (!queue.isEmpty())
						try {
							mOutputStream.write(queue.poll().getBytes("gbk"));
						} catch (IOException e) {
							e.printStackTrace();
						}
					else {
						isStop.set(true);
						sleep(500);
					}
					sleep(40);
				}

				if(MyApp.getInstance().getCheckType()== 0) {
					sleep(1000);
				}
				return null;
			}

			@Override
			protected void onPostExecute(final Object result) {
				super.onPostExecute(result);
				// onPostExecute runs on the UI thread; arg1 is 1 here and 0 on the failure paths,
				// though MyHandler does not read it.
				handler.sendMessage(handler.obtainMessage(ENABLE_BUTTON, 1, 0,
						null));
			}

		}.execute();
	}

	/**
	 * Holds the SelectAction value from preferences, deciding whether the reprint banner or check
	 * time is printed.
	 */
	private int Select = 0;

	@SuppressLint("SimpleDateFormat")
	private class WriteThread extends Thread {
		private String content;

		public WriteThread(final String content) {
			this.content = content;
		}

		@Override
		public void run() {
			super.run();

			try {
				openPort();
			} catch (SecurityException | IOException | InvalidParameterException e) {
				e.printStackTrace();
				// A port that cannot be opened still dismisses the dialog through the handler;
				// printer power and the wake lock are never touched.
				handler.sendMessage(handler.obtainMessage(ENABLE_BUTTON, 0, 0, null));
				return;
			}
			// Printer power goes on before the wake lock is taken; close() is what turns the power
			// off again.
			HdxUtil.SetPrinterPower(1);
			lock.acquire();
			try {
				try {
					// Inside this Thread subclass, sleep resolves to Thread.sleep, which throws
					// InterruptedException, hence the catch.
					sleep(500);
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
				sendCommand(0x1B, 0X23, 0X23, 0X53, 0x4C, 0X41, 0X4E, 0X0F);
				
				for (int j = 0; j < printNum; j++) {
					
					// Statistics are printed only once
					if(j==1&&"1".equals(isStatistic)){
						break;
					}
					
					try {
						// ESC/POS GS ! 0x11 selects double width and height for the title; 0x00
						// restores normal size and ESC 2 sets the default line spacing.
						sendCommand(0x1D, 0x21, 0x11);
						if (isStatistic != null&&isStatistic.equals("1")) {
							mOutputStream.write("   统计信息\n".getBytes("cp936"));
							sendCommand(0x1D, 0x21, 0x00);
							sendCommand(0x1B, 0x32);
						} else {
							mOutputStream.write("   订单信息\n".getBytes("cp936"));
							sendCommand(0x1D, 0x21, 0x00);
							sendCommand(0x1B, 0x32);
							if(Select== SelectAction.Reprint.getValue()){
								mOutputStream.write("\n          (重打小票)\n\n".getBytes("cp936"));
							}
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
					try {
						// Each line is written with its own newline, so the printer gets one line
						// per content line even if content has no trailing newline.
						final String[] lines = content.split("\n");
						for (int i = 0; i < lines.length; i++) {
							mOutputStream
									.write((lines[i] + "\n").getBytes("cp936"));
						}
					} catch (final Exception e) {
						e.printStackTrace();
						handler.sendMessage(handler.obtainMessage(ENABLE_BUTTON, 0, 0, null));
						return;
					}
					
					sendCommand(0x0A);
					// ESC 3 sets line spacing to 0x14 (20) dots, then a line feed.
					sendCommand(0x1b, 0x33, 0x14, 0x0A);
					if (isStatistic==null||!isStatistic.equals("1")) {
						if (Select== SelectAction.Query.getValue()) {
							final SimpleDateFormat df = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							printWrint("检票时间：" + df.format(new Date()) + "\n");
						} else if (Select == SelectAction.Reprint.getValue()) {
							final SimpleDateFormat df = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
						}
						printWrint("取票人签名：\n\n");
					}

					// The footer depends on constant.logoMark; any other value prints no footer.
					if (constant.logoMark ==  LogoType.CYT.getValue()) {
						printWrint("---悠行—智慧旅游O2O平台---\n");
						printWrint("--------www.vendor-a.example---------\n");
					}else if(constant.logoMark ==  LogoType.QNE.getValue()){
						printWrint("---欢迎使用乐途网O2O系统---\n");
						printWrint("--------www.vendor-b.example--------\n");
					}
					printWrint("\n\n");
				}

                // The trailing blank lines go through the queue, so they are written after the
                // ticket body. Their drain is what ends the print and triggers ENABLE_BUTTON; a
                // ticket body that can't be written ends it at once.
                queue.offer("\n\n\n\n");
				Wait_Printer_Ready(queue);

			} finally {
				lock.release();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		public MyHandler() {
		}

		@Override
		public void handleMessage(final Message msg) {
			// Both success and failure messages share this path, so the dialog closes and the
			// scanner may reopen either way.
			if (msg.what == ENABLE_BUTTON) {
				try {
					if (dialog != null)
						dialog.dismiss();
				} catch (final Exception e) {
					e.printStackTrace();
				}

				Boolean scanBack = SharedPreferences2Obj.getInstance(context).setName("config").getObject("scanBack",Boolean.class);
				if(scanBack!=null&&scanBack){
					checkScan();
				}
			}
		}

	}

	/**
	 * Only acts when the check type is 0, and casts context to Activity to finish it, so init must
	 * be given an Activity for this path.
	 */
	private void checkScan() {
		if(MyApp.getInstance().getCheckType()== 0){
			
			// Reads Select again from preferences rather than using the field, and picks the
			// scanner title from it; an unknown value leaves no title.
			Integer Select = SharedPreferences2Obj.getInstance(context).setName("SelectAction").getObject("Select",Integer.class);
			Intent intent=new Intent(context, PhomeScanerOrderActivity.class);
			if(Select!=null){
				if(Select == SelectAction.Check.getValue()){
					intent.putExtra("titleName", context.getString(R.string.check_scan_code));
				}
				else if(Select == SelectAction.Reprint.getValue()){
					intent.putExtra("titleName", context.getString(R.string.repriint_scan_code));
				}
				else if(Select == SelectAction.Query.getValue()){
					intent.putExtra("titleName", context.getString(R.string.query_scan_code));
				}
			}
			else{
				intent.putExtra("titleName", context.getString(R.string.scan_qr_code));
			}
			context.startActivity(intent);
			((Activity) context).finish();
		}

	}

	private void popUpDialog() {
		try {
			isStatistic = SharedPreferences2Obj.getInstance(context).setName("SelectAction").getObject("isStatistic",String.class);
			type = SharedPreferences2Obj.getInstance(context).setName("MachineType").getObject("type",Integer.class);
			Select = SharedPreferences2Obj.getInstance(context).setName("SelectAction").getObject("Select",Integer.class);
			printNum=MyApp.getInstance().getPrintNum();
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setMessage("打印中...");
			dialog.setCanceledOnTouchOutside(true);
			// The user cannot dismiss the dialog. It closes through the handler, close() or init's
			// unsupported-device path.
			dialog.setCancelable(false);
			// On the handset device type the dialog is shown as a system alert window rather than
			// inside the activity.
			if (type != null && type == DeviceType.HANDSET.getValue()) {
				dialog.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			dialog.setMessage("打印中...");
			dialog.show();
		}
	}

}
