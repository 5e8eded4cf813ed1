/*
 * Keeps the undo records in order together with position, the count of records currently applied;
 * records at indices from position onward form the redo tail.
 */
package app.cyverex.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;

/**
 * Contains the entire edit history
 */
public final class UndoHistory implements Parcelable {

    public final static Creator<UndoHistory> CREATOR = new ParcelCreator(0);
    /**
     * Always points *AFTER* the current item
     */
    public int position = 0;
    /**
     * if nonnegative, limits the max size
     */
    public int maxSize = -1;

    public EditRecord current = new EditRecord(0, null, null);

    public final LinkedList items = new LinkedList();

    public UndoHistory() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeInt(maxSize);
        dest.writeList(items);
        // current is stored by its list index, or -1 when it is not among the items, such as the
        // placeholder record; EditRecord keeps identity equality, so indexOf finds only that exact
        // object.
        dest.writeInt(items.indexOf(current));
    }

    public UndoHistory(Parcel in) {
        position = in.readInt();
        maxSize = in.readInt();
        in.readList(items, UndoHistory.class.getClassLoader());
        int i = in.readInt();
        // With -1 the placeholder record from the field initializer stays as current.
        if (i >= 0)
            current = (EditRecord) items.get(i);
    }
}
