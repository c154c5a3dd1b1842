package com.tormerix.commu;

import com.tormerix.commu.define.CommuListener;
import com.tormerix.commu.define.CommuParams;
import com.tormerix.commu.define.CommuStatus;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceCommu {
	
	/**
	 * Reports CONNECTING, then SENDING, then RECVING, then FINISH with the bytes of the first
	 * response property. A failed call or a SOAP fault reports error -1 and returns null. A missing
	 * response body reports error -2 and returns null, and a body with no property reports error -2.
	 */
	public SoapObject dataCommu(CommuParams params, CommuListener _listener) {
		_listener.OnStatus(CommuStatus.CONNECTING, null);
		// 设置连接参数信息
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = params.getRpc();
		envelope.dotNet  = true;
        /** 设置调用的方法以及调用的參数 */
		envelope.setOutputSoapObject(params.getRpc());
		HttpTransportSE  transportSE = new HttpTransportSE(params.getEndPoint());
        // 调用方法
        try {
    		_listener.OnStatus(CommuStatus.SENDING, null);
			transportSE.call(params.getSoapAction(), envelope);
		} catch (Exception e) {
			e.printStackTrace();
			_listener.OnError(-1, e.getMessage());
			return null;
		}
		// 获取服务器通讯数据
        _listener.OnStatus(CommuStatus.RECVING, null);
		if (envelope.bodyIn instanceof SoapFault) {
			_listener.OnError(-1, ((SoapFault) envelope.bodyIn).getMessage());
			return null;
		}
		SoapObject body = (SoapObject)envelope.bodyIn;
        if(body != null && body.getPropertyCount() > 0) {
            // Only property 0 is passed to the listener.
            _listener.OnStatus(CommuStatus.FINISH, body.getProperty(0).toString().getBytes());
        } else {
        	_listener.OnError(-2, "无应答数据");
        }
        return body;
	}
	
}
