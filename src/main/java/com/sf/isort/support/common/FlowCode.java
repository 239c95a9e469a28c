/*
 * Groups int code constants in a final class that cannot be subclassed; every value lies between
 * 0xFF00 and 0xFFF4 and no two are equal, so callers can compare against them directly.
 */
package com.sf.isort.support.common;

public final class FlowCode {

    public static final int ALL_CODE = 0xFF00;
    public static final int NOREAD = 0xFFF1;
    public static final int DATA_EXP = 0xFFF2;
    public static final int MUT_BARCODE = 0xFFF3;
    public static final int WANTED = 0xFFF4;

    public static final int QRC_ERROR = 0xFFE1;
    public static final int ODC_ERROR = 0xFFE2;
    public static final int NO_ADDRESS = 0xFFE3;
    public static final int NO_PALN = 0xFFD1;

    public static final int MAX_LOOP = 0xFFEE;
    public static final int OUTSIDE = 0xFFEF;
    public static final int UPPER_ERROR = 0xFFC1;
}
