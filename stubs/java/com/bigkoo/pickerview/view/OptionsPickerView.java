// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView, not served): one or two linked NumberPicker wheels; confirm reports the indexes.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        wheel2.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        contentContainer.addView(wheel1, lp);
        contentContainer.addView(wheel2, new LinearLayout.LayoutParams(lp));
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond(0));
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        fill(wheel1, options1Items, mPickerOptions.cyclic1, mPickerOptions.option1);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        fillSecond(mPickerOptions.option2);
    }

    private void fillSecond(int selected) {
        if (options2Items != null) {
            int i = wheel1.getValue();
            fill(wheel2, i < options2Items.size() ? options2Items.get(i) : null, mPickerOptions.cyclic2, selected);
        }
    }

    private static void fill(NumberPicker wheel, List<?> items, boolean cyclic, int selected) {
        int n = items == null || items.isEmpty() ? 1 : items.size();
        String[] labels = new String[n];
        for (int i = 0; i < n; i++) {
            labels[i] = items == null || items.isEmpty() ? "" : String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(n - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(selected, n - 1)));
        wheel.setWrapSelectorWheel(cyclic);
    }

    @Override
    protected void returnData(View v) {
        if (mPickerOptions.optionsSelectListener != null) {
            int second = options2Items == null ? 0 : wheel2.getValue();
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), second, 0, v);
        }
    }
}
