/*
 * A ListView with a pull-to-refresh header and an automatic load-more footer. init measures the
 * header and hides it with a negative top padding equal to its height; onTouchEvent then moves
 * that padding with the finger and steps refreshState through its four states, with updateHeader
 * redrawing the header for each. Releasing past the threshold calls the UpdateListener, and the
 * owner must call onRefreshComplete to hide the header again. The footer is driven by updateFooter
 * with each page's row count; when scrolling stops on the footer after a full page, the
 * RefreshListener is called once and not again until finishLoadMore.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**ListView中自动实现更多加载及下拉刷新 **/
public class LhgAutoListView extends ListView implements AbsListView.OnScrollListener {

	static boolean enabled = true;

	private LayoutInflater inflater;

	// 底部view
	private View footerView;
	private TextView moreView;
	private ProgressBar loadingBar;
	private TextView loadFullView;
	private TextView noDataView;

	// 头部view
	private View headerView;
	private ImageView arrowView;
	private TextView tipView;
	private TextView lastUpdateView;
	private ProgressBar refreshingBar;

	// 用于保证downY的值在一个完整的touch事件中只被记录一次
	private boolean pulling;
	/**
	 * Measured natural height of the header; a top padding of -headerHeight hides it completely
	 * above the list.
	 */
	private int headerHeight;
	/**
	 * Top padding from the header layout, restored while refreshing so the header shows at its
	 * normal size.
	 */
	private int headerTopPadding;
	/**
	 * First visible position, kept current by onScroll; a pull can only begin when it is 0.
	 */
	private int firstVisible;
	private int scrollState;
	/**
	 * Y of the ACTION_DOWN that began the pull; every drag distance is measured from it.
	 */
	private int downY;
	private boolean update;
	/**
	 * True when the last page came back short or empty, meaning there is nothing more to load.
	 */
	private boolean notFull;
	private int refreshState;
	/**
	 * True while a load-more request is pending; set after calling the RefreshListener and cleared
	 * only by finishLoadMore.
	 */
	private boolean more;
	private boolean loadMoreEnabled = true;

	private RotateAnimation rotateUp;
	private RotateAnimation rotateDown;

	private RefreshListener refreshListener;
	private UpdateListener updateListener;

	/**
	 * Rows per page: updateFooter compares a page's length with it to decide whether more data may
	 * exist.
	 */
	private int pageSize = 50;

	public LhgAutoListView(Context context) {
		super(context);
		init(context);
	}

	public LhgAutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LhgAutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

		// 分别初始化向上和向下的动画
		rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// Both arrow animations take 100 ms and keep their end angle, so the arrow stays flipped
		// in state 2 and turns back in state 1.
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(100);
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(100);
		rotateDown.setFillAfter(true);

		inflater = LayoutInflater.from(context);

		// 初始化底部view
		footerView = inflater.inflate(R.layout.lhg_autolistview_footer, null);
		loadFullView = (TextView) footerView.findViewById(R.id.loadFull);
		noDataView = (TextView) footerView.findViewById(R.id.noData);
		moreView = (TextView) footerView.findViewById(R.id.more);
		loadingBar = (ProgressBar) footerView.findViewById(R.id.loading);

		// 初始化顶部view
		headerView = inflater.inflate(R.layout.lhg_autolist_pull_to_refresh_header, null);
		arrowView = (ImageView) headerView.findViewById(R.id.arrow);
		tipView = (TextView) headerView.findViewById(R.id.tip);
		lastUpdateView = (TextView) headerView.findViewById(R.id.lastUpdate);
		refreshingBar = (ProgressBar) headerView.findViewById(R.id.refreshing);

		// 获取topPadding
		headerTopPadding = headerView.getPaddingTop();

		// The header is not laid out yet, so it is measured by hand: missing LayoutParams become
		// match-parent width and wrap-content height, and the height spec is EXACTLY for a
		// positive layout height and UNSPECIFIED otherwise, letting the content decide.
		View child = headerView;
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
		headerHeight = headerView.getMeasuredHeight();

		// The header is hidden before it is added, pushed up by its full height.
		setHeaderPadding(-headerHeight);

		// 初始化headerView和footerView
		addHeaderView(headerView);
		addFooterView(footerView);

		// The list listens to its own scrolling so firstVisible, scrollState and the load-more
		// check stay current.
		setOnScrollListener(this);
	}

	// refreshState: 0 正常, 1 下拉刷新, 2 松开刷新, 3 正在刷新
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a touch that begins while position 0, the header, is the first visible row
			// starts a pull.
			if (firstVisible == 0) {
				pulling = true;
				downY = (int) ev.getY();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (pulling) {
				int moveY = (int) ev.getY();
				// The padding follows the finger: with headerHeight 80 and a 100 px drag,
				// topPadding is 20, so the header shows fully plus 20 px.
				int topPadding = moveY - downY - headerHeight;

				switch (refreshState) {
				case 0:
					// Any downward move enters state 1 and shows the pull prompt; the padding
					// starts following on the next move.
					if (moveY - downY > 0) {
						refreshState = 1;
						updateHeader();
					}
					break;

				case 1:
					setHeaderPadding(topPadding);

					// 是否进入松开手就刷新的状态
					if (scrollState == SCROLL_STATE_TOUCH_SCROLL && moveY - downY > headerHeight + 15) {
						refreshState = 2;
						updateHeader();
					}
					break;

				case 2:
					setHeaderPadding(topPadding);

					// 是否进入了下拉刷新状态
					if (moveY - downY > 0 && moveY - downY < headerHeight + 15) {
						refreshState = 1;
						updateHeader();
					} else if (moveY - downY <= 0) {
						refreshState = 0;
						updateHeader();
					}
					break;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松开手
			if (refreshState == 1) {
				refreshState = 0;
				updateHeader();
			} else if (refreshState == 2) {
				refreshState = 3;
				updateHeader();

				if (updateListener != null) {
					updateListener.onUpdate();
				}
			}
			pulling = false;
			break;
		}

		// The event always reaches ListView too, so normal scrolling and clicks keep working
		// during a pull.
		return super.onTouchEvent(ev);
	}

	// 设置headerView的padding
	private void setHeaderPadding(int padding) {
		// Only the top padding changes; the other three keep the header's current values.
		headerView.setPadding(headerView.getPaddingLeft(), padding, headerView.getPaddingRight(), headerView.getPaddingBottom());
		headerView.invalidate();
	}

	// 更新headerView的布局
	private void updateHeader() {
		// Each state sets visibility, text and arrow animation; states 0 and 3 also set the
		// padding, while in states 1 and 2 onTouchEvent sets it from the drag.
		switch (refreshState) {
		case 0:
			setHeaderPadding(-headerHeight);
			tipView.setText(R.string.lhg_autolistview_pull_to_refresh);
			refreshingBar.setVisibility(View.GONE);
			arrowView.clearAnimation();
			arrowView.setImageResource(R.drawable.lhg_autolist_pull_to_refresh_arrow);
			break;
		case 1:
			arrowView.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.VISIBLE);
			lastUpdateView.setVisibility(View.VISIBLE);
			refreshingBar.setVisibility(View.GONE);
			tipView.setText(R.string.lhg_autolistview_pull_to_refresh);
			arrowView.clearAnimation();
			arrowView.setAnimation(rotateDown);
			break;

		case 2:
			arrowView.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.VISIBLE);
			lastUpdateView.setVisibility(View.VISIBLE);
			refreshingBar.setVisibility(View.GONE);

			tipView.setText(R.string.lhg_autolistview_release_to_refresh);
			arrowView.clearAnimation();
			arrowView.setAnimation(rotateUp);

			break;

		case 3:
			// The header stays shown at its layout padding with the progress bar until
			// onRefreshComplete.
			setHeaderPadding(headerTopPadding);
			refreshingBar.setVisibility(View.VISIBLE);
			arrowView.clearAnimation();
			arrowView.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
			lastUpdateView.setVisibility(View.GONE);
			break;
		}
	}

	public final int getPageSize() {
		return pageSize;
	}

	/**
	 * 根据返回数据的长度更新底部View
	 */
	public final void updateFooter(int length) {
		// With pageSize 50: 0 rows shows the no-data text, 1 to 49 the all-loaded text, and
		// exactly 50 the loading views and allows another load; a length above 50 or below 0
		// changes nothing.
		if (length == 0) {
			notFull = true;
			loadFullView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		} else if (length > 0 && length < pageSize) {
			notFull = true;
			loadFullView.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
		} else if (length == pageSize) {
			notFull = false;
			loadFullView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			moreView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
	}

	public final void setRefreshListener(RefreshListener refreshListener) {
		// Setting a listener also turns load-more on.
		loadMoreEnabled = true;
		this.refreshListener = refreshListener;
	}

	public final void setUpdateListener(UpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	public final void onRefreshComplete() {
		// Stamps the last-update text with TimeUtil.getNow and returns the header to its hidden
		// state; the owner calls this when the UpdateListener's work is done.
		lastUpdateView.setText(getContext().getString(R.string.lhg_autolistview_lastUpdateTime, TimeUtil.getNow()));
		refreshState = 0;
		updateHeader();
	}

	public final void finishLoadMore() {
		// Must be called after each load-more finishes; otherwise more stays true and
		// onScrollStateChanged never calls the RefreshListener again.
		more = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisible = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;

		if (loadMoreEnabled) {
			// 是否开始加载更多的数据
			if (scrollState == SCROLL_STATE_IDLE && !more) {
				try {
					// Loading fires when the footer is the last visible row and the last page was
					// full; before any updateFooter call notFull is false, so reaching the footer
					// also triggers it. Any exception here is swallowed and that scroll loads
					// nothing.
					if (view.getLastVisiblePosition() == view.getPositionForView(footerView) && !notFull) {
						if (refreshListener != null) {
							refreshListener.onRefresh();
						}
						more = true;
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
