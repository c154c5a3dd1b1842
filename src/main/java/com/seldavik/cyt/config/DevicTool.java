/*
 * Supplies a device identifier and probes or opens the serial hardware on the device. getDevId
 * caches the result of getDeviceId, which tries in turn the MAC in the first database config row,
 * a system serial number with a known prefix, a MAC from the network interface or Wi-Fi, the
 * telephony device ID padded to 15 characters, and finally Build.SERIAL. The serial-port getters
 * open fixed device paths and baud rates on first use and cache the port; the is* methods report
 * whether opening worked, and the close* methods release and null the cache so the next get
 * reopens it. isTablet combines the screen-layout size class with the physical diagonal computed
 * from display metrics.
 */
package com.seldavik.cyt.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import android_serialport_api.SerialPort;
import android_serialport_api.SerialPortFinderHandset;
import android_serialport_api.SerialPortHandset;
import android_serialport_api.SerialPortNewHandset;

import android_serialport_pos_id_api.SerialIdCardPort;

import com.seldavik.cyt.bean.ConfigBean;
import com.seldavik.cyt.db.DbManager;
import com.hdx.lib.printer.SerialPrinter;
import com.hdx.lib.serial.SerialParam;
import com.hdx.lib.serial.SerialPortOperaion;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Enumeration;

public class DevicTool {
    private static DevicTool tool;
    public      SerialPortFinderHandset    mSerialPortFinder = new SerialPortFinderHandset();
    private SerialPortHandset mSerialPortHandset=null;
    private SerialPortNewHandset mSerialPortNewHandset=null;
    /**
     * Cached identifier; the empty string means getDevId has not resolved one yet.
     */
    private String devId="";

    public  static DevicTool   getInstance(){
        if(tool==null){
              synchronized (DevicTool.class){
                  tool=new DevicTool();
              }
        }
        return tool;
    }

private DevicTool(){
}
    /**
     * Application context from MyApp, taken when the singleton is built, so system-service lookups
     * here do not depend on any activity.
     */
    private Context context = MyApp.getInstance();

    /**
     * Returns the cached ID unless it is empty or one of the listed values treated as unusable, in
     * which case the full lookup in getDeviceId runs again.
     */
    public String getDevId(){
        if(devId.equals("")){
            devId=getDeviceId();
        }else if(devId.equals("000000000000000")||devId.equals("00:E0:4C:87:00:00")||devId.equals("00:E0:4C:87:00:00")){
             devId=getDeviceId();
        }
       return devId;
    }

    /**
     * A config MAC wins unless it is one of the two listed values; only then does the method fall
     * back to hardware sources.
     */
    public String getDeviceId() {
        ArrayList<ConfigBean> configs = DbManager.GetConfigs();
        if (configs!=null&&configs.size()>0){
            String  devId=configs.get(0).getEc_mac();
            if (!(devId.equals("000000000000000")||devId.equals("02:00:00:00:00:00"))){
                return devId;
            }
        }
        String devId="";
        // && binds tighter than ||, so each prefix test carries its own null check; contains
        // guarantees the string is long enough for substring. For example "CYT12345" or "LY7788"
        // is returned as is.
        if (getSerialNumber()!=null&&getSerialNumber().contains("CYT")&&getSerialNumber().substring(0,3).equals("CYT")||getSerialNumber()!=null&&getSerialNumber().contains("CTY")&&getSerialNumber().substring(0,3).equals("CTY")){
            devId=getSerialNumber();
        }else if (getSerialNumber()!=null&&getSerialNumber().contains("LY")&&getSerialNumber().substring(0,2).equals("LY")){
            devId=getSerialNumber();
        }else if (getSerialNumber()!=null&&getSerialNumber().contains("DY")&&getSerialNumber().substring(0,2).equals("DY")){
            devId=getSerialNumber();
        }else {
            // On API 28 and above the MAC comes from the interface owning the local IPv4 address,
            // otherwise from WifiManager.
            if (Build.VERSION.SDK_INT >= 28) {
                devId = getLocalMacIdFromIp();
            }else {
                devId=getLocalMacAddress();
            }
            // The fallback text means the interface lookup failed, so WifiManager is tried; that
            // call may toggle Wi-Fi and return the same text again.
            if (devId.equals("打开wifi才能获取mac")){
                devId=getLocalMacAddress();
            }
            // Telephony is the next source when the MAC path still yields a listed value or the
            // fallback text.
            if (devId.equals("00:E0:4C:87:00:00")||devId.equals("打开wifi才能获取mac")||devId.equals("02:00:00:00:00:00")){
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    devId= tm.getDeviceId();
                    // Some devices prefix the ID with "+ESN:", which is stripped before the length
                    // check.
                    if (devId!=null&&devId.length()>0){
                        if (devId.contains("+ESN:")){
                            devId=devId.replace("+ESN:","");
                        }
                    }
                    // Pads with trailing zeros to 15 characters, e.g. "A1B2C3" (6 chars) gains
                    // nine zeros to become "A1B2C3000000000"; a null ID makes length() throw and
                    // the catch below switches to Build.SERIAL.
                    if (devId.length()<15){
                        int length = 15 - devId.length();
                        for (int i=0;i<length;i++){
                            devId=devId+"0";
                        }
                    }
                    // A second identical telephony query is made; if it still yields a listed
                    // value the method settles on Build.SERIAL.
                    if (devId.equals("000000000000000")||devId.equals("02:00:00:00:00:00")){
                        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        devId= tm.getDeviceId();
                        if (devId!=null&&devId.length()>0){
                            if (devId.contains("+ESN:")){
                                devId=devId.replace("+ESN:","");
                            }
                        }
                        if (devId.length()<15){
                            int length = 15 - devId.length();
                            for (int i=0;i<length;i++){
                                devId=devId+"0";
                            }
                        }
                        if (devId.equals("000000000000000")||devId.equals("02:00:00:00:00:00")){
                            devId=android.os.Build.SERIAL;
                        }
                    }

                }catch (Exception e){
                    // Any failure, including a SecurityException when phone-state permission is
                    // missing, ends with Build.SERIAL as the ID.
                    e.printStackTrace();
                    devId=android.os.Build.SERIAL;
                }
            }

        }

        return devId;
    }
    /**
     * Reads the "ro.serialno" system property through reflection on the hidden SystemProperties
     * class; returns null if the lookup throws.
     */
    public static String getSerialNumber() {
        String serialNumber = null;
        try {
            Class   c=Class.forName("android.os.SystemProperties");
            Method get= c.getMethod("get", String.class);
            serialNumber = (String)get.invoke(c, "ro.serialno");
        } catch (Exception e) {
          e.printStackTrace();
        }
        return serialNumber;
    }
    /**
     * Formats each hardware-address byte as two hex digits joined by colons and uppercased, e.g.
     * bytes 0x0A and 0xFF give "0a" and "ff", then "0A:FF"; a missing address or interface throws
     * and yields the fallback text.
     */
    public static String getLocalMacIdFromIp() {
        String strMacAddr =null;
        try {
            //获取ip
            InetAddress ip = getLocalInetAddress();

            byte[] b = NetworkInterface.getByInetAddress(ip).getHardwareAddress();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                if (i != 0) {
                    buffer.append(':');
                }
                String str = Integer.toHexString(b[i] & 0xFF);
                buffer.append(str.length() == 1 ? 0 + str : str);
            }
            strMacAddr = buffer.toString();
            strMacAddr = strMacAddr.toUpperCase();
        } catch (Exception e) {
            strMacAddr="打开wifi才能获取mac";
            e.printStackTrace();
        }
        return strMacAddr;
    }

    /**
     * Scans all interfaces for the first non-loopback address whose text has no ':', so IPv6
     * addresses are skipped; returns null when none is found.
     */
    protected static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            //列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {//是否还有元素
                NetworkInterface ni = en_netInterface.nextElement();//得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();//得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // Breaking keeps ip set; otherwise ip is reset to null so the outer check
                    // knows this interface had no match.
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * An empty MAC flips the Wi-Fi state (off if on, on if off) and returns the fallback text
     * rather than waiting for a new value.
     */
    public  String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
      String mac=  info.getMacAddress();
        if (TextUtils.isEmpty(mac)) {
            if (wifi.isWifiEnabled()) {
                wifi.setWifiEnabled(false);
            } else {
                wifi.setWifiEnabled(true);
            }
            return "打开wifi才能获取mac";
        }
        return mac.toUpperCase();
    }



    /**
     * 是否为pad
     */
    public boolean isTablet(Context context) {
        return isTabletDevice(context);
    }

    /**
     * Both tests must pass: a size class of large or bigger, and a diagonal of at least 6.5 inches
     * from isPad.
     */
    private boolean isTabletDevice(Context activityContext) {
        boolean device_large = false;
        try {
            device_large = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
            if (device_large) {
                if (isPad()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Diagonal in inches from pixels over dpi per axis; e.g. 1080x1920 at 480 dpi gives 2.25 and
     * 4.0 inches, sqrt(5.06+16) is about 4.59, so not a pad.
     */
    private boolean isPad() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        // 不小于6.5寸则为Pad
        if (screenInches >= 6.5d) {
            return true;
        }
        return false;
    }

    /**
     * Opens /dev/ttySAC1 at 9600 baud once and reuses it until closeSerialPortHandset clears the
     * cache.
     */
    public SerialPortHandset getSerialPortHandset() throws SecurityException, IOException, InvalidParameterException {
        if(mSerialPortHandset==null) {
            final String path = "/dev/ttySAC1";
            final int baudrate = 9600;
            mSerialPortHandset = new SerialPortHandset(new File(path), baudrate, 0);
        }
        return mSerialPortHandset;
    }
    /**
     * A successful probe leaves the port open and cached, so a later getSerialPortHandset returns
     * the same object.
     */
    public boolean isSerialPortHandset(){
        try {
             SerialPortHandset serialPortHandset = getSerialPortHandset();
             return serialPortHandset!=null;
        }catch (InvalidParameterException e){
            e.printStackTrace();
            return  false;
        }catch (SecurityException e1){
            e1.printStackTrace();
            return  false;
        }catch (IOException e2){
            e2.printStackTrace();
            return  false;
        }catch (Exception e2){
            e2.printStackTrace();
            return  false;
        }
    }

    public void closeSerialPortHandset(){
        if(mSerialPortHandset!= null) {
            mSerialPortHandset.close();
            mSerialPortHandset = null;
        }
    }

    /**
     * Same device path and baud rate as the handset port, but cached in its own field with its own
     * close method.
     */
    public SerialPortNewHandset getSerialPortNewHandset() throws SecurityException, IOException, InvalidParameterException {
        if(mSerialPortNewHandset==null) {
            final String path = "/dev/ttySAC1";
            final int baudrate = 9600;
            mSerialPortNewHandset = new SerialPortNewHandset(new File(path), baudrate, 0);
        }
        return mSerialPortNewHandset;
    }
    public void closeSerialPortNewHandset(){
        if(mSerialPortNewHandset!= null) {
            mSerialPortNewHandset.close();
            mSerialPortNewHandset = null;
        }
    }
    

    /**
     * Probes by opening the printer on /dev/ttyS1 at 115200 and closing it at once; catching
     * Throwable also turns errors such as native-library failures into false.
     */
    public  boolean isIdPosPrint(){
        try {
            SerialPrinter printer = SerialPrinter.GetSerialPrinter();
            printer.OpenPrinter(new SerialParam(115200, "/dev/ttyS1", 0), new SerialDataHandler(),null);
            printer.ClosePrinter();
         return true;
        }catch (Exception e1){
            e1.printStackTrace();
            return false;
        }catch (Throwable e2){
            e2.printStackTrace();
            return false;
        }
    }

    private SerialPort mSerialPort=null;
    public void closeSerialPort(){
        if(mSerialPort!= null) {
            mSerialPort.close();
            mSerialPort = null;
        }
    }

    SerialIdCardPort mSerialIdCardPort=null;
    /**
     * Opens /dev/ttyS1 at 115200 and sets the max RF byte only when the port is first created, not
     * on later calls.
     */
    public SerialIdCardPort getSerialIdCardPort() throws SecurityException, IOException, InvalidParameterException {
        if(mSerialIdCardPort==null)
        {
            mSerialIdCardPort=new SerialIdCardPort(new File("/dev/ttyS1"), 115200, 0);
            mSerialIdCardPort.setMaxRFByte((byte)0x50);
        }
        return mSerialIdCardPort;
    }

    /**
     * Like the other probes, leaves the ID-card port open and cached when it succeeds.
     */
    public boolean isPos() {
        try {
            SerialIdCardPort serialIdCardPort = getSerialIdCardPort();
            return serialIdCardPort!=null;

        }catch (Exception e1){
            e1.printStackTrace();
            return false;
        }
    }


    /**
     * Opens /dev/ttyS2 at 115200 on first call and caches it until closeSerialPort.
     */
    public SerialPort getSerialPort() throws SecurityException, IOException, InvalidParameterException {
        if(mSerialPort==null) {
            String path = "/dev/ttyS2";  //com4
            int baudrate = 115200;
            context.getSharedPreferences("android_serialport_api.sample_preferences", 0);

            if ( (path.length() == 0) || (baudrate == -1)) {
                path = "/dev/ttyS2";
                baudrate = 115200;
            }

            /* Open the serial port */
            mSerialPort = new SerialPort(new File(path), baudrate, 0);

        }
        return mSerialPort ;
    }
    /**
     * Only the three listed exception types become false; any other runtime exception reaches the
     * caller.
     */
    public boolean isSerialPort(){
        try {
            SerialPort serialPort = getSerialPort();
            return serialPort!=null;
        }catch (InvalidParameterException e){
            e.printStackTrace();
            return  false;
        }catch (SecurityException e1){
            e1.printStackTrace();
            return  false;
        }catch (IOException e2){
            e2.printStackTrace();
            return  false;
        }
    }
    /**
     * Receives printer data during the isIdPosPrint probe; a message with what 1 carries
     * SerialReadData whose first size bytes are turned into lowercase hex, e.g. bytes 0x1B and -1
     * give "1bff".
     */
    private class SerialDataHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.what==1){
                SerialPortOperaion.SerialReadData data = (SerialPortOperaion.SerialReadData) msg.obj;
                StringBuilder sb=new StringBuilder();
                for(int x=0;x<data.size;x++)
                    sb.append(String.format("%02x", data.data[x]));
                //最终要获取的数据就在这里
            }
        }
    }



}
