/*
 * Signs and verifies DataTrans envelopes whose data field is a JSON string. getSign builds a
 * signature as the MD5 of the Base64 of the key joined with the data in UTF-8; the checkData
 * overloads recompute it and compare with the signed field, while envelopeData sets it. One
 * overload, after a match, also parses data into a Request or Response chosen by bizClass.
 */
package com.seldavik.trips.net;

import com.alibaba.fastjson.JSON;
import com.seldavik.cyt.base.DataTrans;
import com.seldavik.cyt.base.Request;
import com.seldavik.cyt.base.Response;
import com.seldavik.cyt.utils.Base64;
import com.seldavik.cyt.utils.LogUtil;

import java.io.UnsupportedEncodingException;

public class DataTool {
	/**
	 * 验证POST数据是否被篡改
	 * 
	 * @param signKey
	 * @param data
	 * @param signed
	 */
	public static boolean checkData(String signKey, String data, String signed) {
		boolean verified = false;
		String selfSigned = getSign(signKey, data);

		// signed must not be null, since equals is called on it.
		if (signed.equals(selfSigned)) {
			verified = true;
		}

		return verified;
	}

	/**
	 * 验证DataTrans是否被篡改
	 * 
	 * @param signKey
	 * @param dataTrans
	 *            签名类
	 * @return 签名类。若原文签名不匹配，返回null
	 */
	protected static DataTrans checkData(String signKey, DataTrans dataTrans) {
		boolean verified = false;
		// 用KEY+dataTrans内的data，运算得到后端签名
		String selfSigned = getSign(signKey, dataTrans.getData());
		// 判断签名是否匹配
		if (dataTrans.getSigned().equals(selfSigned)) {
			verified = true;
		}
		if (verified) {
			return dataTrans;
		} else {
			return null;// 若原文签名不匹配，返回null
		}
	}

	/**
	 * 验证DataTrans是否被篡改，验证成功后按bizClass把data解析为请求或响应对象。
	 * 
	 * @param signKey
	 * @param json
	 *            其中data为json格式
	 * @param bizClass
	 */
	public static DataTrans checkData(String signKey, String json,Class<?> bizClass) {
		// The envelope is parsed once, and data is parsed a second time as bizClass only after the
		// signature matches; a class that is neither Request nor Response leaves both fields
		// unset.
		DataTrans dataTrans = checkData(signKey, JSON.parseObject(json, DataTrans.class));
		// 验证成功
		if (dataTrans!=null){
			if( Request.class.isAssignableFrom(bizClass)){
				dataTrans.request = (Request) JSON.parseObject(dataTrans.getData(), bizClass);
			}else if( Response.class.isAssignableFrom(bizClass)){
				dataTrans.response = (Response) JSON.parseObject(dataTrans.getData(), bizClass);
			}
		}
		return dataTrans;
	}

	/**
	 * 验证DataTrans是否被篡改
	 * 
	 * @param signKey
	 * @param json
	 */
	public static DataTrans checkData(String signKey, String json) {
		return checkData(signKey, JSON.parseObject(json, DataTrans.class));
	}

	/**
	 * 取签名 数据连接，base64，md5
	 * 
	 * @param key
	 * @param data
	 */
	public static String getSign(String key, String data) {
		String signStr = "";
		// The key is prepended, e.g. key "k" and data "{}" sign the text "k{}"; a null data
		// appends the literal "null".
		String signData = key + data;
		try {
			data = Base64.encode(signData.getBytes("UTF-8"));
			signStr = MD5Util.signMD5(data, "UTF-8");
			LogUtil.i("responseSign：" + signStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtil.i("OTA Service ： getErrorResponseJson : String to xml UTF-8 Error !");
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return signStr;
	}

	/**
	 * 为DataTrans设置签名
	 * 
	 * @param datain
	 * @param key
	 */
	public static DataTrans envelopeData(String key, DataTrans datain) {

		// The same instance is changed in place and returned.
		datain.setSigned(getSign(key, datain.getData()));

		return datain;
	}

	/**
	 * 传入data和key，将封装了契约签名的json串返回
	 * 
	 * @param data
	 * @param signKey
	 * @param head
	 */
	public static String envelopeData(Object data, String signKey, String head) {
		String dataJson = null;
		try {
			// If serialization throws, dataJson stays null and the signature is taken over key +
			// "null".
			dataJson = JSON.toJSONString(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String signed = getSign(signKey, dataJson);
		// 获得传给前台的安全外壳
		DataTrans dataTrans = new DataTrans(dataJson, signed, head);

		// head travels in the serialized envelope but is not part of the signed text.
		return JSON.toJSONString(dataTrans);
	}
}
