package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.report;

/** Holds the codec that StringDecoder reads strings through: the bytes of the string as given. */
public class ConfigFetcher {
    public static final Codec codec = new Codec();

    public static class Codec {
        public byte[] toBytes(String text) {
            return text.getBytes();
        }
    }
}
