/*
 * Adds pull-up and click-to-load-more behaviour to a SwipeRefreshLayout that hosts a ListView.
 * After layout it finds the child ListView and becomes its scroll listener, so onScroll keeps the
 * item count that dispatchTouchEvent uses to tell when the last row is shown. Dragging up there
 * grows the footer's bottom margin; past PULL_LOAD_MORE_DELTA the load callback fires, and a
 * Scroller animates the margin back to zero through computeScroll. Callers report finished loads
 * and end of data through setLoading and setIs_end, which add or remove the footer.
 */
package com.elsavia.user.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

import com.alipay.sdk.util.LogUtils;

/**
 * SwipeRefreshLayout wrapping a ListView, with a footer that can be pulled up
 * (or clicked) to load more items.
 */
public class RefreshLayout extends SwipeRefreshLayout 
	implements AbsListView.OnScrollListener
{

	/** Divides the finger movement while the footer is being pulled. */
	private final float OFFSET_RADIO = 1.8f;
	/** Footer bottom margin above which loading more is triggered. */
	private final int PULL_LOAD_MORE_DELTA = 80;

	/**
	 * Raw Y at ACTION_DOWN; -1 means no gesture is in progress, and ACTION_UP sets it back.
	 */
	private int mLastY = -1;
	/** Item count reported by the last onScroll call. */
	private int mTotalItemCount;

	private ListView mListView;
	private XListViewFooter mListViewFooter;
	private final int SCROLL_DURATION = 400;// Scroller duration
	private Scroller mScroller;// Auto scroll back to the bottom of use Scroller 

	/**
	 * Set by loadData and cleared only through setLoading or setIs_end; the pull, click and
	 * idle-scroll triggers all check it, so a second load cannot start meanwhile.
	 */
	private boolean isLoading = false;
	/**
	 * While true, no trigger loads; it starts true, so nothing loads until setIs_end(false) is
	 * called.
	 */
	private boolean isEnd = true;
	/**
	 * True while the footer is out of the list, so setLoading adds it only once.
	 */
	private boolean isRemove = true;

	public static interface OnLoadListener {
		public void onLoadMore();

	}

	private OnLoadListener mOnLoadListener;

	public RefreshLayout(Context context) {
		this(context, null);
		initWithContext(context);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mListViewFooter = new XListViewFooter(context);
	}

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, 
    		int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mListView == null){
        	getListView();
        }
    }

    private void getListView(){
        int childs = getChildCount();
        if(childs > 0) {
            for (int i = 0; i < childs; i++) {
                View childView = getChildAt(i);
                if (childView instanceof ListView){
                    mListView = (ListView) childView;
                    // Set the scroll listener
                    mListView.setOnScrollListener(this);
                }
            }
        }
    }
    
    // Pulls the footer while the last item is visible
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mLastY == -1) {
				mLastY = (int) ev.getRawY();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// deltaY is measured from the DOWN position, since mLastY is set only on DOWN: a
			// finger 90 px above it gives deltaY -90 and updateFooterHeight(50).
			final float deltaY = ev.getRawY() - mLastY;
			// Once the margin is positive, downward moves (positive deltaY) shrink it as well.
			if (mListView.getLastVisiblePosition() == mTotalItemCount - 1
					&& (mListViewFooter.getBottomMargin() > 0 || deltaY < 0)
					&& isEnd == false) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;

		case MotionEvent.ACTION_UP:
			mLastY = -1; // reset
			break;

		default:
			break;
		}

		// Runs for every event type while the last row is visible: a margin above 80 starts a
		// load, and the margin is always animated back toward zero.
		if (mListView.getLastVisiblePosition() == mTotalItemCount - 1){
			if (isEnd == false && mListViewFooter.getBottomMargin() > PULL_LOAD_MORE_DELTA
					&& isLoading == false){
				loadData();
			}
			resetFooterHeight();
		}

		return super.dispatchTouchEvent(ev);
	}

	private void loadData() {
		// Without a listener nothing happens and isLoading stays false.
		if (mOnLoadListener != null) {
			// Start loading data set state 
			isLoading = true;
			mOnLoadListener.onLoadMore();
		}		
	}

	/**
	 * 滚动调整高度
	 * @param delta
	 */
	private void updateFooterHeight(float delta) {
		int height = mListViewFooter.getBottomMargin() + (int) delta;
		if (isEnd == false && isLoading == false) {
			if (height > PULL_LOAD_MORE_DELTA) {// ready: releasing loads more
				mListViewFooter.setState(1);
			} else {// normal
				mListViewFooter.setState(0);
			}
		}
		mListViewFooter.setBottomMargin(height);
	}

	/**
	 *  更新 初始 状态
	 */
	private void resetFooterHeight() {
		int bottomMargin = mListViewFooter.getBottomMargin();
		if (bottomMargin > 0) {
			// Scrolls from the current margin by its negation, so it ends at 0: a margin of 120
			// goes to 0 over 400 ms, one step per computeScroll.
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}
    
    /**
     * Provided mainly {@link #resetFooterHeight()}使用
     */
	@Override
    public void computeScroll() {
		if(mScroller.computeScrollOffset()){
            mListViewFooter.setBottomMargin(mScroller.getCurrY());
		}
        postInvalidate();
        super.computeScroll();
    }
    
	public void setLoading(boolean isLoading){
		this.isLoading = isLoading;
		try {
			if(isEnd == true){
				mListViewFooter.hide();
				mListViewFooter.setOnClickListener(null);
				// The click listener is cleared first, so a removed footer cannot start a load.
				mListView.removeFooterView(mListViewFooter);
				isRemove = true;
			}else{
				mListViewFooter.show();
				mListViewFooter.setState(0);
				mListViewFooter.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isLoading == false){
							mListViewFooter.setState(1);
							loadData();
						}
					}
				});	
				// isRemove limits addFooterView to one call per removal.
				if(isRemove == true){
					mListView.addFooterView(mListViewFooter);
					isRemove = false;
				}
			}
		} catch (Exception e) {
			LogUtils.e("加载底部加载更多布局出错");
		}
	}
	
	/**
	 * 加载更多接口
	 */
	public void setOnLoadListener(OnLoadListener l) {
		mOnLoadListener = l;
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// A third trigger besides pulling and clicking: the list stops scrolling on its last
			// position while more data is expected.
			if(isLoading == false &&
			   view.getLastVisiblePosition() == view.getCount() - 1 &&
			   isEnd == false){
				mListViewFooter.setState(1);
				loadData();
			} 
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;
	}

	public void setIs_end(boolean isEnd) {
		// setLoading receives the same value, so ended data leaves isLoading true with the footer
		// removed, and false shows the footer with isLoading cleared.
		this.isEnd = isEnd;
		setLoading(isEnd);
	}
	
}
