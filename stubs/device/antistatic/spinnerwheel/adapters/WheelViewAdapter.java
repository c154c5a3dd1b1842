/*
 * Stand-in for the wheel widget library (antistatic.spinnerwheel.adapters.WheelViewAdapter):
 * the items an AbstractWheel shows.
 */
package antistatic.spinnerwheel.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
