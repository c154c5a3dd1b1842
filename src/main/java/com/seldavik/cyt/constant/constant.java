/*
 * Global settings. logoMark is not final, so it starts at the CYT value and can be reassigned
 * while the app runs.
 */
package com.seldavik.cyt.constant;

import android.os.Environment;

public class constant {
	/** 品牌标识，取LogoType中的值 */
	public static int logoMark = LogoType.CYT.getValue();
	/** 旧版选择配置文件，启动时删除 */
	public static final String SelectionDir = Environment.getExternalStorageDirectory() + "/ectriptrippos/selection.xml";
}
