/*
 * Takes the text passed in the "info" extra, makes sure a Bluetooth adapter exists and is on,
 * opens DeviceListActivity so the user can pick a printer, connects to it through
 * BluetoothService, and prints the text on a background thread with PrinterEscCmd. The path runs
 * onCreate, init, initBlu, initBS, adapterCallback, openBluDevices, onActivityResult,
 * mService.connect, mHandler, print, printThread, and then MyHandler. That last step stops the
 * service, turns Bluetooth off, sets result code 2 and finishes. The flags isturn, isprint and
 * printPending make the device list open at most once and let at most one print run start for each
 * instance.
 */
package android_serialport_api.print_tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.seldavik.cyt.config.MyApp;
import com.seldavik.cyt.constant.DeviceType;
import com.seldavik.cyt.constant.LogoType;
import com.seldavik.cyt.constant.SelectAction;
import com.seldavik.cyt.constant.constant;
import com.seldavik.cyt.shield_home.LockLayer;
import com.seldavik.cyt.ui.DeviceListActivity;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.trips.check.R;
import com.eztlib.BluetoothService;
import com.eztlib.PrinterEscCmd;
import com.eztlib.blu.PairUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MobilePrintTool extends Activity {
	private String TAG = MobilePrintTool.class.getSimpleName();
	private PrinterEscCmd printer;
	/**
	 * Machine type read from the "MachineType" preferences. When it equals the HANDSET value,
	 * toasts go through LockLayer.MToast and the progress dialog uses a system alert window. A
	 * null value takes the non-handset path.
	 */
	private Integer type = null;

	/**
	 * Every BluetoothService here is built with mHandler, so its connection and state messages
	 * arrive in mHandler.handleMessage.
	 */
	public BluetoothService mService = null;

	public final int REQUEST_CONNECT_DEVICE = 15;
	private final int REQUEST_ENABLE_BT = 16;
	public final int PRINT_RESPONSE = 10;
	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Set true by initBS only when the adapter was already on. While it is false, a
	 * REQUEST_ENABLE_BT result reruns adapterCallback.
	 */
	private boolean isOpen = false;// 蓝牙打开标识
	/**
	 * Set once the device list has been started, so openBluDevices launches it at most once for
	 * each instance.
	 */
	private boolean isturn = false; // 蓝牙设备标识
	/**
	 * Set on the first connect notice and never cleared. Once it is true, onResume closes the
	 * activity.
	 */
	private boolean isprint = false;
	private boolean printPending = false;
	/**
	 * "1" selects the statistics layout in printThread. onCreate replaces the default with the
	 * stored preference, which may be null, so the checks test for null.
	 */
	private String isStatistic = "0";
	/**
	 * Created on the main thread at the end of onCreate, so PRINT_RESPONSE is handled on the main
	 * thread. Connection messages are handled only after onCreate returns, so this exists before
	 * any print thread uses it.
	 */
	private MyHandler myHandler = null;
	private final int FINISH_ACTIVITY = 10;
	private ProgressDialog dialog = null;
	/**
	 * Text to print, taken from the intent extra "info".
	 */
	private String info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobel_tool);
		initView();
		// Any exception while reading preferences or setting up Bluetooth closes the activity at
		// once.
		try {
			isStatistic = SharedPreferences2Obj.getInstance(MobilePrintTool.this).setName("SelectAction")
					.getObject("isStatistic", String.class);
			Intent intent = getIntent();
			init(intent.getStringExtra("info"));
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		myHandler = new MyHandler();
	}

	/**
	 * If the user leaves while a print run is going and comes back, the activity closes instead of
	 * offering the flow again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isprint) {
			finish();
		}
	}

	/**
	 * The retry button reruns the whole adapter check and device-list step. The back button just
	 * finishes.
	 */
	public void initView() {
		findViewById(R.id.retryButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapterCallback();
			}
		});
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void init(String info) {
		this.info = info;
		if (printer == null) {
			printer = new PrinterEscCmd();
		}
		// type must be read before initBlu runs, because initBlu uses it to choose the kind of
		// toast.
		type = SharedPreferences2Obj.getInstance(MobilePrintTool.this).setName("MachineType").getObject("type",
				Integer.class);
		if (initBlu()) {
			initBS();
		}
	}

	/**
	 * Refreshes mBluetoothAdapter on each call. With no adapter it shows a toast, finishes, and
	 * returns false so callers stop.
	 */
	private boolean initBlu() {
		// Get local Bluetooth adapter
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null) {
			if (type != null && type.intValue() == DeviceType.HANDSET.getValue()) {
				LockLayer.MToast.makeText(this, this.getString(R.string.bluetooth_not_available), Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(this, R.string.bluetooth_not_available, Toast.LENGTH_LONG).show();
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * If the adapter is off, it first tries enable() without asking the user and falls back to the
	 * system enable request. openBluDevices opens the list only if the adapter already reports
	 * enabled. If the adapter is on, it makes sure a service exists and goes straight to
	 * adapterCallback.
	 */
	private void initBS() {
		if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
			isOpen = false;
			// 打开蓝牙
			if (turnOnBluetooth()) {
				mService = new BluetoothService(this, mHandler);
				openBluDevices();
			} else {
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			}
			if (type != null && type.intValue() == DeviceType.HANDSET.getValue()) {
				adapterCallback();
			}
		} else {
			isOpen = true;
			if (mService == null) {
				mService = new BluetoothService(this, mHandler);
			}
			adapterCallback();
		}
	}

	/**
	 * Receives BluetoothService messages. A what of 1 is split by arg1: 1 dismisses the dialog, 2
	 * shows or updates the connecting dialog, 3 marks the connection and prints, and 8 finishes. A
	 * what of 4 and 3 under arg1 both try to start printing, and 5 and 8 handle a toast and
	 * closing.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 1:
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
					break;
				case 2:
					// The dialog is created once and reused. Later notices only reset its message.
					if (dialog == null) {
						dialog = new ProgressDialog(MobilePrintTool.this);
						dialog.setMessage("连接打印机中...");
						dialog.setCanceledOnTouchOutside(true);
						dialog.setCancelable(true);
						if (type != null && type.intValue() == DeviceType.HANDSET.getValue()) {
							dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						}
						// show() can throw if the window cannot be added, so the error is only
						// logged.
						try {
							dialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						dialog.setMessage("连接打印机中...");
					}
					break;
				case 3:
					MyApp.getInstance().setBluConnection(true);
					// Both flags are set only on the first connect notice. A repeat notice leaves
					// printPending false, so print() ignores it.
					if (!isprint) {
						isprint = true;
						printPending = true;
					}
					print(info);
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
					break;
				case 8:
					if (dialog != null) {
						dialog.dismiss();
						dialog = null;
					}
					finish();
					break;
				}
				break;
			case 2:
			case 3:
				break;
			case 4:
				// save the connected device's name
				mConnectedDeviceName = msg.getData().getString("device_name");
				if (type != null && type.intValue() == DeviceType.HANDSET.getValue()) {
					LockLayer.MToast.makeText(MobilePrintTool.this, "连接到" + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MobilePrintTool.this, "连接到" + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
				}
				// Uses the same guard as arg1 3, so whichever notice arrives first starts the
				// single print run.
				if (!isprint) {
					isprint = true;
					printPending = true;
				}
				print(info);
				break;
			case 5:
				// The key is spelled "sucess" as the sender uses it. A missing or false value
				// closes the activity.
				if (msg.getData().getBoolean("sucess", false)) {
					// A Toast needs a Looper on the calling thread, so the prepare and loop pair
					// is used only when this runs off the main thread.
					if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
						Looper.prepare();
					}
					String info = msg.getData().getString("toast");
					if (null != info && !info.equals("")) {
						if (type != null && type.intValue() == DeviceType.HANDSET.getValue()) {
							LockLayer.MToast.makeText(MobilePrintTool.this, msg.getData().getString("toast"),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(MobilePrintTool.this, msg.getData().getString("toast"),
									Toast.LENGTH_LONG).show();
						}
						if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
							Looper.loop();
						}
					}
				} else {
					finish();
				}
				break;
			case 8:
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * When the adapter is on, it restarts the service if getState() returns 0, or creates one,
	 * then opens the device list. When the adapter is off, a handset tries enable() directly
	 * first. Other devices always ask the user through the system enable request.
	 */
	public void adapterCallback() {
		if (initBlu()) {
			if (mBluetoothAdapter.isEnabled()) {
				if (mService != null) {
					if (mService.getState() == 0) {
						mService.start();
					}
				} else {
					mService = new BluetoothService(this, mHandler);
				}
				openBluDevices();
			} else {
				if (type != null && type.intValue() == DeviceType.HANDSET.getValue()) {
					if (turnOnBluetooth()) {
						openBluDevices();
					} else {
						Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
					}
				} else {
					Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
				}
			}
		}
	}

	/**
	 * Returns false when there is no adapter. Otherwise it returns the result of enable().
	 */
	public boolean turnOnBluetooth() {
		if (mBluetoothAdapter != null) {
			return mBluetoothAdapter.enable();
		}
		return false;
	}

	/**
	 * 该方法主要是打开蓝牙设备的列表
	 */
	private void openBluDevices() {
		if (!isturn && mBluetoothAdapter.isEnabled()) {
			Intent serverIntent = new Intent(this, DeviceListActivity.class);
			startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
			isturn = true;
		}
	}

	/**
	 * 根据返回蓝牙MAC地址连接
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			if (resultCode == Activity.RESULT_OK) {
				String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				if (address != null) {
					LogUtil.i("address" + address);
					BluetoothDevice con_dev = mBluetoothAdapter.getRemoteDevice(address);
					try {
						if (type != null && type.intValue() == DeviceType.HANDSET.getValue()) {
							// Only handsets pair first when the device is not bonded. A pairing
							// error is logged, and the connect still goes ahead.
							if (con_dev.getBondState() != BluetoothDevice.BOND_BONDED) {
								// 配对
								PairUtil.pair(address, "1234", con_dev);
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (con_dev != null) {
						try {
							mService.connect(con_dev);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						finish();
					}
				}
			} else {
				finish();
			}
			break;
		case REQUEST_ENABLE_BT:
			if (!isOpen) {
				adapterCallback();
			}
			if (resultCode == Activity.RESULT_OK) {
				if (mService == null) {
					mService = new BluetoothService(this, mHandler);
				}
			} else {
				LogUtil.d(TAG, "BT not enabled");
			}
		}
	}

	private String mConnectedDeviceName = null;

	private void print(String info) {
		// Both handler paths (what 1 with arg1 3, and what 4) call this method, and only the first
		// starts a print run. printPending is cleared before the thread starts, and isprint stays
		// true, so later calls do nothing.
		if (isprint && printPending) {
			printPending = false;
			if (printer == null) {
				printer = new PrinterEscCmd();
			}
			// Number of copies, fixed before the thread starts so every copy uses the same count.
			final int printNum = MyApp.getInstance().getPrintNum();
			LogUtil.d(printNum + getString(R.string.times));
			final String text = info;
			// Printing runs off the main thread because each copy writes to the printer and sleeps
			// for two seconds.
			new Thread(new Runnable() {
				public void run() {
					printThread(printNum, text);
				}
			}).start();
		}
	}

	/**
	 * List form of the print loop. It prints each entry as its own text, adds a check time in
	 * query mode and a blank line in reprint mode. It sends PRINT_RESPONSE after the feed lines of
	 * the last copy rather than in a finally block.
	 */
	@SuppressLint("SimpleDateFormat")
	private void printThread(int printNum, List<String> text) {
		for (int x = 0; x < printNum; x++) {
			// With statistics, only the first copy prints. When the second copy would start, the
			// dialog is dismissed and the closing message is sent.
			if (x == 1) {
				if ("1".equals(isStatistic)) {
					if (dialog != null) {
						dialog.dismiss();
					}
					myHandler.sendMessage(myHandler.obtainMessage(PRINT_RESPONSE));
					return;
				}
			}
			try {
				if (isStatistic != null && isStatistic.equals("1")) {
					// 打印头相关信息
					printer.escPrintText("           统计信息\n");
				} else {
					printer.escPrintText("           订单信息");
					// Select is unboxed to int, so a missing stored value throws here. The catch
					// then skips the rest of the header.
					int Select = SharedPreferences2Obj.getInstance(MobilePrintTool.this).setName("SelectAction")
							.getObject("Select", Integer.class);
					// 判断打印类型
					if (Select == SelectAction.Reprint.getValue()) {
						printer.escEnter();
						printer.escPrintText("           (重打小票)");
					}
				}
				printer.escEnter();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null list ends the thread after the header.
			if (text == null) {
				return;
			}
			try {
				if (isStatistic != null && isStatistic.equals("1")) {
					// 打印正文相关信息
					System.out.println(text);
					try {
						for (int i = 0; i < text.size(); i++) {
							printer.escPrintText(text.get(i));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					int Select = SharedPreferences2Obj.getInstance(MobilePrintTool.this).setName("SelectAction")
							.getObject("Select", Integer.class);
					// 判断是否是查询
					if (Select == SelectAction.Query.getValue()) {
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						printer.escPrintText("检票时间：" + df.format(new Date()));
						printer.escEnter();
					} else if (Select == SelectAction.Reprint.getValue()) {
						// 判断是否是重打
						printer.escEnter();
					}
					// 获取打印信息控件内容
					for (int i = 0; i < text.size(); i++) {
						printer.escPrintText(text.get(i));
					}
					printer.escEnter();
					printer.escPrintText("取票人签名：\n");
				}
				// The footer depends on constant.logoMark. Any value other than the two checked
				// prints no footer.
				if (constant.logoMark == LogoType.CYT.getValue()) {
					printer.escEnter();
					printer.escPrintText("---畅游通—智慧旅游O2O平台---");
					printer.escEnter();
					printer.escPrintText("--------www.jingqu.cn---------");
				} else if (constant.logoMark == LogoType.QNE.getValue()) {
					printer.escEnter();
					printer.escPrintText("---欢迎使用去哪儿网O2O系统---");
					printer.escEnter();
					printer.escPrintText("--------www.qunar.com--------");
				}
				printer.escEnter();
				sleep(2000);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				printer.escEnter();
				printer.escEnter();
				printer.escEnter();
				// Only the last copy sends the closing message. For example, with printNum 3 it is
				// sent when x is 2.
				if (x + 1 == printNum) {
					myHandler.sendMessage(myHandler.obtainMessage(PRINT_RESPONSE));
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Each copy prints a header, then the text, a signature line, an optional footer and four feed
	 * lines, then pauses two seconds. The finally block sends PRINT_RESPONSE after the last copy
	 * even if printing threw. With printNum 0 the loop body never runs and no message is sent.
	 */
	@SuppressLint("SimpleDateFormat")
	private void printThread(int printNum, String text) {
		for (int x = 0; x < printNum; x++) {
			// With statistics ("1"), the loop stops when the second copy starts, so only one copy
			// is printed whatever printNum is, and the closing message is sent then.
			if (x == 1) {
				if ("1".equals(isStatistic)) {
					if (dialog != null) {
						dialog.dismiss();
					}
					myHandler.sendMessage(myHandler.obtainMessage(PRINT_RESPONSE));
					return;
				}
			}
			try {
				if (isStatistic != null && isStatistic.equals("1")) {
					printer.escPrintText("           统计信息\n");
				} else {
					printer.escPrintText("           订单信息");
					int Select = SharedPreferences2Obj.getInstance(MobilePrintTool.this).setName("SelectAction")
							.getObject("Select", Integer.class);
					if (Select == SelectAction.Reprint.getValue()) {
						printer.escEnter();
						printer.escPrintText("           (重打小票)");
					}
				}
				printer.escEnter();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This return sits outside the try and finally, so a null text ends the thread after
			// the header without the closing message.
			if (text == null) {
				return;
			}
			try {
				if (isStatistic != null && isStatistic.equals("1")) {
					System.out.println(text);
					try {
						printer.escPrintText(text);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					int Select = SharedPreferences2Obj.getInstance(MobilePrintTool.this).setName("SelectAction")
							.getObject("Select", Integer.class);
					// In reprint mode a reprint timestamp is printed above the text. No check time
					// is printed in this form.
					if (Select == SelectAction.Reprint.getValue()) {
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						printer.escPrintText("重打时间：" + df.format(new Date()));
						printer.escEnter();
					}
					printer.escPrintText(text);
					printer.escEnter();
					printer.escPrintText("取票人签名：\n");
				}
				if (constant.logoMark == LogoType.CYT.getValue()) {
					printer.escEnter();
					printer.escPrintText("---畅游通—智慧旅游O2O平台---");
					printer.escEnter();
					printer.escPrintText("--------www.jingqu.cn---------");
				} else if (constant.logoMark == LogoType.QNE.getValue()) {
					printer.escEnter();
					printer.escPrintText("---欢迎使用去哪儿网O2O系统---");
					printer.escEnter();
					printer.escPrintText("--------www.qunar.com--------");
				}
				try {
					printer.escEnter();
					printer.escEnter();
					printer.escEnter();
					printer.escEnter();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				sleep(2000);
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				// Example: with printNum 2 and isStatistic "0", copies x of 0 and 1 print, and the
				// message is sent in the finally block when x is 1.
				if (x + 1 == printNum) {
					myHandler.sendMessage(myHandler.obtainMessage(PRINT_RESPONSE));
				}
			}
		}
	}

	/**
	 * An interrupted sleep is only logged, and the caller carries on at once.
	 */
	public void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Repeats the cleanup in MyHandler, so both may run for the same instance: stop the service,
	 * cancel discovery, and turn the adapter off.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mService != null) {
			mService.stop();
		}
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.cancelDiscovery();
			if (mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.disable();
			}
		}
	}

	/**
	 * Runs on the main thread, where it was created in onCreate, so its two-second sleep blocks
	 * the UI. After that it stops the service, turns Bluetooth off, and returns result code 2 to
	 * the caller.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PRINT_RESPONSE:
				sleep(2000);
				if (mService != null) {
					mService.stop();
				}
				if (mBluetoothAdapter != null) {
					mBluetoothAdapter.cancelDiscovery();
					if (mBluetoothAdapter.isEnabled()) {
						mBluetoothAdapter.disable();
					}
				}
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
				break;
			}
		}

	}
}
