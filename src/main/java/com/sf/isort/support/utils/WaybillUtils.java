/*
 * Turns a raw scanner string into a waybill number or a Waybill record. A QR-style code, marked by
 * MMM=, has its first brace-delimited part parsed as JSON by fastjson, and each key is looked up
 * as given, then in lower case, then in upper case. getWaybillNo tries the QR k5 value first, then
 * the no-read check, then the first '&'-separated segment of length 12 or 15, and returns
 * IConstant.FULL_E_WAYBILL when none of these applies.
 */
package com.sf.isort.support.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sf.isort.support.common.IConstant;
import com.sf.isort.support.entity.Waybill;
import com.sf.isort.support.log.LogFactory;
import org.apache.commons.lang3.StringUtils;

public class WaybillUtils {

    private static final String QR_PREFIX = "MMM=";

    /**
     * Returns IConstant.FULL_E_WAYBILL for no-read scans and for codes where no part can be used
     * as a waybill number.
     */
    public static String getWaybillNo(String rawCode) {
        // This is set only when the QR JSON fails to parse, and it is logged only if no barcode
        // segment is found either.
        boolean isError = false;
        if (isQr(rawCode)) {
            // Only the text between the first '{' and the next '}' is kept and wrapped in braces
            // again. With no braces, substringBetween returns null, so the string built is
            // "{null}".
            String pureQrCode = "{" + StringUtils.substringBetween(rawCode, "{", "}") + "}";
            try {
                JSONObject pureJson = JSON.parseObject(pureQrCode);
                String k5 = getStringIgnoreCase(pureJson, "k5");
                if (!StringUtils.isEmpty(k5)) {
                    return k5;
                } else {
                    // An empty k5 is logged, and the code falls through to the plain barcode
                    // checks below.
                    LogFactory.otherLogger.error("Abnormal QRCode " + rawCode);
                }
            } catch (Exception ex) {
                isError = true;
            }
        }
        // This runs after the QR branch, so a QR code with a usable k5 is returned even if it also
        // holds no-read text.
        if (isNoRead(rawCode)) {
            return IConstant.FULL_E_WAYBILL;
        }
        // Example: "ABC&123456789012&X" splits into three segments, and the 12-character middle
        // one is returned. The first match wins.
        String[] codes = rawCode.split("&");
        for (int i = 0; i < codes.length; i++) {
            String barCode = codes[i];
            if (checkLength(barCode)) {
                return barCode;
            }
        }
        if (isError) {
            LogFactory.otherLogger.error("Error rawCode " + rawCode);
        }
        return IConstant.FULL_E_WAYBILL;
    }

    /**
     * Only lengths 12 and 15 count as waybill numbers, and null or empty strings are rejected.
     */
    private static boolean checkLength(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return false;
        }
        return (barcode.length() == 12 || barcode.length() == 15);
    }

    /**
     * rawCode must be non-null, because contains throws on null, so getWaybillNo and getWaybill
     * throw as well.
     */
    public static boolean isQr(String rawCode) {
        return rawCode.contains(QR_PREFIX);
    }

    /**
     * 判断格式是否为noread格式
     */
    public static boolean isNoRead(String rawCode) {
        // containsOnly is true for an empty string, so "" counts as no-read, and "&*&*" does too.
        // Null fails both tests.
        return StringUtils.containsIgnoreCase(rawCode, IConstant.NOREAD) || StringUtils.containsOnly(rawCode, new char[]{'&', '*'});
    }

    /**
     * Returns null for non-QR codes and when the JSON fails to parse. Any absent key leaves its
     * field null, and raw keeps the whole input.
     */
    public static Waybill getWaybill(String rawCode) {
        if (isQr(rawCode)) {
            String pureQrCode = "{" + StringUtils.substringBetween(rawCode, "{", "}") + "}";
            try {
                JSONObject pureJson = JSON.parseObject(pureQrCode);
                String k1 = getStringIgnoreCase(pureJson, "k1");
                String k2 = getStringIgnoreCase(pureJson, "k2");
                String k3 = getStringIgnoreCase(pureJson, "k3");
                String k4 = getStringIgnoreCase(pureJson, "k4");
                String k5 = getStringIgnoreCase(pureJson, "k5");
                String k6 = getStringIgnoreCase(pureJson, "k6");
                String k7 = getStringIgnoreCase(pureJson, "k7");
                Waybill waybill = new Waybill();
                waybill.setRaw(rawCode);
                waybill.setK1(k1);
                waybill.setK2(k2);
                waybill.setK3(k3);
                waybill.setK4(k4);
                waybill.setK5(k5);
                waybill.setK6(k6);
                waybill.setK7(k7);
                waybill.setQr(true);
                return waybill;
            } catch (Exception ex) {
                LogFactory.otherLogger.error("Error QRCode " + rawCode);
            }
        }
        return null;
    }

    /**
     * 获取键值，当前函数兼容大小写两种格式
     */
    private static String getStringIgnoreCase(JSONObject pureJson, String key) {
        // Lookups go as given, then lower case, then upper case, stopping at the first non-empty
        // value. For "k5" the keys tried are "k5", "k5" and "K5".
        String value = pureJson.getString(key);
        if (StringUtils.isEmpty(value)) {
            value = pureJson.getString(key.toLowerCase());
        }
        if (StringUtils.isEmpty(value)) {
            value = pureJson.getString(key.toUpperCase());
        }
        return value;
    }

    public static void main(String[] args) {
        // Runs getWaybillNo on a sample scan string and prints the result.
        String code = "MMM={'k1':'531W''k2':'531GB''k3':'005''k4':'T4''k5':'SF1076139913222''k6':'''k7':'3cc40af1'}&SF1076139913222&*&*&*&*&*&*&";
        String waybill = getWaybillNo(code);
        System.out.println(waybill);
    }

}
