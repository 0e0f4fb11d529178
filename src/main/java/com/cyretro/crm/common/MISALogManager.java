package com.cyretro.crm.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyretro.crm.model.MISALog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps an error log as Base64 text in the app's private file, reads it back and decodes it, and
 * turns the first entries of its JSON array into a numbered text report. The context is taken from
 * the application class when this class is loaded. A separate method writes raw text to a file in
 * a folder under external storage.
 */
public class MISALogManager {

    /**
     * Read once, when the class is first loaded; it is not looked up again later.
     */
    public static Context context = CRMApplication.getCRMApplicationContext();

    public static final String FILENAME = "CRMLog.txt";

    public static void writeLog(String content) {
        try {
            // MODE_PRIVATE replaces the whole file on each call, so content must be the complete
            // log, not just a new entry.
            FileOutputStream fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
            OutputStreamWriter writer = new OutputStreamWriter(fos);
            Log.d("WriteErrorLog", content);
            // Only the Base64 form is written to the file; the plain text goes to the debug log
            // just before.
            content = CRMCommon.EncodeBase64(content);
            writer.write(content);
            writer.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String readLog() {
        try {

            FileInputStream fis = context.openFileInput(FILENAME);
            InputStreamReader reader = new InputStreamReader(fis);
            char[] chuck = new char[1024];
            int read;
            String content = "";
            // Reads 1024 chars at a time and appends them until the reader reports no more data.
            while ((read = reader.read(chuck)) > 0) {
                content += String.copyValueOf(chuck, 0, read);
            }

            reader.close();
            // The file holds one encoded block, so decoding runs once on the full text, not chunk
            // by chunk.
            content = CRMCommon.DecodeBase64(content);

            return content;

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, including a file that does not exist yet, gives an empty string, which
            // getLogToSend treats as no log.
            return "";
        }
    }

    public static String getLogToSend() {
        String stringLogToSend = "";
        try {
            String myListJsonLog = MISALogManager.readLog();
            Gson gson = new Gson();
            int i = 0;
            int count = 20; // Only send the first 20 logged errors.

            if (myListJsonLog.length() > 0) {
                JSONArray myJsonArray = new JSONArray(myListJsonLog);

                // count becomes the smaller of 20 and the array length: with 7 entries, 7 lines
                // are built; with 35, only the first 20.
                if (myJsonArray.length() <= count) {
                    count = myJsonArray.length();
                }

                while (i < count) {
                    MISALog temp = gson.fromJson(myJsonArray.getString(i).toString(), MISALog.class);
                    // The pre-increment both advances the loop and numbers the lines from 1, e.g.
                    // "1. time: function: exception".
                    stringLogToSend += ++i + ". " + temp.getTimeLog() + ": " + temp.getFunctionName() + ": " + temp.getException() + "\n";
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringLogToSend;
    }

    public static void writeFileToSdCard(String data) {

        try {
            // Creates the folder if it is missing, then overwrites the file with data.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MyFiles";
            File dir = new File(path);
            dir.mkdirs();

            File myFile = new File(dir, "MISACRMlog");
            FileOutputStream fOut = new FileOutputStream(myFile);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.write(data);

            myOutWriter.flush();
            myOutWriter.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean writeLog(String time, String functionName) {
        return false;
    }

    @SuppressLint("SimpleDateFormat")
    public static boolean writeLog(String time, Exception e) {
        return false;
    }
}
