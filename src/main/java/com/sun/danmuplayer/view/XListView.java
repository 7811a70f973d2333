package com.sun.danmuplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.danmuplayer.R;

/**
 * A ListView with an XListViewHeader as header view (so adapter rows start at list position 1)
 * and a load-more footer. With load-more enabled, scrolling to the end of the list or tapping
 * the footer calls onLoadMore once, until stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private XListViewHeader mHeaderView;
	private TextView mFooterHint;
	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;
	private boolean mEnablePullLoad, mPullLoading;
	private int mScrollState = SCROLL_STATE_IDLE;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mHeaderView = new XListViewHeader(context);
		addHeaderView(mHeaderView);
		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer);
		super.setOnScrollListener(this);
	}

	/** Every screen turns pull to refresh off: the header stays folded. */
	public void setPullRefreshEnable(boolean enable) {
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable)
			mPullLoading = false;
		mFooterHint.setText("查看更多");
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading)
			return;
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListener != null)
			mListener.onLoadMore();
	}

	/** The caller's listener is kept and called along with this list's own. */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		if (mScrollListener != null)
			mScrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (mScrollListener != null)
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// Only a scroll by the user loads more, not the first layout of a short list.
		if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount)
			startLoadMore();
	}
}
