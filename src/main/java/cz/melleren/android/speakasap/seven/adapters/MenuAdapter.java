/*
 * Feeds a list view with the elements of one MenuItem, showing each element's title as a padded
 * single-line text row. The row whose position matches the current element that SettingsManager
 * holds for menuId is drawn in bold, which marks the user's place in that menu.
 */
package cz.melleren.android.speakasap.seven.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cz.melleren.android.speakasap.seven.R;
import cz.melleren.android.speakasap.seven.models.Element;
import cz.melleren.android.speakasap.seven.models.MenuItem;
import cz.melleren.android.speakasap.seven.utils.SettingsManager;

import org.jetbrains.annotations.Nullable;

public class MenuAdapter extends BaseAdapter {

    private Context context;
    private MenuItem items;
    /**
     * Key passed to SettingsManager.getCurrentElement to find which row to highlight.
     */
    private int menuId;

    public MenuAdapter(Context context, MenuItem items, int menuId) {
        this.items = items;
        this.context = context;
        this.menuId = menuId;
    }

    @Override
    public int getCount() {
        return items.getElementsCount();
    }

    @Override
    public Element getItem(int position) {
        return items.getElement(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id and must use the
        // position instead.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public @Nullable View getView(int position, View convertView, ViewGroup parent) {

        TextView view = (TextView)((LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(android.R.layout.simple_list_item_1, parent, false);

        int padding = context.getResources().getDimensionPixelSize(R.dimen.iconPadding);
        view.setPadding(padding, padding, padding, padding);
        view.setText(getItem(position).getTitle());
        // Only the matching position is set bold; other rows keep the default typeface of the
        // inflated layout.
        if (position == SettingsManager.getInstance().getCurrentElement(menuId)) {
            view.setTypeface(null, Typeface.BOLD);
        }

        return view;
    }
}
