/*
 * Stand-in for the reader vendor's biometric SDK
 * (com.zkteco.android.biometric.module.idcard.IDCardReaderFactory): makes an IDCardReader on the
 * serial device named by param.key.serialname (SerialPort.device: under device.root when set),
 * null when that device is missing; the baud rate is ignored.
 */
package com.zkteco.android.biometric.module.idcard;

import android.content.Context;
import com.zkteco.android.biometric.core.device.TransportType;

import android_serialport_api.SerialPort;

import java.io.File;
import java.util.Map;

public class IDCardReaderFactory {
    public static IDCardReader createIDCardReader(Context context, TransportType type, Map<String, Object> params) {
        return SerialPort.device(new File((String) params.get("param.key.serialname"))).exists()
                ? new IDCardReader() : null;
    }
}
