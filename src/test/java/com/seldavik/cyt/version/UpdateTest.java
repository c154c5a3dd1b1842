/*
 * Robolectric tests of the update check reached from SettingsActivity, each run against its own
 * TerminalServer. A newer version is offered, downloaded and handed to an install intent; a failed
 * download closes the progress dialog with the upgrade_failed toast; an equal version only gets
 * the already_is_the_latest toast. pressUpdate starts MainActivity with nothing configured,
 * follows it to SettingsActivity, fills in the server address and keys, and presses update, so
 * server must be started before pressUpdate is called. VersionComparison is also checked on its
 * own.
 */
package com.seldavik.cyt.version;

import static com.seldavik.cyt.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.seldavik.cyt.AppTestSupport;
import com.seldavik.cyt.ui.MainActivity;
import com.seldavik.cyt.ui.SettingsActivity;
import com.seldavik.trips.check.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import terminal.TerminalServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private TerminalServer server;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.resetSingletons();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		// server is still null when a test fails before starting one.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void newerVersionIsNoticedDownloadedAndInstalled() throws Exception {
		server = AppTestSupport.startServer();// 服务器版本1.1，应用1.0
		final SettingsActivity settings = pressUpdate();
		// The notice dialog appears only after a background request, so the test waits until the
		// latest dialog is an AlertDialog that is showing.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		// The notice shows the version_number text followed by the server's 1.1.
		assertEquals(settings.getString(R.string.version_number) + "1.1", ((TextView) notice.findViewById(R.id.contentText)).getText().toString());

		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Pressing the positive button starts the download, and the install intent appears only
		// once the download has finished.
		waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The file to install must have the same bytes as stubs/server/update/check-1.1.apk, the
		// package the stub server serves beside its data file.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/update/check-1.1.apk")),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());// 下载进度框已关闭
	}

	@Test
	public void aFailedDownloadClosesTheProgressAndSaysSo() throws Exception {
		File dataFile = tmp.newFile("data.json");// 数据文件旁没有安装包，下载得到404
		Files.copy(Paths.get("stubs/server/data.json"), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Port 0 lets the server take any free port, which pressUpdate reads back through getPort.
		server = TerminalServer.start(0, dataFile);
		final SettingsActivity settings = pressUpdate();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> settings.getString(R.string.upgrade_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());// 下载进度框已关闭
	}

	@Test
	public void sameVersionSaysLatest() throws Exception {
		String data = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
		File dataFile = tmp.newFile("data.json");
		// The replace needs the exact text "version": "1.1" as spaced in stubs/server/data.json;
		// if that text differs, nothing is replaced and the server still offers 1.1.
		Files.write(dataFile.toPath(), data.replace("\"version\": \"1.1\"", "\"version\": \"1.0\"").getBytes(StandardCharsets.UTF_8));
		server = TerminalServer.start(0, dataFile);
		final SettingsActivity settings = pressUpdate();
		waitUntil(() -> settings.getString(R.string.already_is_the_latest).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void versionComparisonIsNumericPerPart() {
		assertTrue(VersionComparison.comparison("1.0", "1.0.1"));
		// Parts compare as numbers, so 1.10 is newer than 1.9 even though it would sort first as
		// text; a null second version gives false.
		assertTrue(VersionComparison.comparison("1.9", "1.10"));
		assertFalse(VersionComparison.comparison("1.0", null));
	}

	/** 无配置时主界面打开设置，填好服务地址、连接标识、企业密钥后按检查更新 */
	private SettingsActivity pressUpdate() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		((EditText) settings.findViewById(R.id.serviceIpEdit)).setText("127.0.0.1:" + server.getPort());
		((EditText) settings.findViewById(R.id.encodeEdit)).setText(AppTestSupport.CONNECTION_KEY);
		((EditText) settings.findViewById(R.id.identityEdit)).setText(AppTestSupport.SIGN_KEY);
		settings.findViewById(R.id.update).performClick();
		return settings;
	}
}
