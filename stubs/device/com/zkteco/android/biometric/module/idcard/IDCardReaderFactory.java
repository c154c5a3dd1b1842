/*
 * Stand-in for the reader vendor's biometric SDK
 * (com.zkteco.android.biometric.module.idcard.IDCardReaderFactory): makes an IDCardReader; the
 * transport and its parameters (serial name, baud rate) are ignored.
 */
package com.zkteco.android.biometric.module.idcard;

import android.content.Context;
import com.zkteco.android.biometric.core.device.TransportType;

import java.util.Map;

public class IDCardReaderFactory {
    public static IDCardReader createIDCardReader(Context context, TransportType type, Map<String, Object> params) {
        return new IDCardReader();
    }
}
