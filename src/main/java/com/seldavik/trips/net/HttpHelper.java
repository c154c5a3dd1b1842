package com.seldavik.trips.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.seldavik.cyt.base.DataTrans;
import com.seldavik.cyt.callback.HttpCallback;
import com.seldavik.cyt.config.DevicTool;
import com.seldavik.cyt.config.MyApp;
import com.seldavik.cyt.constant.LogoType;
import com.seldavik.cyt.constant.constant;
import com.seldavik.cyt.request.ConsumeOrderRequest;
import com.seldavik.cyt.request.DetectVersionRequest;
import com.seldavik.cyt.request.LoginRequest;
import com.seldavik.cyt.request.ProductOfConsumeOrder;
import com.seldavik.cyt.request.QueryConsumedDetailRequest;
import com.seldavik.cyt.request.QueryOrderRequest;
import com.seldavik.cyt.request.ReprintVoucherRequest;
import com.seldavik.cyt.request.StatisticOrderRequest;
import com.seldavik.cyt.ui.BaseActivity;
import com.seldavik.cyt.utils.LogUtil;
import com.seldavik.cyt.utils.SharedPreferences2Obj;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on executeHttpPost from HttpHelperCore for the actual transfer and parsing.
 */
public class HttpHelper extends HttpHelperCore {

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    public static HttpHelper helper = null;
    /**
     * Path appended to the host for every request, including versionUpdate, which uses its own
     * server address.
     */
    public final String action = "/service/terminal-3.do";
    private Context mContext;

    /**
     * Set as devType on every request this class builds.
     */
    private String devType = "MDEV";

    /**
     * Read only in the constructor from the "config" store; a missing value (null) is treated the
     * same as false, so no toast is shown.
     */
    private static Boolean testMOdel = null;

    private HttpHelper(Context context) {
        // The application context is kept, so the long-lived singleton holds no reference to the
        // calling activity.
        mContext = context.getApplicationContext();
        testMOdel = SharedPreferences2Obj.getInstance(mContext).setName("config").getObject("testMOdel", Boolean.class);
        // Read from the "MachineType" store; its value is never used, only whether it is null,
        // which gates the test-mode toast.
        type = SharedPreferences2Obj.getInstance(mContext).setName("MachineType").getObject("type", Integer.class);
    }

    /**
     * Holds the most recent queryOrder request; each call overwrites it.
     */
    QueryOrderRequest orderRequest;
    private Integer type;

    /**
     * Only the first caller's context builds the instance, but every call repoints the activity
     * reference to the given context. The context must therefore always be a BaseActivity, or the
     * cast throws ClassCastException even when the helper already exists.
     */
    public static HttpHelper getInstance(Context context) {
        if (helper == null) {
            helper = new HttpHelper(context);
        }
        activity = new WeakReference<>((BaseActivity) context);
        return helper;
    }

    /**
     * Weak, so a finished activity can be collected; get() may then return null, which each toast
     * path checks before use.
     */
    private static WeakReference<BaseActivity> activity;


    /**
     * The method argument travels inside the request body, while the form-level method is always
     * "queryOrder".
     */
    public void queryOrder(String method, String code, String phone,
                           String credentials, String orderId, String startDate,
                           String endDate, String pageSize, String count,
                           HttpCallback<DataTrans> httpCallback) {
        String voucher = "";
        // A null or empty orderId is passed through unchanged and voucher stays "". For "TY_88"
        // the request gets voucher "TY_88" and orderId ""; for "12345" orderId stays "12345" and
        // voucher "".
        if (TextUtils.isEmpty(orderId)) {
        } else {
            // codes starting with TY_ or PMS_ are vouchers, not order ids
            if (orderId.startsWith("TY_") || orderId.startsWith("PMS_")) {
                voucher = orderId;
                orderId = "";
            }
        }
        orderRequest = new QueryOrderRequest(method, code, phone, credentials, orderId, startDate, endDate, pageSize, count, voucher);
        orderRequest.setVer(MyApp.getInstance().getVer());
        orderRequest.setVerType(MyApp.getInstance().getVerType());
        orderRequest.setDevId(DevicTool.getInstance().getDevId());
        orderRequest.setDevType(devType);
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "queryOrder");

        String json = DataTool.envelopeData(orderRequest, MyApp.getInstance().getSignkey(), MyApp.getInstance().getIdentity());
        params.put("requestParam", json);
        LogUtil.i(json + "requestParam");
        // The request goes out before any test-mode check, so the toast settings never affect
        // whether it is sent.
        executeHttpPost("http://" + MyApp.getInstance().getServiceIp() + action, "", params, httpCallback, "data", DataTrans.class);
        LogUtil.i("url = " + "http://" + MyApp.getInstance().getServiceIp() + action);
        // The toast appears only when test mode is true, a machine type was stored and the
        // activity is still reachable; any failing condition just returns.
        if (testMOdel == null || !testMOdel) {
            return;
        } else if (type == null) {
            return;
        } else if (activity.get() == null) {
            return;
        }
        // Shows the service IP, device id, credentials and phone for on-device checking.
        activity.get().MToast(mContext, "服务地址：" + MyApp.getInstance().getServiceIp() + ";机器码：" + DevicTool.getInstance().getDevId() + ";" + credentials + ";" + phone + ";", Toast.LENGTH_LONG);
    }

    public void consumeOrder(String orderId, String count, String password, String verifyPassword,
                             String consumedSeq, List<ProductOfConsumeOrder> products,
                             HttpCallback<DataTrans> httpCallback) {
        // Only consume calls attach the logged-in account id from MyApp.
        Long accountId = MyApp.getInstance().getAccountId();
        ConsumeOrderRequest consumeRequest = new ConsumeOrderRequest(orderId, count, password, verifyPassword, consumedSeq, products);

        consumeRequest.setVer(MyApp.getInstance().getVer());
        consumeRequest.setVerType(MyApp.getInstance().getVerType());
        consumeRequest.setDevId(DevicTool.getInstance().getDevId());
        consumeRequest.setAccountId(accountId);
        consumeRequest.setDevType(devType);
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "consumeOrder");
        String json = DataTool.envelopeData(consumeRequest, MyApp.getInstance().getSignkey(), MyApp.getInstance().getIdentity());
        params.put("requestParam", json);
        // Logs only the order id, not the enveloped JSON that carries the passwords.
        LogUtil.i("requestParam consumeOrder " + orderId);
        executeHttpPost("http://" + MyApp.getInstance().getServiceIp() + action, "", params, httpCallback, "data", DataTrans.class);
        if (testMOdel == null || !testMOdel) {
            return;
        } else if (type == null) {
            return;
        } else if (activity.get() == null) {
            return;
        }
        activity.get().MToast(mContext, "服务地址：" + MyApp.getInstance().getServiceIp() + ";机器码：" + DevicTool.getInstance().getDevId() + ";订单号：" + orderId + ";", Toast.LENGTH_LONG);
    }

    /**
     * Same as consumeOrder, with the form method also "consumeOrder", but it also identifies the
     * holder by one extra value.
     */
    public void consumeOrderPart(String orderId, String count, String password, String verifyPassword,
                                 String consumedSeq, List<ProductOfConsumeOrder> products, String id, boolean isId,
                                 HttpCallback<DataTrans> httpCallback) {
        Long accountId = MyApp.getInstance().getAccountId();
        ConsumeOrderRequest consumeRequest = new ConsumeOrderRequest(orderId, count, password, verifyPassword, consumedSeq, products);

        consumeRequest.setVer(MyApp.getInstance().getVer());
        consumeRequest.setVerType(MyApp.getInstance().getVerType());
        consumeRequest.setDevId(DevicTool.getInstance().getDevId());
        consumeRequest.setAccountId(accountId);
        consumeRequest.setDevType(devType);

        // isId true sends id as credentials, false sends it as the voucher; the other field is
        // left unset on the request.
        if (isId)
            consumeRequest.setCredentials(id);
        else
            consumeRequest.setVoucher(id);
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "consumeOrder");
        String json = DataTool.envelopeData(consumeRequest, MyApp.getInstance().getSignkey(), MyApp.getInstance().getIdentity());
        params.put("requestParam", json);
        LogUtil.i("requestParam consumeOrder " + orderId);
        executeHttpPost("http://" + MyApp.getInstance().getServiceIp() + action, "", params, httpCallback, "data", DataTrans.class);
        if (testMOdel == null || !testMOdel) {
            return;
        } else if (type == null) {
            return;
        } else if (activity.get() == null) {
            return;
        }
        activity.get().MToast(mContext, "服务地址：" + MyApp.getInstance().getServiceIp() + ";机器码：" + DevicTool.getInstance().getDevId() + ";订单号：" + orderId + ";", Toast.LENGTH_LONG);
    }


    /**
     * The method argument is passed into the request, while the form-level method is always
     * "consumeSummary"; the dates and month are echoed in the test-mode toast.
     */
    public void statisticsOrder(String method, String startdate, String enddate, String month, HttpCallback<DataTrans> httpCallback) {
        StatisticOrderRequest statisticRequest = new StatisticOrderRequest(method, startdate, enddate, month);

        statisticRequest.setVer(MyApp.getInstance().getVer());
        statisticRequest.setVerType(MyApp.getInstance().getVerType());
        statisticRequest.setDevId(DevicTool.getInstance().getDevId());
        statisticRequest.setDevType(devType);

        HashMap<String, String> params = new HashMap<>();
        params.put("method", "consumeSummary");
        String json = DataTool.envelopeData(statisticRequest, MyApp.getInstance().getSignkey(), MyApp.getInstance().getIdentity());
        params.put("requestParam", json);
        LogUtil.i("requestParam" + json);
        executeHttpPost("http://" + MyApp.getInstance().getServiceIp() + action, "", params, httpCallback, "data", DataTrans.class);

        if (testMOdel == null || !testMOdel) {
            return;
        } else if (type == null) {
            return;
        } else if (activity.get() == null) {
            return;
        }
        activity.get().MToast(mContext, "服务地址：" + MyApp.getInstance().getServiceIp() + ";机器码：" + DevicTool.getInstance().getDevId() + ";开始时间：" + startdate +
                ";结束：" + enddate + ";月份：" + month, Toast.LENGTH_LONG);
    }

    /**
     * Requests the consumption history of one order under the form method "consumeHistoryQuery".
     */
    public void queryConsumedDetail(String orderId, HttpCallback<DataTrans> httpCallback) {
        QueryConsumedDetailRequest historyRequest = new QueryConsumedDetailRequest();
        historyRequest.setOrderId(orderId);
        historyRequest.setVer(MyApp.getInstance().getVer());
        historyRequest.setVerType(MyApp.getInstance().getVerType());
        historyRequest.setDevId(DevicTool.getInstance().getDevId());
        historyRequest.setDevType(devType);
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "consumeHistoryQuery");
        String json = DataTool.envelopeData(historyRequest, MyApp.getInstance().getSignkey(), MyApp.getInstance().getIdentity());
        params.put("requestParam", json);
        LogUtil.i("requestParam" + json);
        executeHttpPost("http://" + MyApp.getInstance().getServiceIp() + action, "", params, httpCallback, "data", DataTrans.class);
        if (testMOdel == null || !testMOdel) {
            return;
        } else if (type == null) {
            return;
        } else if (activity.get() == null) {
            return;
        }
        activity.get().MToast(mContext, "服务地址：" + MyApp.getInstance().getServiceIp() + ";机器码：" + DevicTool.getInstance().getDevId() + ";补打订单：" + orderId, Toast.LENGTH_LONG);
    }

    /**
     * orderDetailIds must not be null, since its size is read directly.
     */
    public void reprintVoucher(String orderId, List<String> orderDetailIds, HttpCallback<DataTrans> httpCallback) {
        ReprintVoucherRequest reprintVoucherRequest = new ReprintVoucherRequest();
        reprintVoucherRequest.setOrderId(orderId);
        StringBuffer sb = new StringBuffer();
        // Joins the ids with commas and no trailing separator: ["a","b","c"] becomes "a,b,c", one
        // id stays as is, and an empty list gives "".
        for (int i = 0; i < orderDetailIds.size(); i++) {
            if (i != orderDetailIds.size() - 1) {
                sb.append(orderDetailIds.get(i) + ",");
            } else {
                sb.append(orderDetailIds.get(i));
            }
        }
        reprintVoucherRequest.setOrderDetailIds(sb.toString());

        reprintVoucherRequest.setVer(MyApp.getInstance().getVer());
        reprintVoucherRequest.setVerType(MyApp.getInstance().getVerType());
        reprintVoucherRequest.setDevId(DevicTool.getInstance().getDevId());
        reprintVoucherRequest.setDevType(devType);
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "reprintVoucher");
        String json = DataTool.envelopeData(reprintVoucherRequest, MyApp.getInstance().getSignkey(), MyApp.getInstance().getIdentity());
        params.put("requestParam", json);
        LogUtil.i("requestParam" + json);
        executeHttpPost("http://" + MyApp.getInstance().getServiceIp() + action, "", params, httpCallback, "data", DataTrans.class);
        if (testMOdel == null || !testMOdel) {
            return;
        } else if (type == null) {
            return;
        } else if (activity.get() == null) {
            return;
        }
        activity.get().MToast(mContext, "服务地址：" + MyApp.getInstance().getServiceIp() + ";机器码：" + DevicTool.getInstance().getDevId() + ";补打订单：" + orderId, Toast.LENGTH_LONG);
    }

    /**
     * Unlike the other calls, the sign key, identity and host come from the arguments rather than
     * MyApp, and the version sent is curVersionName; no test-mode toast follows.
     */
    public void versionUpdate(String curVersionName, String signkey, String identity, String serverAddress, HttpCallback<DataTrans> httpCallback) {
        DetectVersionRequest detectVersionRequest = new DetectVersionRequest();
        detectVersionRequest.setDevId(DevicTool.getInstance().getDevId());
        detectVersionRequest.setDevType(devType);
        detectVersionRequest.setVer(curVersionName);
        // CYT and EMC builds send version type "CT", QNE sends "QT"; any other logoMark leaves the
        // version type unset.
        if (constant.logoMark == LogoType.CYT.getValue() || constant.logoMark == LogoType.EMC.getValue()) {
            detectVersionRequest.setVerType("CT");
        } else if (constant.logoMark == LogoType.QNE.getValue()) {
            detectVersionRequest.setVerType("QT");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "detectVersion");
        String json = DataTool.envelopeData(detectVersionRequest, signkey, identity);
        params.put("requestParam", json);
        LogUtil.i("requestParam" + json);
        executeHttpPost("http://" + serverAddress + action, "", params, httpCallback, "data", DataTrans.class);
    }

    /**
     * Sends the account name and password, then returns without logging the JSON or showing a
     * test-mode toast.
     */
    public void login(String username, String password, HttpCallback<DataTrans> httpCallback) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setAccountName(username);
        loginRequest.setPassword(password);
        loginRequest.setVer(MyApp.getInstance().getVer());
        loginRequest.setVerType(MyApp.getInstance().getVerType());
        loginRequest.setDevId(DevicTool.getInstance().getDevId());
        loginRequest.setDevType(devType);
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "login");
        String json = DataTool.envelopeData(loginRequest, MyApp.getInstance().getSignkey(), MyApp.getInstance().getIdentity());
        params.put("requestParam", json);
        executeHttpPost("http://" + MyApp.getInstance().getServiceIp() + action, "", params, httpCallback, "data", DataTrans.class);
    }

}
