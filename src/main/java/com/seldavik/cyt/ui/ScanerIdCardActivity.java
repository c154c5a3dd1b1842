/*
 * Reads an ID card through the idcread reader library and opens the order list for the card's
 * number. The read button shows a progress dialog and starts a readTread. Its readIdCard
 * authenticates, with retries, and asks the reader for the card content. testRead then loads
 * idcread.file1, getRestore swaps each byte pair and decodes the result as UTF-16 into shuju, and
 * chuli cuts fixed character ranges out of that text and posts them to handler. On the main
 * thread, handler shows the number and trunto starts IDOrderListActivity. Each exit path raises
 * isStop, writes "0" to the gpio28 value file and closes the port, while onResume reopens the port
 * and copies the raw license file into place.
 */
package com.seldavik.cyt.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seldavik.cyt.config.MyApp;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.trips.check.R;
import com.fri.idcread.idcread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScanerIdCardActivity extends BaseActivity {
    /**
     * Built on the first read tap and reused for later taps. The authentication-failure branch,
     * onPause and onDestroy set it back to null, so the next tap builds a fresh one.
     */
    private Dialog dialog = null;
    /**
     * Set by every teardown path, so later readIdCard calls skip straight to the retry and
     * failure path. onResume clears it after onPause and opens the port again.
     */
    private AtomicBoolean isStop = new AtomicBoolean(false);

    private TextView topBack;

    private Button topBtns;
    /**
     * 读身份
     */
    private Button readIDButton;

    /**
     * shuju carries the decoded card text from getRestore to chuli, and chuli clears it once
     * copied. titleName is the optional intent extra shown as the screen title.
     */
    private String titleName, shuju;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_idcard);
        initView();
        // onPause closes the port, and onResume calls init again.
        idcread.init();
    }

    private void initView() {
        try {
            // Stores "0" under isStatistic in the SelectAction preferences each time the screen is
            // created. A failure here is only printed and does not stop the rest of the setup.
            SharedPreferences2Obj.getInstance(this).setName("SelectAction")
                    .setObject("isStatistic", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the caller passed no titleName extra, the scan_id string is shown instead.
        titleName = this.getIntent().getStringExtra("titleName");
        if (titleName != null) {
            ((TextView) this.findViewById(R.id.title)).setText(titleName);
        } else {
            ((TextView) this.findViewById(R.id.title)).setText(R.string.scan_id);
        }
        ((TextView) this.findViewById(R.id.title)).setVisibility(View.VISIBLE);

        topBack = (TextView) findViewById(R.id.topBack);
        topBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Raises isStop before writing the GPIO value and closing the port, the same order
                // every exit path uses, and then finishes.
                isStop.set(true);
                setpower("/sys/class/gpio/gpio28/value", false);
                idcread.CloseComm();
                finish();
            }
        });
        topBtns = (Button) findViewById(R.id.topBtns);
        topBtns.setVisibility(View.GONE);
        readIDButton = (Button) findViewById(R.id.read);
        readIDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap starts a new readTread at attempt 0, whether or not a dialog already
                // exists. The dialog is only built when the field is null.
                if (dialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            ScanerIdCardActivity.this);
                    builder.setTitle(R.string.scan_id);
                    builder.setMessage(R.string.loadiing);
                    dialog = builder.create();
                    // On handset devices the dialog window is given the system-alert type.
                    if (MyApp.getInstance().isHandset)
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    // Touching outside or pressing back only closes the dialog; the read thread
                    // keeps running and later dismiss calls find it not showing.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    dialog.show();
                    new readTread(0).start();
                } else {
                    dialog.show();
                    new readTread(0).start();
                }
            }
        });
    }

    @SuppressLint("SdCardPath")
    public void readIdCard(int num) throws Throwable {
        // Authenticate is called before isStop is checked, so each attempt still talks to the
        // reader after a teardown. Success needs both a result of 1 and a clear flag.
        if (idcread.Authenticate() == 1 && !isStop.get()) {// 认证
            LogUtil.d(getString(R.string.id_auth_success));
            // A result of 1 leads to testRead, which reads idcread.file1. Any exception in that
            // chain only dismisses the dialog and shows no toast.
            if ((idcread.ReadContent("/mnt/sdcard/")) == 1) {// 读取
                LogUtil.d(getString(R.string.read_id_info_success));
                try {
                    testRead();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != dialog) {
                        if (dialog.isShowing()) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            } catch (Throwable e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // A failed content read dismisses the dialog but keeps the reference, so the next
                // tap shows the same dialog. No retry is made on this path.
                if (null != dialog) {
                    if (dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                LogUtil.d(getString(R.string.read_id_info_fail));
                MToast(ScanerIdCardActivity.this, getString(R.string.read_id_info_fail), Toast.LENGTH_SHORT);
            }
        } else {
            // Retries by recursion. A first call with num 0 tries at num 0, 1, 2 and 3, so
            // authentication is attempted at most four times before the failure toast.
            if (num + 1 <= 3)
                readIdCard(num + 1);
            else {
                if (null != dialog) {
                    if (dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                            dialog = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                LogUtil.d(getString(R.string.id_auth_fail));
                MToast(ScanerIdCardActivity.this, getString(R.string.id_stick_to_the_back), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Runs readIdCard off the main thread from the given attempt number. Every Throwable is
     * caught, and those that are not Exceptions are dropped without logging.
     */
    class readTread extends Thread {
        public int num;

        public readTread(int num) {
            this.num = num;
        }

        public void run() {
            super.run();
            try {
                readIdCard(num);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and finishes the activity, and only then is the flag
        // raised and the port closed.
        super.onBackPressed();
        isStop.set(true);
        setpower("/sys/class/gpio/gpio28/value", false);
        idcread.CloseComm();
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getAndSet clears the flag and reports whether a teardown ran. On the first resume after
        // onCreate it is still false, so init is not called a second time.
        if (isStop.getAndSet(false)) {
            idcread.init();
        }
        // Runs on every resume, but only copies when the target file is missing.
        this.copyDatabase();
    }

    @Override
    protected void onDestroy() {
        // The flag goes up before the 600 ms wait, and the port is closed after it. The sleep
        // blocks the main thread for that time.
        isStop.set(true);
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
        }
        setpower("/sys/class/gpio/gpio28/value", false);
        idcread.CloseComm();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // HOME and BACK both run the full teardown and finish. false is returned for every key,
        // these two included.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME: {
                isStop.set(true);
                setpower("/sys/class/gpio/gpio28/value", false);
                idcread.CloseComm();
                finish();
            }
            break;
            case KeyEvent.KEYCODE_BACK: { // 返回
                isStop.set(true);
                setpower("/sys/class/gpio/gpio28/value", false);
                idcread.CloseComm();
                finish();
            }
            break;
        }
        return false;
    }

    /**
     * Writes a single character to the file at path, "1" for true or "0" for false. Every caller
     * here passes false for the gpio28 value file. An IOException is logged under the BaseActivity
     * tag and not rethrown.
     */
    public void setpower(String path, boolean power) {
        try {
            File file = new File(path);
            FileWriter fr = new FileWriter(file);
            if (power)
                fr.write("1");
            else
                fr.write("0");
            fr.close();
        } catch (IOException e) {
            Log.e("BaseActivity", e.toString());
        }
    }

    public void testRead() throws IOException {
        // Reads the whole of idcread.file1 into a buffer sized to its length. The stream is closed
        // in finally even when the read or getRestore throws.
        FileInputStream in = new FileInputStream(idcread.file1);
        try {
            FileChannel channel = in.getChannel();
            ByteBuffer buffer = ByteBuffer.allocate((int) idcread.file1.length());
            channel.read(buffer);
            getRestore(buffer);
        } finally {
            in.close();
        }
    }

    public void getRestore(ByteBuffer oldBuf) {
        // channel.read left the position at the end, so rewind sets it back to 0. The loop is
        // bounded by capacity, so the whole allocated buffer is processed.
        oldBuf.rewind();
        int size = oldBuf.capacity();
        // Two bytes larger than the input, so the two fixed prefix bytes fit in front of the
        // swapped data.
        ByteBuffer reBuffer = ByteBuffer.allocate(size + 2);
        reBuffer.put(new byte[]{(byte) 0xFE, (byte) 0xEF});
        byte[] oldbyte = new byte[2];
        // Swaps each byte pair, so input bytes 41 00 become 00 41, which the UTF-16 decoder reads
        // big-endian as the character 'A'. With an odd size the last get throws
        // BufferUnderflowException, which reaches readIdCard's catch and only dismisses the
        // dialog.
        while (oldBuf.position() < size) {
            oldBuf.get(oldbyte);
            reBuffer.put(getswap(oldbyte));
        }
        try {
            // On a decode failure shuju keeps its value, and chuli clears it after every use, so
            // chuli then returns without posting anything.
            shuju = new String(reBuffer.array(), "utf-16");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (null != dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
        chuli();
    }

    private byte[] getswap(byte[] bb) {
        // Returns a new two-byte array with the order reversed. Only the first two entries of bb
        // are read.
        byte[] returnb = new byte[2];
        returnb[0] = bb[1];
        returnb[1] = bb[0];
        return returnb;
    }

    public void chuli() {
        if (shuju == null) {
            return;
        } else {
            // Copies fixed character positions: indices 19 to 22 into nian, 23 to 24 into yue, 25
            // to 26 into ri, and 62 to 79, which is 18 characters, into id. For text with "1990"
            // at 19 to 22, "05" at 23 and "17" at 25, pwd is "19900517". Text shorter than 80
            // characters gives a shorter or empty id, but never null.
            int len = shuju.length();
            char[] temp = shuju.toCharArray();
            // Cleared right after copying so that a later failed decode finds null and posts
            // nothing.
            shuju = null;
            StringBuffer nian = new StringBuffer();
            StringBuffer yue = new StringBuffer();
            StringBuffer ri = new StringBuffer();
            StringBuffer id = new StringBuffer();
            for (int i = 0; i < len; i++) {
                if (i >= 19 && i <= 22) {
                    nian.append(temp[i]);
                }
                if (i >= 23 && i <= 24) {
                    yue.append(temp[i]);
                }
                if (i >= 25 && i <= 26) {
                    ri.append(temp[i]);
                }
                if (i >= 62 && i <= 79) {
                    id.append(temp[i]);
                }
            }

            String pwd = nian.toString() + yue.toString() + ri.toString();
            // The reader thread passes id and pwd in a Bundle under what = ReadHandler. This
            // message is the only route from the thread to trunto, which then runs on the main
            // thread.
            Message message = new Message();
            message.what = ReadHandler;
            Bundle databundle = new Bundle();
            databundle.putString("id", id.toString());
            databundle.putString("pwd", pwd);
            message.setData(databundle);
            handler.sendMessage(message);
        }
    }

    /**
     * Message code shared by chuli and handleMessage. Messages with any other what are ignored.
     */
    public final int ReadHandler = 10;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == ReadHandler) {
                try {
                    String idNumber = message.getData().getString("id");
                    String pwd = message.getData().getString("pwd");
                    // Shows the number first, then trunto leaves the screen. Exceptions from
                    // either are printed and the screen stays open.
                    MToast(ScanerIdCardActivity.this, getString(R.string.id_number) + idNumber, Toast.LENGTH_SHORT);
                    trunto(idNumber, pwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Opens IDOrderListActivity in mode 0 with the card number and the order_list title. It then
     * runs the same teardown as the exit paths and finishes this screen.
     */
    private void trunto(String idNumber, String pwd) {
        if (idNumber == null) {
            MToast(ScanerIdCardActivity.this, getString(R.string.get_id_fail), Toast.LENGTH_SHORT);
        } else {
            Intent n = new Intent(ScanerIdCardActivity.this, IDOrderListActivity.class);
            n.putExtra("mode", 0);
            n.putExtra("idcardNumber", idNumber);
            n.putExtra("titleName", getString(R.string.order_list));
            if (null != dialog) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            startActivity(n);
            isStop.set(true);
            setpower("/sys/class/gpio/gpio28/value", false);
            idcread.CloseComm();
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Runs each time the screen leaves the foreground, so a read in progress is cut off
        // whenever another activity covers this one. It also runs after finish in each teardown
        // path.
        isStop.set(true);
        try {
            // Same 600 ms wait as onDestroy. onPause also raises isStop and closes the port, which
            // onResume clears and opens again.
            Thread.sleep(600);
        } catch (InterruptedException e) {
        }
        setpower("/sys/class/gpio/gpio28/value", false);
        idcread.CloseComm();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onPause();
    }


    /**
     * Copies the raw license resource to idcread.databasepath plus idcread.databasefn when that
     * file does not exist. mkdir creates only the last directory level. Any exception is printed
     * and the copy is skipped.
     */
    public void copyDatabase() {
        try {
            String DATABASEFN = idcread.databasepath
                    + idcread.databasefn;
            File dir = new File(idcread.databasepath);
            if (!dir.exists())
                dir.mkdir();
            if (!(new File(DATABASEFN)).exists()) {
                InputStream is = this.getResources().openRawResource(
                        R.raw.license);
                FileOutputStream fos = new FileOutputStream(DATABASEFN);
                byte[] buffer = new byte[is.available()];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
