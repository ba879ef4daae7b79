/*
 * Shows each array element as its String.valueOf text, so a null element shows as the text null.
 */
package app.base.common.component.wheel.adapter;

import android.content.Context;

import app.base.common.widget.wheel.adapter.WheelTextAdapter;

/**
 * A wheel's items from an array, each shown as its text.
 */
public class ArrayWheelAdapter<T> extends WheelTextAdapter {
    public final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        // The two zeros make each item a plain centered TextView. Index 0 starts as current and is
        // drawn at 18 sp; the others are drawn at 15 sp.
        super(context, 0, 0, 0, 18, 15);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
