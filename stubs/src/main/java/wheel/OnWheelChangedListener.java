// Stand-in for the bundled android-wheel OnWheelChangedListener.
package wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
