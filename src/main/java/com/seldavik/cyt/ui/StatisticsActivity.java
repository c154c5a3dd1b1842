/*
 * Lets the user pick either a date range or a single month, asks the server for a ticket-check
 * summary, lists each product's count with the total, and prints the last result. The picker
 * callback writes startDate, endDate and month, and search reads them to send either a "month" or
 * a "day" query. Date ranges must pass checkDates first. The query callback closes the progress
 * dialog and parses the reply. On a success code, showStatistic fills the list and keeps the
 * response in statistic, which print later turns into text.
 */
package com.seldavik.cyt.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.seldavik.cyt.base.DataTrans;
import com.seldavik.cyt.callback.HttpCallback;
import com.seldavik.cyt.center.PrintHandle;
import com.seldavik.cyt.config.MyApp;
import com.seldavik.cyt.constant.OrderCode;
import com.seldavik.cyt.response.StatisticItem;
import com.seldavik.cyt.response.StatisticResponse;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.trips.check.R;
import com.seldavik.trips.net.HttpHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 统计：按日期段（最多31天）或按月份查询检票汇总，并打印一份
 */
public class StatisticsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Milliseconds in one day; dayNumber divides parsed times by it to get whole day numbers.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private TextView startTime;
	private TextView endTime;
	private TextView ordmont;
	private TextView totalNum;
	private TextView nodata;
	private ListView statisticList;

	// 已选的开始、结束日期（yyyy-MM-dd）或月份（yyyy-MM）；选日期会清掉月份，选月份会清掉日期
	private String startDate;
	private String endDate;
	private String month;
	// 最近一次查询的结果，打印用
	private StatisticResponse statistic;
	/**
	 * Progress dialog of the running query. It is created in onPreCallback and closed by
	 * dismissDialog on both the success and the failure path.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics_activity);
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("titleName"));
		title.setVisibility(View.VISIBLE);
		startTime = (TextView) findViewById(R.id.startTime);
		endTime = (TextView) findViewById(R.id.endTime);
		ordmont = (TextView) findViewById(R.id.ordmont);
		totalNum = (TextView) findViewById(R.id.totalNum);
		nodata = (TextView) findViewById(R.id.nodata);
		statisticList = (ListView) findViewById(R.id.statistic_list);
		// The back, search and print buttons and the three date fields all go through onClick.
		findViewById(R.id.topBack).setOnClickListener(this);
		findViewById(R.id.searchButton).setOnClickListener(this);
		findViewById(R.id.printBtn).setOnClickListener(this);
		startTime.setOnClickListener(this);
		endTime.setOnClickListener(this);
		ordmont.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		case R.id.startTime:
		case R.id.endTime:
		case R.id.ordmont:
			// All three fields share one picker, and the view id tells its callback which value to
			// set.
			pickDate(v.getId());
			break;
		case R.id.searchButton:
			search();
			break;
		case R.id.printBtn:
			print();
			break;
		}
	}

	/**
	 * 选择日期；选月份时只取年、月
	 */
	private void pickDate(final int viewId) {
		// The picker opens on today's date as seen in the device's default time zone.
		Calendar c = Calendar.getInstance();
		Dialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// Picking a month clears both dates so search runs a month query, and picking
				// either date clears the month, so only one kind of query is ever pending.
				if (viewId == R.id.ordmont) {
					// DatePicker months are zero-based, hence the +1; monthOfYear 0 becomes "01".
					month = String.format(Locale.CHINA, "%04d-%02d", year, monthOfYear + 1);
					startDate = null;
					endDate = null;
				} else {
					String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
					if (viewId == R.id.startTime) {
						startDate = date;
					} else {
						endDate = date;
					}
					month = null;
				}
				// All three fields are refreshed so that a value cleared above shows as empty.
				startTime.setText(startDate);
				endTime.setText(endDate);
				ordmont.setText(month);
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// On handset devices the dialog window is given the system alert type before it is shown.
		if (MyApp.getInstance().isHandset) {
			picker.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		picker.show();
	}

	private void search() {
		// A chosen month takes priority and skips the date checks; its query sends empty start and
		// end strings.
		if (month != null) {
			query("month", "", "", month);
			return;
		}
		// checkDates returns a string resource id. Any non-zero id is shown as a toast and no
		// request is sent.
		int error = checkDates();
		if (error != 0) {
			MToast(this, getString(error), Toast.LENGTH_SHORT);
			return;
		}
		query("day", startDate, endDate, "");
	}

	/**
	 * 日期段的校验，返回提示文字的id，0为通过
	 */
	private int checkDates() {
		if (startDate == null) {
			return R.string.please_select_start_time;
		}
		if (endDate == null) {
			return R.string.please_select_end_time;
		}
		// Both dates become whole days since the epoch, so the difference counts calendar days:
		// the 1st to the 31st of one month gives 30 and passes, and only a gap of 32 or more days
		// is rejected.
		long days = dayNumber(endDate) - dayNumber(startDate);
		// An end date earlier than the start gives a negative count.
		if (days < 0) {
			return R.string.The_former_time_can_not_be_greater_than_the_latter;
		}
		if (days > 31) {
			return R.string.Two_dates_can_not_be_more_than_31_days;
		}
		return 0;
	}

	/**
	 * Parses a yyyy-MM-dd string in UTC and divides its epoch milliseconds by DAY; a string that
	 * cannot be parsed counts as day 0.
	 */
	private long dayNumber(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// In UTC each midnight is an exact multiple of DAY, so the integer division yields whole
		// days with no daylight-saving offset.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return format.parse(date).getTime() / DAY;
		} catch (ParseException e) {
			return 0;
		}
	}

	private void query(String method, String start, String end, String mon) {
		HttpHelper.getInstance(this).statisticsOrder(method, start, end, mon, new HttpCallback<DataTrans>() {
			@Override
			public void onPreCallback() {
				// Indeterminate and cancelable, so the user can dismiss the dialog with back while
				// the request runs.
				dialog = ProgressDialog.show(StatisticsActivity.this, null, getString(R.string.obtain_statistical_information), true, true);
			}

			@Override
			public void onStopCallback() {
			}

			@Override
			public void onCompletedCallback(DataTrans result) {
			}

			@Override
			public void afterCompletedCallback(DataTrans result) {
				// Closes the progress dialog, then hands the raw data to parse, asking for a
				// StatisticResponse; onAgainParseCallback handles the parsed object.
				dismissDialog();
				parse(result.getData(), StatisticResponse.class, StatisticsActivity.this);
			}

			@Override
			public void onFailureCallback(String failureStr) {
				dismissDialog();
				MToast(StatisticsActivity.this, failureStr, Toast.LENGTH_SHORT);
			}

			@Override
			public void onAgainParseCallback(Object parsed) {
				// A null object means the reply could not be read. A non-success code leaves the
				// current display unchanged.
				if (parsed == null) {
					MToast(StatisticsActivity.this, getString(R.string.get_statistic_info_fail), Toast.LENGTH_SHORT);
				} else if (OrderCode.SUCESS.getValue().equals(((StatisticResponse) parsed).getCode())) {
					showStatistic((StatisticResponse) parsed);
				}
			}
		});
	}

	/**
	 * Covers a dialog that was never created or was already dismissed, for example one the user
	 * cancelled.
	 */
	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void showStatistic(StatisticResponse response) {
		// Kept so that print uses the same data the screen shows.
		statistic = response;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// Null items give an empty row list, which shows the no-data label instead of the list.
		if (response.getItems() != null) {
			for (StatisticItem item : response.getItems()) {
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("name", item.getProductName());
				row.put("count", item.getCount());
				rows.add(row);
			}
		}
		// The "name" and "count" keys map, in order, onto the product and count views of each row.
		statisticList.setAdapter(new SimpleAdapter(this, rows, R.layout.statistic_day_item,
				new String[] { "name", "count" }, new int[] { R.id.product, R.id.num_item }));
		totalNum.setText(String.valueOf(response.getTotal()));
		nodata.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		statisticList.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * 打印汇总，统计只打一份（打印工具按isStatistic为"1"处理）
	 */
	private void print() {
		// Printing needs a stored result that has at least one item.
		if (statistic == null || statistic.getItems() == null || statistic.getItems().isEmpty()) {
			MToast(this, getString(R.string.no_data_print), Toast.LENGTH_SHORT);
			return;
		}
		StringBuilder text = new StringBuilder(getString(R.string.statistic_time));
		// A month result prints the month; any other result prints the range as "start ~ end".
		if (statistic.getMonth() != null && statistic.getMonth().length() > 0) {
			text.append(statistic.getMonth());
		} else {
			text.append(statistic.getStartDate()).append(" ~ ").append(statistic.getEndDate());
		}
		text.append("\n");
		for (StatisticItem item : statistic.getItems()) {
			text.append(item.getProductName()).append("：").append(item.getCount()).append("\n");
		}
		text.append(getString(R.string.toalNum)).append(statistic.getTotal()).append("\n");
		// The flag is written before print is called.
		SharedPreferences2Obj.getInstance(this).setName("SelectAction").setObject("isStatistic", "1");
		PrintHandle.getInstance().print(text.toString(), this);
	}
}
