// Stand-in for the kankan wheel library's WheelView: a vertical picker that draws a few items of
// its adapter centred, the current one highlighted. Drag or fling to move, tap an item to click it.
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {
	/**
	 * Fixed at five rows for measuring and drawing; kankan's WheelView lets setVisibleItems change
	 * the count, five by default.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SETTLE_MS = 200;
	private static final int FRAME_MS = 16;

	private WheelViewAdapter adapter;
	private int currentItem = 0;
	/** Pixels the items are drawn shifted down from their resting place, while moving. */
	private float offset = 0;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	private int itemHeight;

	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	private boolean flinging;
	private boolean animating;

	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			stepAnimation();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		textPaint.setTextSize(textSize);
		textPaint.setColor(0xFF999999);
		textPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(textSize);
		currentPaint.setColor(0xFF222222);
		currentPaint.setTypeface(Typeface.DEFAULT_BOLD);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(0x22000000);
		itemHeight = Math.max(1, (int) (textSize * 2));
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				stopAnimation();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				moveBy(-distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -100000, 100000);
				flinging = true;
				startAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int count = getItemsCount();
				if (count == 0) {
					return false;
				}
				int index = currentItem + Math.round((e.getY() - getHeight() / 2f - offset) / itemHeight);
				if (index >= 0 && index < count) {
					for (OnWheelClickedListener l : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
						l.onItemClicked(WheelView.this, index);
					}
				}
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		stopAnimation();
		adapter = viewAdapter;
		offset = 0;
		int count = getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		if (listener != null) {
			changingListeners.add(listener);
		}
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		if (listener != null) {
			clickingListeners.add(listener);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes index the current item; an index outside the adapter is ignored. Changing listeners
	 * hear (wheel, old, new) only when the value changes. animated slides the items into place.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (index < 0 || index >= getItemsCount()) {
			return;
		}
		stopAnimation();
		int old = currentItem;
		if (animated) {
			// Draw the new item where it was, then settle it into the centre.
			offset += (index - old) * itemHeight;
		} else {
			offset = 0;
		}
		if (index != old) {
			changeCurrent(index);
		}
		if (offset != 0) {
			startSettle();
		}
		invalidate();
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void changeCurrent(int index) {
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			l.onChanged(this, old, index);
		}
	}

	/** Moves the items by dy pixels (down is positive), stepping the current item as they pass the centre. */
	private void moveBy(float dy) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		offset += dy;
		float half = itemHeight / 2f;
		// The items stop at the first and last entries; kankan's WheelView can instead wrap around
		// once setCyclic(true) is set.
		while (offset > half && currentItem > 0) {
			offset -= itemHeight;
			changeCurrent(currentItem - 1);
		}
		while (offset < -half && currentItem < count - 1) {
			offset += itemHeight;
			changeCurrent(currentItem + 1);
		}
		if (offset > half) {
			offset = half;
			scroller.forceFinished(true);
		} else if (offset < -half) {
			offset = -half;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	private void startSettle() {
		lastScrollY = 0;
		flinging = false;
		scroller.startScroll(0, 0, 0, (int) -offset, SETTLE_MS);
		startAnimation();
	}

	private void startAnimation() {
		animating = true;
		removeCallbacks(animationStep);
		postDelayed(animationStep, FRAME_MS);
	}

	private void stopAnimation() {
		removeCallbacks(animationStep);
		scroller.forceFinished(true);
		animating = false;
		flinging = false;
	}

	private void stepAnimation() {
		if (!animating) {
			return;
		}
		boolean more = scroller.computeScrollOffset();
		int y = scroller.getCurrY();
		int dy = y - lastScrollY;
		lastScrollY = y;
		if (flinging) {
			moveBy(dy);
		} else {
			offset += dy;
			invalidate();
		}
		if (more && !scroller.isFinished()) {
			postDelayed(animationStep, FRAME_MS);
		} else if (flinging || Math.abs(offset) >= 1) {
			startSettle();
		} else {
			offset = 0;
			animating = false;
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !animating && offset != 0) {
			startSettle();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int count = getItemsCount();
		for (int i = 0; i < count; i++) {
			CharSequence text = adapter.getItemText(i);
			if (text != null) {
				width = Math.max(width, (int) currentPaint.measureText(text.toString()));
			}
		}
		width += itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
		int count = getItemsCount();
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baselineShift = -(fm.ascent + fm.descent) / 2f;
		for (int i = 0; i < count; i++) {
			float y = centerY + (i - currentItem) * itemHeight + offset;
			if (y < -itemHeight || y > getHeight() + itemHeight) {
				continue;
			}
			// Items are drawn as text from getItemText; kankan's WheelView lays out the views its
			// adapter's getItem builds.
			CharSequence text = adapter.getItemText(i);
			if (text == null) {
				continue;
			}
			canvas.drawText(text.toString(), centerX, y + baselineShift, i == currentItem ? currentPaint : textPaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAnimation();
		offset = 0;
		super.onDetachedFromWindow();
	}
}
