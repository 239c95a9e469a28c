/*
 * Stores a Fault through ORMLite in an in-memory H2 database and reads it back. Checks the table
 * name and the column-name constants used in queries. Also checks that equality and hash code
 * depend only on the four constructor values.
 */
package com.sf.isort.support.entity;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.table.TableUtils;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

class FaultTest {

    @Test
    void faultIsStoredInScFaultAndReadBackByItsColumns() throws Exception {
        // An H2 mem database lasts while a connection to it is open, so closing the source at the
        // end of the try discards the table.
        try (JdbcConnectionSource source = new JdbcConnectionSource("jdbc:h2:mem:faults")) {
            TableUtils.createTable(source, Fault.class);
            Dao<Fault, Long> dao = DaoManager.createDao(source, Fault.class);
            Fault fault = new Fault(3, 12, 1, 4);
            fault.setFaultLevel(2);
            fault.setFaultDesc("belt jam");
            dao.create(fault);
            // A second fault that differs only in its last constructor value, so the query below
            // has to use both conditions to pick out the first one.
            dao.create(new Fault(3, 12, 1, 5));

            Fault read = dao.queryBuilder().where().eq(Fault.DEVICE_NO, 12).and().eq(Fault.FAULT_INDEX, 4).queryForFirst();
            assertEquals("sc_fault", dao.getTableName());
            // equals compares only the four constructor values, so this line alone does not show
            // that level and description were stored. The next asserts check the description and
            // the start time.
            assertEquals(fault, read);
            assertEquals("belt jam", read.getFaultDesc());
            // startTime is never set in this test, so it comes from construction, and the database
            // round trip must keep it exactly.
            assertEquals(fault.getStartTime(), read.getStartTime());
        }
    }

    @Test
    void faultsWithTheSameFourKeysAreEqual() {
        Fault first = new Fault(3, 12, 1, 4);
        Fault later = new Fault(3, 12, 1, 4);
        later.setFaultLevel(5);
        // Level and end time differ here, yet equals and hashCode still match, so neither field
        // takes part in them.
        later.setEndTime(first.getStartTime() + 1000);
        assertEquals(first, later);
        assertEquals(first.hashCode(), later.hashCode());
        // Changing only the second constructor value, 12 to 13, is enough to make the faults
        // unequal.
        assertNotEquals(first, new Fault(3, 13, 1, 4));
    }
}
