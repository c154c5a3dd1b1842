/*
 * Stand-in for the reader vendor's biometric SDK (com.zkteco.android.biometric.module.idcard.meta.IDCardInfo):
 * the card read; the number is the real input, name, sex and address are fixed test values.
 */
package com.zkteco.android.biometric.module.idcard.meta;

public class IDCardInfo {
    private final String id;

    public IDCardInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return "测试";
    }

    public String getSex() {
        return "男";
    }

    public String getAddress() {
        return "测试地址";
    }
}
