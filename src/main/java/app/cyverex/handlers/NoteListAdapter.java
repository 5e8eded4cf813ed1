/*
 * Shows each note as one numbered row built from its first non-blank line, and highlights the row
 * at index selected.
 */
package app.cyverex.handlers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldatia.app.cyverex.R;

import java.util.ArrayList;
import java.util.List;

public final class NoteListAdapter extends ArrayAdapter {
    public final List items;
    public final Context context;
    /**
     * Row index drawn highlighted; a value outside the list highlights no row.
     */
    public int selected;
    public final int lines;

    public NoteListAdapter(Context context, ArrayList items, int selected) {
        super(context, android.R.layout.select_dialog_item, items);
        this.items = items;
        this.context = context;
        this.selected = selected;
        this.lines = 1;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final View getView(int position, final View view, ViewGroup parent) {
        View view2 = view;
        if (view2 == null)
            view2 = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_row, null);

        final TextView txtMenuRow = (TextView) view2.findViewById(R.id.txtMenuRow);
        txtMenuRow.setLines(lines);
        String first = position + 1 + ". ";
        // Trimming first skips leading blank lines, so "  \nhello\nworld" at position 0 shows "1.
        // hello".
        String second = ((String) items.get(position)).trim().split("\n")[0];

        if (second.equals("")) {
            // A blank note still gets a numbered row, reading "<EMPTY>".
            txtMenuRow.setText(first + " <EMPTY> ");
        } else {
            txtMenuRow.setText(first + second);
        }

        // Color and typeface are set on every call so that a recycled row which was highlighted
        // gets reset.
        txtMenuRow.setTextColor(position == selected ? 0xFFCC0000 : 0xFF444444);
        txtMenuRow.setTypeface(position == selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        return view2;
    }
}
