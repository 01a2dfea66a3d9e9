/*
 * Runs as a thread that reads a stream line by line to its end, discarding every line, then closes
 * the stream.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamDrainer extends Thread {
    InputStream stream;
    String tag;

    StreamDrainer(InputStream stream, String tag) {
        this.stream = stream;
        this.tag = tag;
    }

    @Override
    public final void run() {

        try {
            BufferedReader input = new BufferedReader(new InputStreamReader(
                    stream));
            // The empty body is intended, because the loop only consumes input. A read error ends
            // it early, and the finally block still closes the stream.
            while (input.readLine() != null) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {

                }
            }
        }
    }
}
