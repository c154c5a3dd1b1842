/*
 * Turns scanned QR text into an order lookup for the scanner screens built on it. handleDecode
 * strips a CYT_ or TDOS_ prefix and anything from the first comma on. It then decrypts the rest
 * (CYT_) or Base64-decodes it (TDOS_), while TY_, PMS_ and any other text pass through unchanged.
 * The result is shown in a toast and sent with mode 1 as input_orid, along with typeScan, to
 * QRCodeOrderListActivity, and the scan screen finishes. Subclasses call initTitle after setting
 * their layout.
 */
package com.seldavik.cyt.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seldavik.cyt.bean.ConfigBean;
import com.seldavik.cyt.db.DbManager;
import com.seldavik.cyt.utils.AESEncryptor;
import com.seldavik.cyt.utils.Base64;
import com.seldavik.cyt.utils.DesUtil;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.trips.check.R;

import java.util.ArrayList;

/**
 * 扫码界面的公共部分：按二维码内容的前缀（CYT_、TDOS_、TY_、PMS_）取出订单号或凭证码，打开订单列表
 */
public abstract class ScanResultActivity extends BaseActivity {
    private final String TAG = "qrcode";
    /**
     * 0 for decoded CYT_ and TDOS_ codes, 1 for text passed through unchanged; sent as the
     * typeScan extra.
     */
    private int typeScan;

    /**
     * 标题取titleName，没有时为“二维码”；返回键结束界面
     */
    protected void initTitle() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        String titleName = getIntent().getStringExtra("titleName");
        title.setText(titleName != null ? titleName : getString(R.string.qr_code));
        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void handleDecode(String result) {
        // Empty text only shows a toast and finishes; no list is opened.
        if (result.equals("")) {
            MToast(ScanResultActivity.this, ScanResultActivity.this.getString(R.string.scan_fail), Toast.LENGTH_SHORT);
        } else {
            try {
                if (result.startsWith("CYT_")) {
                    LogUtil.i("result = " + result);
                    typeScan = 0;
                    if (result.contains(",")) {
                        // Keeps the part between the first underscore and the first comma, so
                        // "CYT_<payload>,<extra>" becomes <payload>.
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
                    // Only the first stored config row supplies the key. An empty list throws
                    // here, and the catch below turns that into a toast.
                    String signKey = beans.get(0).getEc_signkey();
                    signKey = AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", signKey);
                    result = DesUtil.decrypt(result, signKey);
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
                    // The decoded bytes are read as UTF-8.
                    result = new String(Base64.decode(result), "utf-8");

                } else if (result.startsWith("TY_")) {
                    typeScan = 1;
                } else if (result.startsWith("PMS_")) {
                    typeScan = 1;
                } else {
                    // Any other text is treated as a plain order or voucher number.
                    typeScan = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The list still opens below with result as far as it got: the stripped payload if
                // decoding failed, or else the original text.
                MToast(ScanResultActivity.this, ScanResultActivity.this.getString(R.string.order_id_incorrect), Toast.LENGTH_SHORT);
            }

            Intent intent = new Intent(ScanResultActivity.this, QRCodeOrderListActivity.class);
            // 1 is MODE_ORDER, so the list reads the text as an order id, or as a voucher number
            // when it has a TY_ or PMS_ prefix.
            intent.putExtra("mode", 1);
            intent.putExtra("input_orid", result);
            if (result != null) {
                MToast(ScanResultActivity.this, result, Toast.LENGTH_SHORT);
            }
            intent.putExtra("titleName", getString(R.string.show_result));
            intent.putExtra("typeScan", typeScan);
            startActivity(intent);
            finish();
        }
        finish();
    }
}
