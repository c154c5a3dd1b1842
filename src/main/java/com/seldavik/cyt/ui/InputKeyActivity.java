/*
 * Base for the key entry screens. onCreate builds the screen from the layout, input field and hint
 * that the subclass supplies, and wires the OK button to confirm. confirm trims the text and asks
 * check for an error string id. When check returns 0, confirm takes the subclass intent, gives it
 * the order list title and starts it, so the entry screen stays open underneath.
 */
package com.seldavik.cyt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seldavik.trips.check.R;

/**
 * 输入界面的公共部分：标题取titleName，返回键关闭，输入框校验通过后打开订单列表。
 * 子类只给出提示、校验和列表的intent；手机号、订单号、验证码共用app_input_orid。
 */
public abstract class InputKeyActivity extends BaseActivity {
	protected EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("titleName"));
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		input = (EditText) findViewById(getInputId());
		input.setHint(getHintId());
		findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
	}

	/**
	 * 校验输入，错误时提示，正确时打开订单列表
	 */
	private void confirm() {
		String text = input.getText().toString().trim();
		int error = check(text);
		// Any non-zero value is treated as a string resource id and shown; the list is not opened.
		if (error != 0) {
			MToast(this, getString(error), Toast.LENGTH_SHORT);
			return;
		}
		Intent intent = getListIntent(text);
		// Set here so every subclass opens its list with the same title.
		intent.putExtra("titleName", getString(R.string.order_list));
		startActivity(intent);
	}

	protected int getLayoutId() {
		return R.layout.app_input_orid;
	}

	protected int getInputId() {
		return R.id.input_orid;
	}

	/** 输入框的提示 */
	protected abstract int getHintId();

	/** 输入有误时返回提示文字的id，无误时返回0 */
	protected abstract int check(String text);

	/** 带着输入打开订单列表的intent */
	protected abstract Intent getListIntent(String text);
}
