/*
 * Phone entry built on InputKeyActivity. It opens IDOrderListActivity in MODE_PHONE with the
 * number as the phone extra.
 */
package com.seldavik.cyt.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.seldavik.trips.check.R;

/**
 * 输入手机号，按手机号查订单（列表mode 2，extra phone）
 */
public class InputPhoneActivity extends InputKeyActivity {
	@Override
	protected int getHintId() {
		return R.string.input_phone;
	}

	@Override
	protected int check(String text) {
		if (TextUtils.isEmpty(text)) {
			return R.string.fill_in_phone;
		}
		// Requires exactly eleven digits and nothing else, so a 10-digit number or one with spaces
		// inside is rejected.
		if (!text.matches("\\d{11}")) {
			return R.string.phone_incorrect;
		}
		return 0;
	}

	@Override
	protected Intent getListIntent(String text) {
		Intent intent = new Intent(this, IDOrderListActivity.class);
		intent.putExtra("mode", IDOrderListActivity.MODE_PHONE);
		intent.putExtra("phone", text);
		return intent;
	}
}
