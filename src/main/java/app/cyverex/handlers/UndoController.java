package app.cyverex.handlers;

import android.widget.TextView;

import com.meldatia.app.cyverex.LinedEditText;
import com.meldatia.app.cyverex.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Parses edits and manages history.<br>
 * Does not provide means of maintaining history across restarts.
 */
public final class UndoController {

    /**
     * The editor used by this UndoController
     */
    public final TextView editor;
    /**
     * Set to {@code true} if there is to be no edit history tracking.
     */
    public boolean suppressed = false;
    /**
     * The current edit history.
     */
    public UndoHistory history = new UndoHistory();

    public final ArrayList listeners = new ArrayList();


    public UndoController(LinedEditText editor) {
        HistoryTextWatcher watcher = new HistoryTextWatcher(this);
        this.editor = editor;
        editor.addTextChangedListener(watcher);
        final UndoHistory uh = history;
        uh.current = uh.position == 0 ? null : (EditRecord) uh.items.get(uh.position - 1);
        syncNote();
    }

    public final void syncNote() {
        if (listeners != null) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ActivityHolder activityHolder = (ActivityHolder) iterator.next();

                final MainActivity context = activityHolder.activity;
                context.saveCurrentNote();

                NoteListAdapter adapter = context.noteAdapter;
                adapter.items.set(context.noteIndex, context.noteEditor.getText().toString());
                adapter.notifyDataSetChanged();

            }
        }
    }

}
