/*
 * Junk node whose member list holds the names already merged under one path, so each name's size
 * counts once.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class JunkNameGroup extends BaseJunk implements Serializable {

    List members;

    public JunkNameGroup() {
        members = null;
        members = new ArrayList();
    }

    public final List getMembers() {
        return members;
    }
}
