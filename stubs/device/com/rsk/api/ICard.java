/*
 * Stand-in for the POS vendor's ID-card reader library (com.rsk.api.ICard): Open and Close always
 * succeed; Read gives the card whose number is in the system property idcard.number (0), and
 * non-zero when that is unset or empty.
 */
package com.rsk.api;

public class ICard {
    public static int Open() {
        return 0;
    }

    public static int Read(ICardInfo info) {
        String number = System.getProperty("idcard.number");
        if (number == null || number.isEmpty()) return -1;
        info.id_num = number;
        info.name = "测试";
        return 0;
    }

    public static void Close() {
    }
}
