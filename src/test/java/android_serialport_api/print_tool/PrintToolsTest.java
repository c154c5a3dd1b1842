/*
 * Drives ticket printing through PrintHandle on several machine types and checks the text that
 * reaches files under a temporary device root. Each test gets a fresh root with an empty dev
 * folder. print() empties the four device files, stores the machine type and prints. It then polls
 * the main looper until the output's trailing blank lines appear and returns the text. Print
 * settings live in shared preferences: setUp stores the copy count once, and select() changes the
 * action, title and statistic flag, even after the activity exists, so they are read when
 * printing.
 */
package android_serialport_api.print_tool;

import static com.seldavik.cyt.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.seldavik.cyt.AppTestSupport;
import com.seldavik.cyt.ServerTest;
import com.seldavik.cyt.config.MyApp;
import com.seldavik.cyt.constant.SelectAction;
import com.seldavik.cyt.center.PrintHandle;
import com.seldavik.cyt.ui.PhomeScanerOrderActivity;
import com.seldavik.cyt.ui.SelectActionActivity;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.trips.check.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PrintToolsTest extends ServerTest {
	/**
	 * print() truncates all four files, so a test sees only its own output; the handset test
	 * checks that all four stay empty.
	 */
	private static final String[] DEVICES = { "ttyS1", "ttyS2", "ttyS3", "printer" };
	private static final String TICKET = "订单号：O20261217001\n成人票 2张";
	/**
	 * FOOTER ends with a dash, which is why a finished print ends with a dash followed by the
	 * blank-line tail.
	 */
	private static final String FOOTER = "---悠行—智慧旅游O2O平台---";
	private File root;
	private SelectActionActivity activity;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.configure(server, 1);
		root = Files.createTempDirectory("print").toFile();
		new File(root, "dev").mkdir();
		// The tests expect printer output in files under this root, so it has to be set before
		// anything prints.
		System.setProperty("device.root", root.getPath());
		// A copy count of 2 is why most assertions expect each part twice.
		SharedPreferences2Obj.getInstance(MyApp.getInstance()).setName("MachineType").setObject("printNum", 2);
		select(SelectAction.Check, R.string.check, "0");
		activity = Robolectric.buildActivity(SelectActionActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Cleared so a later test that sets no root of its own does not keep pointing here.
		System.clearProperty("device.root");
	}

	@Test
	public void eachPosPrintsTheTicketCopiesOnItsPrinter() throws Exception {
		// 7 prints as 6 (the small POS tool is the general one), 12 as 11 (the same tool).
		Object[][] machines = { { 10, "ttyS3" }, { 6, "ttyS2" }, { 5, "ttyS1" }, { 11, "ttyS3" }, { 13, "printer" } };
		for (Object[] machine : machines) {
			String out = print((Integer) machine[0], (String) machine[1]);
			// The message carries the machine type and the full output, so a failure shows which
			// machine printed what.
			assertEquals(machine[0] + ": " + out, 2, count(out, "订单信息"));
			assertEquals(2, count(out, TICKET));
			assertEquals(2, count(out, "取票人签名："));
			assertEquals(2, count(out, FOOTER));
			// Check mode prints no reprint mark; the reprint test expects one per copy.
			assertEquals(0, count(out, "(重打小票)"));
		}
	}

	@Test
	public void reprintIsMarkedAndStatisticsComeOutOnce() throws Exception {
		select(SelectAction.Reprint, R.string.reprint, "0");
		String out = print(13, "printer");
		assertEquals(2, count(out, "(重打小票)"));
		assertEquals(2, count(out, TICKET));

		// Statistic flag "1" overrides the copy count of 2: one copy, one heading and no signature
		// line.
		select(SelectAction.Check, R.string.statistic, "1");
		out = print(5, "ttyS1");
		assertEquals(1, count(out, "统计信息"));
		assertEquals(1, count(out, TICKET));
		assertEquals(0, count(out, "取票人签名："));
	}

	@Test
	public void handsetSaysPrintingIsNotSupported() throws Exception {
		createDevices();
		// Type 8 must give the not-supported toast and write nothing; the files were just emptied,
		// so any length above 0 means a write.
		AppTestSupport.setMachineType(8);
		PrintHandle.getInstance().print(TICKET, activity);
		// Runs queued main-looper work so the toast is shown before the latest toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.not_support_print), ShadowToast.getTextOfLatestToast());
		for (String device : DEVICES) {
			assertEquals(0, new File(root, "dev/" + device).length());
		}
	}

	@Test
	public void newPosGoesBackToTheCameraAfterAQrCheck() throws Exception {
		SharedPreferences2Obj.getInstance(activity).setName("config").setObject("scanBack", true);
		// scanBack together with check type 0 must make the finished print close the activity and
		// open the scanner screen with the scan title.
		MyApp.getInstance().setCheckType(0);
		print(10, "ttyS3");
		// print() waited only for the output, and the activity may finish later, so a second wait
		// is needed.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhomeScanerOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(activity.getString(R.string.check_scan_code), next.getStringExtra("titleName"));
	}

	@Test
	public void printCloseClosesTheNewIdPosPrinter() throws Exception {
		print(11, "ttyS3");
		// Reads PrintHandle's private field by its name, so renaming that field breaks this test.
		Field field = PrintHandle.class.getDeclaredField("serialNewHandlePortTool");
		field.setAccessible(true);
		final SerialNewPortTool tool = (SerialNewPortTool) field.get(PrintHandle.getInstance());
		assertTrue(tool.mReadThread.isAlive());
		// printClose must end the read thread; waitUntil allows up to 10 s before failing.
		PrintHandle.getInstance().printClose();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !tool.mReadThread.isAlive();
			}
		});
	}

	@Test
	public void aMissingPrinterClosesThePrintingDialog() throws Exception {
		// No createDevices call here: the fresh dev folder has no ttyS3 file, and the progress
		// dialog must still close.
		AppTestSupport.setMachineType(10);
		PrintHandle.getInstance().print(TICKET, activity);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
	}

	@Test
	public void oneToolPrintsTwiceWithNoMachineTypeStored() throws Exception {
		createDevices();
		// With the stored machine type removed, the tool used directly must still print.
		activity.getSharedPreferences("MachineType", 0).edit().remove("type").commit();
		final File file = new File(root, "dev/ttyS3");
		SerialNewPortTool tool = new SerialNewPortTool();
		for (int run = 1; run <= 2; run++) {
			tool.init(activity, TICKET);
			// The file is not truncated between runs, so output accumulates: 2 tickets after run 1
			// and 4 after run 2.
			final int copies = 2 * run;
			waitUntil(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					String out = read(file);
					return count(out, TICKET) == copies && out.endsWith("-\n\n\n\n\n\n\n");
				}
			});
		}
	}

	/**
	 * isStatistic is stored as the string "0" or "1", not as a boolean.
	 */
	private void select(SelectAction action, int title, String isStatistic) {
		SharedPreferences2Obj prefs = SharedPreferences2Obj.getInstance(MyApp.getInstance()).setName("SelectAction");
		prefs.setObject("Select", action.getValue());
		prefs.setObject("titleName", MyApp.getInstance().getString(title));
		prefs.setObject("isStatistic", isStatistic);
	}

	/** Prints the ticket on the given machine type and returns what reached its device file once written. */
	private String print(int type, String device) throws Exception {
		// Empties the device files first so output from an earlier print is not counted.
		createDevices();
		AppTestSupport.setMachineType(type);
		PrintHandle.getInstance().print(TICKET, activity);
		final File file = new File(root, "dev/" + device);
		// The tail of blank lines is written last, after the footer.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// A dash followed by seven newlines means the footer and the blank tail have both
				// been written.
				return read(file).endsWith("-\n\n\n\n\n\n\n");
			}
		});
		return read(file);
	}

	private void createDevices() throws Exception {
		for (String device : DEVICES) {
			Files.write(new File(root, "dev/" + device).toPath(), new byte[0]);
		}
	}

	private static String read(File file) throws Exception {
		// Decoded as GBK, so the Chinese assertions match only if the printer bytes were written
		// in GBK.
		return new String(Files.readAllBytes(file.toPath()), "GBK");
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
