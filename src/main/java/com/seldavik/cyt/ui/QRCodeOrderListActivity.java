package com.seldavik.cyt.ui;

/**
 * 扫码和订单号输入打开的订单列表（mode 1，extra input_orid、typeScan），与IDOrderListActivity相同
 */
public class QRCodeOrderListActivity extends IDOrderListActivity {
}
