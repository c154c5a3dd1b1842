/*
 * Sends a text receipt to whichever printer the device has, based on the machine type saved in the
 * "MachineType" shared preferences. print() stores the context and text, reads the print flag from
 * the first database config row and checks the "SelectAction" preferences to decide whether to
 * print. printInfo() then picks a helper by type; each helper builds a new port tool and calls
 * init with the stored context and text. The shared fields type, context, printInfo and the tool
 * references carry state between calls, so printClose() acts on whatever the most recent print()
 * read and created.
 */
package com.seldavik.cyt.center;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import android_serialport_api.print_tool.TormerixRebPosPortTool;
import android_serialport_api.print_tool.MobilePrintTool;
import android_serialport_api.print_tool.SerialIDPortTool;
import android_serialport_api.print_tool.SerialNewHandlePortTool;
import android_serialport_api.print_tool.SerialNewPortTool;
import android_serialport_api.print_tool.SerialPortTool;
import android_serialport_api.print_tool.SerialSmallPortTool;

import com.seldavik.cyt.bean.ConfigBean;
import com.seldavik.cyt.db.DbManager;
import com.seldavik.cyt.ui.BaseActivity;
import com.seldavik.cyt.utils.SharedPreferences2Obj;
import com.seldavik.trips.check.R;

import java.util.ArrayList;

public class PrintHandle {
    private static PrintHandle printHandle = null;
    private Context context;

    /**
     * Codes matched against the stored "MachineType" value; for example a stored 10 routes to
     * newPosPrint, while a null or a value outside 5 to 13 matches no case and nothing prints.
     */
    private final int ID_POS = 5,GENERAL_POS = 6,SMALL_POS = 7,HANDSET = 8,MOBILE = 9,New_POS = 10,
            New_IDPOS = 11,New_HANDSET_POS = 12,TORMERIX_REB_POS=13;
    public PrintHandle() {
    }

    /**
     * Returns the shared instance, creating it on first call; print and printClose must go through
     * the same object because they share type and the tool fields.
     */
    public static PrintHandle getInstance() {
        if (printHandle == null)
            synchronized (PrintHandle.class) {
                printHandle = new PrintHandle();
            }
        return printHandle;
    }
    private Resources resources;

    /**
     * Held across calls: a failed config read leaves the previous call's value in place, and it
     * stays -1 until a config row has been read once.
     */
    private int isPrint=-1;
    private String isStatistic="0";
    private Integer type=null;
    private String printInfo;
    private boolean isClick=true;
    /**
     * Decision rules: isStatistic "1" always prints; with "0", a null title prints, a title equal
     * to R.string.check prints only when isPrint is 1, a title equal to R.string.reprint always
     * prints, and any other title, or a null or other isStatistic, prints nothing.
     */
    public void print(String info, Context mContext){
        this.context = mContext;
        resources=context.getResources();
        // context and resources are already replaced before this return, but type is not, so a
        // null info leaves printClose working on the type from the previous print.
        if (info==null)
            return;
        type = SharedPreferences2Obj.getInstance(mContext).setName("MachineType").getObject("type",  Integer.class);

        if (!isClick){
            return;
        }
        if (isClick){
            printInfo=info;
            try {
                // An empty list makes get(0) throw; the catch below absorbs it and isPrint keeps
                // its earlier value.
                ArrayList<ConfigBean> configs = DbManager.GetConfigs();
                if (configs!=null)
                    if (configs.get(0)!=null)
                        isPrint=configs.get(0).getEc_isPrint();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isStatistic = SharedPreferences2Obj.getInstance(mContext).setName("SelectAction").getObject("isStatistic",  String.class);

            if (isStatistic!=null) {
               if (isStatistic.equals("0")){//不是统计界面
                   String name = SharedPreferences2Obj.getInstance(mContext).setName("SelectAction").getObject("titleName", String.class);
                   if (name!=null){
                       if (name.equals(resources.getString(R.string.check))){
                           if (isPrint==1){
                               printInfo(type);
                           }
                       }else if (name.equals(resources.getString(R.string.reprint))){
                           printInfo(type);
                       }
                   }else {
                       printInfo(type);
                   }
               } else if (isStatistic.equals("1")){//统计界面打印
                    printInfo(type);
               }

            }
        }
    }


    /**
     * Each tool call sits in its own try/catch, so a failing printer only logs a stack trace and
     * never reaches the caller; New_IDPOS and New_HANDSET_POS share handlePosPrint and therefore
     * the same tool field.
     */
    private void printInfo(Integer type) {
        if (type != null) {
            switch (type) {
                case TORMERIX_REB_POS:
                    try {
                        tormerixPosPrint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case New_HANDSET_POS:
                    try {
                        handlePosPrint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
//                    新安卓主板服务费POS
                case New_IDPOS:
                    try {
                        handlePosPrint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
//                    新安卓主板POS
                case New_POS:
                    try {
                        newPosPrint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MOBILE:
                    try {
                        mobilePrint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Casts context to BaseActivity to show the toast, so the context passed to print
                // must be that kind of activity for this type.
                case HANDSET://手柄
                    ((BaseActivity) context).MToast(context, context.getString(R.string.not_support_print), Toast.LENGTH_SHORT);
                    break;
                case SMALL_POS://小票
                    try {
                        smallPosprint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GENERAL_POS://普通
                    try {
                        generalPrint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ID_POS://身份证
                    try {
                        idPosPrint();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }


        }
    }

    /**
     * This closes only the instance created by the most recent print, and only for New_POS,
     * New_IDPOS, New_HANDSET_POS and TORMERIX_REB_POS. Other types are not closed here.
     */
    public void printClose(){
        if (type!=null){
            switch (type){
                case New_POS:
                    try {
                        if (serialNewPortTool != null)
                            serialNewPortTool.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case New_IDPOS:
                case New_HANDSET_POS:
                    try {
                        if (serialNewHandlePortTool != null)
                            serialNewHandlePortTool.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TORMERIX_REB_POS:
                    try {
                       if (tormerixRebPosPortTool!=null)
                           tormerixRebPosPortTool.close();;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

    /**
     * Each field holds the tool from the latest call of its kind and is overwritten on the next
     * print of that type; printClose reads only the new-board and Tormerix fields.
     */
    SerialPortTool portTool;
    SerialIDPortTool idPortTool;
    SerialSmallPortTool smallPortTool;
    SerialNewPortTool serialNewPortTool;
    SerialNewHandlePortTool serialNewHandlePortTool;
    TormerixRebPosPortTool tormerixRebPosPortTool;
    /**
     * Runs a new SerialPortTool on every call, with the text saved by print().
     */
    private void generalPrint() {
        //老板主板
        portTool=new SerialPortTool();
        portTool.init(context,printInfo);
    }



    private void idPosPrint() {
        //老安卓主板 ID_POS
        idPortTool =new SerialIDPortTool();
        idPortTool.init(context,printInfo);
    }

    private void smallPosprint() {
        //安卓主板服务费 SMALL_POS
        smallPortTool =new SerialSmallPortTool();
        smallPortTool.init(context,printInfo);
    }

    /**
     * Hands the text to the MobilePrintTool activity through the "info" extra instead of opening a
     * serial port here.
     */
    private void mobilePrint() {
        //手持机
        Intent intent=new Intent(context, MobilePrintTool.class);
        intent.putExtra("info",printInfo);
        context. startActivity(intent);
    }

    private void handlePrint() {
        //手柄
        Intent intent=new Intent(context,MobilePrintTool.class);
        intent.putExtra("info",printInfo);
        context. startActivity(intent);
    }




    private void newPosPrint() {
        //新安卓主板POS
        serialNewPortTool =new SerialNewPortTool();
        serialNewPortTool.init(context,printInfo);
    }

    /**
     * Serves both New_IDPOS and New_HANDSET_POS, which is why printClose closes
     * serialNewHandlePortTool for either type.
     */
    private void handlePosPrint() {
        //新安卓主板服务费POS
        serialNewHandlePortTool =new SerialNewHandlePortTool();
        serialNewHandlePortTool.init(context,printInfo);

    }

    /**
     * Keeps the tool in tormerixRebPosPortTool so printClose can close it when type is
     * TORMERIX_REB_POS.
     */
    private void tormerixPosPrint() {
       tormerixRebPosPortTool=new TormerixRebPosPortTool();
       tormerixRebPosPortTool.init(context,printInfo);
    }




}
