package com.melnedor.theoasis;

import android.app.Application;
import android.content.Context;

import com.melnedor.theoasis.classes.Common;
import com.melnedor.theoasis.classes.ExceptionListener;

/**
 * The application. Keeps the application context for classes that have none of their own and
 * sets up the listener that every catch block reports to.
 */
public class TheOasis extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Common.exceptionListener = new ExceptionListener(this);
    }

    public static Context getContext() {
        return context;
    }
}
