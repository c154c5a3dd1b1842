/*
 * Shows the app version from MyApp under a title that a caller can override with the titleName
 * extra; the back button finishes the activity.
 */
package com.seldavik.cyt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldavik.cyt.config.MyApp;
import com.seldavik.trips.check.R;

/**
 * 关于：显示应用版本
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView title = (TextView) findViewById(R.id.title);
		String titleName = getIntent().getStringExtra("titleName");
		// Without the extra, as on a plain start, the title falls back to the about string.
		title.setText(titleName != null ? titleName : getString(R.string.about));
		((TextView) findViewById(R.id.about_version_code)).setText(getString(R.string.version_number)
				+ MyApp.getInstance().getVersionName());
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
