/*
 * Stand-in for the handset vendor's ID-card reader library (com.fri.idcread.idcread).
 * isIdcard(path) is true when the device file exists (SerialPort.device: under device.root when
 * set; a regular file). The card is the one whose number is in the system property
 * idcard.number, none when that is unset or empty. ReadContent writes the card's text file file1
 * (in the given folder when it is writable, else in databasepath) as UTF-16LE: name 15 chars,
 * sex 1, nation 2, birth date 8 (chars 18..25, the number's digits 7-14), address 35, number 18
 * (chars 61..78), office 15, validity 16, reserved 18: the layout ScanerIdCardActivity reads.
 */
package com.fri.idcread;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class idcread {
    public static String databasepath = new File(System.getProperty("java.io.tmpdir"), "idcread").getPath() + "/";
    public static String databasefn = "license.lic";
    public static File file1 = new File(databasepath, "wz.txt");

    public static boolean isIdcard(String path) {
        return SerialPort.device(new File(path)).isFile();
    }

    public static void init() {
    }

    public static void CloseComm() {
    }

    public static int Authenticate() {
        return card() == null ? 0 : 1;
    }

    public static int ReadContent(String dir) {
        String id = card();
        if (id == null) return 0;
        File folder = new File(dir);
        if (!folder.isDirectory() || !folder.canWrite()) {
            folder = new File(databasepath);
            folder.mkdirs();
        }
        String birth = id.length() >= 14 ? id.substring(6, 14) : "";
        String text = pad("测试", 15) + "1" + "01" + pad(birth, 8) + pad("", 35) + pad(id, 18)
                + pad("", 15) + pad("", 16) + pad("", 18);
        File file = new File(folder, "wz.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-16LE"));
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        file1 = file;
        return 1;
    }

    private static String card() {
        String number = System.getProperty("idcard.number");
        return number == null || number.isEmpty() ? null : number;
    }

    private static String pad(String s, int width) {
        StringBuilder b = new StringBuilder(s.length() > width ? s.substring(0, width) : s);
        while (b.length() < width) b.append(' ');
        return b.toString();
    }
}
