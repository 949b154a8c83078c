package kankan.wheel.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

/**
 * Stand-in for the kankan wheel widget, which no registry serves: a reel that shows its
 * adapter's item views around the current item and turns by whole items over a time.
 */
public class WheelView extends LinearLayout {

	/** The current item with one item above and one below it. */
	private static final int VISIBLE_ITEMS = 3;

	private AbstractWheelAdapter mAdapter;
	private int mCurrentItem;
	private List<OnWheelScrollListener> mListeners = new ArrayList<OnWheelScrollListener>();
	private Handler mHandler = new Handler();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(AbstractWheelAdapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		showItems();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		// Out-of-range indexes always wrap here, while the library wraps them only on a cyclic
		// wheel and otherwise ignores them.
		mCurrentItem = Math.floorMod(index, mAdapter.getItemsCount());
		showItems();
	}

	/** Turns by itemsToScroll items, evenly over time ms, then tells the listeners. */
	public void scroll(final int itemsToScroll, int time) {
		// A negative count turns nothing and tells no listener here, while the library turns
		// backwards by that many items.
		for (int i = 1; i <= itemsToScroll; i++) {
			final boolean last = i == itemsToScroll;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setCurrentItem(mCurrentItem + 1);
					if (last) {
						for (OnWheelScrollListener listener : mListeners) {
							listener.onScrollingFinished(WheelView.this);
						}
					}
				}
			}, (long) time * i / itemsToScroll);
		}
	}

	/** Views are taken out before the adapter reuses them, so that adding them again fits their layout params. */
	private void showItems() {
		View[] cached = new View[VISIBLE_ITEMS];
		for (int i = 0; i < getChildCount(); i++) {
			cached[i] = getChildAt(i);
		}
		removeAllViews();
		for (int i = 0; i < VISIBLE_ITEMS; i++) {
			addView(mAdapter.getItem(Math.floorMod(mCurrentItem + i - VISIBLE_ITEMS / 2,
					mAdapter.getItemsCount()), cached[i], this));
		}
	}
}
