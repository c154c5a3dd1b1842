/*
 * Drives SettingsActivity in first-setup and change modes and checks what lands in the DbManager
 * config rows and the SharedPreferences2Obj stores. Change mode is reached only through the main
 * grid's third item and a password dialog; openChange and answerDialog wrap that path. One test
 * detects a serial printer from a device file and the ro.serialno property. Another checks that a
 * DataBaseHelper version upgrade keeps values by column name. The last swaps in a SecurityManager
 * that turns the app's process exit into a catchable exception.
 */
package com.seldavik.cyt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.seldavik.cyt.AppTestSupport;
import com.seldavik.cyt.ServerTest;
import com.seldavik.cyt.bean.ConfigBean;
import com.seldavik.cyt.db.DbManager;
import com.seldavik.cyt.utils.AESEncryptor;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.trips.check.R;
import com.tormerix.database.DataBaseHelper;
import com.tormerix.database.DataBaseManager;
import com.tormerix.database.DataBaseParams;
import com.tormerix.database.TableConfig;
import com.tormerix.database.TableConfig.FieldDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Settings: first setup, change behind the system password, toggles and the hidden dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	private static int shownResource(Activity screen, int id) {
		// The resource the drawable was created from tells the blue (on) choice icon apart from
		// the gray (off) one.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Fills the latest dialog's only view, presses OK and runs the main looper so its result
	 * applies before the caller asserts.
	 */
	private static void answerDialog(String password) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstSetupStoresOneRowAndOpensTheGrid() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no stored configuration the main screen starts settings at once. That intent is
		// passed on so settings opens as it was asked to.
		Intent intent = shadowOf(main).getNextStartedActivity();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		assertEquals("123456", text(settings, R.id.systemPwdEdit));
		type(settings, R.id.encodeEdit, AppTestSupport.CONNECTION_KEY);
		type(settings, R.id.identityEdit, AppTestSupport.SIGN_KEY);
		// Saving with no server address must show a toast and store no row.
		AppTestSupport.allowNextToast(settings);
		settings.findViewById(R.id.set_saveBtn).performClick();
		assertEquals(settings.getString(R.string.server_ip_notnull), ShadowToast.getTextOfLatestToast());
		assertEquals(0, DbManager.GetConfigs().size());

		type(settings, R.id.serviceIpEdit, "127.0.0.1:" + server.getPort());
		settings.findViewById(R.id.set_saveBtn).performClick();
		assertTrue(settings.isFinishing());
		List<ConfigBean> rows = DbManager.GetConfigs();
		assertEquals(1, rows.size());
		assertEquals("127.0.0.1:" + server.getPort(), rows.get(0).getEc_ip());
		assertEquals(AppTestSupport.CONNECTION_KEY, rows.get(0).getEc_identity());
		// The sign key is stored encrypted: the column differs from the input, and decrypting it
		// with the key passed here gives back the input.
		assertNotEquals(AppTestSupport.SIGN_KEY, rows.get(0).getEc_signkey());
		assertEquals(AppTestSupport.SIGN_KEY, AESEncryptor.decrypt("41227677", rows.get(0).getEc_signkey()));

		// Returns the settings result to main under request code 1, which shows the modify-success
		// alert; after that the grid opens the action screen.
		shadowOf(main).receiveResult(intent, 1, shadowOf(settings).getResultIntent());
		assertEquals(main.getString(R.string.modiffy_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		AppTestSupport.clickItem((GridView) main.findViewById(R.id.gridView1), 0);
		assertEquals(SelectActionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDetectedNewIdPosIsSetUpAndPrintsItsCheckThere() throws Exception {
		// This test sets device.root itself and clears it in finally, because it runs no
		// ScannerTest setUp.
		System.setProperty("device.root", Files.createTempDirectory("device").toString());
		// An empty dev/ttyS3 file and the overridden serial number are what settings detects. It
		// stores machine type 11, and the check below is printed into that same file.
		ScannerTest.device("dev/ttyS3", "");
		File printer = new File(System.getProperty("device.root"), "dev/ttyS3");
		ShadowSystemProperties.override("ro.serialno", "DY20261217");
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			Intent intent = shadowOf(main).getNextStartedActivity();
			SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
			// Runs work queued on the main looper before the form is filled.
			shadowOf(Looper.getMainLooper()).idle();
			type(settings, R.id.serviceIpEdit, "127.0.0.1:" + server.getPort());
			type(settings, R.id.encodeEdit, AppTestSupport.CONNECTION_KEY);
			type(settings, R.id.identityEdit, AppTestSupport.SIGN_KEY);
			settings.findViewById(R.id.printGroup).performClick();
			settings.findViewById(R.id.set_saveBtn).performClick();
			assertEquals(Integer.valueOf(11), SharedPreferences2Obj.getInstance(main).setName("MachineType").getObject("type", Integer.class));
			shadowOf(main).receiveResult(intent, 1, shadowOf(settings).getResultIntent());

			View row = OrderCheckTest.row(OrderCheckTest.input(OrderCheckTest.openSelect(main, 0), 0, "13800000001"), 0);
			row.findViewById(R.id.check).performClick();
			// The ticket is written to the device file in GBK; wait until it holds the order line.
			AppTestSupport.waitUntil(() -> new String(Files.readAllBytes(printer.toPath()), "GBK").contains("订单号：O20261217001"));
		} finally {
			System.clearProperty("device.root");
		}
	}

	private static TableConfig table(String name, String... fields) {
		List<FieldDetail> list = new ArrayList<FieldDetail>();
		for (String field : fields) {
			list.add(new FieldDetail(field));
		}
		// The first field name is also passed on its own, here id and k; the inserts below leave
		// that column out.
		return new TableConfig(name, fields[0], list);
	}

	private static SQLiteDatabase openDb(int version, TableConfig... tables) {
		// Both calls open the same upgrade.db, so opening at a higher version runs the helper's
		// upgrade over the tables stored before.
		return new DataBaseHelper(RuntimeEnvironment.getApplication(), new DataBaseParams("upgrade.db", version,
				Arrays.asList(tables)), DataBaseManager.getInstance().getConfig()).getWritableDatabase();
	}

	@Test
	public void anUpgradeKeepsEachStoredValueInItsColumn() {
		SQLiteDatabase db = openDb(1, table("t_keep", "id", "a", "b"), table("t_other", "k", "v"));
		db.execSQL("insert into t_keep(a, b) values('A', 'B')");
		db.execSQL("insert into t_other(v) values('V')");
		db.close();
		// 新版本在中间加一列；另一表与旧表没有同名列
		db = openDb(2, table("t_keep", "id", "a", "x", "b"), table("t_other", "n", "w"));
		// The old row survives with values matched to names. x reads as an empty string rather
		// than null, otherwise the join would give A|null|B.
		Cursor row = db.rawQuery("select a, x, b from t_keep", null);
		assertTrue(row.moveToFirst());
		assertEquals("A||B", row.getString(0) + "|" + row.getString(1) + "|" + row.getString(2));
		// No column of t_other keeps its name, so no row survives.
		assertEquals(0, db.rawQuery("select n, w from t_other", null).getCount());
		db.close();
	}

	private SettingsActivity openChange(MainActivity main) {
		// The third grid item asks for the system password; the right one starts settings with
		// mode "1".
		AppTestSupport.clickItem((GridView) main.findViewById(R.id.gridView1), 2);
		answerDialog(AppTestSupport.SYSTEM_PWD);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("1", intent.getStringExtra("mode"));
		return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	@Test
	public void changeIsBehindThePasswordAndUpdatesTheRow() throws Exception {
		AppTestSupport.configure(server, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.clickItem((GridView) main.findViewById(R.id.gridView1), 2);
		// A wrong password gives pwd_error and starts no screen.
		answerDialog("000000");
		assertEquals(main.getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		SettingsActivity settings = openChange(main);
		// In change mode the sign key field shows the decrypted key. Saving updates the existing
		// row, so there is still exactly one.
		assertEquals(AppTestSupport.SIGN_KEY, text(settings, R.id.identityEdit));
		assertEquals("127.0.0.1:" + server.getPort(), text(settings, R.id.serviceIpEdit));
		type(settings, R.id.serviceIpEdit, "127.0.0.1:1");
		settings.findViewById(R.id.set_saveBtn).performClick();
		List<ConfigBean> rows = DbManager.GetConfigs();
		assertEquals(1, rows.size());
		assertEquals("127.0.0.1:1", rows.get(0).getEc_ip());
		assertEquals(AppTestSupport.SIGN_KEY, AESEncryptor.decrypt("41227677", rows.get(0).getEc_signkey()));
	}

	@Test
	public void togglesCopiesAndMachineTypeAreStored() throws Exception {
		AppTestSupport.configure(server, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingsActivity settings = openChange(main);
		SharedPreferences2Obj prefs = SharedPreferences2Obj.getInstance(settings);

		// The print toggle starts blue and turns gray when clicked; save later stores ec_isPrint
		// 0.
		assertEquals(R.drawable.set_choice_blue, shownResource(settings, R.id.iv_isreprint));
		settings.findViewById(R.id.printGroup).performClick();
		assertEquals(R.drawable.set_choice_gray, shownResource(settings, R.id.iv_isreprint));
		settings.findViewById(R.id.reprintEncryptGroup).performClick();
		// These toggles write to the config store at once, before any save.
		assertEquals(Boolean.TRUE, prefs.setName("config").getObject("isEncrypt", Boolean.class));
		assertEquals(R.drawable.set_choice_blue, shownResource(settings, R.id.iv_reprintEncrypt));
		settings.findViewById(R.id.scanEncryptGroup).performClick();
		assertEquals(Boolean.TRUE, prefs.setName("config").getObject("scanBack", Boolean.class));
		assertEquals(R.drawable.set_choice_blue, shownResource(settings, R.id.iv_scanEncrypt));

		settings.findViewById(R.id.lv_printNum).performClick();
		AlertDialog wheelDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		wheelDialog.findViewById(R.id.plus).performClick();
		wheelDialog.findViewById(R.id.plus).performClick();
		wheelDialog.findViewById(R.id.plus).performClick();
		// Three plus presses followed by OK store printNum 3.
		wheelDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Integer.valueOf(3), prefs.setName("MachineType").getObject("printNum", Integer.class));

		((Spinner) settings.findViewById(R.id.set_select_dev)).setSelection(6);
		// The spinner's selection reaches the listener only once the looper runs; position 6
		// stores machine type 6.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Integer.valueOf(6), prefs.setName("MachineType").getObject("type", Integer.class));

		settings.findViewById(R.id.set_saveBtn).performClick();
		// ec_isPrint reaches the database only on save, and 0 matches the toggle turned gray
		// above.
		assertEquals(0, DbManager.GetConfigs().get(0).getEc_isPrint());
	}

	@Test
	public void hiddenDialogsTakeTheDebugPassword() throws Exception {
		AppTestSupport.configure(server, 1);
		SettingsActivity settings = openChange(Robolectric.buildActivity(MainActivity.class).setup().get());
		// Six taps on the version text open the debug dialog. 666666 turns test mode on and shows
		// testlayout.
		for (int i = 0; i < 6; i++) {
			settings.findViewById(R.id.version).performClick();
		}
		answerDialog("666666");
		assertEquals(Boolean.TRUE, SharedPreferences2Obj.getInstance(settings).setName("config").getObject("testMOdel", Boolean.class));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.testlayout).getVisibility());
		// The no radio button turns test mode off and hides the layout again.
		settings.findViewById(R.id.testNoRadioBtn).performClick();
		assertEquals(Boolean.FALSE, SharedPreferences2Obj.getInstance(settings).setName("config").getObject("testMOdel", Boolean.class));
		assertEquals(View.GONE, settings.findViewById(R.id.testlayout).getVisibility());

		// Six taps on the title open another dialog, where a wrong password only shows
		// pwd_error_noexit and the screen stays open.
		for (int i = 0; i < 6; i++) {
			settings.findViewById(R.id.title).performClick();
		}
		answerDialog("000000");
		assertEquals(settings.getString(R.string.pwd_error_noexit), ShadowToast.getTextOfLatestToast());
		assertTrue(!settings.isFinishing());

		// 666666 finishes every screen and ends the process: catch the exit
		SecurityManager previous = System.getSecurityManager();
		// checkPermission allows everything so only the exit is intercepted; checkExit throws so
		// the status reaches the catch as "exit 0".
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			for (int i = 0; i < 6; i++) {
				settings.findViewById(R.id.title).performClick();
			}
			answerDialog("666666");
			// Reached only if the dialog did not try to end the process.
			fail("the app did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally so later tests run under the previous manager.
			System.setSecurityManager(previous);
		}
		// The screens were set to finish before the exit call was intercepted.
		assertTrue(settings.isFinishing());
	}
}
