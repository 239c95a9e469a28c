/*
 * Pins how WaybillUtils reads raw scans. A scan is made of '&'-joined segments, one of which may
 * be a QR segment: 'MMM=' followed by JSON with keys k1 to k7. When no waybill number can be
 * found, the result is 'EEEEEEEEEEEE'.
 */
package com.sf.isort.support.utils;

import com.sf.isort.support.entity.Waybill;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WaybillUtilsTest {

    @Test
    void waybillNumberComesFromQrThenFromBarcodes() {
        // k5 from a readable QR segment wins over the barcode that follows it.
        assertEquals("SF1234567890123", WaybillUtils.getWaybillNo("MMM={\"k1\":\"531W\",\"k5\":\"SF1234567890123\"}&SF1076139913222"));
        // With no QR segment, the 12-digit segment is picked ahead of the SF segment after it, and
        // ABC is not picked.
        assertEquals("123456789012", WaybillUtils.getWaybillNo("ABC&123456789012&SF1076139913222"));
        // Broken QR JSON falls back to the barcode, and the '*' segments are ignored.
        assertEquals("SF1076139913222", WaybillUtils.getWaybillNo("MMM={\"k5\":[1,}&SF1076139913222&*&*"));
        // A readable QR segment without k5 also falls back to the barcode.
        assertEquals("SF1076139913222", WaybillUtils.getWaybillNo("MMM={\"k1\":\"531W\"}&SF1076139913222"));
        // Neither ABC nor the 4-digit 1234 is taken, so the result is the error value.
        assertEquals("EEEEEEEEEEEE", WaybillUtils.getWaybillNo("ABC&1234"));
    }

    @Test
    void noReadScansGiveTheErrorWaybill() {
        // "noread" in any letter case, with or without a '*' segment, and a scan made only of
        // empty and '*' segments all count as no-reads.
        for (String raw : List.of("noread", "NoRead&*", "&*&*")) {
            assertTrue(WaybillUtils.isNoRead(raw));
            assertEquals("EEEEEEEEEEEE", WaybillUtils.getWaybillNo(raw));
        }
    }

    @Test
    void waybillIsFilledFromQrKeysOfEitherCase() {
        // The upper-case key K4 is still read into k4.
        Waybill waybill = WaybillUtils.getWaybill("MMM={\"k1\":\"531W\",\"k2\":\"531GB\",\"k3\":\"005\",\"K4\":\"T4\",\"k5\":\"SF1076139913222\",\"k6\":\"6\",\"k7\":\"3cc40af1\"}&SF1076139913222");
        assertTrue(waybill.isQr());
        assertEquals(List.of("531W", "531GB", "005", "T4", "SF1076139913222", "6", "3cc40af1"),
                List.of(waybill.getK1(), waybill.getK2(), waybill.getK3(), waybill.getK4(), waybill.getK5(), waybill.getK6(), waybill.getK7()));
        // A scan without a QR segment gives null, not an empty Waybill.
        assertNull(WaybillUtils.getWaybill("SF1076139913222"));
    }
}
