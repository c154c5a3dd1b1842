/*
 * Bluetooth device picker started for a result. onCreate lists bonded devices and registers a
 * receiver for found and discovery-finished broadcasts, and the scan button starts discovery.
 * Tapping a row returns the row's last 17 characters as EXTRA_DEVICE_ADDRESS with RESULT_OK.
 * onDestroy cancels discovery and unregisters the receiver, which balances the registration made
 * in onCreate.
 */
package com.seldavik.cyt.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldavik.trips.check.R;

import java.util.Set;

/**
 * 蓝牙设备列表：列出已配对的设备，可扫描其他设备，选中后把地址返回给MobilePrintTool
 */
public class DeviceListActivity extends Activity {
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";
	/** 一行是"名称\n地址"，地址固定17位 */
	private static final int ADDRESS_LENGTH = 17;

	private BluetoothAdapter mBtAdapter;
	/**
	 * A field rather than a local because the receiver adds devices to it as they are found.
	 */
	private ArrayAdapter<String> mNewDevicesArrayAdapter;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		// 返回键退出时调用方收到取消
		setResult(Activity.RESULT_CANCELED);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.bluetooth_device);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.IDbt_bluscan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doDiscovery();
				// The button stays hidden for the rest of the activity, so a scan can be started
				// from here only once.
				v.setVisibility(View.GONE);
			}
		});

		ArrayAdapter<String> pairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesArrayAdapter);
		pairedListView.setOnItemClickListener(mDeviceClickListener);
		ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
		newDevicesListView.setOnItemClickListener(mDeviceClickListener);

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// Registered before any scan can start, so no ACTION_FOUND broadcast is missed; onDestroy
		// must unregister it.
		registerReceiver(mReceiver, filter);

		// Requires Bluetooth hardware: getDefaultAdapter returns null without it, and
		// getBondedDevices is called on the result.
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
		if (pairedDevices != null && pairedDevices.size() > 0) {
			findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
			for (BluetoothDevice device : pairedDevices) {
				// getName() can return null, which gives "null" before the newline; the row still
				// ends with the 17-character address.
				pairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		} else {
			pairedDevicesArrayAdapter.add(getString(R.string.none_paired));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBtAdapter != null) {
			// Discovery is a system-wide scan that keeps running after the activity ends unless it
			// is cancelled.
			mBtAdapter.cancelDiscovery();
		}
		unregisterReceiver(mReceiver);
	}

	/**
	 * 扫描其他蓝牙设备
	 */
	private void doDiscovery() {
		title.setText(R.string.scanning);
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		if (mBtAdapter.isDiscovering()) {
			mBtAdapter.cancelDiscovery();
		}
		mBtAdapter.startDiscovery();
	}

	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			// The cast holds because R.layout.device_name is the item layout of both adapters, and
			// an ArrayAdapter's item view is a TextView.
			String info = ((TextView) v).getText().toString();
			// "没有设备"一类的提示行没有地址
			if (info.length() < ADDRESS_LENGTH) {
				return;
			}
			// Cancelled before returning because an ongoing discovery slows down the connection
			// that follows.
			mBtAdapter.cancelDiscovery();
			Intent intent = new Intent();
			// For example, a 7-character name plus the newline plus the address makes 25
			// characters, so substring(8) returns the address.
			intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - ADDRESS_LENGTH));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	/**
	 * Handles the two actions registered in onCreate; it runs on the main thread, so it updates
	 * the adapter and the title directly.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// 已配对的设备已在上面的列表里
				if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
					mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// Restores the title that doDiscovery replaced with the scanning text.
				title.setText(R.string.bluetooth_device);
				if (mNewDevicesArrayAdapter.getCount() == 0) {
					mNewDevicesArrayAdapter.add(getString(R.string.none_found));
				}
			}
		}
	};
}
