/*
 * Checks reprinting. The test first consumes an order, then turns on the reprint password and
 * enters the reprint flow through the main grid's second item. It picks one check record and
 * expects only that record on the printed ticket. The screen helpers and ticket time pattern come
 * from OrderCheckTest, so changes to them affect both tests.
 */
package com.seldavik.cyt.ui;

import static com.seldavik.cyt.AppTestSupport.clickItem;
import static com.seldavik.cyt.AppTestSupport.screenText;
import static com.seldavik.cyt.AppTestSupport.waitUntil;
import static com.seldavik.cyt.ui.OrderCheckTest.input;
import static com.seldavik.cyt.ui.OrderCheckTest.openSelect;
import static com.seldavik.cyt.ui.OrderCheckTest.products;
import static com.seldavik.cyt.ui.OrderCheckTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android_serialport_api.print_tool.MobilePrintTool;

import com.seldavik.cyt.AppTestSupport;
import com.seldavik.cyt.ServerTest;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.trips.check.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 补打：系统密码，订单的检票记录，补打选中的记录并打印 */
@RunWith(RobolectricTestRunner.class)
public class ReprintTest extends ServerTest {

	@Before
	public void setUp() throws Exception {
		// Mode 0 prints nothing after a check, so the only print intent seen later comes from the
		// reprint.
		AppTestSupport.configure(server, 0);
	}

	@Test
	public void reprintAsksForThePasswordAndPrintsTheChosenRecord() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A full check first, so the order has check records to reprint.
		final IDOrderListActivity checked = input(openSelect(main, 0), 0, "13800000001");
		row(checked, 0).findViewById(R.id.check).performClick();
		waitUntil(() -> products(checked, 0).equals("成人票 2 2 0;儿童票 1 1 0;"));

		// With isEncrypt set in the config store, the reprint item shows a password dialog instead
		// of starting a screen. The null assert below confirms that.
		SharedPreferences2Obj.getInstance(main).setName("config").setObject("isEncrypt", true);
		clickItem((AdapterView<?>) main.findViewById(R.id.gridView1), 1);
		assertNull(shadowOf(main).getNextStartedActivity());
		// The dialog's single view is the password field.
		AlertDialog pwd = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(pwd).getView()).setText(AppTestSupport.SYSTEM_PWD);
		pwd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the dialog's OK handling run so the action screen intent is recorded on main.
		shadowOf(Looper.getMainLooper()).idle();
		SelectActionActivity select = (SelectActionActivity) OrderCheckTest.start(shadowOf(main).getNextStartedActivity());

		final IDOrderListActivity list = input(select, 0, "13800000001");
		TextView reprint = (TextView) row(list, 0).findViewById(R.id.check);
		// Opened from reprint, the row's check button reads reprint and the partial-check button
		// is hidden.
		assertEquals(main.getString(R.string.reprint), reprint.getText().toString());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.part).getVisibility());
		// Kept so the wait can tell when a new dialog, the record list, has appeared.
		final Dialog before = ShadowDialog.getLatestDialog();
		reprint.performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != before);
		AlertDialog records = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView recordList = (ListView) shadowOf(records).getView().findViewById(R.id.list);
		// One record per checked product, adult and child. Index 1 is the child record with count
		// 1.
		assertEquals(2, recordList.getAdapter().getCount());
		assertTrue(screenText(recordList.getAdapter().getView(1, null, recordList)).startsWith("儿童票\n×1\n"));

		clickItem(recordList, 1);
		records.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The print intent arrives asynchronously. peek waits for it without consuming it, then
		// getNext takes it.
		waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
		Intent print = shadowOf(list).getNextStartedActivity();
		assertEquals(MobilePrintTool.class.getName(), print.getComponent().getClassName());
		assertTrue(print.getStringExtra("info"), print.getStringExtra("info")
				.matches("订单号：O20261217001\n儿童票 ×1\n" + OrderCheckTest.TICKET_TIME));
	}
}
