/*
 * Reads an ID card through a serial IDCardReader that is first powered on through PowerCtl, and
 * opens the order list for each number read. onCreate schedules MSG_INIT_DEV 100 ms later, so
 * initIDCard powers, creates and opens the reader on the main thread. onResume starts a ReadThread
 * that polls every 100 ms and posts results to mHandle. A successful read arrives as MSG_GET_ID
 * carrying an IDCardInfo; it is announced with a toast and a beep and passed on to checkByID.
 * onPause stops polling and drops queued results, and onDestroy closes the reader and switches its
 * power off.
 */
package com.seldavik.cyt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldavik.cyt.bean.IdBean;
import com.seldavik.cyt.utils.CountDownTimer;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.cyt.utils.SoundUtil;
import com.seldavik.trips.check.R;
import com.zkteco.android.biometric.core.device.TransportType;
import com.zkteco.android.biometric.core.utils.LogHelper;
import com.zkteco.android.biometric.module.idcard.IDCardReader;
import com.zkteco.android.biometric.module.idcard.IDCardReaderFactory;
import com.zkteco.android.biometric.module.idcard.exception.IDCardReaderException;
import com.zkteco.android.biometric.module.idcard.meta.IDCardInfo;
import com.znht.iodev2.PowerCtl;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScanHeadActivity extends BaseActivity {

    private final static String TAG = "ScanHeadActivity";
    private TextView topBack;
    private TextView noId;
    private TextView title;
    private String titleName;
    private Context mContext;
    private Toast toast;

    private TextView tv_number;
    private TextView tv_total_number;
    private String showCountType;

    private int checktype;
    private String isIDinFree;
    private String gardenID;
    private TextView tv_ship_name;
    private LinearLayout ll_ship;
    private LinearLayout ll_bottom;
    private TextView tv_ship_check;

    //识读器
    private final String idSerialName = "/dev/ttysWK2";
    private final int idBaudrate = 115200;
    private PowerCtl powerCtl;

    private String local_age = "0";
    private String local_addr = "0";
    private String local_sex = "0";
    private String local_id = "0";
    private int type;

    private IDCardReader idCardReader;

    /**
     * Message codes for mHandle. MSG_INIT_DEV is removed only in onDestroy, so a pending
     * initialisation survives onPause.
     */
    private final int MSG_INIT_DEV = 0x00;
    private final int MSG_GET_ID = 0x01;
    private final int MSG_FIND_ID = 0x02;
    private final int MSG_SHOW_TOAST = 0x03;
    private final int MSG_SHOW_SHIP = 0x04;

    private void showToast(String str) {
        if (toast == null) {
            toast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
        }
        toast.show();
    }

    /**
     * Runs on the main thread, while ReadThread only posts here, so toasts, the beep and starting
     * the next activity all happen on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_INIT_DEV:
                    initIDCard();
                    break;
                case MSG_GET_ID:
                    showToast("读身份证成功！");
                    SoundUtil.getInstents(ScanHeadActivity.this).playWavSound(R.raw.beep);
                    // msg.obj is the IDCardInfo that ReadThread attached. Only id, name, sex and
                    // address are copied into the IdBean, and checkByID reads only the id.
                    IDCardInfo idCardInfo = (IDCardInfo) msg.obj;
                    IdBean idBean = new IdBean();
                    idBean.setId(idCardInfo.getId());
                    idBean.setName(idCardInfo.getName());
                    idBean.setSex(idCardInfo.getSex());
                    idBean.setAddr(idCardInfo.getAddress());

                    checkByID(idBean);
                    break;
                case MSG_FIND_ID:
                    showToast("发现身份证!");
                    break;
                case MSG_SHOW_TOAST:
                    String str = (String) msg.obj;
                    showToast(str);
                    break;
                case MSG_SHOW_SHIP:
                    // Re-posts itself every 10 seconds, the first time 100 ms after onResume,
                    // until onPause removes it.
                    mHandle.sendEmptyMessageDelayed(MSG_SHOW_SHIP, 10 * 1000);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_head);

        initView();
        initData();
        initListener();
        // Deferred by 100 ms, so initialisation, including its 500 ms wait, runs as a later
        // handler message rather than inside onCreate.
        mHandle.sendEmptyMessageDelayed(MSG_INIT_DEV, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume gets a fresh thread, and the previous one exits because mThread no longer
        // points at it. Until MSG_INIT_DEV has run, idCardReader is null, so the calls throw
        // inside the thread's try and the loop retries after the next 100 ms sleep.
        running = true;
        mThread = new ReadThread();
        mThread.start();
        mHandle.sendEmptyMessageDelayed(MSG_SHOW_SHIP, 100);
    }


    /**
     * Turns on both PowerCtl switches before building the reader, then waits 500 ms before open.
     * Only IDCardReaderException is caught: it is shown as a toast and logged with its internal
     * error code. If the factory returns null, open is skipped and idCardReader stays null.
     */
    private void initIDCard() {

        try {

            powerCtl = new PowerCtl();
            powerCtl.identity_uhf_power(1);
            powerCtl.identity_ctl(1);

            LogHelper.setLevel(Log.VERBOSE);
            Map<String, Object> idrparams = new HashMap<>();
            idrparams.put("param.key.serialname", idSerialName);
            idrparams.put("param.key.baudrate", idBaudrate);
            idCardReader = IDCardReaderFactory.createIDCardReader(mContext, TransportType.SERIALPORT,
                    idrparams);
            if (null != idCardReader) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                idCardReader.open(0);
            }
        } catch (IDCardReaderException e) {

            Toast.makeText(this, "模块打开失败", Toast.LENGTH_SHORT).show();
            LogHelper.d("错误信息: " + e.getMessage() + "\n错误码" + e.getInternalErrorCode());
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        running = false;
        // Every message type except MSG_INIT_DEV is dropped, so results queued before the pause
        // are not handled afterwards.
        mHandle.removeMessages(MSG_GET_ID);
        mHandle.removeMessages(MSG_FIND_ID);
        mHandle.removeMessages(MSG_SHOW_TOAST);
        mHandle.removeMessages(MSG_SHOW_SHIP);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    private void initView() {
        topBack = (TextView) findViewById(R.id.topBack);
        noId = (TextView) findViewById(R.id.tv_no_id);
        title = (TextView) findViewById(R.id.title);

        // Defaults to -1 when absent; it is only forwarded to InputIdCardActivity.
        type = getIntent().getIntExtra("type", -1);
    }

    private void initListener() {
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        noId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, InputIdCardActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        mContext = this;
        // Uses the caller's "titleName" extra when present, otherwise the scan_id string resource.
        titleName = getIntent().getStringExtra("titleName");
        if (titleName != null) {
            title.setText(titleName);
        } else {
            title.setText(R.string.scan_id);
        }
    }

    /**
     * Stamps CountDownTimer.firstTime and opens IDOrderListActivity in mode 0 with the card
     * number. Every successful read launches a new instance.
     */
    private void checkByID(IdBean id) {
        String idCard = id.getId();
        LogUtil.d(TAG, "获取的身份证号:" + idCard);
        Intent intent;
        intent = new Intent(this, IDOrderListActivity.class);
        CountDownTimer.firstTime = new Date().getTime();
        intent.putExtra("mode", 0);
        intent.putExtra("idcardNumber", idCard);
        intent.putExtra("titleName", getString(R.string.order_list));
        startActivity(intent);
    }

    /**
     * 检查地址信息
     */
    private boolean checkAddr(String addr, String noAddr) {
        // Splits addr on '#' and returns true as soon as noAddr contains any piece as a substring.
        // Example: addr "A#B" with noAddr "xBy" gives the pieces A and B; A is absent and B is
        // found, so the result is true. An empty piece, as from a leading '#', is contained in
        // every string, so it makes the result true.
        String[] addrs = null;
        boolean isLimit = false;
        if (addr.contains("#")) {
            addrs = addr.split("#");
        } else {
            addrs = new String[1];
            addrs[0] = addr;
        }
        for (String string : addrs) {
            if (noAddr.contains(string)) {
                isLimit = true;
                break;
            }
        }
        return isLimit;
    }

    /**
     * 检查性别信息
     */
    private boolean checkSex(String limitSex, String sex) {

        // The second argument is read as a card number. The character at index 16, the 17th, is
        // parsed as a digit; an even value maps to "女" and an odd one to "男", and that label is
        // compared with limitSex. Example: a 17th character of '3' is odd, so the result is true
        // only when limitSex is "男". A string shorter than 17 characters throws, and so does a
        // non-digit at index 16.
        if (TextUtils.equals((Integer.parseInt(sex.substring(16, 17)) % 2 == 0 ? "女" : "男"), limitSex)) {

            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns true when cardId starts with any '#'-separated prefix in validIds. Example: validIds
     * "4401#4403" and a cardId beginning "4403" fail on 4401 and match on 4403. An empty validIds
     * yields one empty prefix, and every cardId starts with it.
     */
    private boolean checkId(String validIds, String cardId) {
        String[] ids = null;
        boolean isValid = false;
        if (validIds.contains("#")) {
            ids = validIds.split("#");
        } else {
            ids = new String[1];
            ids[0] = validIds;

        }
        for (String string : ids) {
            if (cardId.startsWith(string)) {
                isValid = true;
                break;
            }
        }
        return isValid;
    }


    /**
     * Volatile because onResume and onPause write these on the main thread while ReadThread reads
     * them on every pass.
     */
    private volatile ReadThread mThread;
    private volatile boolean running = false;
    private int retType = -1;

    private class ReadThread extends Thread {
        @Override
        public void run() {

            while (running && mThread == this) {

                try {

                    sleep(100);

                    // On a hit the reader is asked to select the card and then read it. Only a
                    // readCardEx result of 1 is treated as a valid read; any other value posts the
                    // invalid-document toast.
                    if (idCardReader.findCard(0)) {
                        mHandle.sendEmptyMessage(MSG_FIND_ID);
                        idCardReader.selectCard(0);
                        retType = idCardReader.readCardEx(0, 0);
                        if (retType != 1) {
                            mHandle.obtainMessage(MSG_SHOW_TOAST, "无效证件").sendToTarget();
                        } else {
                            IDCardInfo idCardInfo = idCardReader.getLastIDCardInfo();

                            // The IDCardInfo travels to the main thread as message.obj, where case
                            // MSG_GET_ID casts it back.
                            Message message = Message.obtain();
                            message.what = MSG_GET_ID;
                            message.obj = idCardInfo;

                            mHandle.sendMessage(message);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.run();
        }
    }

    /**
     * Called from onDestroy. It clears running, then waits 300 ms, the length of three of
     * ReadThread's 100 ms sleeps, so the thread can see the flag before the reader is closed. Both
     * PowerCtl switches are then set back to 0. Any exception is only logged.
     */
    public void close() {
        LogUtil.i(TAG, "powerCtl close()");
        try {
            running = false;
            Thread.sleep(300);
            if (idCardReader != null) {
                idCardReader.close(0);
            }
            if (powerCtl != null) {
                powerCtl.identity_uhf_power(0);
                powerCtl.identity_ctl(0);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy()");
        // The pending initialisation is removed first, so initIDCard cannot open the reader after
        // close has run.
        mHandle.removeMessages(MSG_INIT_DEV);
        close();
    }

    private void showCountType() {
    }
}
