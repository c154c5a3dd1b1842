package com.seldavik.cyt.spinnerwheel.adapters;

import android.content.Context;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

/**
 * The values min..max for a wheel; the item at index i is min + i, shown as its number.
 */
public class NumericWheelAdapter implements WheelViewAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(Context context, int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(min + index);
    }
}
