/*
 * Base activity that closes itself after a period without user input. Opening reads the idle limit
 * in seconds from the shared GlobalTransData terminal settings and locks the screen orientation.
 * Resume starts a delayed Handler message, and every touch, key release or returned result cancels
 * and re-posts it. Pause, save-state, leave-hint and destroy cancel it, so the countdown runs only
 * while the activity is in front. When the message arrives, handlerTimeoutMsg runs; by default it
 * calls finish, and subclasses can override it.
 */
package com.tormerix.base.application;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tormerix.log.LogUtil;
import com.tormerix.utils.GlobalTransData;

public class BaseActivity extends Activity {

    protected GlobalTransData mApp;

    private static final int MSG_TIME_OUT = 30; // 定义超时对应的ID
    private long mTimeoutSec = 0;       // 当前超时时间 单位 秒

    /*
        * 定义超时处理
        */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TIME_OUT) {
                // 超时，将会关闭当前页面
                handlerTimeoutMsg();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = GlobalTransData.getInstance();
        // 获取超时时间
        if (mApp.mTerm != null) {
            // The setting is a string, so a non-numeric value makes parseLong throw
            // NumberFormatException here. When mTerm is null the limit stays 0.
            mTimeoutSec = Long.parseLong(mApp.mTerm.getIdleTimeoutSec());
        }

        // 屏幕方向不随传感器旋转
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(this.getClass(), "onDestroy");
        mHandler.removeMessages(MSG_TIME_OUT);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LogUtil.i(BaseActivity.class,"onPause");
        mHandler.removeMessages(MSG_TIME_OUT);
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtil.i(this.getClass(), "onResume");
        resetTimeOut();
        super.onResume();
    }

    /*
    * 重置(启动)超时定时器
    */
    public void resetTimeOut() {
        mHandler.removeMessages(MSG_TIME_OUT);
        // The delay is in milliseconds, e.g. 60 s gives 60000 ms. With a limit of 0 the message is
        // due at once, and the activity finishes as soon as the looper handles it. Removing first
        // keeps at most one timeout pending.
        mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, mTimeoutSec * 1000);
    }

    /*
    * 处理超时消息
    */
    protected void handlerTimeoutMsg() {
        finish();
    }


    /*
    * 设置超时时间
    */
    public void setTimeoutSec(long timeout) {
        mTimeoutSec = timeout;
        LogUtil.i(this.getClass(), "setTimeoutSec" + timeout);

        // 重置当前超时时间
        resetTimeOut();
    }

    /*
    * 获取超时时间
    */
    protected long getTimeoutSec() {
        return mTimeoutSec;
    }

    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.i(this.getClass(), "onSaveInstanceState");
        mHandler.removeMessages(MSG_TIME_OUT);
        super.onSaveInstanceState(outState);
    }

    protected void onUserLeaveHint() {
        LogUtil.i(this.getClass(), "onUserLeaveHint");
        mHandler.removeMessages(MSG_TIME_OUT);
        super.onUserLeaveHint();
    }


    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.i(this.getClass(), "onTouchEvent");
        resetTimeOut();
        return super.onTouchEvent(event);
    }

    /**
     * This runs for every touch before any view gets it, so the countdown restarts even when a
     * child consumes the event and onTouchEvent is never called.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {

        resetTimeOut();
        return super.dispatchTouchEvent(ev);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtil.i(this.getClass(), "onKeyUp" + keyCode);
        resetTimeOut();
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        resetTimeOut();
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Handler getHandler() {
        return mHandler;
    }

}
