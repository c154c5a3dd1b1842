package com.seldavik.cyt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.seldavik.cyt.bean.ConfigBean;
import com.seldavik.cyt.center.PrintHandle;
import com.seldavik.cyt.config.DevicTool;
import com.seldavik.cyt.db.DbManager;
import com.seldavik.cyt.ui.BaseActivity;
import com.seldavik.cyt.utils.AESEncryptor;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.trips.net.HttpHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import terminal.TerminalServer;

/** Shared set-up for the app's tests: the terminal-service replacement, the config row, waiting. */
public class AppTestSupport {
	public static final String CONNECTION_KEY = "CK-0001";
	public static final String SIGN_KEY = "SK-demo-0001";
	public static final String SYSTEM_PWD = "888888";

	/** Starts the terminal-service replacement on a free loopback port with the project's data. */
	public static TerminalServer startServer() throws Exception {
		return TerminalServer.start(0, new File("stubs/server/data.json"));
	}

	/** Drops the app's singletons that hold a context or state from an earlier test. */
	public static void resetSingletons() throws Exception {
		HttpHelper.helper = null;
		setStatic(DevicTool.class, "tool", null);
		setStatic(PrintHandle.class, "printHandle", null);
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Stores the config row that Settings saves, pointing the app at the server; machine type phone. */
	public static void configure(TerminalServer server, int isPrint) throws Exception {
		ConfigBean bean = new ConfigBean();
		bean.setEc_id("0");
		bean.setEc_ip("127.0.0.1:" + server.getPort());
		bean.setEc_identity(CONNECTION_KEY);
		bean.setEc_mac("TESTDEVICE");
		bean.setEc_passwd(SYSTEM_PWD);
		bean.setEc_signkey(AESEncryptor.encrypt("41227677", SIGN_KEY));
		bean.setEc_isPrint(isPrint);
		DbManager.ClearConfig();
		DbManager.InsertConfig(bean);
		setMachineType(9);
	}

	public static void setMachineType(int type) {
		SharedPreferences2Obj.getInstance(RuntimeEnvironment.getApplication()).setName("MachineType").setObject("type", type);
	}

	/** Runs the main looper until the condition holds; answers from the server arrive there. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** How many live threads run code of a class whose name starts with the prefix. */
	public static int threadsIn(String classPrefix) {
		int count = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(classPrefix)) {
					count++;
					break;
				}
			}
		}
		return count;
	}

	/** BaseActivity.MToast shows one message per 3 s; this lets the next one show at once. */
	public static void allowNextToast(BaseActivity activity) throws Exception {
		Field field = BaseActivity.class.getDeclaredField("lastClick");
		field.setAccessible(true);
		field.setLong(activity, 0);
	}

	/** Clicks the item at position of a grid or list, as a tap on its cell does. */
	public static void clickItem(AdapterView<?> view, int position) {
		View cell = view.getAdapter().getView(position, null, view);
		view.performItemClick(cell, position, view.getAdapter().getItemId(position));
	}

	/** The texts of all visible text views under root, one per line. */
	public static String screenText(View root) {
		StringBuilder sb = new StringBuilder();
		collect(root, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
