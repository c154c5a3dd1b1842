/*
 * Drives a serial-port code scanner and passes each decoded string to handleDecode, inherited from
 * ScanResultActivity. onCreate writes 0 to one sysfs GPIO file, waits a second, and writes 1 to
 * another. It then opens the port from DevicTool and starts ReadThread. ReadThread blocks on the
 * port, collects a message that may arrive in pieces, and posts it to the UI thread through
 * onDataReceived. The button sends a fixed two-byte command to the port. onResume and onPause
 * switch the gpio114 file on and off, and close() stops the thread and releases the port on back,
 * top-back and destroy.
 */
package com.seldavik.cyt.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import android_serialport_api.SerialPortNewHandset;

import com.seldavik.cyt.config.DevicTool;
import com.seldavik.cyt.config.MyApp;
import com.seldavik.trips.check.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewHandleScanerActivity extends ScanResultActivity {
    private final String TAG = "qrcode";
    protected MyApp mApplication;
    protected SerialPortNewHandset mSerialPort;
    protected OutputStream mOutputStream;
    private InputStream mInputStream;
    private ReadThread mReadThread;
    private TextView title;
    private Button scanerBtn;
    private String titleName;
    private View topBack;
    /**
     * Separate from BaseActivity's public isStop; setting this one stops only ReadThread, not the
     * network polling thread.
     */
    private AtomicBoolean isStop = new AtomicBoolean(false);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhandle_scaner);
        initView();
        init();
        // Runs on the main thread, so the 1-second sleep between the two writes holds up screen
        // creation.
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
                    // Sends the fixed bytes 0x1B 0x31 to the scanner over the serial port; an
                    // IOException is only printed.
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
        titleName = getIntent().getStringExtra("titleName");// 获取标题的内容
        title.setVisibility(View.VISIBLE);
        if (titleName != null) {
            title.setText(titleName);
        } else {
            title.setText(R.string.qr_code);
        }
        try {
            // The port comes from DevicTool, and close() hands it back through
            // closeSerialPortNewHandset.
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
            // Runs until close() sets isStop or interrupts the thread; a null input stream or an
            // IOException also ends it.
            while (!isInterrupted() && !isStop.get()) {
                int size;
                try {
                    // A fresh buffer is made on each pass, so the array handed to the UI thread is
                    // never overwritten by the next read.
                    byte[] buffer = new byte[512];
                    if (mInputStream == null) {
                        return;
                    }
                    size = mInputStream.read(buffer);
                    if (size > 0) {
                        // 一个码可能分几段到达：再收100毫秒内跟着到的部分
                        SystemClock.sleep(100);
                        // Appends whatever has arrived since, up to 512 bytes in all. For example,
                        // 10 bytes read first and 6 more available after the pause give size 16.
                        while (size < buffer.length && mInputStream.available() > 0) {
                            size += mInputStream.read(buffer, size, buffer.length - size);
                        }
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
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first size bytes are decoded, and trim() strips surrounding
                    // whitespace, such as a trailing line break, before handleDecode.
                    String tempstr = new String(buffer, 0, size);
                    handleDecode(new String(tempstr.getBytes("GBK"), "GBK").trim());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /* 打开扫描头电源等 */
    //当status为true时设为1  其他设为0也相当于关闭了扫描
    private void setpower(String path, boolean status) {
        try {
            File file = new File(path);
            // Each call overwrites the file with a single "1" or "0"; an IOException, such as one
            // from a missing path, is only logged.
            FileWriter fr = new FileWriter(file);
            if (status)
                fr.write("1");
            else
                fr.write("0");
            fr.close();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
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
            // Waits 600 ms on the main thread before the superclass pause runs and before gpio114
            // is set to 0.
            Thread.sleep(600);
        } catch (InterruptedException e) {
        }
        super.onPause();
        setpower("/sys/class/gpio/gpio114/value", false);
    }

    private void close() {
        // Set first so that the loop condition in ReadThread fails on its next pass.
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
        // Closes DevicTool's port as well. mSerialPort is then nulled, so a second close() skips
        // mSerialPort.close().
        DevicTool.getInstance().closeSerialPortNewHandset();
        mSerialPort = null;
    }

    @Override
    protected void onDestroy() {
        // close() may already have run from back or top-back; in that case the port step is
        // skipped because mSerialPort is null.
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
