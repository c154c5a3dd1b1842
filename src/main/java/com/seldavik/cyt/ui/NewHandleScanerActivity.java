package com.seldavik.cyt.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import android_serialport_api.SerialPortNewHandset;

import com.seldavik.cyt.bean.ConfigBean;
import com.seldavik.cyt.config.DevicTool;
import com.seldavik.cyt.config.MyApp;
import com.seldavik.cyt.db.DbManager;
import com.seldavik.cyt.utils.AESEncryptor;
import com.seldavik.cyt.utils.Base64;
import com.seldavik.cyt.utils.DesUtil;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.trips.check.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewHandleScanerActivity extends BaseActivity {
    private final String TAG = "qrcode";
    protected MyApp mApplication;
    protected SerialPortNewHandset mSerialPort;
    protected OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread mReadThread;
    private TextView title;
    private Button scanerBtn;
    private String titleName;
    private int typeScan;
    private View topBack;
    private AtomicBoolean isStop = new AtomicBoolean(false);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhandle_scaner);
        initView();
        init();
        setpower("/sys/class/gpio/gpio28/value", false);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
        }
        setpower("/sys/class/gpio/gpio114/value", true);


        scanerBtn = (Button) findViewById(R.id.scanerBtn);
        scanerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mOutputStream.write(new byte[]{0x1B, 0x31});
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        topBack = findViewById(R.id.topBack);
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                finish();
            }
        });
    }


    private void init() {
        mApplication = (MyApp) getApplication();
        titleName = (String) getIntent().getStringExtra("titleName");// 获取标题的内容
        title.setVisibility(View.VISIBLE);
        if (titleName != null) {
            title.setText(titleName);
        } else {
            title.setText(R.string.qr_code);
        }
        try {
            mSerialPort = DevicTool.getInstance().getSerialPortNewHandset();

            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();


            /* Create a receiving thread */
            mReadThread = new ReadThread();
            mReadThread.start();
        } catch (SecurityException e) {
            DisplayError(R.string.error_security);
        } catch (IOException e) {
            DisplayError(R.string.error_unknown);
        } catch (InvalidParameterException e) {
            DisplayError(R.string.error_configuration);
        }
    }

    private class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (!isInterrupted() && !isStop.get()) {
                int size;
                try {
                    byte[] buffer = new byte[64];
                    if (mInputStream == null) {
                        return;
                    }
                    size = mInputStream.read(buffer);
                    if (size > 0) {
                        onDataReceived(buffer, size);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }


    public void delay(int k) {
        int i;
        for (i = 0; i < 1000; i++)
            while (k < 0) {
                k--;
            }
    }


    protected void onDataReceived(byte[] buffer, int size) {
        final byte[] buffer1 = buffer;
        final int size1 = size;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String tempstr = new String(buffer1, 0, size1);
                    final String result1 = new String(tempstr.getBytes("GBK"), "GBK").trim();
                    handleDecode(result1);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void handleDecode(String result) {
        if (result.equals("")) {
            MToast(NewHandleScanerActivity.this, NewHandleScanerActivity.this.getString(R.string.scan_fail), 0);
        } else {
            try {
                if (result.startsWith("CYT_")) {
                    LogUtil.i("result = " + result);
                    typeScan = 0;
                    if (result.contains(",")) {
                        result = result.substring(result.indexOf("_") + 1,
                                result.indexOf(","));
                        LogUtil.i(TAG, "resultString = " + result);
                    } else {
                        result = result.substring(result.indexOf("_") + 1,
                                result.length());
                        LogUtil.i(TAG, "resultString1 = " + result);
                    }
                    // 用配置中的签名密钥解密二维码内容
                    ArrayList<ConfigBean> beans = DbManager.GetConfigs();
                    String ec_name = beans.get(0).getEc_signkey();
                    ec_name = AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", ec_name);
                    result = DesUtil.decrypt(result, ec_name);
                } else if (result.startsWith("TDOS_")) {
                    typeScan = 0;
                    if (result.contains(",")) {
                        result = result.substring(result.indexOf("_") + 1,
                                result.indexOf(","));
                        LogUtil.i(TAG, "resultString = " + result);
                    } else {
                        result = result.substring(result.indexOf("_") + 1,
                                result.length());
                        LogUtil.i(TAG, "resultString1 = " + result);
                    }
                    result = new String(Base64.decode(result), "utf-8");

                } else if (result.startsWith("TY_")) {
                    typeScan = 1;
                } else if (result.startsWith("PMS_")) {
                    typeScan = 1;
                } else {
                    typeScan = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                MToast(NewHandleScanerActivity.this, NewHandleScanerActivity.this.getString(R.string.order_id_incorrect), 0);
            }

            Intent intent = new Intent(NewHandleScanerActivity.this, QRCodeOrderListActivity.class);
            intent.putExtra("mode", 1);
            intent.putExtra("input_orid", result);
            if (result != null) {
                MToast(NewHandleScanerActivity.this, result, 0);
            }
            intent.putExtra("titleName", getString(R.string.show_result));
            intent.putExtra("typeScan", typeScan);
            startActivity(intent);
            finish();
        }
        finish();
    }

    /* 打开扫描头电源等 */
    //当status为true时设为1  其他设为0也相当于关闭了扫描
    private void setpower(String path, boolean status) {
        try {
            File file = new File(path);
            FileWriter fr = new FileWriter(file);
            if (status)
                fr.write("1");
            else
                fr.write("0");
            fr.close();
        } catch (IOException e) {
            Log.e("qrcode", e.toString());
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        close();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setpower("/sys/class/gpio/gpio114/value", true);
    }

    @Override
    public void onPause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
        }
        super.onPause();
        setpower("/sys/class/gpio/gpio114/value", false);
    }

    private void close() {
        isStop.set(true);
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mSerialPort != null) {
            mSerialPort.close();
        }
        if (mReadThread != null) {
            mReadThread.interrupt();
        }
        DevicTool.getInstance().closeSerialPortNewHandset();
        mSerialPort = null;
    }

    @Override
    protected void onDestroy() {
        close();
        super.onDestroy();
    }

    /**
     * @descrption 出错对话框
     */
    private void DisplayError(int resourceId) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Error");
        b.setMessage(resourceId);
        b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                NewHandleScanerActivity.this.finish();
            }
        });
        b.show();

    }
}
