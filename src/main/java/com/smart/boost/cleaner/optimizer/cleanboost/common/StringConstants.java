package com.smart.boost.cleaner.optimizer.cleanboost.common;

public class StringConstants {

    public static final String firstKey = StringDecoder.decode("");
    public static final String secondKey = StringDecoder.decode("");

}
