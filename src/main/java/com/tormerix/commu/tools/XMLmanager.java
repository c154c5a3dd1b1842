/*
 * Reads configuration values by tag name from an XML file in the app's assets, and maps a
 * communication type name to a number. getNodeString and getNodeInt open the asset, pass the
 * stream to getTagString or getTagInt, then close it, turning failures into InitException with
 * code 0 when the asset cannot be opened and code 1 otherwise.
 */
package com.tormerix.commu.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import com.tormerix.commu.exception.InitException;
import com.tormerix.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class XMLmanager {
	public XMLmanager() {
		
	}
	
	public String getNodeString(Context _context, String xmlfilename, String nodename)
			throws InitException {
		InputStream is = null;

		try {
			AssetManager am = _context.getAssets();
			is = am.open(xmlfilename);
		} catch (IOException e) {
			throw new InitException(0, "XML配置文件不存在");
		}
		try {
			// The parser reads the stream to the end before it is closed, and a null result means
			// no start tag had the requested name.
			String NodeString = getTagString(is, nodename);
			is.close();

			if (NodeString == null) {
				throw new InitException(1, "XML配置参数不存在");
			}
			return NodeString;
		} catch (Exception e) {
			try {
				// Open succeeded, so is is non-null here, and a failure to close it is ignored.
				is.close();
			} catch (IOException e1) {
			}
			throw new InitException(1, "XML配置参数存在错误");
		}
	}
	
	public int getNodeInt(Context _context, String xmlfilename, String nodename)
			throws InitException {
		InputStream is = null;

		try {
			AssetManager am = _context.getAssets();
			is = am.open(xmlfilename);
		} catch (IOException e) {
			throw new InitException(0, "XML配置文件不存在");
		}
		try {
			int Nodeint = getTagInt(is, nodename);
			is.close();
			
			// -12345 is what getTagInt returns for an absent tag, so a tag holding exactly -12345
			// is also reported as missing.
			if (Nodeint == -12345) {
				throw new InitException(1, "XML配置参数不存在");
			}
			return Nodeint;
		} catch (Exception e) {
			try {
				is.close();
			} catch (IOException e1) {
			}
			// The caught exception's getMessage() becomes the new message, so a non-numeric value
			// carries the NumberFormatException text.
			throw new InitException(1, e.getMessage());
		}
		
	}

	public String getTagString(InputStream is, String tag) throws Exception {
		String tag_string = null;
		// 获得pull解析器对象
		XmlPullParser parser = Xml.newPullParser();
		// 指定解析的文件和编码格式
		parser.setInput(is, "UTF-8");
		// 获得当前的事件类型
		int event_type = parser.getEventType();
		while (event_type != XmlPullParser.END_DOCUMENT) {
			switch (event_type) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// Every matching start tag overwrites tag_string, so the last occurrence in the
				// document wins.
				if (parser.getName().equals(tag)) {
					// parser.next()是取出节点之间的文本
					parser.next();
					tag_string = parser.getText();
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			// 进入下一个元素
			event_type = parser.next();
		}
		return tag_string;
	}

	public int getTagInt(InputStream is, String tag) throws Exception {
		String tag_string = null;
		// 获得pull解析器对象
		XmlPullParser parser = Xml.newPullParser();
		// 指定解析的文件和编码格式
		parser.setInput(is, "UTF-8");
		// 获得当前的事件类型
		int event_type = parser.getEventType();
		while (event_type != XmlPullParser.END_DOCUMENT) {
			switch (event_type) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// 获得当前的节点名
				String name = parser.getName();
				LogUtil.i(XMLmanager.class, "XmlPullParser.START_TAG = " + name);
				if (parser.getName().equals(tag)) {
					// parser.next()是取出节点之间的文本
					parser.next();
					tag_string = parser.getText();
					LogUtil.i(XMLmanager.class, "tagInt = " + tag_string);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			// 进入下一个元素
			event_type = parser.next();
		}
		if (tag_string != null) {
			// parseInt does not trim, so text such as " 8 " throws instead of giving 8.
			return Integer.parseInt(tag_string);
		} else {
			return -12345;
		}
	}

	public int getCommuType(String commutype) throws Exception {

		// Names are trimmed and then matched case-sensitively, so " http " gives 1 and "HTTP"
		// throws InitException.
		if (commutype.trim().equals("socket")) {
			return 0;
		} else if (commutype.trim().equals("http")) {
			return 1;
		} else if (commutype.trim().equals("bluetooth")) {
			return 2;
		} else if (commutype.trim().equals("dial")) {
			return 3;
		} else if (commutype.trim().equals("sound")) {
			return 4;
		} else if (commutype.trim().equals("webservice")) {
			return 5;
		} else {
			throw new InitException(1, "未知通讯类型");
		}
	}
}
