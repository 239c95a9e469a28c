/*
 * Starts the local upload server from stubs on port 18080 with the sit settings. Each test writes
 * a small log tree into a fresh folder and runs LogService or SlaveLogService on it. It then
 * checks what the server stored under WCS/<category>/<device number>/<day>: exactly one zip, its
 * name and its entries. It also checks which local files are left afterwards.
 */
package com.sf.isort.support.log.impl;

import com.sf.isort.support.Environment;
import com.sf.isort.support.utils.DeviceUtils;
import com.sun.net.httpserver.HttpServer;
import org.joda.time.DateTime;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.LogUploadServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Uploads through the stand-in log server of stubs/, on the port that the sit settings name.
 */
class LogUploadTest {
    /**
     * Names of the day folders, in the yyyy-MM-dd form the services look for. They are computed
     * once when the class loads.
     */
    private static final String TODAY = DateTime.now().toString("yyyy-MM-dd");
    private static final String YESTERDAY = DateTime.now().minusDays(1).toString("yyyy-MM-dd");

    @TempDir
    static Path received;
    @TempDir
    Path logs;
    private static HttpServer server;

    @BeforeAll
    static void startLogServer() throws IOException {
        Environment.getInstance().setEnv(Environment.ENV_SIT);
        server = LogUploadServer.start(18080, received);
    }

    @AfterAll
    static void stopLogServer() {
        server.stop(0);
    }

    @Test
    void dayFolderOfNDaysAgoIsUploadedAsOneZip() throws Exception {
        // The only files expected are the .log and .gz files directly inside yesterday's folder.
        // c.txt, today's folder and the top-level e.log are all left out.
        write(YESTERDAY + "/a.log", YESTERDAY + "/b.gz", YESTERDAY + "/c.txt", TODAY + "/d.log", "e.log");
        new LogService().upload(folder(), 1, "sort");

        Path zip = onlyUpload("sort", YESTERDAY);
        assertTrue(zip.getFileName().toString().matches("sort\\.\\d{8}-\\d{6}\\.zip"));
        assertEquals(Set.of("a.log", "b.gz"), entries(zip));
        // The zip is built somewhere other than the log folder, or removed from it, since no .zip
        // remains there after the upload.
        assertFalse(Files.list(logs).anyMatch(p -> p.toString().endsWith(".zip")));
    }

    @Test
    void todayTakesTopLevelLogsAndTodaysFolder() throws Exception {
        // With 0 days back, the upload takes the top-level .log and .gz files plus today's folder,
        // but not g.txt or yesterday's folder.
        write(YESTERDAY + "/a.log", TODAY + "/d.log", "e.log", "f.gz", "g.txt");
        new LogService().upload(folder(), 0, "state");

        assertEquals(Set.of("d.log", "e.log", "f.gz"), entries(onlyUpload("state", TODAY)));
    }

    @Test
    void folderWithoutLogsThrowsAndSendsNothing() throws Exception {
        write("a.txt");
        // When no file matches, both a past day and today throw IOException.
        assertThrows(IOException.class, () -> new LogService().upload(folder(), 1, "raw"));
        assertThrows(IOException.class, () -> new LogService().upload(folder(), 0, "raw"));
        // Nothing arrives under WCS/raw, so the failure happens before any request is sent.
        assertFalse(Files.exists(received.resolve("WCS/raw")));
    }

    @Test
    void slaveLogsAreUploadedAndOldOnesDeleted() throws Exception {
        // Slave uploads take only the top-level .txt files. a.log and anything in sub are skipped.
        write("old.txt", "run-" + TODAY + ".txt", "a.log", "sub/x.txt");
        new SlaveLogService().upload(folder(), "slave");

        Path zip = onlyUpload("slave", TODAY);
        assertTrue(zip.getFileName().toString().matches("slave\\.\\d{8}-\\d{6}\\.zip"));
        assertEquals(Set.of("old.txt", "run-" + TODAY + ".txt"), entries(zip));
        // Of the files uploaded, the one without today's date in its name is deleted and the one
        // with it is kept. The file in sub is not touched.
        assertFalse(Files.exists(logs.resolve("old.txt")));
        assertTrue(Files.exists(logs.resolve("run-" + TODAY + ".txt")));
        assertTrue(Files.exists(logs.resolve("sub/x.txt")));
    }

    private String folder() {
        // The services get the folder as a string that ends in the separator.
        return logs.toString() + File.separator;
    }

    private void write(String... names) throws IOException {
        for (String name : names) {
            Path file = logs.resolve(name);
            Files.createDirectories(file.getParent());
            Files.writeString(file, "line of " + name);
        }
    }

    private static Path onlyUpload(String category, String day) throws IOException {
        // The server's folder layout: WCS, the category, the device number (the host name), then
        // the day.
        Path dir = received.resolve("WCS").resolve(category).resolve(DeviceUtils.getDeviceNo()).resolve(day);
        try (Stream<Path> files = Files.list(dir)) {
            Path[] all = files.toArray(Path[]::new);
            // Any other count, none or several, fails the test here.
            assertEquals(1, all.length);
            return all[0];
        }
    }

    private static Set<String> entries(Path zip) throws IOException {
        try (ZipFile file = new ZipFile(zip.toFile())) {
            return file.stream().map(entry -> entry.getName()).collect(Collectors.toSet());
        }
    }
}
