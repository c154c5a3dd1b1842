/*
 * Shows and edits the app's settings: the connection fields, the print and scan flags, test mode,
 * print count and device type. Connection fields and the print flag come from the first row
 * returned by DbManager.GetConfigs and are written back only by the save or update buttons. The
 * other choices are kept in the "config" and "MachineType" SharedPreferences2Obj stores and are
 * written as soon as they are toggled. The sign key is stored AES-encrypted under a fixed key
 * literal and decrypted for display. A Wi-Fi state receiver refreshes the machine-code field; it
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.seldavik.cyt.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;

import com.seldavik.cyt.bean.ConfigBean;
import com.seldavik.cyt.config.DevicTool;
import com.seldavik.cyt.config.MyApp;
import com.seldavik.cyt.db.DbManager;
import com.seldavik.cyt.spinnerwheel.adapters.NumericWheelAdapter;
import com.seldavik.cyt.utils.AESEncryptor;
import com.seldavik.cyt.utils.CommetryUtils;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.cyt.version.UpdateManager;
import com.seldavik.trips.check.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick routes every clickable view by id, and onCheckedChanged handles the test-mode radio
 * group.
 */
public class SettingsActivity extends BaseActivity implements OnClickListener,RadioGroup.OnCheckedChangeListener{
	   private TextView versionText;
       private Button updateBtn;
       private Button confirmBtn;
       private TextView titleText;
       private EditText machineCodeEdit;
       private EditText systemPwdEdit;
       private EditText serviceIpEdit;
       private EditText identityEdit;
       private EditText encodeEdit;
       private RelativeLayout printGroup;
       private RelativeLayout scanGroup;
       private RadioGroup testGroup;
       private RadioButton testYesRadioBtn;
       private RadioButton testNoRadioBtn;
       private View testlayout;
       private RelativeLayout reprintEncryptGroup;
       /**
        * Config rows read in initData; only index 0 is ever used, and an empty or null list means
        * no saved configuration.
        */
       private ArrayList<ConfigBean> beans;
       /**
        * Intent extra "mode": "0" makes saving clear the config table and insert a new row, and
        * any other value, including null, updates the existing row.
        */
       private String mode;
       private ImageView isreprint;
       private ImageView reprntEncrypt;
       private ImageView scanEncrypt;
       /**
        * Passed to setResult as the result code when saving succeeds.
        */
       private final int SETTING_REQUESTCODE = 1;
       /**
        * Print flag, either 0 or 1, held in memory until a save or update copies it into the
        * config row.
        */
       private int isprint =0;
       /**
        * Boxed so that "never stored" (null) can be told apart from false; a null is shown and
        * toggled as if it were false.
        */
       private Boolean scanBack;
       private Boolean isEncrypt;
       private Spinner select_dev;
       private AlertDialog printNumDialog;
       private View printNumLayout;
       private LayoutInflater inflater;
       private NetworkConnectChangedReceiver receiver  = null;
       /**
        * Inner class, so it can reach the activity's fields; a field that has not been set up yet
        * is skipped by the null checks.
        */
       public class NetworkConnectChangedReceiver  extends BroadcastReceiver  {
           @Override
           public void onReceive(Context context, Intent intent) {
               String action = intent.getAction();
               // CONNECTIVITY_ACTION is also delivered through the filter, but only Wi-Fi state
               // changes reach this switch, and only the ENABLED state acts.
               if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                   int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,0);
                   LogUtil.e("H3c", "wifiState" + wifiState);
                   switch (wifiState) {
                       case WifiManager.WIFI_STATE_ENABLED:

                           // Overwrites whatever the user has typed with the stored MAC, or with
                           // the device id when none is stored. This is the same rule initData
                           // uses.
                           if (machineCodeEdit != null) {
                               if (beans != null && beans.size() > 0){
                                   if (TextUtils.isEmpty(beans.get(0).getEc_mac())) {
                                       machineCodeEdit.setText(DevicTool.getInstance().getDevId());
                                   }
                                   else {
                                       machineCodeEdit.setText(beans.get(0).getEc_mac());
                                   }
                               }else{
                                   machineCodeEdit.setText(DevicTool.getInstance().getDevId());
                               }
                           }
                           break;
                   }
               }
           }
       }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_settings);
        // Order matters: init loads pnum, testMOdel and isEncrypt, which initView reads, and
        // initListen and initData need the views that initView finds.
        init();
        initConfig();
        initView();
        initListen();
        initData();
        initRegist();
    }
    /**
     * Print count read from preferences; null when it was never stored.
     */
    private Integer pnum = null;
    
	private void init() {
    	// Reads the stored print count so initView can display it.
    	pnum = SharedPreferences2Obj.getInstance(this).setName("MachineType").getObject("printNum", Integer.class);
    	// A missing value stores a default of 2, but pnum itself stays null, so the print-count
    	// text is left as the layout set it on this first run.
    	if(pnum == null) {
    		SharedPreferences2Obj.getInstance(this).setName("MachineType").setObject("printNum", 2);
    	} else if(pnum > 3) {
    		pnum = 3;
    	}
    	testMOdel = SharedPreferences2Obj.getInstance(this).setName("config").getObject("testMOdel",Boolean.class);
    	isEncrypt = SharedPreferences2Obj.getInstance(this).setName("config").getObject("isEncrypt",Boolean.class);
	}
	
	/**
	 * 动态注册网络监听
	 */
	private void initRegist() {
		// The receiver instance is reused if present; it is registered each time this method runs
		// and unregistered once in onDestroy.
		if(receiver==null) {
			receiver = new NetworkConnectChangedReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
	}
	private Boolean testMOdel;
	private LinearLayout lv_printNum;
	private AbstractWheel wheel;
	private Button reduce;
	private Button plus;
	private TextView printNumText;
	/**
	 * 初始化控件
	 */
	private void initView(){
		lv_printNum = (LinearLayout) findViewById(R.id.lv_printNum);
		printNumText = (TextView) findViewById(R.id.printNum);
        machineCodeEdit = (EditText)findViewById(R.id.machineCodeEdit);
        systemPwdEdit = (EditText)findViewById(R.id.systemPwdEdit);
        serviceIpEdit = (EditText)findViewById(R.id.serviceIpEdit);
        identityEdit = (EditText)findViewById(R.id.identityEdit);
        encodeEdit = (EditText)findViewById(R.id.encodeEdit);
        printGroup = (RelativeLayout)findViewById(R.id.printGroup);
        testGroup = (RadioGroup)findViewById(R.id.testGroup);
        testYesRadioBtn = (RadioButton)findViewById(R.id.testYesRadioBtn);
        testNoRadioBtn = (RadioButton)findViewById(R.id.testNoRadioBtn);
        scanGroup = (RelativeLayout)findViewById(R.id.scanEncryptGroup);
        reprintEncryptGroup = (RelativeLayout)findViewById(R.id.reprintEncryptGroup);
        testlayout = findViewById(R.id.testlayout);
        versionText = (TextView) findViewById(R.id.version);
        confirmBtn = (Button) findViewById(R.id.set_saveBtn);
        updateBtn =  (Button) findViewById(R.id.update);
        titleText =  (TextView) findViewById(R.id.title);
        isreprint = (ImageView)findViewById(R.id.iv_isreprint);
        reprntEncrypt = (ImageView)findViewById(R.id.iv_reprintEncrypt);
        scanEncrypt = (ImageView)findViewById(R.id.iv_scanEncrypt);
        select_dev = (Spinner)findViewById(R.id.set_select_dev);
        String versionName= MyApp.getInstance().getVersionName();
        versionText.setText(versionName);
        confirmBtn.setVisibility(View.VISIBLE);
        updateBtn.setVisibility(View.VISIBLE);
		// A null testMOdel touches neither branch, so the layout keeps the visibility set in XML.
		if(testMOdel!=null&&testMOdel) {
			testlayout.setVisibility(View.VISIBLE);
		}else if(testMOdel!=null&&!testMOdel){
			testlayout.setVisibility(View.GONE);
		}
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.setting);
		// Shows pnum after init's clamp, so the value is at most 3.
		if (pnum!=null) {
			printNumText.setText(""+pnum);
		}
		if(isEncrypt != null && isEncrypt) {			
			reprntEncrypt.setImageDrawable(getResources().getDrawable(R.drawable.set_choice_blue));
		}else{
			reprntEncrypt.setImageDrawable(getResources().getDrawable(R.drawable.set_choice_gray));
		}
	}
	/**
	 * 监听控件
	 */
	private void initListen() {
		versionText.setOnClickListener(this);
		updateBtn.setOnClickListener(this); 
		titleText.setOnClickListener(this);
		reprintEncryptGroup.setOnClickListener(this);
		lv_printNum.setOnClickListener(this);
        printGroup.setOnClickListener(this);
        // Both a click listener and a checked-change listener are set; changes to the selected
        // button arrive in onCheckedChanged.
        testGroup.setOnClickListener(this);
        testGroup.setOnCheckedChangeListener(this);
        scanGroup.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
		select_dev.setOnItemSelectedListener(new OnItemSelectedListener() {  
            @Override  
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// Persists the raw position immediately, without waiting for the save button. The first
            	// entry shown for a detected type without an entry (11-13) keeps that type.
            	int type = SharedPreferences2Obj.getInstance(SettingsActivity.this).setName("MachineType").getObject("type",Integer.class);
            	// Example: stored type 12 with 11 entries and position 0 skips the write and keeps
            	// 12; any nonzero position, or position 0 with stored type 4, is written.
            	if (position != 0 || type < parent.getCount()) {
            		SharedPreferences2Obj.getInstance(SettingsActivity.this).setName("MachineType").setObject("type", position);
            	}
            } 
            @Override  
            public void onNothingSelected(AdapterView<?> parent) {  
                parent.setVisibility(View.VISIBLE);  
            }  
        }); 
	}
	
	/**
	 * Tap counter shared by closeApp and testApp, so taps on the title and on the version number
	 * add to the same count.
	 */
	private int num;
	private long firstTime = 0;
	/**
	 * Each call below five only increments num. Starting from 0, the sixth call resets num to 0
	 * and opens the exit-password dialog.
	 */
	private void closeApp() {
		if(num<5){
			long secondTime = System.currentTimeMillis();
			// firstTime is only recorded here; num advances whatever time has passed, so the taps
			// need not be quick.
			if(secondTime-firstTime>4000&&num==1){
				firstTime = secondTime;
			}
			num++;
		}else{
			num = 0;
			exitApp();
		}
	}
	/**
	 * Same counting as closeApp on the shared num; the sixth counted tap opens the test-mode
	 * password dialog instead.
	 */
	private void testApp() {
		if(num<5){
			long secondTime = System.currentTimeMillis();
			if(secondTime-firstTime>4000&&num==1){
				firstTime = secondTime;
			}
			num++;
		}else{
			num = 0;
			testDialog();
		}
	}
	private Dialog testDialog;
	private void testDialog() {
		// testDialog is checked here but not assigned in this method, so a new dialog is built on
		// each call that gets this far.
		if (testDialog == null) {
			final EditText inputpress = new EditText(SettingsActivity.this);
			inputpress.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
			builder.setTitle(
					R.string.input_pwd_debug);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setView(inputpress).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The typed text must equal the literal exactly; any other text only shows a
					// toast, and the dialog closes either way.
					if (inputpress.getText().toString().equals("666666")) {
						LogUtil.isDebug = false;
						testlayout.setVisibility(View.VISIBLE);
						// Persists test mode and checks the Yes button, which also fires
						// onCheckedChanged and writes the same value again.
						SharedPreferences2Obj.getInstance(SettingsActivity.this).setName("config").setObject("testMOdel", true);
						
						testYesRadioBtn.setChecked(true);
				        testNoRadioBtn.setChecked(false);
					} else {
						MToast(SettingsActivity.this, getString(R.string.pwd_error_noexit),Toast.LENGTH_SHORT);
					}
				}
			});
			builder.setNegativeButton(R.string.btn_cancel, null);
			AlertDialog dialog = builder.create();
			// On handsets the dialog is raised as a system-alert window instead of an ordinary
			// activity dialog.
			if(MyApp.getInstance().isHandset) {
				dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	private Dialog pwdDialog;
	private void exitApp() {
		if (pwdDialog == null) {
			final EditText inputpress = new EditText(SettingsActivity.this);
			inputpress.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
			builder.setTitle(
					R.string.input_exit_pwd);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setView(inputpress).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A match calls MyApp.exit; any other input shows the same error toast as the
					// test dialog.
					if (inputpress.getText().toString().equals("666666")) {
						MyApp.getInstance().exit();
					} else {
						MToast(SettingsActivity.this, getString(R.string.pwd_error_noexit),Toast.LENGTH_SHORT);
					}
				}
			});
			builder.setNegativeButton(getString(R.string.cancle_label), null);
			AlertDialog dialog = builder.create();
			if(MyApp.getInstance().isHandset) {
				dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	/**
	 * 设置初始化数据
	 */
	private void initData() {
		// Fills every field from the first config row, or sets defaults and shows an "initial
		// setting" toast when there is no row.
		beans = DbManager.GetConfigs();
		if (beans != null&&beans.size() > 0) {
			serviceIpEdit.setText(beans.get(0).getEc_ip());
			if (TextUtils.isEmpty(beans.get(0).getEc_mac())) {
				machineCodeEdit.setText(DevicTool.getInstance().getDevId());
			}
			else {
				machineCodeEdit.setText(beans.get(0).getEc_mac());
			}
			systemPwdEdit.setText(beans.get(0).getEc_passwd());
			encodeEdit.setText(beans.get(0).getEc_identity());
			try {
				// Decrypts with the same literal key that saving encrypts with; on failure the
				// stack trace is printed and the identity field is left unset.
				String signKey = AESEncryptor.decrypt("41227677",beans.get(0).getEc_signkey());
				identityEdit.setText(signKey);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// A stored value other than 0 or 1 matches neither branch, so isprint stays 0 and the
			// icon keeps its layout image.
			if (1 == beans.get(0).getEc_isPrint()) {
				isprint = 1;
				isreprint.setImageDrawable(getResources().getDrawable(R.drawable.set_choice_blue));
			}else if(beans.get(0).getEc_isPrint() == 0){
				isprint = 0;
				isreprint.setImageDrawable(getResources().getDrawable(R.drawable.set_choice_gray));
			}
		} else {
			serviceIpEdit.setText("");
			machineCodeEdit.setText(DevicTool.getInstance().getDevId());
			systemPwdEdit.setText("123456");
			encodeEdit.setText("");
			identityEdit.setText("");
			MToast(this, getString(R.string.init_setting), Toast.LENGTH_SHORT);
		}
		// The scan flag shows gray when it was never stored, just as when it is false.
		scanBack = SharedPreferences2Obj.getInstance(this).setName("config").getObject("scanBack", Boolean.class);
		if(scanBack!=null) {
			if (scanBack) {
				scanEncrypt.setImageDrawable(getResources().getDrawable(R.drawable.set_choice_blue));
			}else {
				scanEncrypt.setImageDrawable(getResources().getDrawable(R.drawable.set_choice_gray));
			}
		}
		else{
			scanEncrypt.setImageDrawable(getResources().getDrawable(R.drawable.set_choice_gray));
		}

		// The stored device type is unboxed to int and selected before and after the adapter is
		// set.
		int type = SharedPreferences2Obj.getInstance(this).setName("MachineType").getObject("type",Integer.class);
		select_dev.setSelection(type,true);
		devlist.add("0、鼎游小型手持机");
		devlist.add("1、鼎游指纹手持机");
		devlist.add("2、安卓手机");
		devlist.add("3、鼎游POS机");
		devlist.add("4、鼎游手持POS机");
		devlist.add("5、鼎游身份证手持机");
		devlist.add("6、鼎游大POS机");
		devlist.add("7、鼎游测温手持机");
		devlist.add("8、鼎游身份证手持机");
		devlist.add("9、鼎游NFC手持机");
		devlist.add("10、鼎游新身份证手持机");
		// The spinner offers 11 entries, positions 0 to 10, and each position is the value stored
		// as "type".
		adapter  = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, devlist);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		select_dev.setAdapter(adapter);
		// Types 11-13 are only reached by detection and have no entry: the list shows its first one.
		if (type < devlist.size()) {
			select_dev.setSelection(type,true);
		}
	}

	private ArrayAdapter<String> adapter;
	private List<String> devlist = new ArrayList<String>();
	/**
	 * 初始化设控件置
	 */
	private void initConfig() {
		// Read once at creation; onClick uses it to choose between a clear-and-insert and an
		// in-place update.
		mode = getIntent().getStringExtra("mode");
		 findViewById(R.id.topBack).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
	}
	
	
	@SuppressLint("InflateParams")
	public void dialog(int num) {
		// The dialog and its inflated layout are built once and reused; the wheel is set up again
		// on every call with the given range.
		if (printNumDialog == null) {
			inflater = LayoutInflater.from(this);
			printNumLayout = inflater.inflate(R.layout.consume_dialog, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.print_number);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setView(printNumLayout).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The wheel index is zero-based, so index 0 is stored and shown as 1; with num
					// 3, indices 0 to 2 give 1 to 3.
					printNumText.setText(""+(wheel.getCurrentItem()+1));
					SharedPreferences2Obj.getInstance(SettingsActivity.this).setName("MachineType").setObject("printNum", wheel.getCurrentItem()+1);
				}
			});
			builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (dialog != null) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			});
			printNumDialog = builder.create();
		}
		initWheel(printNumLayout, R.id.wheelView,num);
		if(MyApp.getInstance().isHandset) {
			// On handsets the window type is TYPE_SYSTEM_ERROR, unlike the password dialogs, which
			// use TYPE_SYSTEM_ALERT.
			printNumDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ERROR));	
		}
		printNumDialog.show();
	}
	
	private void initWheel(View view, int id,final int num) {
		wheel = (AbstractWheel) view.findViewById(id);
		// Items run from 1 to num, so valid indices are 0 to num-1, and the plus and minus buttons
		// keep within them.
		wheel.setViewAdapter(new NumericWheelAdapter(this, 1, num));
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
		reduce = (Button) view.findViewById(R.id.reduce);
		reduce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentItem = wheel.getCurrentItem();
				int newCurrent = --currentItem;
				// At index 0 the minus button does nothing, even though the wheel itself is
				// cyclic.
				if (newCurrent < 0) {
					return;
				}
				wheel.setCurrentItem(newCurrent);
			}
		});
		plus = (Button) view.findViewById(R.id.plus);
		plus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentItem = wheel.getCurrentItem();
				int newCurrent = ++currentItem;
				// Index num would be one past the last item, so the plus button stops at num-1; at
				// index 2 with num 3 it does nothing.
				if (num == newCurrent) {
					return;
				}
				wheel.setCurrentItem(newCurrent);
			}
		});
	}
	
	
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// Releases whatever CommetryUtils holds before closing; a failure is only logged,
				// so finish still runs.
				CommetryUtils.releaseCommery(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}
		// Returns false for every key, including Back after finish, so the event is reported as
		// not handled.
		return false;
	}	
@Override
protected void onDestroy() {
	// Matches the registration made in initRegist during onCreate.
	if (receiver != null) {
		unregisterReceiver(receiver);
	}
	super.onDestroy();
}
	//隐藏软键盘
	public void hideSoftInput(IBinder token, InputMethodManager im) {
		if (token != null) {
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checks only on ACTION_DOWN, before normal dispatch, so the touch still reaches its
		// target after the keyboard is hidden.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager im = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
				hideSoftInput(v.getWindowToken(), im);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 判定是否需要隐藏
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// True only when the focused view is an EditText and the touch falls outside its bounds,
		// which lets taps between fields close the keyboard.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0],
					top = l[1],
					bottom = top + v.getHeight(),
					right = left + v.getWidth();
			// The comparisons are strict, so a touch exactly on an edge counts as outside. With
			// left 10 and width 100, x = 110 returns true.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

 @Override
 @SuppressLint("DefaultLocale")
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title:
        	closeApp();
        	break;
            case R.id.version:
            	testApp();
                break;
            case R.id.update:
                
                // Server IP, connection key and enterprise key must all be filled in, checked in
                // that order, before the update check runs.
                if (serviceIpEdit.getText() == null||serviceIpEdit.getText().toString()==null||serviceIpEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(SettingsActivity.this, getString(R.string.fill_in_server_ip), Toast.LENGTH_SHORT).show();
                }else if (encodeEdit.getText() == null||encodeEdit.getText().toString()==null||encodeEdit.getText().toString().trim().equals("")) {
				Toast.makeText(SettingsActivity.this, getString(R.string.fil_in_connkey), Toast.LENGTH_SHORT).show();
			} else if (identityEdit.getText() == null||identityEdit.getText().toString()==null|| identityEdit.getText().toString().trim().equals("")) {
				Toast.makeText(SettingsActivity.this, R.string.fil_in_qiye_key, Toast.LENGTH_SHORT).show();
			} else {
                	try {
					// After asking for an update, the same fields are written into the config row;
					// the identity text is encrypted as typed, without the decryption attempt the
					// save button makes.
					UpdateManager.getUpdateManager().checkAppUpdate(SettingsActivity.this, serviceIpEdit.getText().toString().trim(), identityEdit.getText().toString().trim(), encodeEdit.getText().toString().trim());
                	try {
                        ConfigBean bean = new ConfigBean();
                	    String mac =machineCodeEdit.getText().toString().trim();
                        bean.setEc_id("0");	
                        bean.setEc_ip(serviceIpEdit.getText().toString().trim());
                        bean.setEc_identity(encodeEdit.getText().toString().trim());
                        bean.setEc_mac(mac.toUpperCase());
                        bean.setEc_passwd(systemPwdEdit.getText().toString().trim());
                        String signkey = AESEncryptor.encrypt("41227677",identityEdit.getText().toString().trim());
                        bean.setEc_signkey(signkey);
                        bean.setEc_isPrint(isprint);
                        if ("0".equals(mode)) {
                            DbManager.ClearConfig();
                            DbManager.InsertConfig(bean);
                        } else {
                            DbManager.ModifyConfig(bean);
                        }
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
                }
                break;
            case R.id.lv_printNum:
            	// Shows the print-count wheel with choices 1 to 3.
            	dialog(3);
            	break;
            case R.id.reprintEncryptGroup:
				// Persisted at once; a null value counts as off, so the first tap turns it on.
				if(isEncrypt != null && isEncrypt) {
					isEncrypt = false;
					SharedPreferences2Obj.getInstance(this).setName("config").setObject("isEncrypt", false);
	        		reprntEncrypt.setImageDrawable(getResources().getDrawable(R.drawable.set_choice_gray));
				} else {
					isEncrypt = true;
					SharedPreferences2Obj.getInstance(this).setName("config").setObject("isEncrypt", true);
	        		reprntEncrypt.setImageDrawable(getResources().getDrawable(R.drawable.set_choice_blue));
				}
            	break;
            case R.id.printGroup:
            	// The print-on-check flag is kept only in memory until a save or update writes it into
            	// the config row.
            	if (isprint == 1) {
					isprint = 0;
            		isreprint.setImageDrawable(getResources().getDrawable(R.drawable.set_choice_gray));
            	}else if(isprint == 0){
					isprint = 1;
					isreprint.setImageDrawable(getResources().getDrawable(R.drawable.set_choice_blue));
            	}
            	break;
            case R.id.scanEncryptGroup:
            	
            	// Written to preferences at once, unlike the print flag, which waits for save.
            	if(scanBack!=null&&scanBack) {
            		scanBack = false;
					SharedPreferences2Obj.getInstance(this).setName("config").setObject("scanBack", false);
            		scanEncrypt.setImageDrawable(getResources().getDrawable(R.drawable.set_choice_gray));
            	}else {
            		scanBack = true;
					SharedPreferences2Obj.getInstance(this).setName("config").setObject("scanBack", true);
            		scanEncrypt.setImageDrawable(getResources().getDrawable(R.drawable.set_choice_blue));
            	}
            	
            	break;
        case R.id.set_saveBtn:
			// An empty identity field skips everything below and shows the "communication id
			// required" toast.
			String signKey = identityEdit.getText().toString().trim();
             if (!signKey.equals("")) {
                try {
                    // The field may hold either the stored ciphertext, as filled in by initData,
                    // or newly typed plain text. If decryption succeeds, the result is encrypted
                    // again. If it throws, the catch block encrypts the raw text. Either way,
                    // signKey ends up as ciphertext under the same fixed key.
                    signKey = AESEncryptor.decrypt("41227677", signKey);
                    LogUtil.d(getString(R.string.enterprise_communication_identifier));
                    signKey = AESEncryptor.encrypt("41227677", signKey);
                } catch (Exception e1) {
                    try {
                        signKey = AESEncryptor.encrypt("41227677", signKey);
                        LogUtil.d(getString(R.string.not_successfully_decrypt));
                    } catch (Exception e) {
                        e.printStackTrace();
                        MToast(this, getString(R.string.communication_id_error), Toast.LENGTH_SHORT);
                        identityEdit.setText("");
                        // Leaves the switch with nothing saved and the identity field cleared.
                        break;
                    }
                }
                 // Each empty required field stops the save with its own toast, in the order IP,
                 // password, key, then sign key.
                 if ("".equals(serviceIpEdit.getText().toString().trim())) {
                     SettingsActivity.this.MToast(this, getString(R.string.server_ip_notnull), Toast.LENGTH_SHORT);
                     break;
                 }
                 if ("".equals(systemPwdEdit.getText().toString().trim())) {
                     SettingsActivity.this.MToast(this, getString(R.string.pwd_notnull), Toast.LENGTH_SHORT);
                     break;
                 }
                 if ("".equals(encodeEdit.getText().toString().trim())) {
                     SettingsActivity.this.MToast(this, getString(R.string.connkey_notnull), Toast.LENGTH_SHORT);
                     break;
                 }
                 if ("".equals(signKey)) {
                     SettingsActivity.this.MToast(this, getString(R.string.communication_id_notnull), Toast.LENGTH_SHORT);
                     break;
                 }
                // The id is always "0"; the MAC is upper-cased; the print flag comes from the
                // in-memory isprint.
                ConfigBean bean = new ConfigBean();
                 String  mac =machineCodeEdit.getText().toString().trim();
                bean.setEc_id("0");
                bean.setEc_ip(serviceIpEdit.getText().toString().trim());
                bean.setEc_identity(encodeEdit.getText().toString().trim());
                bean.setEc_mac(mac.toUpperCase());
                bean.setEc_passwd(systemPwdEdit.getText().toString().trim());
                bean.setEc_signkey(signKey);
                bean.setEc_isPrint(isprint);
                if ("0".equals(mode)) {
                    DbManager.ClearConfig();
                    DbManager.InsertConfig(bean);
                } else {
                    DbManager.ModifyConfig(bean);
                }
                 Intent intent=new Intent();
                 // Returns result code 1 with an empty intent, then closes the screen.
                 SettingsActivity.this.setResult(SETTING_REQUESTCODE, intent);
                 finish();
             } else {
				 SettingsActivity.this.MToast(this, getString(R.string.communication_id_notnull), Toast.LENGTH_SHORT);
			 }
            break;
            default:
            break;
        }
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ignores any other radio group that might route here.
		if(group.getId()!=R.id.testGroup) {
			return;
		}
		// Choosing Yes persists test mode but does not change testlayout's visibility; choosing No
		// persists false and hides it.
		if (checkedId == testYesRadioBtn.getId()) {
			SharedPreferences2Obj.getInstance(SettingsActivity.this).setName("config").setObject("testMOdel", true);
			testYesRadioBtn.setChecked(true);
	        testNoRadioBtn.setChecked(false);
	    } else if (checkedId == testNoRadioBtn.getId()) {
			SharedPreferences2Obj.getInstance(SettingsActivity.this).setName("config").setObject("testMOdel", false);
	        testlayout.setVisibility(View.GONE);
	        testYesRadioBtn.setChecked(false);
	        testNoRadioBtn.setChecked(true);
		}
	}
}
