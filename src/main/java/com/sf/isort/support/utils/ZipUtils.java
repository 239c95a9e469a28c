/*
 * Writes the given files into one zip with a flat layout, one entry per file named by its base
 * name only; directories are not walked.
 */
package com.sf.isort.support.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 把文件压缩到 zipFile，每个文件一个条目，条目名为文件名
     */
    public static void zipFiles(Collection<File> files, File zipFile) throws IOException {
        // An existing zipFile is overwritten. If a copy fails, the partial zip is left on disk.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                // Two files with the same base name from different folders make putNextEntry throw
                // ZipException for the duplicate entry.
                out.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), out);
                out.closeEntry();
            }
        }
    }
}
