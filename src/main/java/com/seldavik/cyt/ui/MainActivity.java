/*
 * Runs the main menu screen. On creation it deletes the selection file, builds a five-tile grid
 * and starts the order deletion service. If no device type is stored yet, it also detects one and
 * saves it under "MachineType". Each resume loads the server connection settings from the first
 * config row into the MyApp singleton, or opens Settings when no row exists. Tile taps and the
 * Back key go through password dialogs checked against that row before another screen opens or the
 * activity finishes. An operator login dialog sends credentials through HttpHelper and, on
 * success, stores the account id and username in MyApp, which onResume and the logout button read
 * to switch the login labels.
 */
package com.seldavik.cyt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldavik.cyt.adapter.MainGridDataAdapter;
import com.seldavik.cyt.base.DataTrans;
import com.seldavik.cyt.bean.ConfigBean;
import com.seldavik.cyt.bean.ImageInfo;
import com.seldavik.cyt.callback.HttpCallback;
import com.seldavik.cyt.config.BindService;
import com.seldavik.cyt.config.DevicTool;
import com.seldavik.cyt.config.MyApp;
import com.seldavik.cyt.constant.DeviceType;
import com.seldavik.cyt.constant.LogoType;
import com.seldavik.cyt.constant.Module;
import com.seldavik.cyt.constant.OrderCode;
import com.seldavik.cyt.constant.SelectAction;
import com.seldavik.cyt.constant.constant;
import com.seldavik.cyt.db.DbManager;
import com.seldavik.cyt.response.LoginResponse;
import com.seldavik.cyt.service.OrderRegularDelecteService;
import com.seldavik.cyt.utils.AESEncryptor;
import com.seldavik.cyt.utils.CommetryUtils;
import com.seldavik.cyt.utils.DenstityUtils;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.trips.check.R;
import com.seldavik.trips.net.HttpHelper;
import com.fri.idcread.idcread;

import hdx.HdxUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,View.OnClickListener {
	/**
	 * Serves as both the request code and the result code onActivityResult expects, so
	 * SettingsActivity must return result 1 for the config to be reloaded.
	 */
	private final int SETTING_REQUESTCODE = 1;
	private final String TAG = "MainActivity";

	private GridView gridView1;
	private MainGridDataAdapter adapter;
	/**
	 * Config rows from DbManager, reloaded by initConn and on every tile tap. Only element 0 is
	 * read, for the connection values and the menu password.
	 */
	private ArrayList<ConfigBean> listConfig;

	private TextView login;
	private TextView unlogin;
	private TextView tv_username;

	private ImageView logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main);
		deleteConfigFile();
		initData();
		initView();
		// Starting an already running service again only delivers another start command to it, so
		// calling this on every onCreate does not create a second instance.
		regularDelecte();
		// Runs after initView and may call release(), which releases the wakeLock inherited from
		// BaseActivity.
		typeJudgment();
		LogUtil.e(TAG, "硬件序列号 ： " + getSerialNumber());
	}

	/**
	 * Any exception is only printed, so a file that cannot be removed does not stop startup.
	 */
	private void deleteConfigFile() {
		try {
			File file = new File(constant.SelectionDir);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取硬件序列号
	 * 
	 * @return
	 */
	public String getSerialNumber() {
		// Reads the hidden android.os.SystemProperties.get("ro.serialno") through reflection. The
		// result is null only when the reflective lookup or call throws.
		String serial = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serial;
	}

	/*
	 * 判断设备类型
	 */
	private void typeJudgment() {
		// A stored type other than null or 0 skips all detection, so the type found on first
		// launch is reused on every later launch.
		Integer type = SharedPreferences2Obj.getInstance(this)
				.setName("MachineType").getObject("type", Integer.class);
		if (type == null || type == 0) {
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width=metric.widthPixels;
			int height=metric.heightPixels;
			// 1.判断新POS机
			// 方法：获取硬件序列号。判断是否存在CYT，存在则POS机。
			if ((getSerialNumber() != null && getSerialNumber().contains("CYT")
					&& getSerialNumber().substring(0, 3).equals("CYT"))
					|| (getSerialNumber() != null
							&& getSerialNumber().contains("CTY") && getSerialNumber()
								.substring(0, 3).equals("CTY"))) {
				LogUtil.i(getString(R.string.new_pos));
				SharedPreferences2Obj
						.getInstance(this)
						.setName("MachineType")
						.setObject("type",
								DeviceType.New_POS.getValue());
				// 2.判断棒子机
			} else if (getSerialNumber() != null
					&& getSerialNumber().contains("LY")
					&& getSerialNumber().substring(0, 2).equals("LY")) {
				release();
				LogUtil.i(getString(R.string.new_handset_pos));
				SharedPreferences2Obj.getInstance(this)
						.setName("MachineType")
						.setObject("type", DeviceType.New_HANDSET_POS.getValue());
				// 4.判断新版身份证读卡POS一体机
			} else if (getSerialNumber() != null
					&& getSerialNumber().contains("DY")
					&& getSerialNumber().substring(0, 2).equals("DY")) {
				// Serials starting with "DY" become New_IDPOS without releasing the wake lock,
				// unlike the "LY" branch above.
				LogUtil.i(getString(R.string.new_id_pos));
				SharedPreferences2Obj.getInstance(this)
						.setName("MachineType")
						.setObject("type", DeviceType.New_IDPOS.getValue());
			} else {
				// 3.判断身份证阅读器
				// 方法：hdx工具类给身份证模块上电成功则为身份证阅读器。
				if (HdxUtil.SetIDCARDPower(1) != -1) {
					// 判断是否为身份证阅读器
					LogUtil.i(getString(R.string.id_pos));
					SharedPreferences2Obj
							.getInstance(this)
							.setName("MachineType")
							.setObject("type", DeviceType.ID_POS.getValue());
				} else if(idcread.isIdcard("/dev/ttySAC1")||DevicTool.getInstance().isSerialPortHandset()){
					// 0.判断是否为棒子机
					// 方法：获取COM口，读卡操作。成功则为棒子机。
					release();
					// Reached when powering the module returned -1 and either a card read on
					// /dev/ttySAC1 or the handset serial port check succeeded.
					LogUtil.i(getString(R.string.handset));
					SharedPreferences2Obj.getInstance(this)
					.setName("MachineType")
					.setObject("type", DeviceType.HANDSET.getValue());
					} else{
						// Screen size separates small from general printing POS devices: both
						// sides must be within the limits. A 320x480 screen gives SMALL_POS, while
						// 480x800 gives GENERAL_POS.
						if(DevicTool.getInstance().isSerialPort()||DevicTool.getInstance().isIdPosPrint()){
							if (width<=350&&height<=500) {
								release();
								LogUtil.i(getString(R.string.small_pos));
								SharedPreferences2Obj.getInstance(this)
								.setName("MachineType")
								.setObject("type", DeviceType.SMALL_POS.getValue());
							}else {
								LogUtil.i(getString(R.string.general_pos));
								SharedPreferences2Obj.getInstance(this)
								.setName("MachineType")
								.setObject("type", DeviceType.GENERAL_POS.getValue());
							}
							} else{
								// Only the MOBILE fallback releases the wake lock. A Tormerix
								// device keeps it.
								if (BindService.getInstance().isTormerix()) {
									LogUtil.i("盛本POS机");
									SharedPreferences2Obj
								    .getInstance(this)
								    .setName("MachineType")
								    .setObject("type",DeviceType.TORMERIX_REB_POS.getValue());
								}
								else {
								// 5.手机
								release();
								LogUtil.i(getString(R.string.mobile));
								SharedPreferences2Obj
								    .getInstance(this)
								    .setName("MachineType")
								    .setObject("type", DeviceType.MOBILE.getValue());
								    }
							}
						}
			}
		}
	}

	// 释放休眠锁
	public void release() {
		// Exceptions are swallowed, so releasing a lock that is already released does not crash
		// detection.
		try {
			if (wakeLock != null)
				wakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 开启服务定时删除已提交的订单
	 */
	private void regularDelecte() {
		Intent TimeTaskSubmit = new Intent(this, OrderRegularDelecteService.class);
		startService(TimeTaskSubmit);
	}
	
	@Override
	protected void onResume() {
		// initConn runs on every resume, so config saved in another screen takes effect on return.
		// With no config it opens Settings again.
		super.onResume();
		// 建立服务器链接基本信息
		initConn();
		
		//判断是否已经登陆
		if(MyApp.getInstance().getAccountId() != null && !TextUtils.isEmpty(MyApp.getInstance().getUsername())) {
			// A user counts as logged in only with a non-null account id and a non-empty username.
			// This branch only hides the login label; logout restores it.
			login.setVisibility(View.GONE);
			tv_username.setVisibility(View.VISIBLE);
			tv_username.setText(MyApp.getInstance().getUsername()+" 已登录");
		}	
	}

	/**
	 * 功能：从数据库中读取信息，初始化跟服务器链接的信息
	 * 
	 * @return
	 */
	private boolean initConn() {
		// 1.为Config对象赋值
		listConfig = DbManager.GetConfigs();
		// Only the first config row is used. With no rows, Settings opens in mode "0" with
		// SETTING_REQUESTCODE, so onActivityResult reloads it.
		if (listConfig != null && listConfig.size() > 0) {
			// These MyApp values are overwritten on every successful call, so edits to the first
			// config row apply after the next resume or Settings result.
			MyApp.getInstance().setServiceIp(listConfig.get(0).getEc_ip());
			MyApp.getInstance().KeyStr = listConfig.get(0).getEc_identity();
			try {
				// The sign key is stored encrypted and is decrypted with a fixed key. If
				// decryption throws, MyApp keeps its previous sign key and the method still
				// returns true.
				String ec_signkey = AESEncryptor.decrypt("41227677", listConfig.get(0).getEc_signkey());
				MyApp.getInstance().setSignkey(ec_signkey);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// The identity goes both into KeyStr above and into setIdentity here.
			MyApp.getInstance().setIdentity(listConfig.get(0).getEc_identity());
			LogUtil.i(TAG,"getEc_identity = "+listConfig.get(0).getEc_identity());
			LogUtil.d(TAG, getString(R.string.current_ip)+ MyApp.getInstance().getServiceIp());
			return true;
		} else {
			// 若未设置ip，则直接跳入设置界面
			Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
			intent.putExtra("titleName", getString(R.string.system_setting));
			intent.putExtra("mode", "0");
			// Returning false stops onActivityResult from showing the success prompt.
			startActivityForResult(intent, SETTING_REQUESTCODE);
			return false;
		}
	}

	private void initView() {
		gridView1 = (GridView) findViewById(R.id.gridView1);
		// Tile order and module tags come from initData. onItemClick switches on those tags.
		adapter = new MainGridDataAdapter(this, initData());
		gridView1.setAdapter(adapter);
		gridView1.setOnItemClickListener(this);
		login = (TextView) findViewById(R.id.login);
		unlogin = (TextView) findViewById(R.id.unlogin);
		tv_username = (TextView) findViewById(R.id.username);
		login.setOnClickListener(this);
		unlogin.setOnClickListener(this);
		logo = (ImageView) findViewById(R.id.logo);
		
		// The logo follows constant.logoMark, with a tablet variant chosen by isTablet. If no
		// LogoType matches, the logo keeps the image from the layout.
		if (constant.logoMark == LogoType.CYT.getValue()) {
			if (DevicTool.getInstance().isTablet(this)) {
				setImg(logo, R.drawable.main_cyt_pad);
			} else {
				setImg(logo, R.drawable.main_cyt);
			}
		} else if (constant.logoMark == LogoType.QNE.getValue()) {
			if (DevicTool.getInstance().isTablet(this)) {
				setImg(logo, R.drawable.main_qnr_pad);
			} else {
				setImg(logo, R.drawable.main_qne);
			}
		} else if (constant.logoMark == LogoType.EMC.getValue()) {
			if (DevicTool.getInstance().isTablet(this)) {
				setImg(logo, R.drawable.main_emc_pad);
			} else {
				setImg(logo, R.drawable.main_emc);
			}
		} else if (constant.logoMark == LogoType.LLT.getValue()) {
			if (DevicTool.getInstance().isTablet(this)) {
				setImg(logo, R.drawable.main_lly_pad);
			} else {
				setImg(logo, R.drawable.main_lly);
			}
		}

	}

	/**
	 * Decodes the raw resource bytes as RGB_565, which takes 2 bytes per pixel instead of 4. An
	 * 800x200 image then needs 320000 bytes instead of 640000.
	 */
	private void setImg(ImageView imageView, int drawable) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = getResources().openRawResource(drawable);
		Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
		try {
			// The stream is closed only after decodeStream has read it. A close failure is just
			// printed.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed decode returns null and leaves the ImageView unchanged.
		if (bm != null) {
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(bm);
		}
	}

	private ArrayList<ImageInfo> initData() {
		// List order is grid order: check, reprint, settings, statistics, about. Each ImageInfo
		// carries a Module tag.
		ArrayList<ImageInfo> data = new ArrayList<ImageInfo>();
		
		data.add(new ImageInfo(getString(R.string.check), R.drawable.check_selector, R.drawable.icon_bg02,Module.CHECK));
		data.add(new ImageInfo(getString(R.string.reprint), R.drawable.repaint_selector, R.drawable.icon_bg02,Module.REPRINT));
		data.add(new ImageInfo(getString(R.string.system_setting), R.drawable.set_selector, R.drawable.icon_bg02, Module.SETTING));
		data.add(new ImageInfo(getString(R.string.statistic), R.drawable.statistic_selector, R.drawable.icon_bg02, Module.STATISTIC));
		data.add(new ImageInfo(getString(R.string.about), R.drawable.about, R.drawable.icon_bg02, Module.ABOUT));
		return data;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is not called, so the activity finishes only from the exit dialog after
		// a correct password.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog(SelectAction.Back.getValue());
		}
		return false;
	}

	/**
	 * 功能：弹框验证
	 * 
	 * @param i
	 */
	private void dialog(final int i) {
		// i is a SelectAction value. Reprint and Back get their own titles; any other value shows
		// the dialog without a title. Input is masked as a password.
		final EditText inputpress = new EditText(this);
		inputpress.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (i == SelectAction.Reprint.getValue()) {
			builder.setTitle(getString(R.string.input_pwd));
		} else if (i == SelectAction.Back.getValue()) {
			builder.setTitle(getString(R.string.input_exit_pwd));
		}
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setView(inputpress).setPositiveButton(getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String password = inputpress.getText().toString();
						// Only the password of the first config row is compared. It is read at
						// click time, so it reflects the latest listConfig load.
						if (listConfig != null && listConfig.size() > 0
								&& password.equals(listConfig.get(0).getEc_passwd())) {
							if (i == SelectAction.Reprint.getValue()) {
								Intent intent = new Intent(MainActivity.this,
										SelectActionActivity.class);
								// SelectActionActivity's selection and title are written to the
								// "SelectAction" preferences before the intent starts.
								SharedPreferences2Obj.getInstance(MainActivity.this)
										.setName("SelectAction")
										.setObject("Select",SelectAction.Reprint.getValue());
								SharedPreferences2Obj.getInstance(MainActivity.this)
										.setName("SelectAction")
										.setObject("titleName",getString(R.string.reprint));
								intent.putExtra("titleName",getString(R.string.reprint));
								startActivity(intent);
							} else if (i == SelectAction.Back.getValue()) {
								try {
									// Comm resources are released before finish(). A failure there
									// is printed and the activity still closes.
									CommetryUtils.releaseCommery(MainActivity.this);
								} catch (Exception e) {
									e.printStackTrace();
								}
								MainActivity.this.finish();
							}
						} else if (listConfig != null && listConfig.size() == 0&& "123456".equals(password)) {
							try {
								CommetryUtils.releaseCommery(MainActivity.this);
							} catch (Exception e) {
								e.printStackTrace();
							}
							MainActivity.this.finish();
						} else {
							// A wrong password keeps the activity open and shows a message
							// matching the action.
							if (i == SelectAction.Back.getValue()) {
								MToast(MainActivity.this,getString(R.string.pwd_error_noexit),Toast.LENGTH_SHORT);
							} else {
								MToast(MainActivity.this,getString(R.string.pwd_error),Toast.LENGTH_SHORT);
							}
						}
						// Runs after every OK path, so the keyboard closes whether or not the
						// password matched.
						hideInpu(inputpress);
					}
				});
		builder.setNegativeButton(getString(R.string.btn_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						hideInpu(inputpress);
					}
				});
		AlertDialog dialog = builder.create();
		// On handsets the dialog window is given the TYPE_SYSTEM_ERROR system window type before
		// it is shown.
		if(MyApp.getInstance().isHandset){
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR); 
		}
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only when Settings returns with result code 1 and a non-null intent. Anything else,
		// including Back from Settings, leaves the config unloaded until the next resume.
		if (requestCode == SETTING_REQUESTCODE
				&& resultCode == SETTING_REQUESTCODE) {
			if (data == null) {
				return;
			}
			// If the config is still empty, initConn opens Settings again instead of showing the
			// prompt.
			if (initConn()) {
				openDialog(getString(R.string.warm_prompt), getString(R.string.modiffy_success), getString(R.string.btn_ok));
			}
		}
	}

	private void openDialog(String title, String message, String button) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		// The button text is always btn_ok, and the button only dismisses the dialog.
		builder.setNegativeButton(getString(R.string.btn_ok),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				});
		Dialog dialog = builder.create();
		if(MyApp.getInstance().isHandset){
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR); 
		}
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The tile's ImageInfo is read from the view tag under R.id.imageView1. The config is
		// reloaded on each tap, so rows saved since the last resume count.
		ImageInfo obj = (ImageInfo) view.getTag(R.id.imageView1);
		listConfig = DbManager.GetConfigs();
		Intent intent;
		switch (obj.getTag()) {
		case CHECK://验票
			// Check, reprint and settings set check type -1, and statistics sets -100. Query and
			// about leave it unchanged.
			MyApp.getInstance().setCheckType(-1);
			if (listConfig != null && listConfig.size() > 0) {
				intent = new Intent(this, SelectActionActivity.class);
				intent.putExtra("titleName", getString(R.string.check));
				SharedPreferences2Obj.getInstance(this)
						.setName("SelectAction")
						.setObject("Select",SelectAction.Check.getValue());
				SharedPreferences2Obj.getInstance(this)
						.setName("SelectAction")
						.setObject("titleName", getString(R.string.check));
				// Temp mode is 0 for check and 1 for query. Both are set just before
				// SelectActionActivity starts.
				MyApp.getInstance().setTempMode(0);
				startActivity(intent);
			} else {
				intent = new Intent(this, SettingsActivity.class);
				intent.putExtra("titleName", getString(R.string.system_setting));
				intent.putExtra("mode", "0");
				startActivityForResult(intent, SETTING_REQUESTCODE);
			}
			break;
		case REPRINT://补打
			MyApp.getInstance().setCheckType(-1);
			if (listConfig != null && listConfig.size() > 0) {
				// The isEncrypt flag in the "config" preferences decides whether reprint asks for
				// the password. A null or false flag opens reprint directly.
				Boolean isEncrypt = SharedPreferences2Obj.getInstance(this).setName("config").getObject("isEncrypt", Boolean.class);
				if(isEncrypt != null && isEncrypt){
					dialog(SelectAction.Reprint.getValue());
				}else{
					// SelectActionActivity takes Select and titleName from these preferences.
					intent = new Intent(this, SelectActionActivity.class);
					SharedPreferences2Obj.getInstance(this).setName("SelectAction")
							.setObject("Select",SelectAction.Reprint.getValue());
					SharedPreferences2Obj.getInstance(this).setName("SelectAction")
							.setObject("titleName", getString(R.string.reprint));
					intent.putExtra("titleName", getString(R.string.reprint));
					startActivity(intent);
				}
			} else {
				intent = new Intent(this, SettingsActivity.class);
				intent.putExtra("titleName", getString(R.string.system_setting));
				intent.putExtra("mode", "0");
				startActivityForResult(intent, SETTING_REQUESTCODE);
				
			}
			break;
		case QUERY://查询
			// Like check and reprint, query falls back to Settings in mode "0" when there is no
			// config row.
			if (listConfig != null && listConfig.size() > 0) {
				intent = new Intent(this, SelectActionActivity.class);
				intent.putExtra("titleName", getString(R.string.query));
				SharedPreferences2Obj.getInstance(this)
						.setName("SelectAction")
						.setObject("Select",SelectAction.Query.getValue());
				SharedPreferences2Obj.getInstance(this)
						.setName("SelectAction")
						.setObject("titleName", getString(R.string.query));
				MyApp.getInstance().setTempMode(1);
				startActivity(intent);
			} else {
				intent = new Intent(this, SettingsActivity.class);
				intent.putExtra("titleName", getString(R.string.system_setting));
				intent.putExtra("mode", "0");
				startActivityForResult(intent, SETTING_REQUESTCODE);
			}
			break;
		case STATISTIC://统计
			// Statistics and about open without checking the config.
			MyApp.getInstance().setCheckType(-100);
			intent = new Intent(this, StatisticsActivity.class);
			intent.putExtra("titleName", getString(R.string.statistic));
			startActivity(intent);
			break;
		case ABOUT://关于
			intent = new Intent(this, AboutActivity.class);
			intent.putExtra("titleName", getString(R.string.about));
			startActivity(intent);
			break;
		case SETTING://系统设置
			MyApp.getInstance().setCheckType(-1);
			if (listConfig != null && listConfig.size() > 0) {
				// With a config present, Settings opens in mode "1" only after the password
				// matches the first row. Without config it opens in mode "0" with no password.
				final EditText inputpress = new EditText(this);
				inputpress.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.input_pwd));
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setView(inputpress).setPositiveButton(getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String password = inputpress.getText()
										.toString();
								if (password.equals(listConfig.get(0)
										.getEc_passwd())) {
									Intent intent = new Intent(
											MainActivity.this,
											SettingsActivity.class);
									intent.putExtra("titleName",
											getString(R.string.system_setting));
									// Both Settings modes use SETTING_REQUESTCODE, so a saved
									// config is reloaded in onActivityResult either way.
									intent.putExtra("mode", "1");
									startActivityForResult(intent,
											SETTING_REQUESTCODE);
								} else {
									MToast(MainActivity.this,getString(R.string.pwd_error),Toast.LENGTH_SHORT);
								}
								hideInpu(inputpress);
							}
						});
				builder.setNegativeButton(getString(R.string.btn_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								hideInpu(inputpress);
							}
						});
				AlertDialog dialog = builder.create();
				// Uses the same handset window type as the other dialogs.
				if(MyApp.getInstance().isHandset){
					dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR); 
				}
				dialog.show();
			} else {
				intent = new Intent(this, SettingsActivity.class);
				intent.putExtra("titleName", getString(R.string.system_setting));
				intent.putExtra("mode", "0");
				startActivityForResult(intent, SETTING_REQUESTCODE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the soft keyboard attached to the window holding v.
	 */
	private void hideInpu(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			loginTimps();
			break;
		case R.id.unlogin:
			// Logout only changes local state. It clears the account id and username in MyApp and
			// restores the login label, and onResume then leaves the labels alone.
			MyApp.getInstance().setAccountId(null);
			MyApp.getInstance().setUsername(null);
			tv_username.setText("");
			tv_username.setVisibility(View.GONE);
			login.setVisibility(View.VISIBLE);
			Toast.makeText(MainActivity.this, "注销成功!",Toast.LENGTH_LONG).show();		
			break;
		}
	}

	private void loginTimps(){
		// The login dialog is created empty, given the inflated view, shown, and then resized.
		View dView = View.inflate(MainActivity.this, R.layout.login_dialog, null);
		TextView pop_title = (TextView) dView.findViewById(R.id.pop_title);
		TextView text_ok = (TextView) dView.findViewById(R.id.text_ok);
		TextView text_no = (TextView) dView.findViewById(R.id.text_no);
		pop_title.setText("操作员登录");
		text_ok.setText("确定");
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		final AlertDialog dialog = builder.create();
		dialog.setView(dView);
		dialog.show();
		
		//修改弹出框的大小
	    LayoutParams lp = dialog.getWindow().getAttributes();
	    WindowManager m = getWindowManager();
	    Display d = m.getDefaultDisplay(); 
	    d.getWidth();
	    // Sets the width to 300dp converted to pixels, for example 600 px at density 2.0. The
	    // height wraps the content. The attributes are applied after show().
	    lp.width = DenstityUtils.dp2px(MainActivity.this, 300);
	    lp.height = LayoutParams.WRAP_CONTENT;
	    dialog.getWindow().setAttributes(lp);
		
	    // Both fields are looked up through the dialog after show(), once its content view is in
	    // place.
	    final EditText et_username = (EditText) dialog.findViewById(R.id.pop_suername);
		final EditText et_password = (EditText) dialog.findViewById(R.id.pop_password);
		// 取消、确定按钮监听事件
		text_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed. An empty username or password shows a message and returns,
				// leaving the dialog open.
				final String username = et_username.getText().toString().trim();
				if(TextUtils.isEmpty(username)) {
					Toast.makeText(MainActivity.this, "请输入用户名!", Toast.LENGTH_SHORT).show();
					return;
				}
				String password = et_password.getText().toString().trim();
				if(TextUtils.isEmpty(password)) {
					Toast.makeText(MainActivity.this, "请输入密码!", Toast.LENGTH_SHORT).show();
					return;
				}		
				HttpHelper.getInstance(MainActivity.this).login(username, password, new HttpCallback<DataTrans>() {
					// This ProgressDialog field belongs to the callback and hides the outer login
					// dialog within it. It is created and shown on the first onPreCallback; later
					// calls only change its message.
					ProgressDialog dialog = null;
					private String signed;
					private String data;
					private int lastItem;
						@Override
						public void onPreCallback() {
							if (dialog == null) {
								dialog = new ProgressDialog(MainActivity.this);
								dialog.setMessage("正在登录");
								dialog.setCanceledOnTouchOutside(true);
								dialog.setCancelable(true);
								try {
									if (dialog != null && !dialog.isShowing()) {
										dialog.show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								dialog.setMessage("登录中...");
							}
						}

						@Override
						public void onStopCallback() {
						}
						
						@Override
						public void onCompletedCallback(DataTrans result) {
						}

						@Override
						public void afterCompletedCallback(DataTrans result) {
							// A non-null result keeps the progress dialog open and passes its data
							// string to parse with LoginResponse.class. signed and data are only
							// stored in fields.
							if(result != null) {
								signed = result.getSigned();
								data = result.getData();
								parse(result.getData(), LoginResponse.class, MainActivity.this);
							}else {
								// A null result closes the progress dialog and reports failure
								// without retrying.
								if (dialog != null && dialog.isShowing()) {
									try {
										dialog.dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									} catch (Throwable e) {
										e.printStackTrace();
									}
								}
								Toast.makeText(MainActivity.this, "登录失败!",Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailureCallback(String failureStr) {
							   // Transport failures close the progress dialog and show the failure
							   // text as given.
							   if(dialog != null && dialog.isShowing()){
									try {
										dialog.dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									} catch (Throwable e) {
										e.printStackTrace();
									}
								}
							   Toast.makeText(MainActivity.this, failureStr,Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onAgainParseCallback(Object parsed) {
							// The progress dialog is closed first, whatever the outcome of
							// parsing.
							if (dialog != null && dialog.isShowing()) {
								try {
									dialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
							if (parsed != null) {
								LoginResponse rResponse = (LoginResponse) parsed;
								String code = rResponse.getCode();
								// Success needs the response code to equal OrderCode.SUCESS and a
								// non-null account id. A success code with no account id asks the
								// user to retry. A non-success code shows no message here.
								if (code != null && OrderCode.SUCESS.getValue().equals(code)) {
									if(rResponse.getAccountId() != null) {
										// dialog here is the callback's ProgressDialog, not the
										// login AlertDialog.
										dialog.dismiss();
							            MyApp.getInstance().setAccountId(rResponse.getAccountId());
								        // The trimmed username from the form is stored, not a name
								        // from the response.
								        MyApp.getInstance().setUsername(username);
										login.setVisibility(View.GONE);
										tv_username.setVisibility(View.VISIBLE);
										tv_username.setText(username+" 已登录");
								   	    Toast.makeText(MainActivity.this, "登录成功!",Toast.LENGTH_SHORT).show();
								    }else {
							   	       Toast.makeText(MainActivity.this, "登录失败,请重试!",Toast.LENGTH_SHORT).show();
							        }
								}
							}else {
								Toast.makeText(MainActivity.this, "登录失败,请重试!",Toast.LENGTH_SHORT).show();
							}
						}
						});

				// The login dialog is dismissed as soon as the request starts, before any response
				// arrives. After a failed login the user must open it again.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				
			}
		});
		text_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog and sends no request.
				dialog.dismiss();
			}
		});
	}
	
}
