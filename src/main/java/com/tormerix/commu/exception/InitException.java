/*
 * Checked exception built from a code and a message; the message is passed to Exception.
 */
package com.tormerix.commu.exception;

/**
 * 初始化异常：code 0 配置文件不存在，1 配置参数不存在或错误
 */
public class InitException extends Exception {
	public InitException(int code, String message) {
		super(message);
	}
}
