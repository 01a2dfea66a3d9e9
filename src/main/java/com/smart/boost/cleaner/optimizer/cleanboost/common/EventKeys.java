package com.smart.boost.cleaner.optimizer.cleanboost.common;

public class EventKeys {

    public static final String firstEvent = StringDecoder.decode("");
    public static final String secondEvent = StringDecoder.decode("");
    public static final String thirdEvent = StringDecoder.decode("");
    public static final String fourthEvent = StringDecoder.decode("");
    public static final String fifthEvent = StringDecoder.decode("");
    public static final String sixthEvent = StringDecoder.decode("");
    public static final String seventhEvent = StringDecoder.decode("");
    public static final String eighthEvent = StringDecoder.decode("");
    public static final String ninthEvent = StringDecoder.decode("");
    public static final String tenthEvent = StringDecoder.decode("");
    public static final String eleventhEvent = StringDecoder.decode("");
    public static final String twelfthEvent = StringDecoder.decode("");
    public static final String thirteenthEvent = StringDecoder.decode("");
    public static final String fourteenthEvent = StringDecoder.decode("");
    public static final String fifteenthEvent = StringDecoder.decode("");
    public static final String sixteenthEvent = StringDecoder.decode("");
    public static final String seventeenthEvent = StringDecoder.decode("");
    public static final String eighteenthEvent = StringDecoder.decode("");
    public static final String nineteenthEvent = StringDecoder.decode("");
    public static final String twentiethEvent = StringDecoder.decode("");
    public static final String twentyFirstEvent = StringDecoder.decode("");
    public static final String twentySecondEvent = StringDecoder.decode("");
    public static final String twentyThirdEvent = StringDecoder.decode("");
    public static final String twentyFourthEvent = StringDecoder.decode("");
    public static final String twentyFifthEvent = StringDecoder.decode("");
    public static final String twentySixthEvent = StringDecoder.decode("");
    public static final String twentySeventhEvent = StringDecoder.decode("");
    public static final String twentyEighthEvent = StringDecoder.decode("");
    public static String twentyNinthEvent = "";
    public static final String thirtiethEvent = StringDecoder.decode("");
    public static final String thirtyFirstEvent = StringDecoder.decode("");
    public static final String thirtySecondEvent = StringDecoder.decode("");
    public static final String thirtyThirdEvent = StringDecoder.decode("");
    public static final String thirtyFourthEvent = StringDecoder.decode("");
    public static final String thirtyFifthEvent = StringDecoder.decode("");
    public static final String thirtySixthEvent = StringDecoder.decode("");
    public static final String thirtySeventhEvent = StringDecoder.decode("");
    public static final String notificationCloseEvent = StringDecoder.decode("");
    public static final String thirtyNinthEvent = StringDecoder.decode("");
    public static final String fortiethEvent = StringDecoder.decode("");

}
