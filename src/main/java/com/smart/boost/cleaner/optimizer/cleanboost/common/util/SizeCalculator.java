/*
 * Lazily created singleton that measures a path's size by running an external command and parsing
 * its output. getSizeInBytes calls getSizeFromCommand, which reads all of the command's standard
 * output, takes the number before the first tab, and the caller scales it by 1024. readFileContent
 * delegates to readZipEntry, which returns the text of the first entry in a zip file.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import android.text.TextUtils;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class SizeCalculator {
    private static SizeCalculator instance;
    String decodedText = StringDecoder.decode("");

    public static SizeCalculator getInstance() {
        if (instance == null)
            instance = new SizeCalculator();

        return instance;
    }

    private long getSizeFromCommand(String path) {
        long result = 0;
        Process p = null;

        try {
            // The command line is a decoded prefix followed by the path.
            p = Runtime.getRuntime().exec(StringDecoder.decode("") + path);

            ByteArrayOutputStream ba = new ByteArrayOutputStream();
            InputStream in = p.getInputStream();
            byte[] re = new byte[1024];
            int read;
            while ((read = in.read(re)) != -1)
                ba.write(re, 0, read);
            ba.flush();
            String data = new String(ba.toByteArray());

            if (!TextUtils.isEmpty(data)) {
                // The first tab-separated field is the number. For example output "128\t/data/x"
                // gives 128, which getSizeInBytes turns into 131072.
                String[] elements = data.split("\t");

                if (elements != null && elements.length > 0) {
                    // A non-numeric field throws NumberFormatException, which is not caught here
                    // but becomes 0 in getSizeInBytes.
                    result = Long.parseLong(elements[0]);
                }
            }
        } catch (IOException e) {
            // the size stays 0 when the command cannot be run
        } finally {
            // destroy runs in finally so the child process is ended even after a read failure.
            if (p != null)
                p.destroy();
        }

        return result;
    }

    private String readZipEntry(String path) {
        String content = "";
        FileInputStream fi = null;
        ZipInputStream zi = null;

        try {
            fi = new FileInputStream(new File(path));
            zi = new ZipInputStream(fi);
            // Only the first entry is read. With no entries, reads return -1 at once and content
            // becomes empty.
            zi.getNextEntry();

            ByteArrayOutputStream ba = new ByteArrayOutputStream();
            byte[] re = new byte[1024];
            int read;
            while ((read = zi.read(re)) != -1) {
                ba.write(re, 0, read);
            }

            ba.flush();
            ba.close();

            // Bytes are decoded with the platform default charset.
            content = ba.toString();
        } catch (
                IOException e
                )

        {
            e.printStackTrace();
            // On any IOException the result is a decoded fallback string instead of partial
            // content.
            content = StringDecoder.decode("");
        } finally
        {
            if (zi != null) {
                try {
                    // Closing the ZipInputStream also closes the wrapped FileInputStream.
                    zi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    String readFileContent(String path) {
        return readZipEntry(path);
    }

    /**
     * synchronized so the shared instance runs one measurement at a time. The catch-all turns
     * parse failures into 0.
     */
    public synchronized long getSizeInBytes(String path) {
        long size = 0;
        try {
            size = getSizeFromCommand(path) * 1024;
        } catch (Exception e) {
            size = 0;
            e.printStackTrace();
        }

        return size;
    }
}
