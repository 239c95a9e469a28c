/*
 * The device number is the local host name, so it depends on how the machine resolves its own
 * name, and it throws UnknownHostException when that fails.
 */
package com.sf.isort.support.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DeviceUtils {

    /**
     * 设备编号：本机主机名，上传日志时作为设备目录
     */
    public static String getDeviceNo() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostName();
    }
}
