/*
 * Stand-in for the wheel widget library (antistatic.spinnerwheel.AbstractWheel): a small working
 * replacement, usable from an XML layout, that shows its adapter's current item as text. A cyclic
 * wheel wraps indexes passed to setCurrentItem; otherwise an index out of range is ignored. There
 * is no scrolling animation, so the interpolator is ignored.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.widget.TextView;
import antistatic.spinnerwheel.adapters.WheelViewAdapter;

public class AbstractWheel extends TextView {
    private WheelViewAdapter adapter;
    private boolean cyclic;
    private int current;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        current = Math.max(0, Math.min(current, count - 1));
        show();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setInterpolator(Interpolator interpolator) {
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        if (cyclic) index = (index % count + count) % count;
        else if (index < 0 || index >= count) return;
        current = index;
        show();
    }

    private void show() {
        boolean empty = adapter == null || adapter.getItemsCount() == 0;
        setText(empty ? "" : adapter.getItemText(current));
    }
}
