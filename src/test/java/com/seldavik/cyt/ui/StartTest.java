/*
 * Robolectric tests that start MainActivity and check what the start leaves behind: the main
 * screen's labels and logo, the stored machine type, the service and SettingsActivity it launches,
 * the BaseActivity background threads kept across resumes, the About screen and the password asked
 * on exit. Each test builds a fresh activity through start(), which runs the whole lifecycle and
 * then drains the main looper. setUp clears shared singletons first, so that one test's stored
 * state does not reach the next.
 */
package com.seldavik.cyt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldavik.cyt.AppTestSupport;
import com.seldavik.cyt.service.OrderRegularDelecteService;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.trips.check.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import terminal.TerminalServer;

/** The app's start on a plain machine, About and exit. Run alone to print the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test so that singleton state left by an earlier test in the same JVM
		// does not change what this start sees.
		AppTestSupport.resetSingletons();
	}

	private MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling the main looper runs what the activity posted during setup, so the screen, stored
		// values and started intents are in place before a test checks them.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void startsOnAPlainMachine() {
		MainActivity main = start();
		String screen = AppTestSupport.screenText(main.getWindow().getDecorView());
		System.out.println("== MainActivity shows ==\n" + screen);
		for (int text : new int[] { R.string.check, R.string.reprint, R.string.system_setting, R.string.statistic, R.string.about }) {
			assertTrue(screen.contains(main.getString(text)));
		}
		assertNotNull(((ImageView) main.findViewById(R.id.logo)).getDrawable());
		// A start with no device files stores machine type 9; in
		// aMachineWithTheIdPosCardReaderIsDetectedAsIdPos, the dev/ttyS1 device file makes it 5
		// instead.
		assertEquals(Integer.valueOf(9), SharedPreferences2Obj.getInstance(main).setName("MachineType").getObject("type", Integer.class));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(OrderRegularDelecteService.class.getName(), service.getComponent().getClassName());
		Intent settings = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// With nothing configured, the start opens SettingsActivity with the extra mode set to the
		// string "0".
		assertEquals("0", settings.getStringExtra("mode"));
	}

	@Test
	public void eachResumeKeepsOneNetworkWatcher() throws Exception {
		Thread.sleep(1000);// 之前的界面的监听线程已退出
		// Counts the threads matched by the BaseActivity$ prefix before this activity exists, so
		// the check below is relative to whatever other tests left running.
		final int before = AppTestSupport.threadsIn("com.seldavik.cyt.ui.BaseActivity$");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		for (int i = 0; i < 3; i++) {
			main.pause().resume();
		}
		// After three pause/resume cycles there must be exactly one more such thread than before;
		// if each resume added a thread that stayed, there would be four more.
		AppTestSupport.waitUntil(() -> AppTestSupport.threadsIn("com.seldavik.cyt.ui.BaseActivity$") == before + 1);
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void startsOnATabletWithItsLogo() {
		MainActivity main = start();
		// main_cyt_pad is 480 pixels wide, main_cyt 240
		assertEquals(480, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.logo)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aMachineWithTheIdPosCardReaderIsDetectedAsIdPos() throws Exception {
		System.setProperty("device.root", Files.createTempDirectory("device").toString());
		ScannerTest.device("dev/ttyS1", "");
		try {
			MainActivity main = start();
			assertEquals(Integer.valueOf(5), SharedPreferences2Obj.getInstance(main).setName("MachineType").getObject("type", Integer.class));
		} finally {
			System.clearProperty("device.root");
		}
	}

	@Test
	public void aboutShowsTheVersionName() {
		MainActivity main = start();
		// Takes the SettingsActivity intent from the start off the queue, so the next started
		// activity is the one opened by the grid click.
		shadowOf(main).getNextStartedActivity();
		// The intent started by clicking grid position 4 is then built as an AboutActivity.
		AppTestSupport.clickItem((GridView) main.findViewById(R.id.gridView1), 4);
		Intent about = shadowOf(main).getNextStartedActivity();
		AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		// The app's version is 1.0, so the label reads the version_number text followed by 1.0.
		assertEquals(main.getString(R.string.version_number) + "1.0",
				((TextView) screen.findViewById(R.id.about_version_code)).getText().toString());
	}

	private void typeExitPassword(MainActivity main, String password) {
		// The back key opens the exit-password dialog, and the typed text goes into that dialog's
		// view before the positive button is pressed. Idling the looper afterwards lets the
		// resulting toast or finish take effect.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void exitWithoutConfigTakesTheDefaultPassword() {
		MainActivity main = start();
		// Without configuration, 000000 is refused with the pwd_error_noexit toast and the
		// activity stays open; 123456 then finishes it.
		typeExitPassword(main, "000000");
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.pwd_error_noexit), ShadowToast.getTextOfLatestToast());
		typeExitPassword(main, "123456");
		assertTrue(main.isFinishing());
	}

	@Test
	public void exitWithConfigTakesTheSystemPassword() throws Exception {
		TerminalServer server = AppTestSupport.startServer();
		try {
			// Once configure has run with the server and 1 before the start, 123456 no longer
			// exits and only SYSTEM_PWD does.
			AppTestSupport.configure(server, 1);
			MainActivity main = start();
			typeExitPassword(main, "123456");
			assertFalse(main.isFinishing());
			typeExitPassword(main, AppTestSupport.SYSTEM_PWD);
			assertTrue(main.isFinishing());
		} finally {
			// Stopped in finally so that a failed assertion does not leave the server running for
			// later tests.
			server.stop();
		}
	}
}
