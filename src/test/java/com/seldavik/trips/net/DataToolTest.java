/*
 * Robolectric tests of DataTool's signed envelope, which must open only with the key it was made
 * with and only while its data is unchanged, and of the text CommuStatus gives for each status.
 */
package com.seldavik.trips.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.seldavik.cyt.base.DataTrans;
import com.seldavik.cyt.request.LoginRequest;
import com.seldavik.cyt.response.LoginResponse;
import com.tormerix.commu.define.CommuStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** DataTool's signed envelope and CommuStatus's texts. */
@RunWith(RobolectricTestRunner.class)
public class DataToolTest {

	@Test
	public void envelopePassesItsKeyAndFailsAnotherOrChangedData() {
		LoginRequest request = new LoginRequest();
		request.setAccountName("zhangsan");
		// The first key signs the envelope and is needed again by checkData; the second comes back
		// as the envelope's head.
		String json = DataTool.envelopeData(request, "SK-1", "CK-1");
		DataTrans trans = DataTool.checkData("SK-1", json, LoginRequest.class);
		assertNotNull(trans);
		assertEquals("CK-1", trans.getHead());
		assertEquals("zhangsan", ((LoginRequest) trans.request).getAccountName());

		// Checking with another key, or after the data has been changed since signing, makes
		// checkData return null.
		assertNull(DataTool.checkData("SK-2", json));
		DataTrans changed = JSON.parseObject(json, DataTrans.class);
		changed.setData(changed.getData().replace("zhangsan", "lisi"));
		assertNull(DataTool.checkData("SK-1", JSON.toJSONString(changed)));
	}

	@Test
	public void checkedResponseIsParsed() {
		// A parsed JSON object is sent as the envelope's response, and accountId 7 comes back as
		// the Long 7.
		String json = DataTool.envelopeData(JSON.parseObject("{\"code\":\"0000\",\"accountId\":7}"), "SK-1", "CK-1");
		LoginResponse response = (LoginResponse) DataTool.checkData("SK-1", json, LoginResponse.class).response;
		assertEquals(Long.valueOf(7), response.getAccountId());
	}

	@Test
	public void statusMessages() {
		assertEquals("初始化通讯", CommuStatus.getStatusMsg(CommuStatus.INIT_COMMU));
		assertEquals("正在连接服务器", CommuStatus.getStatusMsg(CommuStatus.CONNECTING));
		assertEquals("正在发送数据", CommuStatus.getStatusMsg(CommuStatus.SENDING));
		assertEquals("正在接收数据", CommuStatus.getStatusMsg(CommuStatus.RECVING));
		assertEquals("通讯完成", CommuStatus.getStatusMsg(CommuStatus.FINISH));
		// 5 is not one of the named statuses, so it gets the unknown-status text.
		assertEquals("未知状态", CommuStatus.getStatusMsg(5));
	}
}
