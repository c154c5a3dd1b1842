/*
 * Stand-in for the reader vendor's biometric SDK (com.zkteco.android.biometric.module.idcard.IDCardReader).
 * The card is the one whose number is in the system property idcard.number, none when that is
 * unset or empty; a number that is not 18 characters is a card that can't be read. Finding,
 * selecting and reading throw IDCardReaderException while not open.
 */
package com.zkteco.android.biometric.module.idcard;

import com.zkteco.android.biometric.module.idcard.exception.IDCardReaderException;
import com.zkteco.android.biometric.module.idcard.meta.IDCardInfo;

public class IDCardReader {
    private volatile boolean open;
    private volatile IDCardInfo last;

    IDCardReader() {
    }

    public void open(int index) throws IDCardReaderException {
        open = true;
    }

    public void close(int index) throws IDCardReaderException {
        open = false;
    }

    public boolean findCard(int index) throws IDCardReaderException {
        return card() != null;
    }

    public boolean selectCard(int index) throws IDCardReaderException {
        return card() != null;
    }

    /** 1 when the card was read (then getLastIDCardInfo gives it), 0 without a readable card. */
    public int readCardEx(int index, int mode) throws IDCardReaderException {
        String number = card();
        if (number == null || number.length() != 18) return 0;
        last = new IDCardInfo(number);
        return 1;
    }

    public IDCardInfo getLastIDCardInfo() {
        return last;
    }

    private String card() throws IDCardReaderException {
        if (!open) throw new IDCardReaderException("reader not open", -1);
        String number = System.getProperty("idcard.number");
        return number == null || number.isEmpty() ? null : number;
    }
}
