/*
 * Follows the phone's Bluetooth print path. PrintHandle opens MobilePrintTool with the text.
 * MobilePrintTool asks DeviceListActivity for a printer, and the chosen address comes back as an
 * activity result. The tests drive each step by hand with Robolectric: they build the next
 * activity from the intent the previous one started, feed results back, and then read the printed
 * text from a file under the temp device root. setUp enables the default adapter, and every paired
 * or found device is a shadow device with one fixed name and address.
 */
package com.seldavik.cyt.ui;

import static com.seldavik.cyt.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import android_serialport_api.print_tool.MobilePrintTool;

import com.seldavik.cyt.AppTestSupport;
import com.seldavik.cyt.ServerTest;
import com.seldavik.cyt.center.PrintHandle;
import com.seldavik.cyt.constant.SelectAction;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.trips.check.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest extends ServerTest {
	private static final String TICKET = "订单号：O20261217001\n成人票 2张";
	/**
	 * List rows show the name and the address on two lines, so a row reads "BT-Printer\n" followed
	 * by this address.
	 */
	private static final String ADDRESS = "00:11:22:33:44:55";
	private BluetoothAdapter adapter;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.configure(server, 1);
		adapter = BluetoothAdapter.getDefaultAdapter();
		// Enabled here; the first test expects printing to leave the adapter disabled.
		shadowOf(adapter).setEnabled(true);
		System.setProperty("device.root", Files.createTempDirectory("device").toString());
	}

	@After
	public void tearDown() {
		System.clearProperty("device.root");
	}

	@Test
	public void phonePrintsTheCopiesOnThePairedPrinterChosenInTheListEachTime() throws Exception {
		BluetoothDevice printer = device(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		// A copy count of 2 is why each part is expected twice.
		SharedPreferences2Obj.getInstance(RuntimeEnvironment.getApplication()).setName("MachineType").setObject("printNum", 2);
		SharedPreferences2Obj prefs = SharedPreferences2Obj.getInstance(RuntimeEnvironment.getApplication()).setName("SelectAction");
		prefs.setObject("Select", SelectAction.Check.getValue());
		prefs.setObject("titleName", RuntimeEnvironment.getApplication().getString(R.string.check));
		prefs.setObject("isStatistic", "0");
		SelectActionActivity from = Robolectric.buildActivity(SelectActionActivity.class).setup().get();

		// A second run checks that the whole path works again after the first print turned the
		// adapter off.
		for (int run = 0; run < 2; run++) {
			PrintHandle.getInstance().print(TICKET, from);
			// getNextStartedActivity takes the intent off the queue, so each run sees only the one
			// its own print started.
			Intent started = shadowOf(from).getNextStartedActivity();
			assertEquals(MobilePrintTool.class.getName(), started.getComponent().getClassName());
			assertEquals(TICKET, started.getStringExtra("info"));

			ScannerTest.device("/dev/bluetooth-printer", "");
			final MobilePrintTool tool = Robolectric.buildActivity(MobilePrintTool.class, started).setup().get();
			// The print screen must ask for a printer with a start-for-result as soon as it is set
			// up.
			ShadowActivity.IntentForResult list = shadowOf(tool).getNextStartedActivityForResult();
			assertEquals(DeviceListActivity.class.getName(), list.intent.getComponent().getClassName());
			DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, list.intent).setup().get();
			Intent chosen = click(devices, R.id.paired_devices, "BT-Printer\n" + ADDRESS);

			// The address chosen in the list is handed back as that request's result.
			shadowOf(tool).receiveResult(list.intent, Activity.RESULT_OK, chosen);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return tool.isFinishing();
				}
			});
			// The print screen must finish with result code 2.
			assertEquals(2, shadowOf(tool).getResultCode());
			String printed = new String(Files.readAllBytes(new File(System.getProperty("device.root"), "/dev/bluetooth-printer").toPath()), "GBK");
			// The printed text is the failure message; the count staying 2 on the second run means
			// the file holds only that run's output.
			assertEquals(printed, 2, count(printed, "订单信息"));
			assertEquals(2, count(printed, TICKET));
			assertEquals(2, count(printed, "取票人签名："));
			assertFalse(adapter.isEnabled());// 打印后关闭蓝牙，下一次打印再打开
		}
	}

	@Test
	public void statisticsPrintOnceAndThePrintScreenStillCloses() throws Exception {
		shadowOf(adapter).setBondedDevices(Collections.singleton(device(BluetoothDevice.BOND_BONDED)));
		SharedPreferences2Obj.getInstance(RuntimeEnvironment.getApplication()).setName("MachineType").setObject("printNum", 2);
		// Only the statistic flag is set and the copy count is still 2, yet exactly one statistics
		// copy is expected.
		SharedPreferences2Obj.getInstance(RuntimeEnvironment.getApplication()).setName("SelectAction").setObject("isStatistic", "1");
		ScannerTest.device("/dev/bluetooth-printer", "");
		// Starts the print screen directly with statistic text, without going through PrintHandle.
		Intent started = new Intent(RuntimeEnvironment.getApplication(), MobilePrintTool.class).putExtra("info", "合计：4\n");
		final MobilePrintTool tool = Robolectric.buildActivity(MobilePrintTool.class, started).setup().get();
		ShadowActivity.IntentForResult list = shadowOf(tool).getNextStartedActivityForResult();
		// Skips the list screen by returning the address extra it would give.
		shadowOf(tool).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, ADDRESS));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return tool.isFinishing();
			}
		});
		assertEquals(2, shadowOf(tool).getResultCode());
		String printed = new String(Files.readAllBytes(new File(System.getProperty("device.root"), "/dev/bluetooth-printer").toPath()), "GBK");
		assertEquals(printed, 1, count(printed, "统计信息"));
		assertEquals(1, count(printed, "合计：4"));
	}

	@Test
	public void scanListsFoundDevicesAndReturnsTheChosenOne() throws Exception {
		DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		ListView paired = (ListView) devices.findViewById(R.id.paired_devices);
		// With no bonded devices, the paired list holds one placeholder row, and clicking it must
		// not finish the screen.
		assertEquals(devices.getString(R.string.none_paired), paired.getAdapter().getItem(0));
		paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
		assertFalse(devices.isFinishing());

		// The scan button must start discovery and switch the title to the scanning text.
		devices.findViewById(R.id.IDbt_bluscan).performClick();
		assertTrue(adapter.isDiscovering());
		TextView title = (TextView) devices.findViewById(R.id.title);
		assertEquals(devices.getString(R.string.scanning), title.getText().toString());
		// A found, unbonded device must appear in the new-devices list.
		devices.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE,
				device(BluetoothDevice.BOND_NONE)));
		devices.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		// The title change from the discovery-finished broadcast is checked only after the main
		// looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(devices.getString(R.string.bluetooth_device), title.getText().toString());

		click(devices, R.id.new_devices, "BT-Printer\n" + ADDRESS);
	}

	private BluetoothDevice device(int bondState) {
		// The shadow adapter hands back a device for the fixed address, and its shadow gets the
		// name and bond state the test needs.
		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName("BT-Printer");
		shadowOf(device).setBondState(bondState);
		return device;
	}

	/** Clicks the list's first row, which must read row, and returns the address the list gave back. */
	private static Intent click(DeviceListActivity devices, int listId, String row) {
		ListView list = (ListView) devices.findViewById(listId);
		assertEquals(row, list.getAdapter().getItem(0));
		// Clicks row 0 with item id 0; the screen must then finish with RESULT_OK and the address
		// extra.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(devices.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(devices).getResultCode());
		Intent result = shadowOf(devices).getResultIntent();
		assertEquals(ADDRESS, result.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
		return result;
	}

	private static int count(String text, String part) {
		int n = 0;
		// Searching again one character past each hit counts overlapping matches: count("aaa",
		// "aa") is 2.
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}
}
