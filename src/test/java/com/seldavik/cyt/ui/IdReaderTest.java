/*
 * Opens each ID-card reader screen, either through a selection intent or directly. It checks that
 * nothing starts without a card, and that a card number leads to IDOrderListActivity. The
 * idcard.number system property supplies the card while the screen runs. Readers work on their own
 * threads, so the tests mix real sleeps with main-looper idling. tearDown destroys the last opened
 * screen before it closes both serial ports and clears the properties.
 */
package com.seldavik.cyt.ui;

import static com.seldavik.cyt.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.seldavik.cyt.AppTestSupport;
import com.seldavik.cyt.ServerTest;
import com.seldavik.cyt.config.DevicTool;
import com.seldavik.cyt.config.MyApp;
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
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;

/** ID checks: each machine's ID-card reader, and the two reader screens that are started directly. */
@RunWith(RobolectricTestRunner.class)
public class IdReaderTest extends ServerTest {
	private static final String CARD = "110101199001011234";
	/**
	 * Kept for tearDown; a test that destroys its screen itself sets this to null so the screen is
	 * not destroyed twice.
	 */
	private ActivityController<? extends Activity> controller;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.configure(server, 0);
		System.setProperty("device.root", Files.createTempDirectory("device").toString());
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		DevicTool.getInstance().closeSerialPort();
		DevicTool.getInstance().closeSerialPortHandset();
		System.clearProperty("device.root");
		// Cleared so the next test starts with no card on the reader.
		System.clearProperty("idcard.number");
	}

	private Activity open(Class<? extends Activity> screen, Intent intent) {
		// Checks that the selection intent really targets the screen the test is about to build.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(screen, intent).setup();
		return controller.get();
	}

	/** With no card the reader keeps waiting; then its "no ID card" button opens the input. */
	private void waitsForACard(Activity reader) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));// 读卡器延时初始化
		// Real time for the reader's own thread; the looper call above only advances the main
		// looper clock.
		Thread.sleep(700);
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing may start while no card is present.
		assertNull(shadowOf(reader).getNextStartedActivity());
		reader.findViewById(R.id.tv_no_id).performClick();
		assertEquals(InputIdCardActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
	}

	/** With the card on the reader the order list for its number opens and shows the order. */
	private void readsTheCard(final Activity reader) throws Exception {
		System.setProperty("idcard.number", CARD);
		// peek leaves the intent in place, so the next line can take it.
		waitUntil(() -> shadowOf(reader).peekNextStartedActivity() != null);
		Intent list = shadowOf(reader).getNextStartedActivity();
		assertEquals(IDOrderListActivity.class.getName(), list.getComponent().getClassName());
		// A card read must open the list in mode 0 with the card number as an extra.
		assertEquals(0, list.getIntExtra("mode", -1));
		assertEquals(CARD, list.getStringExtra("idcardNumber"));
		ScannerTest.showsOrder(list, "O20261217003");
	}

	@Test
	public void idPosSerialReader() throws Exception {
		ScannerTest.device("dev/ttyS1", "");
		Activity reader = open(SerialIdCardPortActivity.class, ScannerTest.select(DeviceType.ID_POS.getValue(), 2));
		waitsForACard(reader);
		readsTheCard(reader);
	}

	@Test
	public void newPosRskReader() throws Exception {
		Activity reader = open(IDHandleRSKActivity.class, ScannerTest.select(DeviceType.New_POS.getValue(), 2));
		waitsForACard(reader);
		readsTheCard(reader);
		controller.pause().stop().destroy();
		controller = null;
		// The read thread must end after destroy; threadsIn counts live threads with a frame in
		// that class.
		waitUntil(() -> AppTestSupport.threadsIn("com.seldavik.cyt.ui.IDHandleRSKActivity$IDCardReadThread") == 0);
	}

	@Test
	public void handsetIdcreadReaderPromptsWithoutACardAndReadsOnTheButton() throws Exception {
		ScannerTest.device("dev/ttySAC1", "");
		MyApp.getInstance().isHandset = true;// 手柄机：界面在 LockLayer 上，提示经 LockLayer.MToast
		final Activity reader = open(ScanerIdCardActivity.class, ScannerTest.select(DeviceType.HANDSET.getValue(), 2));
		controller.pause().resume();// 熄屏再亮：读卡照常
		reader.findViewById(R.id.read).performClick();
		// A read without a card must show the id_stick_to_the_back toast and start nothing.
		waitUntil(() -> reader.getString(R.string.id_stick_to_the_back).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(reader).getNextStartedActivity());
		System.setProperty("idcard.number", CARD);
		reader.findViewById(R.id.read).performClick();
		readsTheCard(reader);
	}

	@Test
	public void idHandleScreenStartedDirectly() throws Exception {
		ScannerTest.startApp(DeviceType.MOBILE.getValue());
		Activity reader = open(IDHandleActivity.class, new Intent(RuntimeEnvironment.getApplication(), IDHandleActivity.class));
		waitsForACard(reader);
		readsTheCard(reader);
	}

	@Test
	public void scanHeadScreenStartedDirectly() throws Exception {
		ScannerTest.startApp(DeviceType.MOBILE.getValue());
		ScannerTest.device("dev/ttysWK2", "");
		final Activity reader = open(ScanHeadActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanHeadActivity.class));
		waitsForACard(reader);
		System.setProperty("idcard.number", "12345");// 读不出的证件：读卡线程的提示交给主线程
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// The unreadable number gives a toast and no list; readsTheCard then overwrites the
		// property with a valid card.
		assertEquals("无效证件", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reader).getNextStartedActivity());
		readsTheCard(reader);
	}

	@Test
	public void idHandleScreenOnTheSerialReaderModel() throws Exception {
		ShadowBuild.setModel("ax6737");
		ScannerTest.startApp(DeviceType.MOBILE.getValue());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IDHandleActivity.class);
		waitsForACard(open(IDHandleActivity.class, intent));// 没有读卡器：界面照常
		controller.pause().stop().destroy();
		// The device file exists only from here on, so the reopened screen finds the reader.
		ScannerTest.device("dev/ttyMT1", "");
		final Activity reader = open(IDHandleActivity.class, intent);
		readsTheCard(reader);
		controller.pause().stop();// 订单列表盖住本界面后不再读卡
		shadowOf(Looper.getMainLooper()).idle();
		// Each call removes one started intent, so this empties everything started before the
		// stop.
		while (shadowOf(reader).getNextStartedActivity() != null) {
		}
		// 1.5 s of real time gives any reader thread still running a chance to start something,
		// which the next check forbids.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(reader).getNextStartedActivity());
	}
}
