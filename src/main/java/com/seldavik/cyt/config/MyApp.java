/*
 * Acts as a process-wide store for the app. onCreate saves the singleton returned by getInstance,
 * starts crash logging, and fills in the version strings, the activity list and the handset flag.
 * Other code then reads and writes session values such as the account, signing config, Bluetooth
 * socket and print count through getters and setters. Several getters load from the first
 * ConfigBean from DbManager, or from SharedPreferences, when their field is null. Database access
 * is reference counted: each getDb must be paired with one closeDatabase, and the helper is closed
 * only when the count returns to zero.
 */
package com.seldavik.cyt.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;

import com.tormerix.base.application.BaseApplication;
import com.tormerix.services.ServiceManager;
import com.seldavik.cyt.bean.ConfigBean;
import com.seldavik.cyt.constant.DeviceType;
import com.seldavik.cyt.constant.LogoType;
import com.seldavik.cyt.constant.constant;
import com.seldavik.cyt.db.DbHelper;
import com.seldavik.cyt.db.DbManager;
import com.seldavik.cyt.exceptionsave.debug.SystemCrashLog;
import com.seldavik.cyt.response.DetectVersionResponse;
import com.seldavik.cyt.utils.AESEncryptor;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.cyt.utils.SharedPreferences2Obj;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MyApp extends BaseApplication {

	private static final String TAG = "MyApp";
	public boolean isHandset = false;
	public String KeyStr = "1234";// 密钥
	/**
	 * Set in onCreate, so getInstance returns null if called before the framework has run
	 * onCreate.
	 */
	private static MyApp instance;
	private String idCard = "";
	private DbHelper dbHelper;
	private SQLiteDatabase db;
    private int tempMode;
    /**
     * Created in onCreate; addActivity adds to it even when it is null, so activities must only be
     * registered after onCreate.
     */
    private List<Activity> activitys = null;// activity管理者
    private String ver = "";
    private String verType = "";
    private Long accountId;
    private DetectVersionResponse updateBean;

	private String username;

	private HashMap<String, String> pid = null;

    public void setPid(HashMap<String, String> pid) {
        this.pid = pid;
    }

	public HashMap<String, String> getPid() {
		return pid;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsername() {
		return username;
	}
	public Long getAccountId() {
		return accountId;
	}
	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	/**
	 * Monitor shared by getDbHelper, getDb and closeDatabase; it is created in onCreate, so those
	 * methods need onCreate to have run first.
	 */
	public Object lock;

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before setVer and getVer run, because both reach the package manager through
		// instance rather than this.
		instance = this;

		SystemCrashLog.init(this);
		lock = new Object();
        setVer();
        setVerType();
        activitys = new LinkedList<Activity>();
        // The result is cached in isHandset for the life of the process and is not re-read later.
        isHandset = DevicTool.getInstance().isSerialPortHandset();
		// The service manager is initialized only when Build.MODEL matches this exact string;
		// other devices skip it.
		if (Build.MODEL.equals("P2000L")) {
			// 初始化贝仕达服务
			ServiceManager.getInstence().init(getApplicationContext());
		}
	}

	public static MyApp getInstance() {
		return instance;
	}

    /**
     * Reads versionName from the package manager; on NameNotFoundException it repeats the same
     * lookup once and falls back to "1.0" if the retry fails too.
     */
    public void setVer(){
        PackageInfo info = null;
        try {
            info = instance.getPackageManager().getPackageInfo(instance.getPackageName(),0);
            ver = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                info = instance.getPackageManager().getPackageInfo(instance.getPackageName(),0);
                ver = info.versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                ver = "1.0";
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }
    /**
     * Runs the lookup only while ver is empty, with the same retry and "1.0" fallback as setVer;
     * once a value is cached it is returned without asking the package manager.
     */
    public String getVer(){
        if(ver.equals("")){
            PackageInfo info = null;
            try {
                info = instance.getPackageManager().getPackageInfo(instance.getPackageName(),0);
                ver = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                try {
                    info = instance.getPackageManager().getPackageInfo(instance.getPackageName(),0);
                    ver = info.versionName;
                } catch (PackageManager.NameNotFoundException e1) {
                    ver = "1.0";
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        return ver;
    }

    /**
     * 结算方式
     */
    private int checkType = -1;
    /**
     * -1 is the unset value returned until setCheckType stores a real one.
     */
    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    /**
     * Maps constant.logoMark to a two-letter code: CYT or EMC give "CT" and QNE gives "QT"; any
     * other value leaves verType unchanged.
     */
    public void setVerType(){
        if(constant.logoMark == LogoType.CYT.getValue() || constant.logoMark == LogoType.EMC.getValue()){
            verType = "CT";
        }else if(constant.logoMark == LogoType.QNE.getValue()){
            verType = "QT";
        }
    }
    /**
     * Repeats the mapping only while verType is still empty, so an unmapped logo yields the empty
     * string.
     */
    public String getVerType(){
        if(verType.equals("")){
            if(constant.logoMark == LogoType.CYT.getValue() || constant.logoMark == LogoType.EMC.getValue()){
                verType = "CT";
            }else if(constant.logoMark == LogoType.QNE.getValue()){
                verType = "QT";
            }
        }
        return verType;
    }
    /**
     * 签名key
     */
    private String signkey = "";
    /**
     * The database branch runs only when signkey is null, which happens after setSignkey(null). It
     * decrypts ec_signkey of the first ConfigBean with AESEncryptor and a fixed key string.
     * Because the field starts as "", a fresh instance returns "" without reading the database,
     * and a failed decrypt leaves the field null.
     */
    public String getSignkey() {
        if(signkey == null){
            ArrayList<ConfigBean> listConfig = DbManager.GetConfigs();
            if(listConfig != null && listConfig.size()>0){
                try {
                    signkey = AESEncryptor.decrypt("SIGNKEY_AES_KEY_PLACEHOLDER",listConfig.get(0).getEc_signkey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return signkey;
    }
    public void setSignkey(String signkey) {
        this.signkey = signkey;
    }
    /**
     * 签名身份
     */
    private String identity = "";
    /**
     * Loads ec_identity from the first ConfigBean only when the field is null; the initial "" is
     * returned as is, and an empty config list leaves null in place.
     */
    public String getIdentity() {
        if(identity == null) {
            try {
                ArrayList<ConfigBean> listConfig = DbManager.GetConfigs();
                if (listConfig != null && listConfig.size() > 0) {
                    identity = listConfig.get(0).getEc_identity();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return identity;
    }
    public void setIdentity(String identity) {
        this.identity = identity;
    }
    /**
     * 打印份数
     */
    private int printNum = -1;
    /**
     * Reads printNum from the MachineType preference store on every call. A stored value above 3
     * is clamped and written back, so a stored 5 returns 3 and is saved as 3. If the read throws,
     * the last field value is kept, and -1 then becomes the default of 2.
     */
    public int getPrintNum() {
        try {
            printNum = SharedPreferences2Obj.getInstance(this).setName("MachineType").getObject("printNum", Integer.class);
            if(printNum > 3){
                printNum = 3;
                SharedPreferences2Obj.getInstance(this).setName("MachineType").setObject("printNum", printNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(printNum == -1) {
            printNum = 2;
        }
        return printNum;
    }
    public void setPrintNum(int printNum) {
        this.printNum = printNum;
    }

	private boolean isBluConnection = false;
	public boolean isBluConnection() {
		return isBluConnection;
	}

	public void setBluConnection(boolean isBluConnection) {
		this.isBluConnection = isBluConnection;
	}

	/**
	 * Holder only: this class neither opens nor closes the socket.
	 */
	private BluetoothSocket bluetoothSocket;
	public BluetoothSocket getBluetoothSocket() {
		return bluetoothSocket;
	}

	public void setBluetoothSocket(BluetoothSocket bluetoothSocket) {
		this.bluetoothSocket = bluetoothSocket;
	}

	/**
	 * Returns true as soon as any network from getAllNetworkInfo reports CONNECTED; a missing
	 * service or a null array gives false.
	 */
	public boolean checkNetwork() {
		ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null) {
			NetworkInfo[] info = conn.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Redirects where this context stores SharedPreferences. It reflects into
	 * ContextWrapper.mBase, replaces mPreferencesDir with a config folder on external storage, and
	 * then opens the named preferences. If any mkdir fails, the directory is left unchanged and
	 * preferences stay in internal storage.
	 */
	public SharedPreferences savePreToSDcard(String fname) {
		Field mFiled = null;
		try {
			mFiled = ContextWrapper.class.getDeclaredField("mBase");
			mFiled.setAccessible(true);
			Object objFieldValue = mFiled.get(this);
			// The field is looked up on the runtime class of the base context; a
			// NoSuchFieldException is caught and leaves preferences at their default location.
			mFiled = objFieldValue.getClass().getDeclaredField("mPreferencesDir");
			mFiled.setAccessible(true);
			// 判断SD卡是否存在
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				// 创建一个文件夹对象，赋值为外部存储器的目录
				String sdcardPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				String path = "/ectriptrippos";
				String config = "/config";
				File file = new File(sdcardPath + path);
				File configFile = new File(sdcardPath + path + config);
				// The field is set only once configFile exists, whether it was found or just
				// created.
				if (!file.exists()) {
					// 通过file的mkdir()方法创建目录,创建失败则使用默认存储路径
					if (file.mkdir()) {
						if (!configFile.exists()) {
							if (configFile.mkdir()) {
								mFiled.set(objFieldValue, configFile);
							}
						} else {
							mFiled.set(objFieldValue, configFile);
						}
					}
				} else {
					if (!configFile.exists()) {
						if (configFile.mkdir()) {
							mFiled.set(objFieldValue, configFile);
						}
					} else {
						mFiled.set(objFieldValue, configFile);
					}
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// MODE_MULTI_PROCESS is chosen above API level 8; if opening with it throws, the call is
		// repeated with MODE_PRIVATE.
		int mode = Context.MODE_PRIVATE;
		if (Build.VERSION.SDK_INT > 8) {
			mode = Context.MODE_MULTI_PROCESS;
		}
		try {
			return this.getSharedPreferences(fname, mode);
		} catch (Exception e) {
			e.printStackTrace();
			// 如果sd出现问题，还是存到手机内部,这时候mode为Context.MODE_MULTI_PROCESS会报异常
			return this.getSharedPreferences(fname, Context.MODE_PRIVATE);
		}

	}

	/**
	 * 内网IP
	 */
	private String ServiceIp = "";

	/**
	 * Reads ec_ip from the first ConfigBean only when the field is null, and an empty config list
	 * sets it to "". The initial "" is returned without a lookup.
	 */
	public String getServiceIp() {
		if(ServiceIp == null) {
			ArrayList<ConfigBean> listConfig = DbManager.GetConfigs();
			if(listConfig!=null && listConfig.size()>0){
				ServiceIp = listConfig.get(0).getEc_ip();
			}else{
				ServiceIp = "";
			}
		}
		return ServiceIp;
	}
	public void setServiceIp(String serviceIp) {
		this.ServiceIp = serviceIp;
	}

    public DetectVersionResponse getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(DetectVersionResponse updateBean) {
        this.updateBean = updateBean;
    }

    public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	/**
	 * The flag key includes the versionCode, for example open_app_first_12 for version 12. Each
	 * new version therefore reads true again until setOpenTime stores false for it.
	 */
	public boolean getOpenTime(){
		 SharedPreferences  sharedPreferences =  getSharedPreferences("myapp_config",
				 Context.MODE_PRIVATE);
		 String val = "open_app_first";
		 Integer version = getVersion();
		 return sharedPreferences.getBoolean(val+"_"+version,true);
	}
	/**
	 * commit writes synchronously, so a later getOpenTime in the same process sees false.
	 */
	public void setOpenTime(){
		 SharedPreferences  sharedPreferences = getSharedPreferences("myapp_config",
				 Context.MODE_PRIVATE);
		   String val = "open_app_first";
			 Integer version = getVersion();
			 sharedPreferences.edit().putBoolean(val+"_"+version,false).commit();
	}

	/**
	 * Returns versionCode, or 0 if the lookup throws; that 0 then becomes part of the first-open
	 * key.
	 */
	public int getVersion(){
		int oldVersion = 0;
		try {
			oldVersion = getApplicationContext().getPackageManager().getPackageInfo(
			getApplicationContext().getPackageName(),
				0).versionCode;
		} catch (Exception e) {
			LogUtil.d(TAG,"获取应用版本失败");
		}
		return oldVersion;
	}
	/**
	 * Returns "" on failure, unlike getVer, which falls back to "1.0".
	 */
	public String getVersionName(){
		String oldVersion = "";
		try {
			oldVersion = getApplicationContext().getPackageManager().getPackageInfo(
			getApplicationContext().getPackageName(),
					0).versionName;
		} catch (Exception e) {
			LogUtil.d(TAG,"获取应用版本信息失败");
		}
		return oldVersion;
	}

	public String getModel(){
		return android.os.Build.MODEL;
	}

	/**
	 * Creates the helper lazily under both the instance monitor and lock. closeDatabase resets it
	 * to null, so the next call builds a new helper.
	 */
	public synchronized DbHelper getDbHelper() {
		synchronized (lock) {
			if (dbHelper == null) {
				dbHelper = new DbHelper(getApplicationContext());
			}
		}
		return dbHelper;
	}

	/**
	 * Counts getDb calls not yet matched by closeDatabase.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();

	// 打开数据库
	public synchronized SQLiteDatabase getDb() {
		// Each call increments the counter, and the database is opened only on the step from 0 to
		// 1. For example, two getDb calls bring the count to 2; one closeDatabase leaves 1 with
		// the db still open, and the second brings it to 0 and closes it. A caller that never
		// calls closeDatabase keeps the count above zero, so the helper stays open.
		synchronized (lock) {
			int val = mOpenCounter.incrementAndGet();
			if (val == 1) {
				if (db == null) {
					db = getDbHelper().getWritableDatabase();
				}
			}
		}
		return db;
	}
	//关闭数据库
	public void closeDatabase(){
		// Takes the instance monitor and then lock, the same order getDb and getDbHelper use, so
		// all three acquire the monitors consistently.
		synchronized (this){
			synchronized (lock){
				int val = mOpenCounter.decrementAndGet();
				if (val == 0) {// 关闭后db置空，下次getDb()重新打开
					if (dbHelper != null) {
						dbHelper.close();
						dbHelper = null;
					}
					db = null;
				}
			}
		}
	}

	/**
	 * Builds and shows an alert that offers to open network settings, then returns the dialog
	 * already showing. The given context must be able to host a dialog unless the device type is
	 * handset.
	 */
	public Dialog initNetWork(Context context) {
		// 初始化对话框信息
		EditText et = new EditText(context);
		et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("没有可用的网络");
		builder.setMessage("是否对网络进行设置?");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setView(null).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					// 确定按钮被点击后,打开网络设置
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent mIntent = null;
						try {
							/***************************
							 * android 2.3前后系统处理方式不同,因此具体参考API文档
							 ****************************/
							String sdkVersion = android.os.Build.VERSION.SDK; // 获取系统版本号
							// SDK levels above 10 open the general settings screen; older levels
							// target the wireless settings component directly by class name.
							if (Integer.valueOf(sdkVersion) > 10) {
								mIntent = new Intent(
										Settings.ACTION_SETTINGS);

							} else {

								mIntent = new Intent();
								ComponentName comp = new ComponentName(
										"com.android.settings",
										"com.android.settings.WirelessSettings");
								mIntent.setComponent(comp);
								mIntent.setAction("android.intent.action.VIEW");
							}
							// NEW_TASK is needed because startActivity is called on the
							// application, not on an activity.
							mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(mIntent);
						} catch (Exception e) {
							LogUtil.v(TAG,
									"open network settings failed, please check...");
							e.printStackTrace();
						}

					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog mdNetWork = null;
		if (mdNetWork == null) {
			mdNetWork = builder.create();
		}

		// The device type is read from MachineType preferences once and cached in the field for
		// later dialogs; a missing value leaves it null, and the dialog uses a normal window.
		if(type == null ) {
			type = SharedPreferences2Obj.getInstance(this).setName("MachineType").getObject("type",Integer.class);
		}
		// A handset shows the dialog as a system alert window, so it can appear without an
		// activity window behind it.
		if(type != null && type == DeviceType.HANDSET.getValue()){
			mdNetWork.getWindow().setType( WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}

		mdNetWork.show();
		return mdNetWork;

	}

    private SharedPreferences sp;
	/**
	 * Opens the "app_url" preferences in private mode (0) on first use and caches them;
	 * setSharedString fills the same cache if it is still empty.
	 */
	public SharedPreferences getSp() {
		if (sp == null) {
			sp = getInstance().getSharedPreferences("app_url", 0);
		}
		return sp;
	}

	private Integer type = null;

	/**
	 * Returns "" for keys never stored.
	 */
	public String getSharedpreferences(String key){
		return getSp().getString(key, "");
	}

    /**
     * 测试服地址
     * @param key
     * @param d
     */
	public void setSharedString(String key,String d) {
        if (sp == null) {
            sp = this.getSharedPreferences("app_url", 0);
        }
		// commit writes to storage before returning, so the value is readable right away through
		// getSharedpreferences.
		sp.edit().putString(key, d).commit();
	}

    public int getTempMode() {
        return tempMode;
    }

    public void setTempMode(int tempMode) {
        this.tempMode = tempMode;
    }

    /**
     * 增加一个Activity到activityList
     * @param activity
     */
    public void addActivity(Activity activity) {
        // Skips an activity already in the list, so exit finishes each one only once.
        if (activitys != null && activitys.size() > 0) {
            if (!activitys.contains(activity)) {
                activitys.add(activity);
            }
        } else {
            activitys.add(activity);
        }
    }

    /**
     * 从activityList移除一个Activity
     * @param activity
     */
    public void removeActivity(Activity activity) {
        // Does nothing when the list is empty or the activity was never added.
        if (activitys != null && activitys.size() > 0) {
            if (activitys.contains(activity)) {
                activitys.remove(activity);
            }
        }
    }

    /**
     * 关闭全部Activity，并退出应用
     */
    public void exit() {
        // Finishes every registered activity and then ends the process with System.exit(0), so no
        // code after an exit() call runs.
        if (activitys != null && activitys.size() > 0) {
            for (Activity activity : activitys) {
                activity.finish();
            }
        }
        System.exit(0);
    }
}
