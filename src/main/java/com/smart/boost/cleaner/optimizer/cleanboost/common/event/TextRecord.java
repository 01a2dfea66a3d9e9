/*
 * Pairs a constructor-set text with a public hits counter that starts at 0 and callers may change.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

public class TextRecord {
    private String text = "";
    public int hits = 0;

    public TextRecord(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
