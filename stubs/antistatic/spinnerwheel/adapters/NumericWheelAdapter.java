/*
 * Stand-in for android-spinnerwheel's NumericWheelAdapter (see antistatic.spinnerwheel.AbstractWheel):
 * the numbers min to max, each formatted into the item layout's text view.
 */
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NumericWheelAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String format;
    private int itemResourceId;
    private int itemTextResourceId;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /**
     * A null format throws in this stub, unlike the library, which then shows the plain number; an
     * index outside the range is not checked either.
     */
    public View getItem(int index, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        ((TextView) view.findViewById(itemTextResourceId)).setText(String.format(format, minValue + index));
        return view;
    }
}
