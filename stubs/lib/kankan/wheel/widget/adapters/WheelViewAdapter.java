// Stand-in for the kankan wheel library's WheelViewAdapter: the items a WheelView shows, as text.
package kankan.wheel.widget.adapters;

/**
 * Unlike the kankan library's interface, which supplies each item as a View and registers data-set
 * observers, this stub supplies items only as text.
 */
public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
