/*
 * Contract for uploading log files from a path under a category, with a day offset.
 */
package com.sf.isort.support.log;

public interface ILogService {

    void upload(String filePath, int nDaysAgo, String category) throws Exception;
}
