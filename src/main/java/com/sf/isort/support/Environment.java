/*
 * Holds one process-wide set of configuration properties, read from a classpath file chosen by an
 * environment code, and offers getters for the log upload, update and push settings. The instance
 * starts with empty properties and getInstance reads nothing, so setEnv or load must run before
 * any getter returns a value.
 */
package com.sf.isort.support;

import com.sf.isort.support.log.LogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 当前环境
 */
public class Environment {
    public static final int ENV_SIT = 0;
    public static final int ENV_PRD = 1;

    /**
     * Created on the first getInstance call.
     */
    private static Environment environment = null;
    private int env = ENV_PRD;
    private Properties prop = new Properties();

    private Environment() {}

    public static Environment getInstance() {
        if(environment == null) {
            environment = new Environment();
        }

        return environment;
    }

    public void setEnv(int type_env) {
        env = type_env;
        load();

    }

    public int getEnv() {
        return env;
    }

    /**
     * Any env value other than ENV_PRD, unknown codes included, reads the SIT file.
     * Properties.load adds to the existing set, so keys from an earlier load survive unless the
     * new file redefines them. A missing resource gives a null stream, which makes load throw; the
     * error is logged and the properties stay as they were.
     */
    public void load() {
        InputStream fis = null;
        try {
            if(ENV_PRD == env) {
                fis = Environment.class.getResourceAsStream("/config/prd/app.properties");
            } else if (ENV_SIT == env) {
                fis = Environment.class.getResourceAsStream("/config/sit/app.properties");
            } else {
                fis = Environment.class.getResourceAsStream("/config/sit/app.properties");
            }
            prop.load(fis);
        } catch (Exception e) {
            LogFactory.otherLogger.error("加载资源文件失败", e);
        } finally {
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogFactory.otherLogger.error("关闭流失败", e);
                }
            }
        }
    }

    /**
     * Returns null for a key that no loaded file defines.
     */
    public String get(String key) {
        return prop.getProperty(key);
    }

    /**
     * 日志上传域名
     */
    public String getLogUploadHost() {
        return get("log.upload.host");
    }

    /**
     * 日志上传密钥
     * @return secret
     */
    public String getLogUploadSecret() {
        return get("log.upload.url.app-secret");
    }

    /**
     * 更新域名
     */
    public String getUpdateHost() {
        return get("update.host");
    }

    public String getUpdateAppCode() {
        return get("update.appCode");
    }

    public String getUpdateBundleCode() {
        return get("update.bundleCode");
    }

    public String getPushAppID() {
        return get("push.appid");
    }

    public String getPushHost() {
        return get("push.host");
    }
}
