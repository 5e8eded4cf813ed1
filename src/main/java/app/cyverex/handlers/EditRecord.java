/*
 * Holds one undoable edit: at offset start, the text before was replaced by after, so an empty
 * before means a pure insertion and an empty after a pure deletion. It is written to a Parcel and
 * rebuilt from it field by field, with ParcelCreator kind 1 calling the Parcel constructor.
 */
package app.cyverex.handlers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a single edit action (or multiple merged actions)
 */
public final class EditRecord implements Parcelable {

    public static final Creator<EditRecord> CREATOR = new ParcelCreator(1);

    /**
     * The original, unedited text
     */
    public CharSequence before;
    /**
     * The edited text
     */
    public CharSequence after;
    public int start;

    public EditRecord(int start, CharSequence before, CharSequence after) {
        this.start = start;
        this.before = before;
        this.after = after;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "EditRecord{" +
                "start=" + start +
                ", before=" + before +
                ", after=" + after +
                '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads start, before and after in this same order, so changing one
        // side alone breaks restoring.
        dest.writeInt(start);
        dest.writeValue(before);
        dest.writeValue(after);
    }

    public EditRecord(Parcel in) {
        start = in.readInt();
        before = (CharSequence) in.readValue(null);
        after = (CharSequence) in.readValue(null);
    }
}
