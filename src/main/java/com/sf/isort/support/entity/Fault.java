/*
 * ORMLite-mapped row of the sc_fault table describing one device fault, identified in memory by
 * device type, device number, table index and fault index. Start and update times default to the
 * moment the object is built, end time defaults to 0, and the generated id stays 0 until the row
 * is inserted. equals and hashCode use only the four key fields, so a fault reported again later
 * compares equal to the stored one.
 */
package com.sf.isort.support.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

/**
 * 描述: 故障表
 *
 */
@DatabaseTable(tableName = "sc_fault")
public class Fault {
    /**
     * Column names reused by the field annotations below; they are public so query code can name
     * the same columns.
     */
    public static final String DEVICE_TYPE = "deviceType";
    public static final String DEVICE_NO = "deviceNo";
    public static final String TABLE_INDEX = "tableIndex";
    public static final String FAULT_INDEX = "faultIndex";
    public static final String FAULT_LEVEL = "faultLevel";
    public static final String FAULT_DESC = "faultDesc";
    public static final String START_TIME = "startTime";
    public static final String UPDATE_TIME = "updateTime";
    public static final String END_TIME = "endTime";

    /**
     * 数据库id
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * 设备类型
     */
    @DatabaseField(columnName = DEVICE_TYPE)
    private int deviceType;
    /**
     * 设备编号
     */
    @DatabaseField(columnName = DEVICE_NO)
    private int deviceNo;
    /**
     * 错误码表索引
     */
    @DatabaseField(columnName = TABLE_INDEX)
    private int tableIndex;
    /**
     * 错误码索引
     */
    @DatabaseField(columnName = FAULT_INDEX)
    private int faultIndex;
    /**
     * 故障描述
     */
    @DatabaseField(columnName = FAULT_DESC)
    private String faultDesc;
    /**
     * 故障级别
     */
    @DatabaseField(columnName = FAULT_LEVEL)
    private int faultLevel;
    /**
     * 故障开始时间
     */
    @DatabaseField(columnName = START_TIME)
    private long startTime = System.currentTimeMillis();
    /**
     * 故障更新时间
     */
    @DatabaseField(columnName = UPDATE_TIME)
    private long updateTime = System.currentTimeMillis();
    /**
     * 故障结束时间
     */
    @DatabaseField(columnName = END_TIME)
    private long endTime;

    /**
     * ORMLite needs this no-argument constructor to create rows read from the table; loaded column
     * values then overwrite the initializer timestamps.
     */
    public Fault() {
    }

    /**
     * Sets only the four key fields; level, description and end time keep their defaults, and both
     * timestamps hold the construction time.
     */
    public Fault(int deviceType, int deviceNo, int tableIndex, int faultIndex) {
        this();
        this.deviceType = deviceType;
        this.deviceNo = deviceNo;
        this.tableIndex = tableIndex;
        this.faultIndex = faultIndex;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(int deviceNo) {
        this.deviceNo = deviceNo;
    }

    public int getTableIndex() {
        return tableIndex;
    }

    public void setTableIndex(int tableIndex) {
        this.tableIndex = tableIndex;
    }

    public int getFaultIndex() {
        return faultIndex;
    }

    public void setFaultIndex(int faultIndex) {
        this.faultIndex = faultIndex;
    }

    public int getFaultLevel() {
        return faultLevel;
    }

    public void setFaultLevel(int faultLevel) {
        this.faultLevel = faultLevel;
    }

    public String getFaultDesc() {
        return faultDesc;
    }

    public void setFaultDesc(String faultDesc) {
        this.faultDesc = faultDesc;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is used rather than instanceof, so an instance of a subclass is never equal to
        // a plain Fault.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Fault fault = (Fault) o;
        // id, level, description and times are ignored, so two records for the same device fault
        // at different times are equal.
        return deviceType == fault.deviceType && deviceNo == fault.deviceNo && tableIndex == fault.tableIndex && faultIndex == fault.faultIndex;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals; changing any of them through a setter while the
        // object is in a hash set or is a map key loses it there.
        return Objects.hash(deviceType, deviceNo, tableIndex, faultIndex);
    }
}
