package com.smart.boost.cleaner.optimizer.cleanboost.common;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.report.ConfigFetcher;

public class StringDecoder {
    public static final String decode(String encodeString){
        String rtnStr = null;
        try{
            String tempStr = new String(ConfigFetcher.codec.toBytes(encodeString));
            int length=tempStr.length();
            byte[] tempBytes = new byte[length];
            for (int n = 0; n < length; n = n + 1){
                byte ch = (byte)tempStr.charAt(n);
                ch = (byte)(ch ^ 0x22);
                tempBytes[n] = ch;
            }
            rtnStr = new String(tempBytes);
        }catch(Exception ex){  }
        return rtnStr ;
    }
}
