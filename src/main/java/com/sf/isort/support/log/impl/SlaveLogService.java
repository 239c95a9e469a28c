/*
 * Uploads every .txt file found directly in filePath and ignores the day offset. The files are
 * zipped as slave.<timestamp>.zip inside filePath and posted over HTTP with the app secret header.
 * Afterwards the zip and the uploaded files not dated today are removed.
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
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FalseFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.joda.time.DateTime;

public class SlaveLogService implements ILogService {
    /** 压缩文件前缀 */
    private static final String LOG_FILE_PREFIX = "slave";
    /** form name of file */
    public static final String FORM_NAME_OF_FILE = "access";
    public static final String HEAD_NAME_OF_APPSECRET = "appsecret";
    public static final String HEAD_NAME_OF_CONTENT_FORMAT = "content-format";

    /** 日志服务文件上传地址 */
    private String url;
    /** 日志服务键 */
    private String appSecret;

    public SlaveLogService() {
        url = Environment.getInstance().getLogUploadHost();
        // Host and secret are read once from Environment at construction.
        appSecret = Environment.getInstance().getLogUploadSecret();
    }

    /**
     * 上传日志文件
     *
     * @param filePath
     *            文件
     */
    public void upload(String filePath, String category) throws IOException {
        // Passes 0 for the day offset, which the override below does not use.
        upload(filePath, 0, category);
    }

    @Override
    public void upload(String filePath, int nDayAgo, String category) throws IOException {
        final Collection<File> files = findLogFiles(filePath);
        if (files.size() == 0) {
            // Thrown before any zip is created or any file is deleted.
            throw new IOException(String.format("日志文件 %s 不存在", filePath));
        }

        final String zipFileName = generateZipFileName(filePath);
        final File zipFile = new File(zipFileName);
        ZipUtils.zipFiles(files, zipFile);

        Map<String, String> headers = new HashMap<>();
        headers.put(HEAD_NAME_OF_APPSECRET, appSecret);
        headers.put(HEAD_NAME_OF_CONTENT_FORMAT, "zip");
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(FORM_NAME_OF_FILE, zipFile);
        // The remote path uses today's date whatever nDayAgo is.
        final String uploadedFilename = String.format("WCS/%s/%s/%s/%s", category, DeviceUtils.getDeviceNo(), DateTime.now().toString("yyyy-MM-dd"), zipFile.getName());
        try {
            LogFactory.otherLogger.info("开始上传主控日志");
            final String response = HttpUtils.upload(url, uploadedFilename, parameters, headers);
            LogFactory.otherLogger.info("主控日志上传结果:" + response);
        } finally {
            FileUtils.deleteQuietly(zipFile);
            // Runs in finally, so source files are removed even when the upload throws.
            deleteFiles(files);
        }
    }

    private void deleteFiles(Collection<File> files) {
        // Files whose names contain today's yyyy-MM-dd are kept and all others are deleted; the
        // result of delete is not checked, so a file that cannot be deleted simply remains.
        final String filterText = DateTime.now().toString("yyyy-MM-dd");
        for (File file : files) {
            if (!file.getName().contains(filterText)) {
                file.delete();
            }
        }
    }

    private String generateZipFileName(String filePath) {
        // filePath must end with a separator because it is joined directly: "/logs/" gives
        // "/logs/slave.<yyyyMMdd-HHmmss>.zip".
        return String.format("%s%s.%s.zip", filePath, LOG_FILE_PREFIX, DateTime.now().toString("yyyyMMdd-HHmmss"));
    }

    /**
     * 查找需要上传的日志文件
     *
     * @param filePath
     *            文件路径
     * @return 文件列表
     */
    private Collection<File> findLogFiles(String filePath) {
        // FalseFileFilter stops recursion, so subdirectories are not searched; the zip is created
        // after this listing, so it is never included.
        return FileUtils.listFiles(new File(filePath), FileFilterUtils.suffixFileFilter("txt"), FalseFileFilter.INSTANCE);
    }

}
