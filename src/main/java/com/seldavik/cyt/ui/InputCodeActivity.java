/*
 * Code entry screen built on InputKeyActivity. Any non-empty trimmed text passes and opens
 * IDOrderListActivity in MODE_CODE with the text as the code extra, using the shared order-id
 * layout.
 */
package com.seldavik.cyt.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.seldavik.trips.check.R;

/**
 * 输入验证码，按验证码查订单（列表mode 3，extra code）
 */
public class InputCodeActivity extends InputKeyActivity {
	@Override
	protected int getHintId() {
		return R.string.input_verify_code;
	}

	@Override
	protected int check(String text) {
		return TextUtils.isEmpty(text) ? R.string.verify_not_null : 0;
	}

	@Override
	protected Intent getListIntent(String text) {
		Intent intent = new Intent(this, IDOrderListActivity.class);
		intent.putExtra("mode", IDOrderListActivity.MODE_CODE);
		intent.putExtra("code", text);
		return intent;
	}
}
