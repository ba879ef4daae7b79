/*
 * Wheel adapter that shows a list of strings with the subset_list_item layout, drawing the text
 * into its tv_value view.
 */
package app.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.base.common.widget.wheel.adapter.WheelTextAdapter;

import com.obdatix.common.R;

import java.util.ArrayList;

public class TextListWheelAdapter extends WheelTextAdapter{

    public ArrayList<String> items;


    public TextListWheelAdapter(Context context, ArrayList<String> items,
                               int current, int maxsize, int minsize) {
        // current, maxsize and minsize are forwarded unchanged to WheelTextAdapter.
        super(context, R.layout.subset_list_item, R.id.tv_value, current, maxsize, minsize);

        this.items = items;
        setItemTextResource(R.id.tv_value);
    }


    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        // The count comes straight from the list, so later changes to items change what the wheel
        // reports.
        return items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        // Appending "" turns a null element into the text "null" instead of returning null.
        return items.get(index) + "";
    }


}
