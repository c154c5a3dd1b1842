/*
 * Stand-in for the handset vendor's ID-card reader library (com.IDCard.IDCardManager).
 * FindCard is true while the system property idcard.number names a card (unset or empty: none);
 * GetData gives that card, null without one. Timeouts are ignored.
 */
package com.IDCard;

import android.content.Context;

public class IDCardManager {
    public IDCardManager(Context context) {
    }

    public boolean FindCard(int timeout) {
        return card() != null;
    }

    public IDCardModel GetData(int timeout) {
        String number = card();
        return number == null ? null : new IDCardModel(number);
    }

    public void Close() {
    }

    private static String card() {
        String number = System.getProperty("idcard.number");
        return number == null || number.isEmpty() ? null : number;
    }
}
