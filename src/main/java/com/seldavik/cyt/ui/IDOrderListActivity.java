/*
 * Shows the orders found for one lookup key and lets staff consume tickets or reprint receipts for
 * them. onCreate reads the Select setting from preferences, readKey fills the query fields from
 * the intent, and queryOrders fills the shared orders list that OrderAdapter draws. Row buttons
 * lead to consumeAll, showPartDialog, or queryConsumed followed by showConsumedDialog. Each
 * request reports back through a Callback subclass. A successful consume prints a receipt and runs
 * queryOrders again, and every dialog is shown through show so the handset window type is applied
 * in one place.
 */
package com.seldavik.cyt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldavik.cyt.base.DataTrans;
import com.seldavik.cyt.base.Response;
import com.seldavik.cyt.callback.HttpCallback;
import com.seldavik.cyt.center.PrintHandle;
import com.seldavik.cyt.constant.OrderCode;
import com.seldavik.cyt.constant.SelectAction;
import com.seldavik.cyt.request.ProductOfConsumeOrder;
import com.seldavik.cyt.response.ConsumeOrderResponse;
import com.seldavik.cyt.response.ConsumedRecord;
import com.seldavik.cyt.response.OrderInfo;
import com.seldavik.cyt.response.OrderProduct;
import com.seldavik.cyt.response.QueryOrderResponse;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.trips.check.R;
import com.seldavik.trips.net.HttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表。查询条件按mode取：
 * 0 身份证号（extra idcardNumber）；1 订单号或扫码结果（extra input_orid，TY_、PMS_开头的是凭证号，
 * 由queryOrder按凭证查）；2 手机号（extra phone）；3 验证码（extra code）。
 * 验票（Select 1）：全部验票或部分验票，成功后打印小票并刷新；补打（Select 2）：选检票记录补打并打印。
 */
public class IDOrderListActivity extends BaseActivity {
	/**
	 * Values of the "mode" extra that readKey switches on. They match the literal 0 and 1 sent by
	 * the ID card reader and scanner screens.
	 */
	public static final int MODE_IDCARD = 0, MODE_ORDER = 1, MODE_PHONE = 2, MODE_CODE = 3;

	private TextView nodata;
	/**
	 * Select value from the SelectAction preferences. It may be null, and then getView hides both
	 * action buttons.
	 */
	private Integer select;
	/**
	 * Query fields sent to queryOrder. readKey fills only the one its mode needs, and the rest
	 * stay empty strings. For an unknown mode value all of them stay empty, method included.
	 */
	private String method = "", code = "", phone = "", credentials = "", orderId = "";
	/** 部分验票时带上的证件号（isId为true）或凭证号 */
	private String consumeKey = "";
	/**
	 * True only in ID card mode, and passed to consumeOrderPart together with consumeKey.
	 */
	private boolean isId;
	/**
	 * Shared by queryOrders and OrderAdapter. It is refilled in place, so the adapter keeps
	 * reading the same list object.
	 */
	private final List<OrderInfo> orders = new ArrayList<OrderInfo>();
	private OrderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_order_list);
		String titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title)).setText(titleName != null ? titleName : getString(R.string.order_list));
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Read only here in onCreate, so a changed setting takes effect the next time the list is
		// opened.
		select = SharedPreferences2Obj.getInstance(this).setName("SelectAction").getObject("Select", Integer.class);
		nodata = (TextView) findViewById(R.id.nodata);
		adapter = new OrderAdapter();
		((ListView) findViewById(R.id.orderListView)).setAdapter(adapter);
		// readKey has to run before queryOrders, because the query sends the fields that readKey
		// sets.
		readKey(getIntent());
		queryOrders();
	}

	/**
	 * 按mode取出查询条件
	 */
	private void readKey(Intent intent) {
		// A missing mode extra falls back to ID card lookup.
		switch (intent.getIntExtra("mode", MODE_IDCARD)) {
			case MODE_IDCARD:
				method = "idcard";
				credentials = text(intent.getStringExtra("idcardNumber"));
				// The ID number doubles as the key that a partial consume sends.
				consumeKey = credentials;
				isId = true;
				break;
			case MODE_ORDER:
				method = "order";
				orderId = text(intent.getStringExtra("input_orid"));
				// Only a prefixed voucher number is kept as consumeKey; a plain order number
				// leaves it empty.
				if (orderId.startsWith("TY_") || orderId.startsWith("PMS_")) { // 凭证号，queryOrder按凭证查
					consumeKey = orderId;
				}
				break;
			case MODE_PHONE:
				method = "phone";
				phone = text(intent.getStringExtra("phone"));
				break;
			case MODE_CODE:
				method = "code";
				code = text(intent.getStringExtra("code"));
				break;
		}
	}

	/**
	 * Null becomes an empty string and surrounding whitespace is dropped, so " 123 " is sent as
	 * "123".
	 */
	private static String text(String s) {
		return s == null ? "" : s.trim();
	}

	private void queryOrders() {
		HttpHelper.getInstance(this).queryOrder(method, code, phone, credentials, orderId, "", "", "", "",
				new Callback(QueryOrderResponse.class) {
					@Override
					public void onAgainParseCallback(Object parsed) {
						// The list is cleared before the result is checked. A rejected or unparsed
						// query therefore leaves the list empty and shows the no-data text.
						orders.clear();
						if (isSuccess(parsed) && ((QueryOrderResponse) parsed).getOrders() != null) {
							orders.addAll(((QueryOrderResponse) parsed).getOrders());
						}
						adapter.notifyDataSetChanged();
						nodata.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
	}

	/**
	 * 全部验票
	 */
	private void consumeAll(OrderInfo order) {
		// No product list is sent (null), unlike in consumeOrderPart. ConsumeCallback prints and
		// refreshes on success.
		HttpHelper.getInstance(this).consumeOrder(order.getOrderId(), "", "", "", "", null, new ConsumeCallback());
	}

	/**
	 * 部分验票：每个产品一个数量输入框，只提交大于0的
	 */
	private void showPartDialog(final OrderInfo order) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// A null product list gives an empty dialog, and pressing OK then only shows the
		// select-at-least-one message.
		final List<OrderProduct> products = order.getProducts() != null ? order.getProducts() : new ArrayList<OrderProduct>();
		// counts.get(i) belongs to products.get(i), and the OK handler depends on this index
		// match.
		final List<EditText> counts = new ArrayList<EditText>();
		for (OrderProduct product : products) {
			TextView name = new TextView(this);
			name.setText(product.getProductName() + "  剩余" + product.getLeftCount());
			EditText count = new EditText(this);
			count.setInputType(InputType.TYPE_CLASS_NUMBER);
			layout.addView(name);
			layout.addView(count);
			counts.add(count);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.check_num).setView(layout)
				.setNegativeButton(R.string.btn_cancel, null)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						List<ProductOfConsumeOrder> chosen = new ArrayList<ProductOfConsumeOrder>();
						for (int i = 0; i < counts.size(); i++) {
							String n = counts.get(i).getText().toString().trim();
							// Empty fields and fields made only of zeros are skipped. Other input
							// is sent as typed, so "03" goes out as "03" while "00" is dropped.
							if (n.length() > 0 && !n.matches("0+")) {
								chosen.add(new ProductOfConsumeOrder(products.get(i).getProductId(), n));
							}
						}
						// The positive button dismisses the dialog by default, so after this
						// message the user has to open it again.
						if (chosen.isEmpty()) {
							MToast(IDOrderListActivity.this, getString(R.string.select_at_least_one_item), Toast.LENGTH_SHORT);
							return;
						}
						// consumeKey and isId come from readKey. A partial check therefore carries
						// the ID number or voucher number when the list was opened by one, and an
						// empty key otherwise.
						HttpHelper.getInstance(IDOrderListActivity.this).consumeOrderPart(order.getOrderId(), "", "", "", "",
								chosen, consumeKey, isId, new ConsumeCallback());
					}
				});
		show(builder);
	}

	/**
	 * 补打：先查订单的检票记录
	 */
	private void queryConsumed(final OrderInfo order) {
		HttpHelper.getInstance(this).queryConsumedDetail(order.getOrderId(), new Callback(ConsumeOrderResponse.class) {
			@Override
			public void onAgainParseCallback(Object parsed) {
				// A rejected or unparsed response stops here without opening a dialog.
				if (!isSuccess(parsed)) {
					return;
				}
				List<ConsumedRecord> records = ((ConsumeOrderResponse) parsed).getRecords();
				if (records == null || records.isEmpty()) {
					MToast(IDOrderListActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT);
				} else {
					// The order id is passed on because reprintVoucher needs it together with the
					// chosen detail ids.
					showConsumedDialog(order.getOrderId(), records);
				}
			}
		});
	}

	/**
	 * 检票记录对话框：点行选中，补打选中的记录
	 */
	private void showConsumedDialog(final String orderId, final List<ConsumedRecord> records) {
		View view = View.inflate(this, R.layout.dialog_order_consumed, null);
		ListView list = (ListView) view.findViewById(R.id.list);
		// The checked flags live in the adapter, so the row views and the OK handler read the same
		// selection.
		final RecordAdapter recordAdapter = new RecordAdapter(records);
		list.setAdapter(recordAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Tapping a row flips its flag, and notifyDataSetChanged redraws the check boxes
				// from the array.
				recordAdapter.checked[position] = !recordAdapter.checked[position];
				recordAdapter.notifyDataSetChanged();
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.select_print).setView(view)
				.setNegativeButton(R.string.btn_cancel, null)
				.setPositiveButton(R.string.reprint, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						List<String> ids = new ArrayList<String>();
						// records is the same list the adapter was built on, so index i matches
						// checked[i].
						for (int i = 0; i < records.size(); i++) {
							if (recordAdapter.checked[i]) {
								ids.add(records.get(i).getOrderDetailId());
							}
						}
						if (ids.isEmpty()) {
							MToast(IDOrderListActivity.this, getString(R.string.select_at_least_one_item), Toast.LENGTH_SHORT);
							return;
						}
						HttpHelper.getInstance(IDOrderListActivity.this).reprintVoucher(orderId, ids,
								new Callback(ConsumeOrderResponse.class) {
									@Override
									public void onAgainParseCallback(Object parsed) {
										if (isSuccess(parsed)) {
											// Passing true makes ticketText print the consume time
											// stored on the records.
											print(ticketText((ConsumeOrderResponse) parsed, true));
										}
									}
								});
					}
				});
		show(builder);
	}

	/**
	 * 小票：订单号、各产品及数量、检票时间（补打时为原检票时间；补打标记由打印工具加上）
	 */
	private String ticketText(ConsumeOrderResponse response, boolean reprint) {
		StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.order_number)).append(response.getOrderId()).append("\n");
		// Starts with the response-level time, which is the only time a normal consume receipt
		// uses.
		String time = response.getConsumeTime();
		if (response.getRecords() != null) {
			for (ConsumedRecord record : response.getRecords()) {
				sb.append(record.getProductName()).append(" ×").append(record.getCount()).append("\n");
				// 补打时打印原检票时间
				if (reprint && record.getConsumeTime() != null) {
					// With several records the last non-null time wins. For example, records at
					// 10:00 and then 10:05 print 10:05.
					time = record.getConsumeTime();
				}
			}
		}
		sb.append(getString(R.string.consum_time)).append(time).append("\n");
		return sb.toString();
	}

	private void print(String text) {
		// Each receipt, whether from a consume or a reprint, sets isStatistic to "0" in the same
		// preferences that hold Select before the text goes to the printer.
		SharedPreferences2Obj.getInstance(this).setName("SelectAction").setObject("isStatistic", "0");
		PrintHandle.getInstance().print(text, this);
	}

	private void show(AlertDialog.Builder builder) {
		Dialog dialog = builder.create();
		// Only on a handset is the dialog given the system error window type, which is set before
		// show().
		if (isHandset) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
		}
		dialog.show();
	}

	private static boolean isSuccess(Object response) {
		// The instanceof test also makes a null parse result count as a failure.
		return response instanceof Response && OrderCode.SUCESS.getValue().equals(((Response) response).getCode());
	}

	private static void setText(View view, int id, CharSequence text) {
		((TextView) view.findViewById(id)).setText(text);
	}

	/**
	 * 应答解析为cls后交给onAgainParseCallback（服务端拒绝时parse已提示其信息），请求失败时提示原因
	 */
	private abstract class Callback extends HttpCallback<DataTrans> {
		/**
		 * Class that parse builds from the payload, so onAgainParseCallback must cast to the same
		 * class.
		 */
		private final Class<?> cls;

		Callback(Class<?> cls) {
			this.cls = cls;
		}

		/**
		 * Only afterCompletedCallback and onFailureCallback do any work; the pre, stop and
		 * completed hooks are empty.
		 */
		@Override
		public void onPreCallback() {
		}

		@Override
		public void onStopCallback() {
		}

		@Override
		public void onCompletedCallback(DataTrans result) {
		}

		@Override
		public void afterCompletedCallback(DataTrans result) {
			parse(result.getData(), cls, IDOrderListActivity.this);
		}

		@Override
		public void onFailureCallback(String failureStr) {
			// This override only shows a toast and does not call onAgainParseCallback.
			MToast(IDOrderListActivity.this, failureStr, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 验票成功：打印小票，刷新列表
	 */
	private class ConsumeCallback extends Callback {
		ConsumeCallback() {
			super(ConsumeOrderResponse.class);
		}

		@Override
		public void onAgainParseCallback(Object parsed) {
			// A rejected consume neither prints nor refreshes the list.
			if (isSuccess(parsed)) {
				print(ticketText((ConsumeOrderResponse) parsed, false));
				queryOrders();
			}
		}
	}

	private class OrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled, so everything below is set again on each bind.
			if (convertView == null) {
				convertView = View.inflate(IDOrderListActivity.this, R.layout.app_orderlist_item, null);
			}
			final OrderInfo order = orders.get(position);
			setText(convertView, R.id.orid, order.getOrderId());
			setText(convertView, R.id.orduser, order.getVisitorName());
			LinearLayout items = (LinearLayout) convertView.findViewById(R.id.items);
			// Cleared first because a recycled row still holds the product rows of the order it
			// showed before.
			items.removeAllViews();
			if (order.getProducts() != null) {
				for (OrderProduct product : order.getProducts()) {
					View child = View.inflate(IDOrderListActivity.this, R.layout.child_list_item, null);
					setText(child, R.id.child_name, product.getProductName());
					setText(child, R.id.child_totalQuantity, String.valueOf(product.getTotalCount()));
					setText(child, R.id.child_consumedQuantity, String.valueOf(product.getConsumedCount()));
					setText(child, R.id.child_quantity, String.valueOf(product.getLeftCount()));
					setText(child, R.id.child_startDate, product.getValidStart());
					setText(child, R.id.child_endDate, product.getValidEnd());
					items.addView(child);
				}
			}
			// In Reprint mode the main button becomes "reprint" and the partial button is hidden.
			// In Check mode both buttons show. With any other or null Select, both are hidden.
			final boolean reprint = select != null && select == SelectAction.Reprint.getValue();
			boolean check = select != null && select == SelectAction.Check.getValue();
			Button checkBtn = (Button) convertView.findViewById(R.id.check);
			checkBtn.setVisibility(check || reprint ? View.VISIBLE : View.GONE);
			checkBtn.setText(reprint ? R.string.reprint : R.string.check_all);
			// Listeners are set again on every bind, so a recycled row acts on the order it now
			// shows.
			checkBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (reprint) {
						queryConsumed(order);
					} else {
						consumeAll(order);
					}
				}
			});
			View part = convertView.findViewById(R.id.part);
			part.setVisibility(check ? View.VISIBLE : View.GONE);
			part.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPartDialog(order);
				}
			});
			return convertView;
		}
	}

	private class RecordAdapter extends BaseAdapter {
		private final List<ConsumedRecord> records;
		final boolean[] checked;

		RecordAdapter(List<ConsumedRecord> records) {
			this.records = records;
			// One flag per record, all false at the start, sized once from the list it was built
			// with.
			checked = new boolean[records.size()];
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(IDOrderListActivity.this, R.layout.item_order_consumed, null);
			}
			ConsumedRecord record = records.get(position);
			setText(convertView, R.id.product, record.getProductName());
			setText(convertView, R.id.num_item, "×" + record.getCount());
			setText(convertView, R.id.timeConsumedText, record.getConsumeTime());
			((CheckBox) convertView.findViewById(R.id.check)).setChecked(checked[position]);
			return convertView;
		}
	}
}
