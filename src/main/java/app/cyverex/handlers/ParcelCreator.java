/*
 * Rebuilds the two Parcelable types of the undo history: kind 0 creates UndoHistory objects and
 * any other kind creates EditRecord objects, matching the CREATOR fields that pass 0 and 1.
 */
package app.cyverex.handlers;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0:
                return new UndoHistory(parcel);
            default:
                return new EditRecord(parcel);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new UndoHistory[size];
            default:
                return new EditRecord[size];
        }
    }
}
