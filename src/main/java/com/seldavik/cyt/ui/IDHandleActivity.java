/*
 * Reads an ID card number from an attached reader and opens the order list for it. On devices
 * whose model starts with "ax6737", a serial IDCardReader is created and IDCardReadThread polls it
 * once a second. On other devices an IDCardManager is opened and ReadThread polls it every 100 ms;
 * ReadThread runs in both cases and only idles while manager is null. Both threads post to handler
 * on the main thread: what 1 shows a found-card toast, and what 0 carries the number under "id"
 * into checkByID. onStart sets startFlag and runFlag and onStop clears them, which gates polling;
 * onDestroy releases whichever reader was opened.
 */
package com.seldavik.cyt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.IDCard.IDCardManager;
import com.IDCard.IDCardModel;
import com.seldavik.cyt.utils.CountDownTimer;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.trips.check.R;
import com.zkteco.android.biometric.core.device.TransportType;
import com.zkteco.android.biometric.core.utils.LogHelper;
import com.zkteco.android.biometric.module.idcard.IDCardReader;
import com.zkteco.android.biometric.module.idcard.IDCardReaderFactory;
import com.zkteco.android.biometric.module.idcard.exception.IDCardReaderException;
import com.zkteco.android.biometric.module.idcard.meta.IDCardInfo;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IDHandleActivity extends BaseActivity {

    private final static String TAG = "IDHandleActivity";
    private TextView topBack;
    private TextView noId;
    private TextView title;
    /**
     * Volatile because onStart replaces it from the main thread while ReadThread compares itself
     * against it on every pass to decide whether to keep looping.
     */
    private volatile ReadThread thread;
    private Context mContext;
    private IDCardManager manager;
    private Toast toast;
    private int count;
    private TextView count_textView;
    private LinearLayout ll_ship;
    private String showShipType;
    private TextView tv_ship_check;
    private TextView tv_ship_name;
    private Bitmap photoBitmap = null;
    /**
     * Created on the main thread, so messages from both reader threads are handled there, where
     * toasts and starting an activity are allowed. A Message whose what is never set is 0, so the
     * hand-built messages from both threads land in case 0.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Bundle data = msg.getData();
                    String id = data.getString("id");
                    checkByID(id);
                    break;
                case 1:
                    showToast("发现身份证!");
                    break;
                case 2:
                    showToast("");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reuses a single Toast so a new message replaces the text on screen instead of queuing
     * another toast. mContext must already be set by initData, which holds for every caller here
     * because onCreate runs first.
     */
    private void showToast(String str) {
        if (toast == null) {
            toast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
        }
        toast.show();
    }

    /**
     * Keeps IDCardReadThread looping, and tells onDestroy whether the serial reader got as far as
     * being opened and its thread started.
     */
    private boolean mRunFlag = false;
    private Handler mHandle = new Handler();

    private IDCardReader mIdCardReader;

    private String gardenID;
    private int type;

    /**
     * Written on the main thread and read by the polling threads, hence volatile. runFlag ends
     * ReadThread's loop, while startFlag only pauses card detection and lets the loops keep
     * running.
     */
    private volatile boolean runFlag = true;

    private volatile boolean startFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_handle_new);
        // Defaults to -1 when the caller sent no "type"; it is only passed on to
        // InputIdCardActivity.
        type = getIntent().getIntExtra("type", -1);
        initView();
        initData();
        ininlistener();
        if (Build.MODEL.startsWith("ax6737")) {
            initAX6737();
        } else {
            String savePath = Environment.getExternalStorageDirectory() + "/IDCard";
            File path = new File(savePath);
            if (!path.exists()) {
                path.mkdirs();
            }
            openDev();
        }
    }

    private void initAX6737() {
        // The reader must exist before open(0). If creation failed, mIdCardReader stays null, and
        // neither the reader nor its polling thread is started.
        startIDCardReader();
        if (null == mIdCardReader) {
            return;
        }
        try {
            // An open failure is only printed, and the polling thread below is started regardless.
            mIdCardReader.open(0);
        } catch (IDCardReaderException e) {
            e.printStackTrace();
        }
        mIDCardReadThread = new IDCardReadThread();
        mRunFlag = true;
        mIDCardReadThread.start();
    }

    /**
     * Builds a serial-port reader on /dev/ttyMT1 at 115200 baud and lowers library logging to
     * ASSERT level only. Any exception leaves mIdCardReader null and shows the error text in a
     * toast, which initAX6737 then checks.
     */
    private void startIDCardReader() {
        try {
            LogHelper.setLevel(Log.ASSERT);
            Map<String, Object> idrparams = new HashMap<>(2);
            idrparams.put("param.key.serialname", "/dev/ttyMT1");
            idrparams.put("param.key.baudrate", 115200);
            mIdCardReader = IDCardReaderFactory.createIDCardReader(this, TransportType.SERIALPORT, idrparams);


        } catch (Exception e) {
            e.printStackTrace();
            showToast("身份证模块初始化错误" + e.getMessage());
        }
    }

    /**
     * The manager is created at most once per activity, so a repeated call keeps the existing
     * instance. Setting startFlag lets ReadThread start polling it.
     */
    private void openDev() {
        if (null == manager) {
            manager = new IDCardManager(mContext);
        }
        startFlag = true;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A new ReadThread starts on every onStart and replaces the old one, which leaves its loop
        // after its current poll and 100 ms sleep; onStop clears runFlag.
        startFlag = true;
        runFlag = true;
        thread = new ReadThread();
        thread.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing startFlag also keeps IDCardReadThread from calling findCard, because the &&
        // short-circuits; that thread keeps waking every second until onDestroy.
        startFlag = false;
        runFlag = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        startFlag = false;
        if (null != manager) {
            manager.Close();
            manager = null;
        }
        // Only true if initAX6737 started IDCardReadThread, so the serial reader is closed only
        // when it was created. The interrupt wakes the thread from its one-second sleep. The
        // InterruptedException is caught inside the loop, which then sees mRunFlag false and
        // exits.
        if (mRunFlag) {
            mRunFlag = false;
            mIDCardReadThread.interrupt();
            try {
                mIdCardReader.close(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        topBack = (TextView) findViewById(R.id.topBack);
        noId = (TextView) findViewById(R.id.tv_no_id);
        title = (TextView) findViewById(R.id.title);
        title.setText("检票—身份证");
    }

    private void initData() {
        mContext = this;
    }

    private void ininlistener() {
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

    /**
     * Every card read opens a new IDOrderListActivity in mode 0 with the number.
     * CountDownTimer.firstTime is stamped with the current time just before the launch.
     */
    private void checkByID(String id) {
        LogUtil.d(TAG, "获取的身份证号:" + id);
        Intent intent;
        intent = new Intent(this, IDOrderListActivity.class);
        CountDownTimer.firstTime = new Date().getTime();
        intent.putExtra("mode", 0);
        intent.putExtra("idcardNumber", id);
        intent.putExtra("titleName", getString(R.string.order_list));
        startActivity(intent);
    }

    private class ReadThread extends Thread {
        @Override
        public void run() {
            // The thread == this test makes a replaced ReadThread exit even though runFlag is true
            // again for its successor. Each pass ends with a 100 ms sleep, whether or not a card
            // was found.
            while (runFlag && thread == this) {
                if (startFlag){
                    if (null != manager) {
                        if (manager.FindCard(200)) {
                            // The found-card toast is posted before GetData, so it appears even
                            // when reading the data then yields null.
                            handler.sendEmptyMessage(1);
                            IDCardModel model = manager.GetData(1000);
                            if (model != null) {
                                sendMessage(model.getName(), model.getSex(), model.getNation()
                                        , model.getYear(), model.getMonth(), model.getDay(), model.getAddress()
                                        , model.getIDCardNumber(), model.getOffice()
                                        , model.getBeginTime(), model.getEndTime(), model.getOtherData());
                            }
                        }
                    }
                }
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            super.run();
        }

        /**
         * Only id is put into the Bundle, under the key "id" that case 0 reads. The Message keeps
         * what 0.
         */
        private void sendMessage(String name, String sex, String nation, String year
                , String month, String day, String addr, String id
                , String office, String expireStart, String expireEnd, String other) {
            Message msg = new Message();
            Bundle b = new Bundle();

            b.putString("id", id);
            msg.setData(b);
            handler.sendMessage(msg);
        }

    }

    private IDCardReadThread mIDCardReadThread;

    private class IDCardReadThread extends Thread {
        @Override
        public void run() {
            int ret = 0;
            while (mRunFlag) {
                if (null != mIdCardReader) {
                    try {
                        // Sleeping first means a card is looked for at most once per second. An
                        // interrupt from onDestroy lands here and is caught by the catch below, so
                        // the loop goes on to re-check mRunFlag.
                        sleep(1 * 1000);
                        boolean cardAvailable = startFlag && mIdCardReader.findCard(0);
                        LogUtil.i(TAG, "cardAvailable === " + cardAvailable);
                        if (cardAvailable) {
                            boolean selected = mIdCardReader.selectCard(0);
                            LogUtil.i(TAG, "selected === " + selected);
                            if (selected) {
                                handler.sendEmptyMessage(1);

                                ret = mIdCardReader.readCardEx(0, 0);
                                // 返回 1、2、3 时读取证件信息
                                if (ret == 1 || ret == 2 || ret == 3) {
                                    // Built by hand with what 0, like ReadThread.sendMessage, so
                                    // handler treats both reader paths the same way.
                                    IDCardInfo idCardInfo = mIdCardReader.getLastIDCardInfo();
                                    Message msg = new Message();
                                    Bundle b = new Bundle();
                                    b.putString("id", idCardInfo.getId());
                                    msg.setData(b);
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.i(TAG, "Read card error = " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
            super.run();
        }
    }
}
