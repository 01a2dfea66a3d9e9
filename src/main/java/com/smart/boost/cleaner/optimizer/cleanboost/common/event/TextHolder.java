/*
 * Wraps a String text set by the constructor; the empty default is always replaced, even by null.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.common.event;

public class TextHolder {
    private String text = "";

    public TextHolder(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
