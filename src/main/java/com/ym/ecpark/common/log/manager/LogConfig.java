/*
 * Holds the settings for the logging module and builds them through the nested LogConfigBuilder.
 * The settings are the console and file log levels, the encryption flag, retention days, file
 * length limit, build type, user id, root path, and the local log and encryption implementations.
 * The constructor is package-private, so code outside the package gets an instance from the
 * builder. The builder starts from a Context or copies an existing config, then takes chained
 * setters and a final create() call. create() fills in any missing root path, local log writer and
 * encryption before returning the object, and LogHelper then reads it through the getters.
 */
package com.ym.ecpark.common.log.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ym.ecpark.common.log.encrypt.AesEncryption;
import com.ym.ecpark.common.log.encrypt.IEncryption;
import com.ym.ecpark.common.log.local.ILocalLog;
import com.ym.ecpark.common.log.local.YmLocalLog;

import java.io.File;

/**
 * <p>日志的配置</p>
 */
public class LogConfig {

    /**
     * Placeholder user id for when no user is set; getUserId also restores it whenever the stored
     * id is null or empty.
     */
    private static final String NOT_LOGIN = "not_login";
    /**
     * 2 × 1024 × 1024 = 2,097,152; this is the value of mFileLengthLimit unless the builder
     * overrides it.
     */
    private static final long DEFAULT_LENGTH_LIMIT = 1024 * 1024 * 2; // 2M

    // 定义不同级别的日志
    public static final int LOG_LEVEL_VERBOSE = 2;
    /**
     * The values 2 to 7 match the android.util.Log priority numbers, so a higher number means a
     * more severe message.
     */
    public static final int LOG_LEVEL_DEBUG = 3;
    public static final int LOG_LEVEL_INFO = 4;
    public static final int LOG_LEVEL_WARN = 5;
    public static final int LOG_LEVEL_ERROR = 6;
    public static final int LOG_LEVEL_WTF = 7;
    /**
     * MAX_VALUE is above every real level from 2 to 7, so no message level reaches it;
     * mFileLogLevel starts here, which keeps file output off by default.
     */
    public static final int LOG_LEVEL_OFF = Integer.MAX_VALUE;

    /**
     * Set by the builder; create() uses it to find the external cache directory and to construct
     * the default YmLocalLog.
     */
    private Context mContext;

    // 是否需要加密
    private boolean mNeedEncrypt = true;
    // 本地日志保存最大天数
    private int mLogSaveDay = 3;
    // 本地保存日志文件最大长度限制
    private long mFileLengthLimit = DEFAULT_LENGTH_LIMIT;
    // 控制台日志输出级别
    private int mLogLevel = LOG_LEVEL_VERBOSE;
    // 日志文件输出等级
    private int mFileLogLevel = LOG_LEVEL_OFF;
    // 是否开启本地日志
    private boolean mLocalLogEnable = true;

    private String mBuildType = "release";
    private String mUserId = NOT_LOGIN;
    /**
     * Directory for log files. If it is empty at create(), it becomes the external cache path plus
     * log/, or it stays null when that path can't be resolved.
     */
    private String mRootPath;

    // 日志读写接口的引用
    private ILocalLog mLocalLog;
    // 日志加密接口的引用
    private IEncryption mEncryption;

    /**
     * Package-private, so code outside this package gets instances only through LogConfigBuilder.
     */
    LogConfig() {

    }

    public Context getContext() {

        return mContext;
    }

    public String getBuildType() {

        return mBuildType;
    }

    /**
     * A null or empty id is replaced by NOT_LOGIN and stored, so setUserId(null) or setUserId("")
     * reads back as not_login.
     */
    public String getUserId() {

        if (TextUtils.isEmpty(mUserId)) {
            mUserId = NOT_LOGIN;
        }
        return mUserId;
    }

    public String getRootPath() {

        return mRootPath;
    }

    public ILocalLog getLocalLog() {

        return mLocalLog;
    }

    public IEncryption getEncryption() {

        return mEncryption;
    }

    public int getLogSaveDay() {

        return mLogSaveDay;
    }

    public boolean isNeedEncrypt() {

        return mNeedEncrypt;
    }

    public long getFileLengthLimit() {

        return mFileLengthLimit;
    }

    public int getLogLevel() {

        return mLogLevel;
    }

    public int getFileLogLevel() {

        return mFileLogLevel;
    }

    public boolean isLocalLogEnable() {

        return mLocalLogEnable;
    }

    // --------toString-----------

    @Override
    public String toString() {

        return "LogConfig{" +
                "mBuildType='" + mBuildType + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mRootPath='" + mRootPath + '\'' +
                '}';
    }

    // --------builder-----------

    public static class LogConfigBuilder {

        /**
         * The one instance that every setter changes and that create() returns. Calling create()
         * twice returns the same object, and setters used after create() change a config that has
         * already been handed out.
         */
        private LogConfig mConfig;
        private static final String LOG_PATH_NAME = "log";

        public LogConfigBuilder(Context context) {

            mConfig = new LogConfig();
            mConfig.mContext = context;
        }

        /**
         * Copies every field into a new instance, so changes made through this builder leave the
         * original untouched; the local log and encryption objects are shared references. A null
         * config leaves all defaults and no Context.
         */
        public LogConfigBuilder(LogConfig config) {

            mConfig = new LogConfig();
            if (config == null) {
                return;
            }
            mConfig.mContext = config.mContext;
            mConfig.mBuildType = config.mBuildType;
            mConfig.mUserId = config.mUserId;
            mConfig.mRootPath = config.mRootPath;
            mConfig.mLocalLog = config.mLocalLog;
            mConfig.mEncryption = config.mEncryption;
            mConfig.mNeedEncrypt = config.mNeedEncrypt;
            mConfig.mLogSaveDay = config.mLogSaveDay;
            mConfig.mFileLengthLimit = config.mFileLengthLimit;
            mConfig.mLogLevel = config.mLogLevel;
            mConfig.mFileLogLevel = config.mFileLogLevel;
            mConfig.mLocalLogEnable = config.mLocalLogEnable;
        }

        public LogConfigBuilder setBuildType(String buildType) {

            mConfig.mBuildType = buildType;
            return this;
        }

        public LogConfigBuilder setUserId(String userId) {

            mConfig.mUserId = userId;
            return this;
        }

        public LogConfigBuilder setRootPath(String rootPath) {

            mConfig.mRootPath = rootPath;
            return this;
        }

        public LogConfigBuilder setLocalLog(ILocalLog localLog) {

            mConfig.mLocalLog = localLog;
            return this;
        }

        public LogConfigBuilder setEncryption(IEncryption encryption) {

            mConfig.mEncryption = encryption;
            return this;
        }

        public LogConfigBuilder setLogSaveDay(int logSaveDay) {

            mConfig.mLogSaveDay = logSaveDay;
            return this;
        }

        public LogConfigBuilder setNeedEncrypt(boolean needEncrypt) {

            mConfig.mNeedEncrypt = needEncrypt;
            return this;
        }

        public LogConfigBuilder setFileLengthLimit(long fileLengthLimit) {

            mConfig.mFileLengthLimit = fileLengthLimit;
            return this;
        }

        public LogConfigBuilder setLogLevel(int logLevel) {

            mConfig.mLogLevel = logLevel;
            return this;
        }

        public LogConfigBuilder setFileLogLevel(int fileLogLevel) {

            mConfig.mFileLogLevel = fileLogLevel;
            return this;
        }

        public LogConfigBuilder setLocalLogEnable(boolean localLogEnable) {

            mConfig.mLocalLogEnable = localLogEnable;
            return this;
        }

        /**
         * Defaults fill only what is still unset: an empty root path, a null local log or a null
         * encryption. The root path comes from the Context, so without a Context it stays null.
         */
        public LogConfig create() {

            if (TextUtils.isEmpty(mConfig.mRootPath)) {
                mConfig.mRootPath = createFilePath();
            }
            if (mConfig.mLocalLog == null) {
                mConfig.mLocalLog = new YmLocalLog(mConfig.mContext);
            }
            if (mConfig.mEncryption == null) {
                mConfig.mEncryption = new AesEncryption();
            }
            return mConfig;
        }

        /**
         * Returns null when there is no Context or getExternalCacheDir() returns null, which
         * happens when shared storage is unavailable. Otherwise it returns the cache dir's
         * absolute path plus "log" and a trailing separator, so /a/cache becomes /a/cache/log/.
         */
        private String createFilePath() {

            Context context = mConfig.getContext();
            if (context == null) {
                return null;
            }
            File file = context.getExternalCacheDir();
            if (file == null) {
                return null;
            }
            return file.getAbsolutePath() + File.separator
                    + LOG_PATH_NAME + File.separator;
        }

    }

}
