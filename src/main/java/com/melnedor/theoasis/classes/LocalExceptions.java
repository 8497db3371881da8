/*
 * Reports an error message three ways: it appends the message to a log file on external storage,
 * shows it to the user and assembles a parameter map describing the error. LogException sets the
 * context and the layout, then calls WriteinLogFile. When writing fails, WriteinLogFile calls
 * LogException again with a message that names itself, and that name is what stops a second write
 * attempt.
 */
package com.melnedor.theoasis.classes;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.melnedor.theoasis.utils.HttpVolleyRequests;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LocalExceptions {
    Context mcontext;
    CoordinatorLayout coordinatorLayout;

    public void LogException(Context context, CoordinatorLayout coordinatorLayout, String msg) {


        try {
            this.coordinatorLayout = coordinatorLayout;
            mcontext = context;

            if (msg != null) {

                // Messages about failures of WriteinLogFile itself are not written again; this
                // breaks the loop between WriteinLogFile's catch block and this method.
                if (!msg.contains("WriteinLogFile")) {
                    if (mcontext != null) {
                        WriteinLogFile(mcontext, "Exception", msg);
                    }
                }
                // With no layout, the message is shown as a long toast. Otherwise it becomes an
                // error snackbar that stays until it is dismissed.
                if (coordinatorLayout == null) {
                    if (mcontext != null) {
                        Common.showToast(mcontext, msg, Toast.LENGTH_LONG);
                    }


                } else
                    Common.createSnackBar(coordinatorLayout, msg, "DISMISS", Snackbar.LENGTH_INDEFINITE, true);


                HttpVolleyRequests httpVolleyRequests = new HttpVolleyRequests(mcontext, Common.globalCallBackResponseListener);
                Map<String, String> params = new HashMap<>();
                params.put("MsgTag", Common.getDateTime());
                params.put("DeviceNum", Common.getDeviceID(mcontext));
                params.put("ExceptionDetail", msg);
            }
        } catch (Exception e) {
            Log.w("LogException", e.toString());
            e.printStackTrace();
        }
    }

    public void WriteinLogFile(Context context, String logfiletype, String msg) {
        File logFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/TaxiPlexerLogs/");
        // The return value of mkdir is not checked; if the folder cannot be created, the
        // FileWriter below throws an IOException, which the catch handles.
        if (!(logFolder.exists() && logFolder.isDirectory())) {
            logFolder.mkdir();
        }

        String logfilename = logfiletype + "_Logs.txt";
        File logfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/TaxiPlexerLogs/", logfilename);
        try {
            boolean fileExistsTest = logfile.exists();
            boolean fileSizeTest = true;
            if (fileExistsTest == true) {
                // When a log reaches 50000 bytes, the append flag becomes false and the FileWriter
                // truncates the file, so the file restarts with this message instead of growing
                // further.
                if (logfile.length() >= 50000) {
                    fileSizeTest = false;
                }
            }
            try (FileWriter fw = new FileWriter(logfile, fileSizeTest)) {
                // Each character 10 is a newline, so two of them put a blank line between log
                // entries.
                fw.write(10);// "\n"
                fw.write(10);// "\n"
                fw.write(msg);
                fw.flush();
            }
        } catch (IOException e) {
            LogException(context, null, "[Exception in LocalExceptions:WriteinLogFile]" + " \n[" + e.getLocalizedMessage() + "]");
            e.printStackTrace();
        }
    }
}
