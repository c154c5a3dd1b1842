/*
 * Performs one blocking form POST with Apache HttpClient. The URL and the name/value pairs come
 * from CommuParams, and the pairs are sent UTF-8 url-encoded. The body of a 200 reply is read into
 * a string and handed to the listener as bytes. A fresh client is built for each call, and on the
 * normal path its connection manager is shut down afterwards.
 */
package com.tormerix.commu;

import com.tormerix.commu.define.CommuListener;
import com.tormerix.commu.define.CommuParams;
import com.tormerix.commu.define.CommuStatus;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
* 类功能： httppost commu
*/
public class HttpPostCommu {

    private HttpPost httpPost = null;
    private HttpResponse httpResponse = null;
    private String receiveMsg = null;

    public HttpPostCommu() {
    }

    /**
     * Only an HTTP 200 response produces a callback, OnStatus(FINISH, body). Any other status produces
     * no callback. Any exception produces OnError(-1, message).
     */
    public void dataCommu(CommuParams params, CommuListener _listener) {
        try {
            //设置页面地址
            httpPost = new HttpPost(params.getURL());
            //设置表单参数
            httpPost.setEntity(new UrlEncodedFormEntity(params.getHttpCommuParams(), "UTF-8"));
            HttpClient httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(httpPost);// 执行连接
            System.out.println(httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 得到应答的字符串
                StringBuffer str = new StringBuffer();
                System.gc();
                InputStreamReader isr = new InputStreamReader(httpResponse.getEntity().getContent());
                BufferedReader  in=new BufferedReader(isr);  
                String temp;
                receiveMsg = "";
                // readLine drops line terminators and the pieces are joined with nothing between
                // them, so a body of "ab\ncd" arrives as "abcd".
                while ((temp=in.readLine())!=null) {
                    receiveMsg=receiveMsg+temp;
                    System.out.println("string的长度 = " + temp.length());
                }
                in.close();
                isr.close();
                httpResponse.setEntity(null);
                System.gc();

                System.out.println("result:" + receiveMsg);
                // getBytes uses the platform default charset, which is not necessarily the UTF-8
                // used for the request.
                _listener.OnStatus(CommuStatus.FINISH, receiveMsg.getBytes());
            }
            httpClient.getConnectionManager().shutdown();
        }
        catch (Exception e) {
            // The message passed here may be null for exceptions that carry none.
            _listener.OnError(-1, e.getMessage());
        }
    }

}
