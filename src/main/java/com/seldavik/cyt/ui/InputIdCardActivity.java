/*
 * Manual ID number screen built on InputKeyActivity, with its own layout and input field. Input
 * passes when it is non-empty and exactly 15 or 18 characters long, and it then opens
 * IDOrderListActivity in MODE_IDCARD with the number as idcardNumber.
 */
package com.seldavik.cyt.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.seldavik.trips.check.R;

/**
 * 手输身份证号（无读卡器时），与读卡界面相同打开IDOrderListActivity（mode 0，idcardNumber）
 */
public class InputIdCardActivity extends InputKeyActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.app_input_idcard;
	}

	@Override
	protected int getInputId() {
		return R.id.input_idcard;
	}

	@Override
	protected int getHintId() {
		return R.string.input_idcard_hit;
	}

	@Override
	protected int check(String text) {
		if (TextUtils.isEmpty(text)) {
			return R.string.input_idcard_hit;
		}
		// Only the length is checked, not the content: 18 characters of any kind pass, while 16
		// fail.
		if (text.length() != 15 && text.length() != 18) {
			return R.string.the_idcard_not_valid;
		}
		return 0;
	}

	@Override
	protected Intent getListIntent(String text) {
		Intent intent = new Intent(this, IDOrderListActivity.class);
		intent.putExtra("mode", IDOrderListActivity.MODE_IDCARD);
		intent.putExtra("idcardNumber", text);
		return intent;
	}
}
