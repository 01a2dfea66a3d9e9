/*
 * Holds five integer schedule settings that can be parsed from one delimited string and written
 * back to one, in the fixed order mode, startHour, endHour, count, interval. The defaults are mode
 * 0, hours 0 to 24, count 1 and interval 1, and reset restores them.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.bean;

import com.smart.boost.cleaner.optimizer.cleanboost.common.StringDecoder;
import com.smart.boost.cleaner.optimizer.cleanboost.common.util.TextUtil;

public class ScheduleBean {

    public int mode = 0;
    public int startHour = 0;
    public int endHour = 24;
    public int count = 1;
    public int interval = 1;


    public ScheduleBean() {

    }

    /**
     * Empty input, or a split that doesn't give exactly five parts, leaves every default. If a
     * part isn't numeric, the fields before it keep their parsed values and the rest keep their
     * defaults. For example, a bad third part sets mode and startHour only.
     */
    public ScheduleBean(String scheduleString) {
        if (TextUtil.isEmpty(scheduleString)) {
            return;
        }

        String[] schedule = scheduleString.split(StringDecoder.decode(""));
        if (schedule == null || schedule.length != 5) {
            return;
        }

        try {
            mode = Integer.valueOf(schedule[0]);
            startHour = Integer.valueOf(schedule[1]);
            endHour = Integer.valueOf(schedule[2]);
            count = Integer.valueOf(schedule[3]);
            interval = Integer.valueOf(schedule[4]);
        } catch (Exception e) {
        }

    }

    /**
     * Writes the fields in the same order the string constructor reads them.
     */
    public String serialize() {
        String result = mode + StringDecoder.decode("") + startHour + StringDecoder.decode("") + endHour +
                StringDecoder.decode("") + count + StringDecoder.decode("") +
                interval;
        return result;
    }

    public void reset() {
        mode = 0;
        startHour = 0;
        endHour = 24;
        count = 1;
        interval = 1;
    }

}
