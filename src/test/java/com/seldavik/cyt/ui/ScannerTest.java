/*
 * Exercises the three QR paths from the check screen, chosen by machine type. The phone scanner is
 * fed camera preview frames; the POS scan head and the handset scanner read serial input. That
 * serial input is read from files under a temporary directory named by the device.root property.
 * device writes the code before the scanner activity starts, and scan waits for the scanner to
 * finish and returns the list intent it started. tearDown closes both serial ports and clears the
 * properties so no state carries into the next test.
 */
package com.seldavik.cyt.ui;

import static com.seldavik.cyt.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.seldavik.cyt.AppTestSupport;
import com.seldavik.cyt.ServerTest;
import com.seldavik.cyt.config.DevicTool;
import com.seldavik.cyt.constant.DeviceType;
import com.seldavik.trips.check.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** QR checks from the check screen: the phone's camera, the POS scan head and the handset scanner. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest extends ServerTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.configure(server, 0);
		// A fresh directory per test; the device paths below are resolved against it.
		System.setProperty("device.root", Files.createTempDirectory("device").toString());
	}

	@After
	public void tearDown() {
		// The ports are held by the DevicTool singleton, so they must be closed after each test.
		DevicTool.getInstance().closeSerialPort();
		DevicTool.getInstance().closeSerialPortNewHandset();
		System.clearProperty("device.root");
		System.clearProperty("idcard.number");
	}

	/** The app started (it reads the server address) on a machine of this type. */
	static MainActivity startApp(int machineType) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.setMachineType(machineType);
		return main;
	}

	/** From the main screen, 验票 and then the item (1 QR code, 2 ID card): the screen it opens. */
	static Intent select(int machineType, int item) throws Exception {
		SelectActionActivity select = OrderCheckTest.openSelect(startApp(machineType), 0);
		// Item 1 is the QR-code check; which scanner screen opens depends on the machine type just
		// set.
		AppTestSupport.clickItem((GridView) select.findViewById(R.id.gridView1), item);
		return shadowOf(select).getNextStartedActivity();
	}

	/** Opens the order list of the intent; once the server has answered, its first row is the order. */
	static void showsOrder(Intent list, String orderId) throws Exception {
		View row = OrderCheckTest.row((IDOrderListActivity) OrderCheckTest.start(list), 0);
		assertEquals(orderId, ((TextView) row.findViewById(R.id.orid)).getText().toString());
	}

	/** A file under device.root standing in for the device at path, holding the input. */
	static void device(String path, String input) throws Exception {
		File file = new File(System.getProperty("device.root"), path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Written in GBK, the same charset SettingsTest uses to read the printer file back.
			out.write(input.getBytes("GBK"));
		}
	}

	/** The app's QR code of an order: TDOS_ and the order number in Base64. */
	private static String tdos(String orderId) throws Exception {
		// Scanning this code yields the plain order number in input_orid, as phoneCamera and
		// posScanHead check.
		return "TDOS_" + java.util.Base64.getEncoder().encodeToString(orderId.getBytes("UTF-8"));
	}

	/** An NV21 preview frame, white, with the QR code of text in its middle when text is not null. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// NV21 holds a full luma plane followed by half as many interleaved chroma bytes, hence
		// width*height*3/2. Filling with 255 makes the luma white, and only the luma plane is
		// drawn on.
		byte[] data = new byte[width * height * 3 / 2];
		Arrays.fill(data, (byte) 255);
		if (text != null) {
			// The code is two thirds of the shorter edge and centred. For 640x480 the side is 320,
			// left is 160 and top is 80.
			int side = Math.min(width, height) * 2 / 3;
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			int left = (width - side) / 2, top = (height - side) / 2;
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					// Dark modules become luma 0 and light ones 255, written row by row at the
					// code's offset in the frame.
					data[(top + y) * width + left + x] = code.get(x, y) ? 0 : (byte) 255;
				}
			}
		}
		return data;
	}

	@Test
	public void phoneCameraFrameWithQrCodeOpensItsOrderList() throws Exception {
		Intent intent = select(DeviceType.MOBILE.getValue(), 1);
		assertEquals(PhomeScanerOrderActivity.class.getName(), intent.getComponent().getClassName());
		PhomeScanerOrderActivity scanner = Robolectric.buildActivity(PhomeScanerOrderActivity.class, intent).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view))
				.getFakeSurfaceHolder();
		// Fires surfaceCreated on every callback the scanner registered, so it reacts as it would
		// to a real surface becoming ready.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Camera camera = Camera.open();
		// The frames are sized to the camera's preview size so the scanner reads them with its
		// expected dimensions.
		Camera.Size size = camera.getParameters().getPreviewSize();

		// A blank frame decodes to nothing: no list is started and the scanner stays open.
		scanner.onPreviewFrame(frame(null, size.width, size.height), camera);
		assertNull(shadowOf(scanner).getNextStartedActivity());
		assertFalse(scanner.isFinishing());

		scanner.onPreviewFrame(frame(tdos("O20261217001"), size.width, size.height), camera);
		Intent list = shadowOf(scanner).getNextStartedActivity();
		assertEquals(QRCodeOrderListActivity.class.getName(), list.getComponent().getClassName());
		// The list gets mode 1, the decoded order number as input_orid and typeScan 0 for a TDOS
		// code. A TY_ voucher gives typeScan 1 in the POS test.
		assertEquals(1, list.getIntExtra("mode", -1));
		assertEquals("O20261217001", list.getStringExtra("input_orid"));
		assertEquals(0, list.getIntExtra("typeScan", -1));
		showsOrder(list, "O20261217001");
	}

	/** Starts the scanner with the code as its port's input and waits until it has handled a read. */
	private Intent scan(Intent intent, String port, String code) throws Exception {
		device(port, code);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		final Activity scanner = controller.get();
		// The scanner reads its port by itself; finishing marks that one read was handled, whether
		// or not a list was started.
		waitUntil(() -> scanner.isFinishing());
		Intent list = shadowOf(scanner).getNextStartedActivity();
		// Ends this instance's lifecycle before the next scan builds a new scanner from the same
		// intent.
		controller.pause().stop().destroy();
		return list;
	}

	@Test
	public void posScanHeadTakesTheRulesOfEachCode() throws Exception {
		Intent intent = select(DeviceType.GENERAL_POS.getValue(), 1);
		assertEquals(ScanerOrderActivity.class.getName(), intent.getComponent().getClassName());

		Intent voucher = scan(intent, "dev/ttyS2", "TY_20261217001\r\n");
		assertEquals("TY_20261217001", voucher.getStringExtra("input_orid"));
		assertEquals(1, voucher.getIntExtra("typeScan", -1));
		showsOrder(voucher, "O20261217002");

		Intent tdos = scan(intent, "dev/ttyS2", tdos("O20261217003") + "\r\n");
		assertEquals("O20261217003", tdos.getStringExtra("input_orid"));
		assertEquals(0, tdos.getIntExtra("typeScan", -1));

		// A bare line ending gives no list, only the scan_fail toast.
		assertNull(scan(intent, "dev/ttyS2", "\r\n"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.scan_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void handsetScannerOpensTheListOfTheCode() throws Exception {
		Intent intent = select(DeviceType.HANDSET.getValue(), 1);
		assertEquals(NewHandleScanerActivity.class.getName(), intent.getComponent().getClassName());
		Intent list = scan(intent, "dev/ttySAC1", "PMS_20261217002\r\n");
		assertEquals("PMS_20261217002", list.getStringExtra("input_orid"));
		showsOrder(list, "O20261217004");
		// 3 + 7 × 10 = 73 characters, so the code must be joined from more than one read.
		String longCode = "TY_" + String.join("", java.util.Collections.nCopies(7, "2026121700"));// 长于一次读的64字节
		assertEquals(longCode, scan(intent, "dev/ttySAC1", longCode + "\r\n").getStringExtra("input_orid"));
	}
}
