/*
 * Immutable set of layout and view ids for MoPubRenderer, filled in through Builder. Ids that are
 * never set stay 0. Builder has no setter for privacyIconId or extras, so those stay 0 and an
 * empty map.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.render;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ViewBinder {
    final int layoutId;
    final Map<String, Integer> extras;

    final int mainImageId;
    final int iconId;
    final int privacyIconId;
    final int titleId;
    final int textId;
    final int ctaId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
        ctaId = builder.ctaId;
        mainImageId = builder.mainImageId;
        iconId = builder.iconId;
        privacyIconId = builder.privacyIconId;
        extras = builder.extras;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int ctaId;
        private int mainImageId;
        private int iconId;
        private int privacyIconId;
        private Map<String, Integer> extras;

        public Builder(int layoutId) {
            // The empty map is replaced two lines later by a new HashMap, so extras starts as an
            // empty, mutable HashMap.
            extras = Collections.emptyMap();
            this.layoutId = layoutId;
            this.extras = new HashMap<String, Integer>();
        }

        public final Builder setTitleId(int titleId){
            this.titleId = titleId;
            return this;
        }

        public final Builder setTextId(int textId){
            this.textId = textId;
            return this;
        }

        public final Builder setCtaId(int ctaId){
            this.ctaId = ctaId;
            return this;
        }

        public final Builder setMainImageId(int mainImageId){
            this.mainImageId = mainImageId;
            return this;
        }

        public final Builder setIconId(int iconId){
            this.iconId = iconId;
            return this;
        }

        /**
         * Each ViewBinder keeps the builder's own extras map rather than a copy, so binders built
         * from one builder share that map.
         */
        public final ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
