/*
 * Wraps a list of junk items so it can pass through a Parcel or be serialized. writeToParcel
 * writes the list with writeList, and the Parcel constructor, reached through CREATOR, reads it
 * back. The write and the read must keep the same format.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model.JunkItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItemNode implements Parcelable, Serializable {

    public static final Parcelable.Creator CREATOR = new JunkItemNodeCreator();
    private List items;

    public JunkItemNode() {
        items = new ArrayList();
    }

    public JunkItemNode(Parcel parcel) {
        // Resolves list elements with JunkItem's class loader, so every written element must be
        // loadable through it.
        items = parcel.readArrayList(JunkItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(items);
    }

    /**
     * CREATOR uses this to rebuild nodes from a Parcel and to size arrays of them.
     */
    static final class JunkItemNodeCreator implements Parcelable.Creator {

        @Override
        public Object createFromParcel(Parcel parcel) {
            return createNode(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return createNodeArray(size);
        }

        public final JunkItemNode createNode(Parcel parcel) {
            return new JunkItemNode(parcel);
        }

        public final JunkItemNode[] createNodeArray(int size) {
            return new JunkItemNode[size];
        }
    }
}
