/*
 * Mutable holder for one scan: the raw scanned text, seven k values and a flag for whether those
 * values came from a QR code. Every field starts as null or false until its setter runs. Nothing
 * here checks the values or ties them together, so raw and the k fields agree only when the code
 * that fills them keeps them in step.
 */
package com.sf.isort.support.entity;

/**
 * 运单：扫描的原始码及二维码中的 k1~k7
 */
public class Waybill {
    /**
     * Whole scanned text. In the tests this is a QR segment and barcodes joined by '&'.
     */
    private String raw;
    private String k1;
    private String k2;
    private String k3;
    private String k4;
    private String k5;
    private String k6;
    private String k7;
    /**
     * WaybillUtils.getWaybill sets this to true when it fills the k fields from a QR segment, as
     * WaybillUtilsTest shows.
     */
    private boolean qr;

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public String getK1() {
        return k1;
    }

    public void setK1(String k1) {
        this.k1 = k1;
    }

    public String getK2() {
        return k2;
    }

    public void setK2(String k2) {
        this.k2 = k2;
    }

    public String getK3() {
        return k3;
    }

    public void setK3(String k3) {
        this.k3 = k3;
    }

    public String getK4() {
        return k4;
    }

    public void setK4(String k4) {
        this.k4 = k4;
    }

    public String getK5() {
        return k5;
    }

    public void setK5(String k5) {
        this.k5 = k5;
    }

    public String getK6() {
        return k6;
    }

    public void setK6(String k6) {
        this.k6 = k6;
    }

    public String getK7() {
        return k7;
    }

    public void setK7(String k7) {
        this.k7 = k7;
    }

    public boolean isQr() {
        return qr;
    }

    public void setQr(boolean qr) {
        this.qr = qr;
    }
}
