// Stand-in for the kankan wheel library's OnWheelClickedListener: told when an item is tapped.
package kankan.wheel.widget;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
