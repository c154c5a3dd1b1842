/*
 * Logs in and out through MainActivity's login dialog against the local test server, checking
 * visibility, toasts and the stored account id. The login helper opens the dialog, fills both
 * fields and presses OK. Answers arrive on the main looper, so the tests wait with waitUntil,
 * which idles it for up to 10 s. The last test calls the HTTP helpers directly with the server
 * stopped, to check that failures reach the callback.
 */
package com.seldavik.cyt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldavik.cyt.AppTestSupport;
import com.seldavik.cyt.ServerTest;
import com.seldavik.cyt.base.DataTrans;
import com.seldavik.cyt.callback.HttpCallback;
import com.seldavik.cyt.config.MyApp;
import com.seldavik.trips.check.R;
import com.seldavik.trips.net.HttpHelperCore;
import com.seldavik.trips.net.HttpPostRunnable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Operator login and logout on the main screen, against the terminal-service replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.configure(server, 1);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void login(String user, String password) {
		main.findViewById(R.id.login).performClick();
		// The newest dialog is the one the click just opened.
		Dialog dialog = ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.pop_suername)).setText(user);
		((EditText) dialog.findViewById(R.id.pop_password)).setText(password);
		dialog.findViewById(R.id.text_ok).performClick();
	}

	private void waitForToast(final String text) throws Exception {
		AppTestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void knownOperatorLogsInAndOut() throws Exception {
		login("zhangsan", "123456");
		final TextView username = (TextView) main.findViewById(R.id.username);
		AppTestSupport.waitUntil(() -> username.getVisibility() == View.VISIBLE);
		assertEquals("zhangsan 已登录", username.getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.login).getVisibility());
		// The account id is stored on login and must go back to null on logout.
		assertEquals(Long.valueOf(1001), MyApp.getInstance().getAccountId());

		main.findViewById(R.id.unlogin).performClick();
		assertEquals(View.GONE, username.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());
		assertEquals(null, MyApp.getInstance().getAccountId());
	}

	@Test
	public void wrongPasswordShowsTheFailure() throws Exception {
		login("zhangsan", "wrong");
		waitForToast("用户名或密码错误");
		assertEquals(View.GONE, main.findViewById(R.id.username).getVisibility());
	}

	@Test
	public void emptyFieldsStopBeforeAnyRequest() {
		login("", "123456");
		// Checked without any wait, so the empty-field check runs before any request is sent.
		assertEquals("请输入用户名!", ShadowToast.getTextOfLatestToast());
		// Dismisses the first dialog so the next login works on a fresh one.
		ShadowAlertDialog.getLatestDialog().dismiss();
		// A password of one space must count as empty.
		login("zhangsan", " ");
		assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// A failed field check leaves the dialog open.
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unreachableServerReportsTheFailureText() throws Exception {
		// With the server stopped the request fails, and the toast text must start with "CODE-".
		server.stop();
		login("zhangsan", "123456");
		AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("CODE-"));
		// A failed login leaves the login button visible.
		assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());
	}

	@Test
	public void failedRequestsReachTheCallbackWithoutAnException() throws Exception {
		server.stop();
		final String[] failure = new String[1];
		HttpCallback<DataTrans> callback = new HttpCallback<DataTrans>() {
			public void onPreCallback() {}
			public void onStopCallback() {}
			public void onCompletedCallback(DataTrans result) {}
			public void afterCompletedCallback(DataTrans result) {}
			public void onFailureCallback(String failureStr) { failure[0] = failureStr; }
			public void onAgainParseCallback(Object parsed) {}
		};
		String url = "http://127.0.0.1:" + server.getPort() + "/service/terminal-3.do";
		HashMap<String, String> params = new HashMap<>();
		params.put("method", "login");
		// the failure text of an unreachable server does not parse as an answer
		Handler handler = new Handler(Looper.getMainLooper());
		// run() executes on the test thread; the result message 101 is only queued, because the
		// main looper is not idled.
		new HttpPostRunnable<DataTrans>(callback, url, "", params, handler, "data", DataTrans.class).run();
		assertTrue(handler.hasMessages(101));

		// HashMap accepts a null value; the request must still end in the failure callback rather
		// than an exception.
		params.put("requestParam", null);
		new HttpHelperCore().executeHttpPost(url, "", params, callback, "data", DataTrans.class);
		AppTestSupport.waitUntil(() -> failure[0] != null);
		assertEquals("连接服务器异常!", failure[0]);
	}
}
