/*
 * Writes tagged log lines to rotating text files and deletes old or all log folders, doing every
 * file operation on one background HandlerThread. writeLog posts work that builds the folder
 * rootPath/buildType/yyyyMMdd/userId/ from the shared LogConfig and picks the tag's current file
 * from preferences. When the size limit is near, it rolls over to a numbered new file, then
 * appends a timestamped, optionally encrypted line. The clear methods report their outcome to a
 * listener on the main thread. start must run first, since every public entry point returns
 * silently while the handler is null.
 */
package com.ym.ecpark.common.log.local;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.ym.ecpark.common.log.manager.LogConfig;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.log.utils.LogDateUtil;
import com.ym.ecpark.common.log.utils.LogFileUtil;
import com.ym.ecpark.common.log.utils.LogPreferencesUtil;
import com.ym.ecpark.common.log.utils.LogSystemUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本地日志记录的具体实现类
 */

public class YmLocalLog implements ILocalLog {
    private static final String DIVIDER_LINE = "---------------------------------";
    //文件Context对象
    private Context mContext;
    //header保存
    private String mHeaderString;
    //HandlerThread线程
    private HandlerThread mHandlerThread;
    //Handler对象，处理接收数据
    private Handler mHandler;
    /**
     * Bound to the main looper so listener callbacks run there, whatever thread does the clearing.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    //日志线程名称
    private static final String LOG_THREAD_NAME = "logThread";
    private static final String DEFAULT_TAG = "ym";
    private static final String FILE_FORMAT = ".txt";
    private static final String DOT = ".";
    private static final String UNDER_LINE = "_";
    private static final String COLON = ":";
    private static final String BREAK_LINE = "\n";
    /**
     * 判断文件大小时预留100k的余量
     **/
    private static final long OFFSET_SIZE = 102400L;
    public YmLocalLog(Context context) {
        this.mContext = context;
        // The header is built once here and copied to the top of every newly created file.
        mHeaderString = createFileHeader();
    }

    private void checkClearLocalLog() {
    }

    @Override
    public void writeLog(String content) {
        writeLog(DEFAULT_TAG, content);
    }

    /**
     * 写日志
     * 1.写日志前需要检测是否需要配置LogConfig，
     * 2.写日志如果需要加密，则需要先加密再写
     *
     * @param tag     文件标记（文件名前缀）
     * @param content 文件内容（具体日志信息）
     */
    @Override
    public void writeLog(final String tag, final String content) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
            return;
        }

        // Reading the field into a local keeps the null check and the post on the same handler
        // even if stop clears the field meanwhile.
        Handler handler = mHandler;
        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                writeLocalLog(tag, content);
            }
        });
    }

    /**
     * 获取存储路径
     * 保存格式为 rootPath/buildType/yyyyMMdd/userId/
     */
    private String getLogPath(LogConfig config, String rootPath) {
        // No separator is inserted after rootPath, so it has to end with one for buildType to
        // become its own folder.
        if (config == null || TextUtils.isEmpty(rootPath)) {
            return null;
        }
        StringBuffer filePathBuffer = new StringBuffer();
        filePathBuffer.append(rootPath);
        filePathBuffer.append(config.getBuildType());
        filePathBuffer.append(File.separator);

        filePathBuffer.append(getDateString());
        filePathBuffer.append(File.separator);

        filePathBuffer.append(config.getUserId());
        filePathBuffer.append(File.separator);
        return filePathBuffer.toString();

    }

    /**
     * Returns only rootPath/buildType/, the parent of the date folders that clearOverdueLog scans.
     */
    private String getLogDatePath(LogConfig config, String rootPath) {
        if (config == null || TextUtils.isEmpty(rootPath)) {
            return null;
        }
        StringBuffer filePathBuffer = new StringBuffer();
        filePathBuffer.append(rootPath);
        filePathBuffer.append(config.getBuildType());
        filePathBuffer.append(File.separator);
        return filePathBuffer.toString();

    }

    /**
     * a)根据当前是否需要新增文件，或写当前的文件
     */
    private void writeLocalLog(String tag, String content) {
        // The check is repeated because this runs later on the log thread.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(content)) {
            return;
        }
        File file;
        LogConfig config = LogHelper.getInstance().getConfig();
        if (config == null) {
            return;
        }
        String rootPath = config.getRootPath();
        if (TextUtils.isEmpty(rootPath)) {
            return;
        }

        /**
         *  获取存储路径
         *  保存格式为 rootPath/buildType/yyyyMMdd/userId
         */
        String filePath = getLogPath(config, rootPath);
        /**
         * 如果当前使用的文件为空，则证明需要创建文件
         */
        String fileName = (String) LogPreferencesUtil.get(config.getContext(), tag, "");
        boolean hasFile = false;
        // The preference keyed by tag holds the tag's current file name without its date folder;
        // with none stored, numbering starts at tag_0.txt, e.g. ym_0.txt. On a new day the stored
        // name is looked up in the new date folder, where it does not yet exist, so it is created
        // there with the same index.
        if (TextUtils.isEmpty(fileName)) {
            int fileIndex = 0;
            fileName = tag + UNDER_LINE + fileIndex + FILE_FORMAT;
        }

        /**
         * 此处开始写入文件
         */
        //计算内容，检测是否需要创建文件
        StringBuffer contentBuffer = new StringBuffer();

        file = new File(filePath, fileName);
        hasFile = LogFileUtil.isExist(file);
        if (hasFile) {
            long fileSize = LogFileUtil.getFileLength(file);
            if (fileSize == -1) {
                return;
            }
            // Rotation example with a 1048576-byte limit: a 900000-byte file plus 100 characters
            // plus 102400 gives 1002500, so the line is appended; a 950000-byte file gives 1052500
            // and rolls over to the next index. content.length counts characters, not encoded
            // bytes.
            if ((fileSize + content.length() + OFFSET_SIZE) >= config.getFileLengthLimit()) {
                //文件需要创建
                hasFile = false;
                //获取文件index
                int fileIndex = getFileIndex(fileName);
                // A name whose index cannot be read drops this line entirely.
                if (fileIndex == -1) {
                    return;
                }
                //生成新文件
                fileIndex++;
                fileName = tag + UNDER_LINE + fileIndex + FILE_FORMAT;
            }
        }
        // Both a missing file and a rollover arrive here; the new name is saved before writing so
        // later lines go to it, and the header is placed first.
        if (!hasFile) {
            file = LogFileUtil.createFile(filePath, fileName);
            if (file == null) {
                return;
            }
            //保存新建文件到工具类
            LogPreferencesUtil.put(config.getContext(), tag, fileName);
            contentBuffer.append(mHeaderString);
        }
        contentBuffer.append(getTimeString());
        contentBuffer.append(COLON);
        contentBuffer.append(content);
        contentBuffer.append(BREAK_LINE);
        String contentWrapper = contentBuffer.toString();

        /**
         * 根据是否需要加密，加密内容
         */
        if (config.isNeedEncrypt()) {
            // Encryption covers the whole assembled text, header included, and is skipped when no
            // encryptor is set even if encryption is requested.
            if (config.getEncryption() != null) {
                contentWrapper = config.getEncryption().encrypt(contentWrapper);
            }
        }
        // 写入到本地
        writeFile(file, contentWrapper);
    }

    /**
     * 获取文件 排序标记值
     *
     * @return int fileIndex
     */
    private int getFileIndex(String fileNameFull) {
        // Takes the text after the last underscore and before the last dot, so ym_3.txt yields 3
        // and my_tag_2.txt yields 2; a missing part or a non-numeric index yields -1.
        if (TextUtils.isEmpty(fileNameFull)) {
            return -1;
        }
        int end = fileNameFull.lastIndexOf(DOT);
        if (end < 0 || end >= fileNameFull.length()) {
            return -1;
        }
        String fileName = fileNameFull.substring(0, end);
        if (TextUtils.isEmpty(fileName)) {
            return -1;
        }
        String[] subFileNameList = fileName.split(UNDER_LINE);
        if (subFileNameList == null) {
            return -1;
        }

        if (subFileNameList.length < 2) {
            return -1;
        }
        String strIndex = subFileNameList[subFileNameList.length - 1];

        if (TextUtils.isEmpty(strIndex)) {
            return -1;
        }

        int index = -1;
        try {
            index = Integer.parseInt(strIndex);
        } catch (Exception e) {
        }
        return index;
    }

    /**
     * 写入文件
     */
    private void writeFile(File file, String content) {
        // Only appends to an existing file, so writeLocalLog must create the file first; I/O
        // errors are printed and the line is lost.
        if (file == null || TextUtils.isEmpty(content)) return;
        if (!file.exists()) {
            return;
        }

        // Opening in append mode keeps earlier lines; the content is encoded as UTF-8.
        try (FileOutputStream bufferedOutputStream = new FileOutputStream(file, true)) {
            bufferedOutputStream.write(content.getBytes("UTF-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取时间格式字符串
     *
     * @return 时间字符串
     */
    private String getTimeString() {
        Date date = new Date(System.currentTimeMillis());
        String timeStr = null;
        try {
            timeStr = LogDateUtil.formatDate(date, LogDateUtil.FORMAT_YYYYMMDD_HHMMSS);
        } catch (Exception e) {

        }
        // A failed or empty format falls back to the literal no_time, so every line still has a
        // prefix.
        if (TextUtils.isEmpty(timeStr)) {
            timeStr = "no_time";
        }
        return timeStr;
    }

    /**
     * 文件头的内容，来自设备与应用版本信息
     */
    private String createFileHeader() {
        // The header lists device model, system version and app version name and code, followed by
        // a divider line.
        StringBuffer buffer = new StringBuffer();

        buffer.append("model:");
        buffer.append(LogSystemUtil.geMobileVersion());
        buffer.append(" ,systemVersion:");
        buffer.append(LogSystemUtil.getSystemVersion());
        buffer.append(" ,versionName:");
        buffer.append(LogSystemUtil.getVersionName(mContext));
        buffer.append(", versionCode:");
        buffer.append(LogSystemUtil.getVersionCode(mContext));
        buffer.append(BREAK_LINE);
        buffer.append(DIVIDER_LINE);
        buffer.append(BREAK_LINE);
        return buffer.toString();
    }

    /**
     * 只清理指定天数以上的日志文件夹
     */
    @Override
    public void clearOverdueLog() {
        clearOverdueLog(null);
    }

    @Override
    public void clearOverdueLog(final OnLogClearListener listener) {
        // Same flow as writeLog: the scan runs on the log thread and the result is posted to the
        // main thread; without a started handler the listener is never called.
        Handler handler = mHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogConfig logConfig = LogHelper.getInstance().getConfig();
                if (logConfig == null) {
                    notifyClearFailed(listener);
                    return;
                }
                String rootPath = logConfig.getRootPath();
                if (TextUtils.isEmpty(rootPath)) {
                    notifyClearFailed(listener);
                    return;
                }

                /**
                 * 只删除当前buildType下面的
                 */
                String filePath = getLogDatePath(logConfig, rootPath);
                File rootFile = new File(filePath);
                if (!rootFile.exists()) {
                    notifyClearFailed(listener);
                    return;
                }
                if (!rootFile.isDirectory()) {
                    notifyClearFailed(listener);
                    return;
                }

                //所有 以时间命名的文件
                File[] subFolderList = rootFile.listFiles();
                if (subFolderList == null) {
                    notifyClearFailed(listener);
                    return;
                }
                // An empty build-type folder is reported as a failure, not as a success with
                // nothing deleted.
                if (subFolderList.length < 1) {
                    notifyClearFailed(listener);
                    return;
                }

                //删除指定天数以上的日志文件
                long currentTime = System.currentTimeMillis();
                // Days to milliseconds: 7 days gives 604800000.
                long saveDayTime = logConfig.getLogSaveDay() * LogDateUtil.DAY_DURATION;

                //过期删除文件夹
                List<File> deleteFolderList = new ArrayList<>();

                for (File subFolder : subFolderList) {
                    //非文件夹忽略
                    if (!subFolder.isDirectory()) {
                        continue;
                    }
                    //获取文件夹名字
                    String folderName = subFolder.getName();
                    if (TextUtils.isEmpty(folderName)) {
                        continue;
                    }

                    // Each folder's age is measured from the date in its yyyyMMdd name; with 7
                    // save days, a folder dated 8 days ago has an offset above 604800000 ms and is
                    // deleted.
                    long dataTime = LogDateUtil.parseDateLong(folderName, LogDateUtil.FORMAT_YYYYMMDD_SIMPLE);
                    long timeOffset = currentTime - dataTime;

                    if (timeOffset > saveDayTime) {//过期，添加到删除列表
                        deleteFolderList.add(subFolder);
                    }
                }

                // Finding nothing overdue still counts as success.
                if (deleteFolderList.isEmpty()) {
                    notifyClearSuccess(listener);
                    return;
                }

                for (File deleteFile : deleteFolderList) {
                    LogFileUtil.deleteDir(deleteFile);
                }
                // Success is reported after the loop without checking the outcome of each
                // deletion.
                notifyClearSuccess(listener);
            }
        });
    }

    /**
     * 通知主线程，清理成功
     */
    private void notifyClearSuccess(final OnLogClearListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLogClearSuccess();
                }
            }
        });
    }

    /**
     * 通知主线程，清理失败
     */
    private void notifyClearFailed(final OnLogClearListener listener) {
        // Every failure path reports the same code 500 and message, so the listener cannot tell
        // which check failed.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLogClearFailed(500, "内部错误");
                }
            }
        });
    }

    /**
     * 清理当前所有日志文件
     */
    @Override
    public void clearAllLog() {
        clearAllLog(null);
    }

    @Override
    public void clearAllLog(final OnLogClearListener listener) {
        Handler handler = mHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogConfig logConfig = LogHelper.getInstance().getConfig();
                if (logConfig == null) {
                    notifyClearFailed(listener);
                    return;
                }

                String rootPath = logConfig.getRootPath();
                if (TextUtils.isEmpty(rootPath)) {
                    notifyClearFailed(listener);
                    return;
                }
                // Unlike clearOverdueLog, this targets rootPath itself, so logs of every build
                // type are removed.
                File rootFile = new File(rootPath);
                if (!rootFile.exists()) {
                    notifyClearFailed(listener);
                    return;
                }
                if (!rootFile.isDirectory()) {
                    notifyClearFailed(listener);
                    return;
                }

                //删除根目录
                LogFileUtil.deleteDir(rootFile);
                notifyClearSuccess(listener);
            }
        });
    }

    @Override
    public void start() {
        // Creates the thread and handler when either is missing; all writes and clears queue on
        // this one thread, so they run in posting order.
        if (mHandlerThread == null || mHandler == null) {
            synchronized (YmLocalLog.class) {
                //开启线程
                mHandlerThread = new HandlerThread(LOG_THREAD_NAME);
                mHandlerThread.start();
                //将handlerThread和handler联系起来
                mHandler = new Handler(mHandlerThread.getLooper());
            }
        }
    }

    @Override
    public void stop() {
        // Quitting the looper discards writes and clears still queued; nulling the fields makes
        // later calls return until start runs again.
        synchronized (YmLocalLog.class) {
            if (mHandlerThread != null && mHandlerThread.getLooper() != null) {
                mHandlerThread.getLooper().quit();
            }
            mHandlerThread = null;
            mHandler = null;
        }
    }


    private String getDateString() {
        // Today's date-folder name; an empty format result falls back to a fixed date so the path
        // stays well formed.
        String dateString = LogDateUtil.formatDate(new Date(System.currentTimeMillis()), LogDateUtil.FORMAT_YYYYMMDD_SIMPLE);
        if (TextUtils.isEmpty(dateString)) {
            dateString = "20100101";
        }
        return dateString;
    }

}
