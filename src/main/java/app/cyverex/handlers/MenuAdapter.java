/*
 * Fills menu rows from parallel label and icon arrays, inflating a menu_cell layout only when the
 * list has no recycled row and then setting items[i] and icons[i] into it.
 */
package app.cyverex.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.app.cyverex.MainActivity;
import com.meldatia.app.cyverex.R;

public final class MenuAdapter extends ArrayAdapter {
    public final Context context;
    public final String[] items;

    public final int[] icons;

    public MenuAdapter(MainActivity context, String[] items, int[] icons) {
        super(context, android.R.layout.select_dialog_item, items);
        this.context = context;
        this.items = items;
        this.icons = icons;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        if(view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_cell, null);
        }

        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(items[i]);

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        // icons needs an entry for every index of items, or rows past its end throw here.
        icon.setImageResource(icons[i]);

        return view;
    }
}
