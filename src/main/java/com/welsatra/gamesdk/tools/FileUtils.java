/*
 * Reads and writes whole text files as UTF-8, given a directory and a file name, and logs I/O
 * errors instead of throwing them.
 */
package com.welsatra.gamesdk.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Returns "" when the file is missing or cannot be read.
     */
    public static String readFile(String dir, String fileName) {
        File file = new File(dir, fileName);
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Bytes are collected first and decoded once at the end, so a multi-byte character
            // split across two 1024-byte reads stays intact.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.error(e.getLocalizedMessage());
            return "";
        }
    }

    /**
     * Creates the directory when missing and replaces the file's content. A failure is only logged.
     */
    public static void writeFile(String dir, String fileName, String text) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // The result of mkdirs is ignored; if it fails, opening the file throws and the catch
            // logs it.
            folder.mkdirs();
        }
        // FileOutputStream without append truncates the old content. A null text throws
        // NullPointerException, which this catch does not cover.
        try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.error(e.getLocalizedMessage());
        }
    }
}
