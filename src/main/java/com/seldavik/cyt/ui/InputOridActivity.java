/*
 * Order or voucher number entry built on InputKeyActivity. Any non-empty text opens
 * QRCodeOrderListActivity in MODE_ORDER with the text as input_orid, the same extra the scanners
 * send.
 */
package com.seldavik.cyt.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.seldavik.trips.check.R;

/**
 * 输入订单号或凭证号（TY_、PMS_开头），与扫码相同打开QRCodeOrderListActivity（mode 1）
 */
public class InputOridActivity extends InputKeyActivity {
	@Override
	protected int getHintId() {
		return R.string.input_orid_hit;
	}

	@Override
	protected int check(String text) {
		return TextUtils.isEmpty(text) ? R.string.order_id_not_null : 0;
	}

	@Override
	protected Intent getListIntent(String text) {
		Intent intent = new Intent(this, QRCodeOrderListActivity.class);
		intent.putExtra("mode", IDOrderListActivity.MODE_ORDER);
		intent.putExtra("input_orid", text);
		return intent;
	}
}
