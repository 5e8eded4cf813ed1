/*
 * Turns each change of the watched text into undo records in the controller's UndoHistory, merging
 * quick consecutive edits of the same kind into one record. beforeTextChanged captures the removed
 * text, then onTextChanged captures the inserted text, classifies the edit, either extends the
 * last record or appends a new one, and calls syncNote so listeners refresh. Nothing is recorded
 * while the controller is suppressed.
 */
package app.cyverex.handlers;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;


public final class HistoryTextWatcher implements TextWatcher {

    public final UndoController owner;
    /**
     * The sequence that was removed on the last edit.
     * Can be the empty string, if the last change was an insertion
     */
    public CharSequence beforeText;
    /**
     * The sequence that has been added on the last edit.
     * Can be the empty string, if the last change was a deletion
     */
    public CharSequence afterText;
    /**
     * The type of the last edit
     */
    public int lastType;
    public long lastTime;

    public HistoryTextWatcher(UndoController owner) {
        this.owner = owner;
        // 4 matches none of the edit types 1 to 3, so the first edit never merges.
        lastType = 4;
        lastTime = 0L;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int countRemoved, int countAdded) {
        if (owner.suppressed) return;
        beforeText = s.subSequence(start, start + countRemoved);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int countRemoved, int countAdded) {
        final UndoController undoController = owner;
        if (undoController.suppressed) return;
        afterText = s.subSequence(start, start + countAdded);
        boolean added = TextUtils.isEmpty(beforeText) && !TextUtils.isEmpty(afterText);
        boolean removed = !TextUtils.isEmpty(beforeText) && TextUtils.isEmpty(afterText);
        int type;
        if (added) {
            type = 1;
        } else if (removed) {
            type = 2;
        } else if (beforeText.length() <= afterText.length() && TextUtils.regionMatches(beforeText, 0, afterText, 0, beforeText.length())) {
            type = 1;
        } else {
            type = 3;
        }
        final UndoHistory uh = undoController.history;
        EditRecord last = uh.position == 0 ? null : (EditRecord) uh.items.get(uh.position - 1);
        if (last != null && lastType == type) {
            boolean appended;
            int typeIndex = IndexUtil.toIndex(type);
            if (typeIndex != 0) {
                // A deletion merges only when it ends where the previous one began, as with
                // backspacing: removing "y" at 3 after removing "x" at 4 gives 1 + 3 == 4.
                // Replacements (type 3) never merge.
                appended = typeIndex == 1 && beforeText.length() + start == last.start;
            } else {
                // Typing "a" at 0 and then "b" at 1 merges, since 1 == 0 + "a".length(); an
                // insertion that also replaced text merges only at the same start.
                appended = TextUtils.isEmpty(beforeText) ? start == last.start + last.after.length() : start == last.start;
            }
            // Merging also needs the previous edit to be at most 500 ms old.
            if (appended && System.currentTimeMillis() - lastTime <= 500) {
                if (typeIndex != 0) {
                    if (typeIndex == 1) {
                        last.start = start;
                        last.before = TextUtils.concat(beforeText, last.before);
                    }
                } else {
                    last.after = TextUtils.isEmpty(beforeText) ? TextUtils.concat(last.after, afterText) : afterText;
                }
                lastType = type;
                lastTime = System.currentTimeMillis();
                undoController.syncNote();
                return;
            }
        }
        EditRecord item = new EditRecord(start, beforeText, afterText);
        // A new record first discards every redo record at or after position.
        while (uh.items.size() > uh.position) {
            uh.items.removeLast();
        }
        uh.items.add(item);
        uh.position++;
        if (uh.maxSize >= 0) {
            // With a size limit the oldest records are dropped and position shifts down with them;
            // the clamp keeps position from going below zero when maxSize is 0.
            while (uh.items.size() > uh.maxSize) {
                uh.items.removeFirst();
                uh.position--;
            }
            if (uh.position < 0) {
                uh.position = 0;
            }
        }
        lastType = type;
        lastTime = System.currentTimeMillis();
        undoController.syncNote();
    }
}
