/*
 * Uploads one day's log files: findLogFiles gathers .log and .gz files for the day nDaysAgo before
 * today, they are zipped into a file inside filePath, and the zip is posted over HTTP with the app
 * secret header. The zip is deleted afterwards whether or not the upload succeeds; the source logs
 * are kept.
 */
package com.sf.isort.support.log.impl;

import com.sf.isort.support.Environment;
import com.sf.isort.support.log.ILogService;
import com.sf.isort.support.log.LogFactory;
import com.sf.isort.support.net.HttpUtils;
import com.sf.isort.support.utils.DeviceUtils;
import com.sf.isort.support.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FalseFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.joda.time.DateTime;

public class LogService implements ILogService {

    /**
     * form name of file
     */
    public static final String FORM_NAME_OF_FILE = "access";
    public static final String HEAD_NAME_OF_APPSECRET = "appsecret";
    public static final String HEAD_NAME_OF_CONTENT_FORMAT = "content-format";

    /**
     * 日志服务文件上传地址
     */
    private String url;
    /**
     * 日志服务键
     */
    private String appSecret;

    public LogService() {
        // Host and secret are read once from Environment here, so later changes to it are not seen
        // by this instance.
        url = Environment.getInstance().getLogUploadHost();
        appSecret = Environment.getInstance().getLogUploadSecret();
    }

    /**
     * 上传日志文件
     *
     * @param filePath 文件目录
     * @param category 文件分类
     */
    @Override
    public void upload(String filePath, int nDaysAgo, String category) throws IOException {
        final Collection<File> files = findLogFiles(filePath, nDaysAgo);
        if (files.size() == 0) {
            // No matching files means nothing is zipped or sent.
            throw new IOException(String.format("日志文件 %s 不存在", filePath));
        }

        final String zipFileName = generateZipFileName(filePath, category);
        final File zipFile = new File(zipFileName);
        ZipUtils.zipFiles(files, zipFile);

        Map<String, String> headers = new HashMap<>();
        headers.put(HEAD_NAME_OF_APPSECRET, appSecret);
        headers.put(HEAD_NAME_OF_CONTENT_FORMAT, "zip");
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(FORM_NAME_OF_FILE, zipFile);
        // Remote name is WCS/category/deviceNo/yyyy-MM-dd/zipName, where the date is the day being
        // uploaded, not the upload time.
        final String uploadedFilename = String.format("WCS/%s/%s/%s/%s", category, DeviceUtils.getDeviceNo(), DateTime.now().minusDays(nDaysAgo).toString("yyyy-MM-dd"), zipFile.getName());

        try {
            LogFactory.otherLogger.info(String.format("开始上传%s天前的日志", nDaysAgo));
            final String response = HttpUtils.upload(url, uploadedFilename, parameters, headers);
            LogFactory.otherLogger.info("日志上传结果:" + response);
        } finally {
            FileUtils.deleteQuietly(zipFile);
        }
    }

    private String generateZipFileName(String filepath, String category) {
        // filePath is joined without a separator, so it must end with one: "/logs/" and "sort"
        // give "/logs/sort.<yyyyMMdd-HHmmss>.zip".
        return String.format("%s%s.%s.zip", filepath, category, DateTime.now().toString("yyyyMMdd-HHmmss"));
    }

    /**
     * 查找需要上传的日志文件
     *
     * @param filePath 文件路径
     * @return 文件列表
     */
    private Collection<File> findLogFiles(String filePath, int nDaysAgo) {
        // Computed before the branch because both paths use it as a directory name; a negative
        // nDaysAgo puts it in the future.
        final String yyyyMMdd = DateTime.now().minusDays(nDaysAgo).toString("yyyy-MM-dd");
        if (nDaysAgo <= 0) {
            // Today's case: .log and .gz files directly in filePath, plus those in any
            // subdirectory named exactly the date; suffixes match without a dot, so a name ending
            // in "catalog" also qualifies.
            return FileUtils.listFiles(new File(filePath), FileFilterUtils.or(FileFilterUtils.suffixFileFilter("log"),  FileFilterUtils.suffixFileFilter("gz")), FileFilterUtils.nameFileFilter(yyyyMMdd));
        } else {
            // Past days: only the dated subdirectory filePath/yyyy-MM-dd is searched, and nothing
            // below it.
            final File directory = new File(filePath, yyyyMMdd);
            if (!directory.exists() || !directory.isDirectory()) {
                // An empty list makes upload throw its IOException.
                return new LinkedList<>();
            }

            return FileUtils.listFiles(directory, FileFilterUtils.or(FileFilterUtils.suffixFileFilter("log"), FileFilterUtils.suffixFileFilter("gz")), FalseFileFilter.INSTANCE);
        }
    }

}
