/*
 * Maps a CacheEntry to a label in two steps. The entry's network field selects one of four tables,
 * and its type field then selects a label within that table. The type codes handled are the ones
 * BeanFactory creates. Any network other than 2, 3, 11 or 14 gives null, as does any type a table
 * has no case for.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.adtfs.external.startup;

import com.smart.boost.cleaner.optimizer.cleanboost.adtfs.internal.db.CacheEntry;

public class TypeLabels {

    // picks the label table by the item's source
    public static String labelFor(CacheEntry item) {
        // Stays null when network matches no case, so callers must handle a null result.
        String subtypeLabel = null;

        switch (item.network) {
            case 2:
                subtypeLabel = labelForSource2(item);
                break;

            case 3:
                subtypeLabel = labelForSource3(item);
                break;

            case 11:
                subtypeLabel = labelForSource11(item);
                break;

            case 14:
                subtypeLabel = labelForSource14(item);
                break;
        }

        return subtypeLabel;
    }

    /**
     * Groups every type BeanFactory creates into three labels. The grouping follows the third
     * CacheEntry argument chosen there: 1 for the first group, 1 or 3 for the second, and 4 for
     * the third. Codes 28 to 32, which get 2 there, share the first group.
     */
    private static String labelForSource14(CacheEntry item) {
        String label = null;

        switch (item.type) {
            case 1:
            case 2:
            case 3:
            case 12:
            case 14:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                label = "";
                break;

            case 4:
            case 6:
            case 9:
            case 10:
            case 20:
            case 21:
            case 22:
            case 23:
            case 46:
            case 2001:
                label = "";
                break;

            case 5:
            case 11:
            case 13:
            case 15:
            case 16:
            case 24:
            case 25:
            case 26:
            case 27:
            case 47:
                label = "";
                break;
        }

        return label;
    }

    /**
     * Types 46 and 47 have no case here, so entries with network 2 and those types get null.
     */
    private static String labelForSource2(CacheEntry item) {
        String label = null;

        switch (item.type) {
            case 1:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                label = "";
                break;

            case 2:
                label = "";
                break;

            case 3:
                label = "";
                break;

            case 4:
            case 20:
            case 21:
            case 22:
            case 23:
            case 2001:
                label = "";
                break;

            case 5:
            case 24:
            case 25:
            case 26:
            case 27:
                label = "";
                break;

            case 6:
            case 9:
            case 14:
                label = "";
                break;

            case 10:
                label = "";
                break;

            case 11:
            case 16:
                label = "";
                break;

            case 12:
                label = "";
                break;

            case 13:
                label = "";
                break;

            case 15:
                label = "";
                break;
        }

        return label;
    }

    /**
     * Types 4, 46 and 47 have no case here and return null for network 3.
     */
    private static String labelForSource3(CacheEntry item) {
        String label = null;

        switch (item.type) {
            case 1:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                label = "";
                break;

            case 2:
            case 2001:
                label = "";
                break;

            case 3:
                label = "";
                break;

            case 5:
            case 24:
            case 25:
            case 26:
            case 27:
                label = "";
                break;

            case 6:
            case 14:
            case 20:
            case 21:
            case 22:
            case 23:
                label = "";
                break;

            case 9:
                label = "";
                break;

            case 10:
                label = "";
                break;

            case 11:
            case 13:
            case 16:
                label = "";
                break;

            case 12:
                label = "";
                break;

            case 15:
                label = "";
                break;
        }

        return label;
    }

    /**
     * Covers every type BeanFactory creates, so no network 11 entry from there gets null. The type
     * codes are split into finer groups than in the other tables.
     */
    private static String labelForSource11(CacheEntry item) {
        String label = null;

        switch (item.type) {
            case 1:
                label = "";
                break;

            case 2:
            case 3:
            case 12:
            case 14:
                label = "";
                break;

            case 4:
            case 2001:
                label = "";
                break;

            case 5:
                label = "";
                break;

            case 6:
            case 9:
                label = "";
                break;

            case 10:
                label = "";
                break;

            case 11:
            case 16:
                label = "";
                break;

            case 13:
                label = "";
                break;

            case 15:
                label = "";
                break;

            case 20:
            case 23:
            case 46:
                label = "";
                break;

            case 21:
            case 22:
                label = "";
                break;

            case 24:
            case 25:
            case 47:
                label = "";
                break;

            case 26:
            case 27:
                label = "";
                break;

            case 28:
            case 29:
                label = "";
                break;

            case 30:
            case 31:
                label = "";
                break;

            case 32:
                label = "";
                break;
        }

        return label;
    }

}
