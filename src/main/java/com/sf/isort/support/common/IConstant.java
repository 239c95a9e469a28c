/*
 * Shared string constants: FULL_E_WAYBILL is twelve 'E' characters and NOREAD is lowercase.
 */
package com.sf.isort.support.common;

public class IConstant {

    public static final String FULL_E_WAYBILL = "EEEEEEEEEEEE";
    public static final String NOREAD = "noread";

}
