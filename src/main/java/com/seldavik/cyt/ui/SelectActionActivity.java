/*
 * Shows a two-column grid of four actions and sends the user to the screen for the chosen one. On
 * create it loads Select and a title from the SelectAction preferences, then the device type from
 * MachineType, and builds the grid from initData. A tap reads the clicked view's ImageInfo tag and
 * switches on its module. It picks the target activity, by device type for QR scan and ID card,
 * and passes a titleName extra built from Select. The back key also calls
 * CommetryUtils.releaseCommery before finishing.
 */
package com.seldavik.cyt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.seldavik.cyt.adapter.GridDataAdapter;
import com.seldavik.cyt.bean.ImageInfo;
import com.seldavik.cyt.config.MyApp;
import com.seldavik.cyt.constant.DeviceType;
import com.seldavik.cyt.constant.Module;
import com.seldavik.cyt.constant.SelectAction;
import com.seldavik.cyt.utils.ActivitiesManager;
import com.seldavik.cyt.utils.CommetryUtils;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.trips.check.R;
import com.fri.idcread.idcread;

import java.util.ArrayList;

/**
 * 操作界面
 */
public class SelectActionActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Log tag, used for the item count in initView and the device type in the ID card branch.
     */
    public final String TAG = "MainActivity";

    private GridView gridView1;

    /**
     * Device type code from the MachineType preferences. It is loaded in init after the grid is
     * built and is compared only in onItemClick.
     */
    private Integer type;

    private String titleName;

    /**
     * 操作类型
     */
    private Integer Select;

    private GridDataAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_selection_action);
        ActivitiesManager.getInstance().pushActivity(this); // 保存打开的所有activity
        initView();
        init();
    }

    private void initView() {
        // Select is still null on a fresh instance, so both values are read from the SelectAction
        // preferences here. ScanerIdCardActivity writes isStatistic into this same store.
        if (Select == null) {
            Select = SharedPreferences2Obj.getInstance(this)
                    .setName("SelectAction").getObject("Select", Integer.class);
            titleName = SharedPreferences2Obj.getInstance(this)
                    .setName("SelectAction")
                    .getObject("titleName", String.class);
        }
        // With no stored title, the operational string is shown.
        if (titleName != null) {
            ((TextView) this.findViewById(R.id.title)).setText(titleName);
        } else {
            ((TextView) this.findViewById(R.id.title)).setText(R.string.operational);
        }

        ((TextView) this.findViewById(R.id.title)).setVisibility(View.VISIBLE);

        gridView1 = (GridView) findViewById(R.id.gridView1);
        // initData builds a new list on each call, so this log line and the adapter below each get
        // their own four-item list.
        LogUtil.i(TAG, "==data==" + initData().size());
        // With two columns and four items the grid has two rows: phone and QR scan on top, ID card
        // and order ID below.
        gridView1.setNumColumns(2);
        // 设置gridview的适配器
        adapter = new GridDataAdapter(SelectActionActivity.this,
                initData());
        // 在gridview中设置已建造好的适配器
        gridView1.setAdapter(adapter);
        // 在gridview中设置item的点击监听器
        gridView1.setOnItemClickListener(this);

        // The top back button only finishes. Unlike the back key, it does not call
        // CommetryUtils.releaseCommery.
        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        // Called after initView, so type is not yet set while the grid is built. It holds whatever
        // the MachineType store returns for the type key.
        type = SharedPreferences2Obj.getInstance(this)
                .setName("MachineType")
                .getObject("type", Integer.class);
    }

    /**
     * 获取资源
     */
    private ArrayList<ImageInfo> initData() {
        // List order sets grid order. Each ImageInfo pairs a label, a selector drawable, a shared
        // background drawable and the Module value that onItemClick switches on.
        ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
        ImageInfo vi = new ImageInfo(getString(R.string.select_action_phone),
                R.drawable.phone_selector, R.drawable.icon_bg02, Module.PHONE);
        list.add(vi);
        vi = new ImageInfo(getString(R.string.scan_qr_code), R.drawable.scan_selector,
                R.drawable.icon_bg02, Module.SCAN_QR);
        list.add(vi);

        vi = new ImageInfo(getString(R.string.id_card), R.drawable.id_selector,
                R.drawable.icon_bg02, Module.IDCARD);
        list.add(vi);

        vi = new ImageInfo(getString(R.string.select_action_order_id), R.drawable.order_selector, R.drawable.icon_bg02,
                Module.OREDR);
        list.add(vi);
        return list;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back calls CommetryUtils.releaseCommery, printing any exception it throws, and then
            // finishes. false is returned for every key.
            case KeyEvent.KEYCODE_BACK: {
                try {
                    CommetryUtils.releaseCommery(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SelectActionActivity.this.finish();
            }
            break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent;
        // Reset to -1 on every tap. Only the QR scan branch sets it to 0 before opening its
        // screen.
        MyApp.getInstance().setCheckType(-1);
        // The item is found through the tag stored under R.id.imageView1 on the clicked view, not
        // through position. If that tag is missing, obj is null and the switch throws
        // NullPointerException.
        ImageInfo obj = (ImageInfo) view.getTag(R.id.imageView1);
        switch (obj.getTag()) {
            case PHONE: { // 手机批单
                intent = new Intent(SelectActionActivity.this,
                        InputPhoneActivity.class);
                // A non-null Select matching none of Check, Reprint or Query puts no titleName
                // extra. Only a null Select gets the plain default title. Without the extra,
                // InputPhoneActivity shows no title.
                if (Select != null) {
                    if (Select == SelectAction.Check.getValue()) {
                        intent.putExtra("titleName", getString(R.string.check_phone));
                    } else if (Select == SelectAction.Reprint.getValue()) {
                        intent.putExtra("titleName", getString(R.string.reprint_phone));
                    } else if (Select == SelectAction.Query.getValue()) {
                        intent.putExtra("titleName", getString(R.string.query_phone));
                    }
                } else {
                    intent.putExtra("titleName", getString(R.string.phone));
                }
                startActivity(intent);
                break;
            }
            case SCAN_QR: { // 二维码
                MyApp.getInstance().setCheckType(0);
                // GENERAL_POS, ID_POS and SMALL_POS open ScanerOrderActivity, and HANDSET opens
                // NewHandleScanerActivity. TORMERIX_REB_POS and every unlisted type open
                // PhomeScanerOrderActivity.
                if (type == DeviceType.GENERAL_POS.getValue()
                        || type == DeviceType.ID_POS.getValue()
                        || type == DeviceType.SMALL_POS.getValue()) {
                    // Every QR branch uses the same titles: the check, reprint or query scan-code
                    // string by Select, or scan_qr_code when Select is null.
                    intent = new Intent(SelectActionActivity.this, ScanerOrderActivity.class);
                    if (Select != null) {
                        if (Select == SelectAction.Check.getValue()) {
                            intent.putExtra("titleName", getString(R.string.check_scan_code));
                        } else if (Select == SelectAction.Reprint.getValue()) {
                            intent.putExtra("titleName", getString(R.string.repriint_scan_code));
                        } else if (Select == SelectAction.Query.getValue()) {
                            intent.putExtra("titleName", getString(R.string.query_scan_code));
                        }
                    } else {
                        intent.putExtra("titleName", getString(R.string.scan_qr_code));
                    }
                    startActivity(intent);
                } else if (type == DeviceType.TORMERIX_REB_POS.getValue()) {
                    // TORMERIX_REB_POS has its own branch but opens the same
                    // PhomeScanerOrderActivity, with the same titles, as the fallback branch.
                    Intent pdaIntent = new Intent(SelectActionActivity.this, PhomeScanerOrderActivity.class);
                    if (Select != null) {
                        if (Select == SelectAction.Check.getValue()) {
                            pdaIntent.putExtra("titleName", getString(R.string.check_scan_code));
                        } else if (Select == SelectAction.Reprint.getValue()) {
                            pdaIntent.putExtra("titleName", getString(R.string.repriint_scan_code));
                        } else if (Select == SelectAction.Query.getValue()) {
                            pdaIntent.putExtra("titleName", getString(R.string.query_scan_code));
                        }
                    } else {
                        pdaIntent.putExtra("titleName", getString(R.string.scan_qr_code));
                    }
                    startActivity(pdaIntent);
                } else if (type == DeviceType.HANDSET.getValue()) {
                    // Handset devices open NewHandleScanerActivity. The title rule is unchanged.
                    Intent handsetIntent = new Intent(SelectActionActivity.this, NewHandleScanerActivity.class);
                    if (Select != null) {
                        if (Select == SelectAction.Check.getValue()) {
                            handsetIntent.putExtra("titleName", getString(R.string.check_scan_code));
                        } else if (Select == SelectAction.Reprint.getValue()) {
                            handsetIntent.putExtra("titleName", getString(R.string.repriint_scan_code));
                        } else if (Select == SelectAction.Query.getValue()) {
                            handsetIntent.putExtra("titleName", getString(R.string.query_scan_code));
                        }
                    } else {
                        handsetIntent.putExtra("titleName", getString(R.string.scan_qr_code));
                    }
                    startActivity(handsetIntent);
                } else {
                    intent = new Intent(SelectActionActivity.this, PhomeScanerOrderActivity.class);
                    if (Select != null) {
                        if (Select == SelectAction.Check.getValue()) {
                            intent.putExtra("titleName", getString(R.string.check_scan_code));
                        } else if (Select == SelectAction.Reprint.getValue()) {
                            intent.putExtra("titleName", getString(R.string.repriint_scan_code));
                        } else if (Select == SelectAction.Query.getValue()) {
                            intent.putExtra("titleName", getString(R.string.query_scan_code));
                        }
                    } else {
                        intent.putExtra("titleName", getString(R.string.scan_qr_code));
                    }
                    startActivity(intent);
                }
                break;
            }

            case IDCARD: { // 身份证
                LogUtil.d(TAG, "型号 ：" + type);
                // ID_POS and New_IDPOS open SerialIdCardPortActivity, and New_POS opens
                // IDHandleRSKActivity. Any other type probes /dev/ttySAC1 through idcread.isIdcard
                // at tap time. ScanerIdCardActivity opens when the probe returns true,
                // InputIdCardActivity when it does not.
                if (type == DeviceType.ID_POS.getValue() || type == DeviceType.New_IDPOS.getValue()) {
                    intent = new Intent(SelectActionActivity.this, SerialIdCardPortActivity.class);
                    if (Select != null) {
                        if (Select == SelectAction.Check.getValue()) {
                            intent.putExtra("titleName", getString(R.string.check_idcard));
                        } else if (Select == SelectAction.Reprint.getValue()) {
                            intent.putExtra("titleName", getString(R.string.reprint_idcard));
                        } else if (Select == SelectAction.Query.getValue()) {
                            intent.putExtra("titleName", getString(R.string.query_idcard));
                        }
                    } else {
                        intent.putExtra("titleName", getString(R.string.idcard));
                    }
                    startActivity(intent);
                } else if (type == DeviceType.New_POS.getValue()) {
                    // Unlike the other branches, this one sends no titleName, only the device
                    // type.
                    intent = new Intent(SelectActionActivity.this, IDHandleRSKActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else if (idcread.isIdcard("/dev/ttySAC1")) {
                    intent = new Intent(SelectActionActivity.this, ScanerIdCardActivity.class);
                    if (Select != null) {
                        if (Select == SelectAction.Check.getValue()) {
                            intent.putExtra("titleName", getString(R.string.check_idcard));
                        } else if (Select == SelectAction.Reprint.getValue()) {
                            intent.putExtra("titleName", getString(R.string.reprint_idcard));
                        } else if (Select == SelectAction.Query.getValue()) {
                            intent.putExtra("titleName", getString(R.string.query_idcard));
                        }
                    } else {
                        intent.putExtra("titleName", getString(R.string.idcard));
                    }
                    startActivity(intent);
                } else {
                    intent = new Intent(SelectActionActivity.this, InputIdCardActivity.class);
                    if (Select != null) {
                        if (Select == SelectAction.Check.getValue()) {
                            intent.putExtra("titleName", getString(R.string.check_idcard));
                        } else if (Select == SelectAction.Reprint.getValue()) {
                            intent.putExtra("titleName", getString(R.string.reprint_idcard));
                        } else if (Select == SelectAction.Query.getValue()) {
                            intent.putExtra("titleName", getString(R.string.query_idcard));
                        }
                    } else {
                        intent.putExtra("titleName", getString(R.string.idcard));
                    }
                    startActivity(intent);
                }
                break;
            }

            case CODE: { // 验证码
                // Uses the same Select-to-title rule as the other modules, with the captcha
                // strings and captcha as the default.
                intent = new Intent(SelectActionActivity.this, InputCodeActivity.class);
                if (Select != null) {
                    if (Select == SelectAction.Check.getValue()) {
                        intent.putExtra("titleName", getString(R.string.check_captcha));
                    } else if (Select == SelectAction.Reprint.getValue()) {
                        intent.putExtra("titleName", getString(R.string.reprint_captcha));
                    } else if (Select == SelectAction.Query.getValue()) {
                        intent.putExtra("titleName", getString(R.string.query_captcha));
                    }
                } else {
                    intent.putExtra("titleName", getString(R.string.captcha));
                }
                startActivity(intent);
                break;
            }
            case OREDR: { // 订单批号
                // Order ID taps open InputOridActivity with the order-id titles. The device type
                // plays no part here.
                intent = new Intent(SelectActionActivity.this, InputOridActivity.class);
                if (Select != null) {
                    if (Select == SelectAction.Check.getValue()) {
                        intent.putExtra("titleName", getString(R.string.check_order_id));
                    } else if (Select == SelectAction.Reprint.getValue()) {
                        intent.putExtra("titleName", getString(R.string.reprint_order_id));
                    } else if (Select == SelectAction.Query.getValue()) {
                        intent.putExtra("titleName", getString(R.string.query_order_id));
                    }
                } else {
                    intent.putExtra("titleName", getString(R.string.orderid));
                }
                startActivity(intent);
                break;
            }
            // Any other module does nothing.
            default:
                break;
        }
    }
}
