/*
 * A web view that, after each draw of its content, calls one optional listener set through
 * setOnDrawListener. A later call replaces the listener, and passing null turns the callback off.
 */
package com.example.fastprovince.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 继承WebView，重写其中的onDraw方法，实现回调接口
 */

public class MyWebView extends android.webkit.WebView {

    private OnDrawListener mOnDrawListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The callback follows super.onDraw, so the frame is already drawn. It runs inside every
        // draw pass, so its cost adds to each frame.
        if (mOnDrawListener != null) {
            mOnDrawListener.onDrawCallBack();
        }
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.mOnDrawListener = onDrawListener;
    }

    public interface OnDrawListener {
        void onDrawCallBack();
    }

}
