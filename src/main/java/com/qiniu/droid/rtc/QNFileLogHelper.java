/*
 * Writes SDK log lines into size-capped, rotating files under the app's files directory, and
 * uploads chosen files over HTTP. A single lazily created instance owns a background
 * HandlerThread. Every file write, rotation and upload is posted to that thread, so the stream and
 * current-file fields change only there. init must run first, because it sets the directory fields
 * that onLogMessage, getLogFiles and reportLogFile read. Each log file has a sibling
 * "-qnloginfo.log" file of JSON device and room lines, which is sent with that log on upload and
 * deleted alongside it.
 */
package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.qiniu.droid.rtc.qos.LogFileEncoder;
import com.qiniu.droid.rtc.util.AppDeviceInfo;
import com.qiniu.droid.rtc.util.FileContentReader;
import com.qiniu.droid.rtc.util.HttpRequest;
import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class QNFileLogHelper {
    /**
     * Guards only against a second init; release clears it and touches nothing else.
     */
    private boolean mInit;
    /**
     * Checked in onLogMessage before anything is queued, so disabling stops new lines at once;
     * defaults to writing.
     */
    private boolean mIsLogFileEnabled = true;
    /**
     * Optional text put before the timestamp in new file names; it takes effect at the next
     * rotation, not on the open file.
     */
    private String mUserPathPrefix;
    private Context mContext;
    private File mLogDirPathFile = null;
    private int mPid;
    private static final String TAG = "QNFileLogHelper";
    private static final String LOG_DIR = "QNRTCLog";
    private static final String LOG_FORMAT = "%s %d %d %s %s: %s";
    private static final String LOG_FILE_SUFFIX = ".log";
    private static final String LOG_INFO_POSTFIX = "qnloginfo";
    private static final String NAME_CONNECTOR = "-";
    private static final int LOG_MAX_NUM = 3;
    /**
     * 3 MiB. The size is checked before a line is written, so a file can pass this limit by one
     * line before the next message rotates it.
     */
    private static final int LOG_FILE_MAX_SIZE = 3 * 1024 * 1024;
    private static final SimpleDateFormat LOG_FILE_DATE_FORMAT = new SimpleDateFormat("MM-dd-HH-mm-ss");
    /**
     * onLogMessage may be called from any thread, so this shared formatter is used under a lock on
     * itself, since SimpleDateFormat is not thread-safe.
     */
    private static final SimpleDateFormat LOG_TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    /**
     * Counts regular log files kept after a rotation; info files are not counted.
     */
    private int mLogFileMaxCount = LOG_MAX_NUM;
    private String mLogDirPath;
    private File mCurrentLogFile;
    private File mCurrentLogInfoFile;
    private FileOutputStream mCurrentOutputStream;
    private FileOutputStream mCurrentInfoOutputStream;

    /**
     * Tasks posted here run one at a time in post order, which keeps log lines in call order.
     */
    private Handler mLogHelperHandler;

    private static QNFileLogHelper mInstance = null;

    public interface LogReportCallback {
        void onReportSuccess(String outputFile);

        void onReportError(String outputFile, String error);
    }

    /**
     * Synchronized so that concurrent first calls create one instance and one handler thread.
     */
    public synchronized static QNFileLogHelper getInstance() {
        if (mInstance == null) {
            mInstance = new QNFileLogHelper();

        }
        return mInstance;
    }

    private QNFileLogHelper() {
        HandlerThread logHelperThread = new HandlerThread("logHelper");
        logHelperThread.start();
        mLogHelperHandler = new Handler(logHelperThread.getLooper());
    }

    public void init(Context context) {
        if (context == null) {
            Logger.error("Error: context is null!");
            return;
        }
        if (mInit) {
            Logger.warning("Not allow repeat init!");
            return;
        }
        // Keeps the application context, so a passed Activity is not retained.
        mContext = context.getApplicationContext();
        mPid = android.os.Process.myPid();
        // The log directory is <filesDir>/QNRTCLog; it is created lazily on the first logged
        // message.
        mLogDirPath = mContext.getFilesDir().getAbsolutePath() + File.separator + LOG_DIR;
        Logger.info(TAG + " init, log file directory: " + mLogDirPath);
        mLogDirPathFile = new File(mLogDirPath);
        mInit = true;
    }

    String getLogDir() {
        return mLogDirPath;
    }

    public void release() {
        mInit = false;
    }

    /**
     * Closes both streams and forgets the current files, so the next message opens a fresh pair;
     * the stream fields still hold the closed objects until then.
     */
    private void releaseStream() {
        try {
            if (mCurrentOutputStream != null) {
                mCurrentOutputStream.close();
            }
            if (mCurrentInfoOutputStream != null) {
                mCurrentInfoOutputStream.close();
            }
        } catch (IOException e) {
            Log.e("QRTCDroid", TAG + " release: " + e.getMessage());
        }
        mCurrentLogFile = null;
        mCurrentLogInfoFile = null;
    }

    public void setLogFileEnabled(boolean enabled, String prefix) {
        mIsLogFileEnabled = enabled;
        mUserPathPrefix = prefix;
        Logger.info("Log file is " + (mIsLogFileEnabled ? "enabled" : "disabled") + "; prefix " + mUserPathPrefix);
    }

    public void setLogFileMaxCount(int count) {
        mLogFileMaxCount = count;
    }

    /**
     * The JSON is built on the caller's thread and appended as one line to the current info file;
     * if no file is open yet, the stream is null and nothing is written.
     */
    public void setRoomInfoAndSave(String userId, String roomId, String appId) {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "user_id", userId);
        JsonUtils.put(jsonObject, "room_name", roomId);
        JsonUtils.put(jsonObject, "app_id", appId);
        mLogHelperHandler.post(() -> {
            saveOutputStream(mCurrentInfoOutputStream, jsonObject.toString());
        });
    }

    /**
     * Returns bare file names, not paths, oldest first by modification time, with info files left
     * out; returns null when the directory is missing or cannot be listed.
     */
    public List<String> getLogFiles() {

        File[] logFiles = null;
        if (mLogDirPathFile != null && mLogDirPathFile.isDirectory()) {
            logFiles = mLogDirPathFile.listFiles();
        }
        if (logFiles != null) {
            List<String> filePaths = new ArrayList<>();
            // Arrays.asList wraps the array, so the in-place sort below works on a fixed-size
            // list.
            List<File> fileList = Arrays.asList(logFiles);
            Collections.sort(fileList, new FileComparator());
            for (File f : fileList) {
                if (!f.getName().contains(LOG_INFO_POSTFIX)) {
                    filePaths.add(f.getName());
                }
            }
            return filePaths;
        }
        return null;
    }

    /**
     * filePath is a name inside the log directory. On success, the current streams are closed
     * before the files are deleted, so if the reported file was the one being written, the next
     * message starts a new one.
     */
    public void reportLogFile(String filePath, LogReportCallback callback) {

        if (filePath == null || filePath.isEmpty()) {
            Logger.warning("Bad report path!");
            return;
        }
        mLogHelperHandler.post(() -> {
            File logFile = new File(mLogDirPath, filePath);
            // getInfoFileName returns null only when the name lacks ".log"; the upload then
            // carries no custom info.
            File infoFile = getInfoFileName(filePath) == null ? null : new File(mLogDirPath, getInfoFileName(filePath));
            String customInfo = infoFile == null ? null : FileContentReader.read(infoFile);
            boolean success = reportFileToPandora(logFile, customInfo, callback);
            if (success) {
                releaseStream();
                logFile.delete();
                if (infoFile != null) {
                    infoFile.delete();
                }
                Logger.info("After report, delete " + filePath);
            }
        });
    }

    /**
     * Takes any full path; no info file is attached, and nothing is deleted after upload.
     */
    public void reportLogFileByPath(String filePath, LogReportCallback callback) {

        if (filePath == null || filePath.isEmpty()) {
            Logger.warning("Bad report path!");
            return;
        }
        mLogHelperHandler.post(() -> {
            File logFile = new File(filePath);
            reportFileToPandora(logFile, null, callback);
        });

    }

    /**
     * Runs on the handler thread and reports the file name to the callback there. It returns true
     * only when the HTTP call gave a non-null response.
     */
    private boolean reportFileToPandora(File file, String customInfo, LogReportCallback callback) {

        if (!file.exists()) {
            if (callback != null) {
                callback.onReportError(file.getName(), "File not exist");
            }
            return false;
        }
        if (!file.isFile()) {
            Logger.warning("Invalid log file path!");
            if (callback != null) {
                callback.onReportError(file.getName(), "Invalid log file path!");
            }
            return false;
        }

        // A null body means the encoder could not read or encode the file; the request below
        // declares it as gzip-encoded JSON.
        String requestBody = LogFileEncoder.readLogFile(file, customInfo);
        if (requestBody == null) {
            Logger.warning("Invalid log file!");
            if (callback != null) {
                callback.onReportError(file.getName(), "Invalid log file!");
            }
            return false;
        }
        Logger.info("reportLogFileByPath " + file.getPath());
        LogFileEncoder.PandoraToken pandoraToken = LogFileEncoder.getInstance().tokenHolder;
        // The token is refreshed before every upload and sent as a query parameter.
        pandoraToken.refreshToken();
        String address =
                "https://pandora-express-sdk.qiniu.com/api/v1/data?host=rtc_sdk_log&sourcetype=json&repo=rtc_sdk_log&token="
                        + pandoraToken.token;

        HttpRequest request = new HttpRequest("POST", address, requestBody);
        request.contentType = "application/json";
        request.contentEncoding = "gzip";

        // send returns the response here, so queued log writes wait until the upload finishes.
        String response = request.send(true);

        if (response != null) {
            if (callback != null) {
                callback.onReportSuccess(file.getName());
            }
        } else {
            Logger.warning("Upload error for " + file.getName() + " : " + request.errorMessage);
            if (callback != null) {
                callback.onReportError(file.getName(), "Upload error : " + request.errorMessage);
            }
        }
        return response != null;
    }

    /**
     * The timestamp is taken now, on the caller's thread, so each line shows when it was logged
     * rather than when the queue wrote it.
     */
    public void onLogMessage(String level, String tag, String message, int tid) {
        if (!mIsLogFileEnabled) {
            return;
        }
        String timeString;
        synchronized (LOG_TIME_FORMAT) {
            timeString = LOG_TIME_FORMAT.format(new Date());
        }
        mLogHelperHandler.post(() -> {
            // mkdir creates only the last level; its parent, the files directory, is expected to
            // exist.
            if (!mLogDirPathFile.exists() && !mLogDirPathFile.mkdir()) {
                Log.e("QRTCDroid", TAG + " Can not create dir " + mLogDirPath);
                return;
            }
            checkAndSaveFile(level, tag, message, tid, timeString);
        });

    }

    /**
     * Runs only on the handler thread. It rotates when needed, trims old files, then appends one
     * formatted line to the current log file.
     */
    private void checkAndSaveFile(String level, String tag, String message, int tid, String timeString) {

        // mCurrentLogFile is null before the first message and after releaseStream; either case
        // opens a new pair.
        if (mCurrentLogFile == null || mCurrentLogFile.length() >= LOG_FILE_MAX_SIZE) {
            releaseStream();
            String fileName;
            if (mUserPathPrefix != null) {
                fileName = mUserPathPrefix + NAME_CONNECTOR + LOG_FILE_DATE_FORMAT.format(new Date());
            } else {
                fileName = LOG_FILE_DATE_FORMAT.format(new Date());
            }

            mCurrentLogFile = new File(mLogDirPath, fileName + LOG_FILE_SUFFIX);
            mCurrentLogInfoFile = new File(mLogDirPath, fileName + NAME_CONNECTOR + LOG_INFO_POSTFIX + LOG_FILE_SUFFIX);
            Logger.info("new log file path: " + mCurrentLogFile.getAbsolutePath());
            try {
                mCurrentOutputStream = new FileOutputStream(mCurrentLogFile);
                mCurrentInfoOutputStream = new FileOutputStream(mCurrentLogInfoFile);
            } catch (FileNotFoundException e) {
                Log.e("QRTCDroid", TAG + " e: " + e.getMessage());
                return;
            }
            // The base-info write is queued behind the current task, so it lands in the new info
            // file after this message is written to the log file.
            saveCurrentBaseInfo();
            File[] logFiles = mLogDirPathFile.listFiles();
            List<File> fileList = new ArrayList<>();
            for (File f : logFiles) {
                if (!f.getName().contains(LOG_INFO_POSTFIX)) {
                    fileList.add(f);
                }
            }
            // Example: with the max count at 3 and 5 log files present, including the one just
            // created, the list is sorted oldest first and the 2 oldest are deleted with their
            // info files.
            if (fileList.size() > mLogFileMaxCount) {
                Collections.sort(fileList, new FileComparator());
                int count = fileList.size() - mLogFileMaxCount;
                for (int i = 0; i < count; i++) {
                    if (getInfoFileName(fileList.get(i).getName()) != null) {
                        File infoFile = new File(mLogDirPath, getInfoFileName(fileList.get(i).getName()));
                        infoFile.delete();
                    }
                    fileList.get(i).delete();
                }
            }
        }
        // Newlines are removed so each entry is exactly one line in the form "time pid tid level
        // tag: message".
        message = message.replace("\n", "");
        String text = String.format(LOG_FORMAT, timeString, mPid, tid, level, tag, message);
        saveOutputStream(mCurrentOutputStream, text);
    }

    private void saveCurrentBaseInfo() {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "bundle_id", AppDeviceInfo.getBundleId(mContext));
        JsonUtils.put(jsonObject, "app_version", AppDeviceInfo.getAppVersion(mContext));
        JsonUtils.put(jsonObject, "sdk_version", "5.0.1-74f09691");
        JsonUtils.put(jsonObject, "device_model", AppDeviceInfo.getDeviceModel());
        JsonUtils.put(jsonObject, "os_platform", "Android");
        JsonUtils.put(jsonObject, "os_version", AppDeviceInfo.getOsVersion());
        mLogHelperHandler.post(() -> {
            saveOutputStream(mCurrentInfoOutputStream, jsonObject.toString());
        });
    }

    /**
     * A null stream or null text is skipped. Each write adds a trailing newline and encodes with
     * the platform default charset.
     */
    private void saveOutputStream(FileOutputStream outputStream, String text) {
        if (outputStream != null && text != null) {
            try {
                outputStream.write((text + "\n").getBytes());
            } catch (IOException e) {
                Log.e("QRTCDroid", TAG + " e: " + e.getMessage());
            }
        }
    }

    /**
     * Maps "x.log" to "x-qnloginfo.log", cutting at the first ".log" in the name, and returns null
     * when the name has no ".log".
     */
    private String getInfoFileName(String fileName) {
        if (fileName != null && fileName.contains(LOG_FILE_SUFFIX)) {
            return fileName.substring(0, fileName.indexOf(LOG_FILE_SUFFIX)) + NAME_CONNECTOR + LOG_INFO_POSTFIX +
                    LOG_FILE_SUFFIX;
        } else {
            return null;
        }
    }

    /**
     * Orders files oldest first by last-modified time; both listing and trimming rely on this
     * order.
     */
    class FileComparator implements Comparator<File> {

        private FileComparator() {
        }

        @Override
        public int compare(File f1, File f2) {
            return Long.compare(f1.lastModified(), f2.lastModified());
        }
    }
}
