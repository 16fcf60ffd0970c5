/*
 * Application subclass that publishes itself through a static field set in onCreate, so
 * getInstance returns null until then. Its constructor creates a Handler on the constructing
 * thread's looper and a TaskPoolService, both held per instance.
 */
package com.example.fastprovince;

import android.app.Application;
import android.os.Handler;

import cn.daldevex.task.TaskPoolService;

public class MyApplication extends Application {

    private static MyApplication m_application;

    private Handler m_uihandler;
    private TaskPoolService m_tasks;

    public MyApplication(){
        m_uihandler = new Handler();
        m_tasks = new TaskPoolService();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        m_application = this;
    }

    public static MyApplication getInstance(){
        return m_application;
    }
}
