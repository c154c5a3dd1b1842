/*
 * Robolectric tests of the statistics screen reached from MainActivity, run against the test
 * server that ServerTest provides. Orders are first checked in directly through HttpHelper,
 * without the UI. The screen is then opened from the main grid, dates are chosen through its
 * DatePickerDialogs and a search is run. The tests read the total, the list text, the no-data
 * view, the print intent and the toast shown for each invalid date range. setUp configures the
 * server with 0 and starts a new MainActivity before every test, and today is fixed as a
 * yyyy-MM-dd string when the test instance is created.
 */
package com.seldavik.cyt.ui;

import static com.seldavik.cyt.AppTestSupport.screenText;
import static com.seldavik.cyt.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import android_serialport_api.print_tool.MobilePrintTool;

import com.seldavik.cyt.AppTestSupport;
import com.seldavik.cyt.ServerTest;
import com.seldavik.cyt.base.DataTrans;
import com.seldavik.cyt.callback.HttpCallback;
import com.seldavik.cyt.request.ProductOfConsumeOrder;
import com.seldavik.cyt.response.ConsumeOrderResponse;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.trips.check.R;
import com.seldavik.trips.net.HttpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends ServerTest {
	private MainActivity main;
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void setUp() throws Exception {
		AppTestSupport.configure(server, 0);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void summaryOfTheDayAndTheMonthAndItsPrint() throws Exception {
		consume("O20261217001", null);// 成人票 2, 儿童票 1
		consume("O20261217002", Arrays.asList(new ProductOfConsumeOrder("P2001", "1")));// 成人票 1
		StatisticsActivity stats = openStatistics();
		assertEquals(main.getString(R.string.statistic), ((TextView) stats.findViewById(R.id.title)).getText().toString());

		pick(stats, R.id.startTime, today);
		pick(stats, R.id.endTime, today);
		// Both orders fall on today, so the total is 4 (2 + 1 adult, 1 child), and the list gives
		// each ticket name followed by its count.
		assertEquals("儿童票\n1\n成人票\n3\n", search(stats, "4"));

		// A month with no orders: the search must end with a total of 0, the no_data text shown
		// and the list hidden.
		pick(stats, R.id.startTime, "2026-01-01");
		pick(stats, R.id.endTime, "2026-01-31");
		search(stats, "0");
		assertTrue(stats.findViewById(R.id.nodata).isShown());
		assertEquals(main.getString(R.string.no_data), ((TextView) stats.findViewById(R.id.nodata)).getText().toString());
		assertFalse(stats.findViewById(R.id.statistic_list).isShown());

		// Choosing a month through ordmont clears the day range (startTime is empty afterwards),
		// and today's month holds the same four tickets.
		pick(stats, R.id.ordmont, today);
		assertEquals("", ((TextView) stats.findViewById(R.id.startTime)).getText().toString());
		assertEquals("儿童票\n1\n成人票\n3\n", search(stats, "4"));

		// 手机：统计文本交给蓝牙打印界面，只打一次
		stats.findViewById(R.id.printBtn).performClick();
		Intent print = shadowOf(stats).getNextStartedActivity();
		assertEquals(MobilePrintTool.class.getName(), print.getComponent().getClassName());
		// With a month chosen, the print text dates the summary by the first seven characters of
		// today (yyyy-MM) and lists the same counts, with 4 as the total.
		assertEquals("统计时间：" + today.substring(0, 7) + "\n儿童票：1\n成人票：3\n合计：4\n", print.getStringExtra("info"));
		// The print leaves isStatistic set to "1" in the SelectAction store, and the null check
		// after it shows that no second print screen was started.
		assertEquals("1", SharedPreferences2Obj.getInstance(stats).setName("SelectAction").getObject("isStatistic", String.class));
		assertNull(shadowOf(stats).getNextStartedActivity());
	}

	@Test
	public void invalidDatesShowTheirTextAndSendNothing() throws Exception {
		// Each case gives a start date, an end date (null means that date is never picked) and the
		// toast expected. The last case runs from 2026-03-01 to 2026-04-02, an end 32 days after
		// the start, one more than the 31 allowed.
		String[][] cases = {
				{ null, null, main.getString(R.string.please_select_start_time) },
				{ "2026-03-01", null, main.getString(R.string.please_select_end_time) },
				{ "2026-03-10", "2026-03-09", main.getString(R.string.The_former_time_can_not_be_greater_than_the_latter) },
				{ "2026-03-01", "2026-04-02", main.getString(R.string.Two_dates_can_not_be_more_than_31_days) } };
		for (String[] c : cases) {
			// Each case gets a fresh screen, so dates picked in one case do not carry over into
			// the next.
			StatisticsActivity stats = openStatistics();
			if (c[0] != null) {
				pick(stats, R.id.startTime, c[0]);
			}
			if (c[1] != null) {
				pick(stats, R.id.endTime, c[1]);
			}
			stats.findViewById(R.id.searchButton).performClick();
			// Sleeping and then idling gives the search click time to post its toast before the
			// toast is read.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// No ProgressDialog may have been shown and totalNum must stay empty; this is how the
			// test sees that no query was sent.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				assertFalse(d instanceof ProgressDialog);
			}
			assertEquals("", ((TextView) stats.findViewById(R.id.totalNum)).getText().toString());
		}
	}

	/** 从主界面的统计项打开统计界面 */
	private StatisticsActivity openStatistics() {
		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		// Clicks grid position 3, passing the view the adapter builds for it; the intent this
		// starts becomes the StatisticsActivity that is returned.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
	}

	private void pick(StatisticsActivity stats, int viewId, String date) {
		stats.findViewById(viewId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] p = date.split("-");
		// DatePickerDialog months count from 0, so 2026-03-10 becomes updateDate(2026, 2, 10).
		dialog.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 查询并等到合计显示，返回列表的文字 */
	private String search(final StatisticsActivity stats, final String total) throws Exception {
		final TextView totalNum = (TextView) stats.findViewById(R.id.totalNum);
		// Cleared first so that the wait below ends on this search's total, not on one left over
		// from an earlier search.
		totalNum.setText("");
		stats.findViewById(R.id.searchButton).performClick();
		waitUntil(() -> totalNum.getText().length() > 0);
		assertEquals(total, totalNum.getText().toString());
		ListView list = (ListView) stats.findViewById(R.id.statistic_list);
		// populateItems lays out the list rows so that screenText can read them; a hidden list, as
		// when there is no data, gives an empty string.
		shadowOf(list).populateItems();
		return list.getVisibility() == View.VISIBLE ? screenText(list) : "";
	}

	/** 通过服务器检票（不经界面） */
	private void consume(String orderId, List<ProductOfConsumeOrder> products) throws Exception {
		final AtomicReference<Object> answer = new AtomicReference<Object>();
		// answer stays null until onFailureCallback stores the failure text or
		// onAgainParseCallback stores a parsed object; afterCompletedCallback passes the returned
		// data to parse with ConsumeOrderResponse as the type.
		HttpHelper.getInstance(main).consumeOrder(orderId, "", "", "", "", products, new HttpCallback<DataTrans>() {
			public void onPreCallback() {
			}

			public void onStopCallback() {
			}

			public void onCompletedCallback(DataTrans result) {
			}

			public void afterCompletedCallback(DataTrans result) {
				parse(result.getData(), ConsumeOrderResponse.class, main);
			}

			public void onFailureCallback(String failureStr) {
				answer.set(failureStr);
			}

			public void onAgainParseCallback(Object parsed) {
				answer.set(parsed);
			}
		});
		waitUntil(() -> answer.get() != null);
		// The check-in only counts if the result is a parsed ConsumeOrderResponse with code 0000.
		assertEquals("0000", ((ConsumeOrderResponse) answer.get()).getCode());
	}
}
