// Stand-in for the wheel picker library (not served by any registry): told when the wheel's current item changes.
package com.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
