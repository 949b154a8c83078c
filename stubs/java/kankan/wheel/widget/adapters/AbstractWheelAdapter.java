package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the kankan wheel widget's adapter base, which no registry serves:
 * what a WheelView asks of its items.
 */
public abstract class AbstractWheelAdapter {

	public abstract int getItemsCount();

	/** The view of item index; cachedView, when given, is a view this adapter made before. */
	public abstract View getItem(int index, View cachedView, ViewGroup parent);

	public abstract Object getItem(int position);
}
