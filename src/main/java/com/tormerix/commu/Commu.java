/*
 * Process-wide entry for one request/response exchange, chosen by type: plain or SSL socket (0),
 * form HTTP POST (1) or WebService (5). dataCommu takes its settings from setCommuParams or, when
 * none were set, from commu.xml through the given context. It validates them, creates the matching
 * connection object and starts a single worker thread; progress and results reach the caller only
 * through the CommuListener. The listener, the connection objects and the worker thread live in
 * fields shared across calls, so a new request is accepted only after the previous thread has
 * ended. Setup errors arrive on the calling thread, and progress and results arrive on the worker
 * thread.
 */
package com.tormerix.commu;

import android.content.Context;
import android.util.Log;

import com.tormerix.commu.define.CommuListener;
import com.tormerix.commu.define.CommuParams;
import com.tormerix.commu.define.CommuStatus;
import com.tormerix.commu.exception.ConnectException;
import com.tormerix.commu.exception.InitException;
import com.tormerix.commu.tools.XMLmanager;
import com.tormerix.log.LogUtil;

import org.ksoap2.serialization.SoapObject;

/**
* 类功能： 通讯接口
*/
public class Commu {
    private static final String TAG = "tormerix.sdk.commu";
    private static Commu instance = null;
    /**
     * Listener of the most recent accepted request. notifyStatus and notifyErrorCode report to it,
     * and it is replaced only after the busy check passes.
     */
    private CommuListener listener = null;
    private Connection socket = null;
    private SSLConnection SSLsocket = null;
    private WebServiceCommu webCommu = null;
    private HttpPostCommu httpPostCommu = null;
    private SoapObject webRecv = null;
    private Thread threadComm = null;
    /**
     * Placeholder value; dataCommu always overwrites it before the switch, either from commu.xml
     * or from the params.
     */
    private int commuType = 999;
    private byte[] resp = null;
    private CommuParams commuparams = null;
    private boolean ifSSL = false;
    private String cer = null;

    public static Commu getInstence() {
        if (instance == null) {
            instance = new Commu();
        }
        return instance;
    }

    /**
     * 设置通讯参数
     *
     * @param params params
     */
    public void setCommuParams(CommuParams params) {
        commuparams = params;
        if (commuparams != null) {
            int type = commuparams.getType();
            String ip = commuparams.getIp();
            int port = commuparams.getPort();
            int timeout = commuparams.getTimeout();
            LogUtil.i(Commu.class, "setCommuParams : type = " + type + " ip = " + ip + " port = " + port + " timeout = " + timeout);
        }
    }

    /**
     * 通讯
     *
     * @param senddata   senddata
     * @param _listener  _listener
     * @param context    context , 当传入commuparams为null时，读取xml文件，此时需要传递context
     */
    public synchronized void dataCommu(Context context, byte[] senddata, CommuListener _listener) {
        // A listener and a source of settings are both needed. With neither params nor context
        // there is nothing to read, and with no listener nothing could be reported, so the call
        // only logs and returns.
        if (_listener == null || (commuparams == null && context == null)) {
            Log.e(TAG, "未设置回调监听或者没有办法获取到通讯参数，无法继续");
            return;
        }
        // Only one exchange runs at a time. A call made while the worker thread is alive gets
        // error 9 and nothing else; the running exchange keeps its own listener.
        if (threadComm != null && threadComm.isAlive()) {
            _listener.OnError(9, "通讯线程被占用");
            return;
        }
        listener = _listener;
        // In this branch commuparams stays null, so types 1 and 5 below end with error 2, and only
        // type 0 gets past its checks without params.
        if (commuparams == null) {// 如果为空，取xml
            LogUtil.i(Commu.class, "参数为空，读取xml文件");
            try {
                // If reading commu.xml fails, error 10 is reported and no exchange starts.
                commuType = new XMLmanager().getCommuType(new XMLmanager().getNodeString(context, "commu.xml", "type"));
                LogUtil.e(Commu.class, "commuType = "+commuType);
                // Any positive ifSSL node selects SSL; 0 or a negative value selects the plain
                // socket.
                ifSSL = new XMLmanager().getNodeInt(context, "commu.xml", "ifSSL") > 0 ;
                LogUtil.e(Commu.class, "ifSSL = "+ifSSL);
            } catch(Exception e) {
                notifyErrorCode(10, e.getMessage());
                return;
            }
        } else {// 非空，取参数
            LogUtil.i(Commu.class, "参数不为空，直接使用");
            commuType = commuparams.getType();
            ifSSL = commuparams.getIfSSL();
            LogUtil.i(Commu.class, "commuType = "+commuType);
            LogUtil.i(Commu.class, "ifSSL = "+ifSSL);
        }
        // Error codes used here are 2 for missing params and 10 for an unreadable config or a type
        // other than 0, 1 or 5 (e.g. 3).
        switch (commuType) {
        case 0:
            // 非SSL socket
            if (!ifSSL) {
                LogUtil.i(Commu.class, "socket通讯");
                socket = new SocketConnection();
                try {
                    // Status 0 is sent before init. Init errors are reported and the exchange
                    // thread is not started.
                    notifyStatus(CommuStatus.INIT_COMMU, null);
                    socket.init(context, commuparams);
                } catch (InitException e) {
                    notifyErrorCode(e.getErrorCode(), e.getMessage());
                    return;
                }
                dataCommuSocket(senddata);
            } else {// SSL socket
                LogUtil.i(Commu.class, "SSL socket通讯");
                SSLsocket = new SSLSocketConnection();
                try {
                    notifyStatus(CommuStatus.INIT_COMMU, null);
                    SSLsocket.init(context, commuparams);
                } catch (InitException e) {
                    notifyErrorCode(e.getErrorCode(), e.getMessage());
                    return;
                }
                dataCommuSocketSSL(senddata);
            }
            break;
        case 1:
            // HttpPost commu
            httpPostCommu = new HttpPostCommu();
            //判断上述参数必须设置
            if (commuparams == null || commuparams.getURL() == null 
                    || commuparams.getHttpParams() == null 
                    || commuparams.getHttpCommuParams() == null) {
                notifyErrorCode(2, "URL或者http参数未设置");
                return;
            }
            dataCommuHttpPost();
            break;
        case 2:
            notifyErrorCode(10, "通讯类型不支持");
            break;
        case 3:
            notifyErrorCode(10, "通讯类型不支持");
            break;
        case 4:
            notifyErrorCode(10, "通讯类型不支持");
            break;
        case 5:
            // WebService
            if (commuparams == null) {
                notifyErrorCode(2, "WebService参数未设置");
                return;
            }
            webCommu = new WebServiceCommu();
            dataCommuWebService();
            break;
        default:
            notifyErrorCode(10, "通讯类型不支持");
            break;
        }
    }

    /**
     * The worker reports CONNECTING, SENDING and RECVING, then FINISH carrying the received bytes.
     * The disconnect in finally runs after success or after a ConnectException, and its own
     * failure is reported as an error, so a caller can get FINISH followed by OnError for the same
     * exchange.
     */
    private void dataCommuSocket(final byte[] senddata) {
        threadComm = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    notifyStatus(CommuStatus.CONNECTING, null);
                    socket.connect();
                    notifyStatus(CommuStatus.SENDING, null);
                    socket.send(senddata);
                    notifyStatus(CommuStatus.RECVING, null);
                    resp = socket.receive();
                    notifyStatus(CommuStatus.FINISH, resp);
                } catch (ConnectException e) {
                    notifyErrorCode(e.getErrorCode(), e.getMessage());
                } finally {
                    try {
                        socket.disconnect();
                    } catch (ConnectException e) {
                        notifyErrorCode(e.getErrorCode(), e.getMessage());
                    }
                }
            }
        });
        threadComm.start();
    }

    /**
     * Same sequence as the plain socket path, run over the SSLConnection object.
     */
    private void dataCommuSocketSSL(final byte[] senddata) {
        threadComm = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    notifyStatus(CommuStatus.CONNECTING, null);
                    SSLsocket.connect();
                    notifyStatus(CommuStatus.SENDING, null);
                    SSLsocket.send(senddata);
                    notifyStatus(CommuStatus.RECVING, null);
                    resp = SSLsocket.receive();
                    notifyStatus(CommuStatus.FINISH, resp);
                } catch (ConnectException e) {
                    notifyErrorCode(e.getErrorCode(), e.getMessage());
                } finally {
                    try {
                        SSLsocket.disconnect();
                    } catch (ConnectException e) {
                        notifyErrorCode(e.getErrorCode(), e.getMessage());
                    }
                }
            }
        });
        threadComm.start();
    }

    /**
     * Commu sends no status of its own on this path or the HTTP path; the listener is handed on to
     * the worker's dataCommu call.
     */
    private void dataCommuWebService() {
        threadComm = new Thread(new Runnable() {
            @Override
            public void run() {
                // The result is stored for getWebServiceRecv once the call returns; until then the
                // field holds the previous exchange's result or null.
                webRecv = webCommu.dataCommu(commuparams, listener);
            }
        });
        threadComm.start();
    }

    private void dataCommuHttpPost() {
        threadComm = new Thread(new Runnable() {
            public void run() {
                httpPostCommu.dataCommu(commuparams, listener);
            }
        });
        threadComm.start();
    }

    /**
     * 返回webservice接收到的xml报文，便于解析任意字段
     *
     * @return webservice接收到的报文
     */
    public SoapObject getWebServiceRecv() {
        return webRecv;
    }

    /**
     * This is synchronized on the instance like dataCommu, so a worker's callback waits until an
     * in-progress dataCommu call returns, which keeps callbacks from interleaving with setup.
     */
    private synchronized void notifyStatus(int code, byte[] data) {
        if (listener != null) {
            listener.OnStatus(code, data);
        }
    }

    private synchronized void notifyErrorCode(int code, String msg) {
        if (listener != null) {
            listener.OnError(code, msg);
        }
    }
}
