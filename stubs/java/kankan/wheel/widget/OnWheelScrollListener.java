package kankan.wheel.widget;

/**
 * Stand-in for the kankan wheel widget's scrolling listener, which no registry serves.
 */
public interface OnWheelScrollListener {

	/**
	 * Unlike the library's listener, this lacks onScrollingStarted.
	 */
	void onScrollingFinished(WheelView wheel);
}
