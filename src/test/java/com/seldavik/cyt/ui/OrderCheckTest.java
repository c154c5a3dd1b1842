/*
 * Drives the check flow through real activities under Robolectric, against the server set up by
 * the base class. The screens run main grid, then action screen, then input screen, then order
 * list. The static helpers chain together: openSelect clicks the main grid, input clicks an action
 * and hands off to type, and type fills the input, presses OK and starts the list. Each step takes
 * the next started intent from the shadow and builds that activity with start. products flattens
 * an order row into one comparable string per product, and ReprintTest, ScannerTest and
 * SettingsTest reuse these helpers.
 */
package com.seldavik.cyt.ui;

import static com.seldavik.cyt.AppTestSupport.clickItem;
import static com.seldavik.cyt.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android_serialport_api.print_tool.MobilePrintTool;

import com.seldavik.cyt.AppTestSupport;
import com.seldavik.cyt.ServerTest;
import com.seldavik.cyt.base.DataTrans;
import com.seldavik.cyt.callback.HttpCallback;
import com.seldavik.trips.check.R;
import com.seldavik.trips.net.HttpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** 验票：手机号、订单号、凭证号、手输身份证号查订单，全部或部分验票，打印小票；输入有误时的提示 */
@RunWith(RobolectricTestRunner.class)
public class OrderCheckTest extends ServerTest {
	/**
	 * Regex tail of a printed ticket: the check time line as yyyy-MM-dd HH:mm:ss plus a newline,
	 * so matches() accepts whatever time the check actually had.
	 */
	static final String TICKET_TIME = "检票时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n";
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// The second argument decides printing after a check. The 0 kept here gives the no-print
		// case of the second test; the first test calls configure again with 1.
		AppTestSupport.configure(server, 0);
		// Built after configure. SettingsTest shows that without a stored configuration the main
		// screen starts settings instead of showing the grid.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void checkByPhoneConsumesTheOrderAndPrintsItsTicket() throws Exception {
		AppTestSupport.configure(server, 1);// 验票后打印
		final IDOrderListActivity list = input(openSelect(main, 0), 0, "13800000001");
		View row = row(list, 0);
		assertEquals("O20261217001", ((TextView) row.findViewById(R.id.orid)).getText().toString());
		// Per product: name, total, consumed, remaining. Here 2 adult and 1 child ticket, none
		// checked yet.
		assertEquals("成人票 2 0 2;儿童票 1 0 1;", products(list, 0));
		assertEquals(main.getString(R.string.check_all), ((TextView) row.findViewById(R.id.check)).getText().toString());

		// The check runs asynchronously, so waitUntil polls until every ticket shows as consumed
		// with none remaining.
		row.findViewById(R.id.check).performClick();
		waitUntil(() -> products(list, 0).equals("成人票 2 2 0;儿童票 1 1 0;"));
		// Printing is an activity start of MobilePrintTool with the ticket in the "info" extra.
		// The ticket holds the order number, each product with its count, then the check time.
		Intent print = shadowOf(list).getNextStartedActivity();
		assertEquals(MobilePrintTool.class.getName(), print.getComponent().getClassName());
		assertTrue(print.getStringExtra("info"),
				print.getStringExtra("info").matches("订单号：O20261217001\n成人票 ×2\n儿童票 ×1\n" + TICKET_TIME));
	}

	@Test
	public void checkByOrderNumberVoucherAndIdNumberInPartsWithoutPrinting() throws Exception {
		// One action screen serves three lookups; each input call consumes the intent its click
		// recorded.
		SelectActionActivity select = openSelect(main, 0);
		IDOrderListActivity byOrder = input(select, 3, "O20261217002");
		// A lookup by order number opens the QR-code list subclass rather than the plain list.
		assertTrue(byOrder instanceof QRCodeOrderListActivity);
		assertEquals("成人票 3 0 3;", products(byOrder, 0));

		// Item 3 also takes a voucher number; this voucher belongs to order O20261217002.
		final IDOrderListActivity list = input(select, 3, "TY_20261217001");
		assertEquals("O20261217002", ((TextView) row(list, 0).findViewById(R.id.orid)).getText().toString());
		// Checking 1 of 3 adult tickets leaves 3 total, 1 consumed, 2 remaining.
		part(list, "1");
		waitUntil(() -> products(list, 0).equals("成人票 3 1 2;"));
		// The full check then consumes the remaining 2, giving 3 3 0.
		row(list, 0).findViewById(R.id.check).performClick();
		waitUntil(() -> products(list, 0).equals("成人票 3 3 0;"));
		assertNull(shadowOf(list).getNextStartedActivity());// 验票后不打印

		final IDOrderListActivity byId = input(select, 2, "110101199001011234");
		assertEquals("老年票 2 0 2;", products(byId, 0));
		// Asking for 3 when only 2 remain is refused with a toast, and the row keeps 2 0 2.
		part(byId, "3");
		waitUntil(() -> "检票数量超过剩余数量".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("老年票 2 0 2;", products(byId, 0));
	}

	@Test
	public void wrongInputShowsItsTextAndSendsNothing() throws Exception {
		// Each case gives the input screen class, the text typed and the string resource of the
		// expected toast. The phone case has 10 digits and the ID case 17.
		Object[][] cases = {
				{ InputPhoneActivity.class, "", R.string.fill_in_phone },
				{ InputPhoneActivity.class, "1380000000", R.string.phone_incorrect },
				{ InputOridActivity.class, " ", R.string.order_id_not_null },
				{ InputIdCardActivity.class, "", R.string.input_idcard_hit },
				{ InputIdCardActivity.class, "11010119900101123", R.string.the_idcard_not_valid },
				{ InputCodeActivity.class, "", R.string.verify_not_null } };
		for (Object[] c : cases) {
			// Cleared so the toast read below belongs to this case, not the previous one.
			ShadowToast.reset();
			// Built directly rather than through the action screen. type returns null because
			// validation starts no list.
			InputKeyActivity screen = (InputKeyActivity) Robolectric
					.buildActivity(((Class<?>) c[0]).asSubclass(Activity.class)).setup().get();
			assertNull(type(screen, (String) c[1]));
			assertEquals(main.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
		}

		// A well-formed number with no orders still opens the list, which then shows the no-data
		// view over an empty adapter.
		final IDOrderListActivity list = input(openSelect(main, 0), 0, "13900000000");
		waitUntil(() -> list.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals(main.getString(R.string.no_data), ((TextView) list.findViewById(R.id.nodata)).getText().toString());
		assertEquals(0, ((ListView) list.findViewById(R.id.orderListView)).getAdapter().getCount());
	}

	@Test
	public void consumeWithPasswordsLogsNoPassword() throws Exception {
		// One-slot array the callback can write into. It stays null until either the completed or
		// the failure callback runs.
		final String[] done = new String[1];
		// The same marker string goes into two argument positions. The request must still succeed,
		// and the loop below requires the marker to appear in no log message.
		HttpHelper.getInstance(main).consumeOrder("O20261217001", "", "pw-4711", "pw-4711", "", null, new HttpCallback<DataTrans>() {
			public void onPreCallback() {}
			public void onStopCallback() {}
			public void onCompletedCallback(DataTrans result) { done[0] = result.getData(); }
			public void afterCompletedCallback(DataTrans result) {}
			public void onFailureCallback(String failureStr) { done[0] = failureStr; }
			public void onAgainParseCallback(Object parsed) {}
		});
		waitUntil(() -> done[0] != null);
		// Success means the returned data contains 0000. On failure the failure text becomes the
		// assertion message.
		assertTrue(done[0], done[0].contains("0000"));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("pw-4711"));
		}
	}

	/**
	 * Builds the activity named by the intent's component with that intent, so the new screen sees
	 * the extras the previous screen set.
	 */
	static Activity start(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** 在主界面点验票（0）或补打（1），打开操作界面 */
	static SelectActionActivity openSelect(MainActivity main, int item) throws Exception {
		clickItem((AdapterView<?>) main.findViewById(R.id.gridView1), item);
		// Clicking only records the intent on the shadow; start is what actually creates the
		// action screen.
		return (SelectActionActivity) start(shadowOf(main).getNextStartedActivity());
	}

	/** 在操作界面点一项（0 手机号，2 身份证，3 订单号），输入并确定，返回打开的订单列表 */
	static IDOrderListActivity input(SelectActionActivity select, int item, String text) throws Exception {
		clickItem((AdapterView<?>) select.findViewById(R.id.gridView1), item);
		return type((InputKeyActivity) start(shadowOf(select).getNextStartedActivity()), text);
	}

	/** 输入并确定，返回打开的订单列表；没有打开时为null */
	static IDOrderListActivity type(InputKeyActivity screen, String text) throws Exception {
		screen.input.setText(text);
		screen.findViewById(R.id.okBtn).performClick();
		Intent list = shadowOf(screen).getNextStartedActivity();
		// Null when the OK click started nothing, for example after a validation toast.
		return list == null ? null : (IDOrderListActivity) start(list);
	}

	/** 等到列表有这一行，返回它 */
	static View row(IDOrderListActivity list, final int position) throws Exception {
		final ListView view = (ListView) list.findViewById(R.id.orderListView);
		// The adapter fills only after the server answers, so wait until this position exists.
		// getView gets no view to reuse, which is why callers ask for the row again rather than
		// holding an old one.
		waitUntil(() -> view.getAdapter().getCount() > position);
		return view.getAdapter().getView(position, null, view);
	}

	/** 订单各产品的名称、总数、已检、剩余 */
	static String products(IDOrderListActivity list, int position) throws Exception {
		ViewGroup items = (ViewGroup) row(list, position).findViewById(R.id.items);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.getChildCount(); i++) {
			View p = items.getChildAt(i);
			// Fixed field order, with ';' after the last field (remaining) and a space after the
			// others, e.g. 成人票 2 0 2;.
			for (int id : new int[] { R.id.child_name, R.id.child_totalQuantity, R.id.child_consumedQuantity, R.id.child_quantity }) {
				sb.append(((TextView) p.findViewById(id)).getText()).append(id == R.id.child_quantity ? ";" : " ");
			}
		}
		return sb.toString();
	}

	/** 部分验票：第一个订单的各产品依次填入数量 */
	private static void part(IDOrderListActivity list, String... counts) throws Exception {
		row(list, 0).findViewById(R.id.part).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
		// Product i's field is child 2i+1 of the dialog view (1, 3, ...); the even children are
		// skipped.
		for (int i = 0; i < counts.length; i++) {
			((EditText) form.getChildAt(2 * i + 1)).setText(counts[i]);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs queued main-looper work so the dialog's OK handling has happened before the caller
		// starts waiting.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
