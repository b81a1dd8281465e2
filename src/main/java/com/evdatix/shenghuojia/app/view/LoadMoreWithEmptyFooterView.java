/*
 * Footer view for a cube-views load-more list. It changes its text and visibility as the
 * LoadMoreContainer reports the loading, waiting, finished and failed states. Construction
 * inflates a layout holding two text views: a status line and a separate empty-data hint. Only
 * onLoadFinish reads the showEmptyView flag, so the flag must be set before a load finishes to
 * affect that finish.
 */
package com.evdatix.shenghuojia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatix.shenghuojia.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

public class LoadMoreWithEmptyFooterView extends RelativeLayout implements
		LoadMoreUIHandler {

    private TextView mTextView;
    private TextView mEmptyText;  //数据为空的提示语

    private boolean mShowEmptyView = true;


	public LoadMoreWithEmptyFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreWithEmptyFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the child views are inflated and looked up once,
     * whichever constructor the framework or code uses.
     */
    public LoadMoreWithEmptyFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    private void setupViews() {
        // Inflating with this as the root attaches the layout's views as children, which is why
        // the findViewById calls below find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer_with_emptydata, this);
        mTextView = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
        mEmptyText = (TextView ) findViewById(R.id.foot_empty_text);
    }

    /**
     * Takes a string resource id, not a literal string, and replaces the empty-data hint that
     * onLoadFinish may show.
     */
    public void setEmptyText( int content){
        mEmptyText.setText(content);
    }

    /**
     * 是否显示当数据为空的时的提示语
     * @param flag
     */
    public void showEmptyView( boolean flag){
        mShowEmptyView = flag;
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        // Only the footer's own visibility changes here; mTextView keeps whatever visibility
        // onLoadFinish last gave it.
        this.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.cube_views_load_more_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // hasMore true hides the footer with INVISIBLE, which keeps its space in the layout.
        // hasMore false shows the footer with one of two messages, chosen by empty. For example,
        // empty true with hasMore false hides the status text and shows the hint, unless
        // showEmptyView(false) was called.
        if (!hasMore) {
            this.setVisibility(View.VISIBLE);
            if (empty) {
                mTextView.setText(R.string.cube_views_load_more_loaded_empty);
                // The status text is set and then hidden, so on an empty list only the separate
                // hint can be seen.
                mTextView.setVisibility(View.INVISIBLE);
                if (mShowEmptyView)
                    mEmptyText.setVisibility(View.VISIBLE);
                else
                    mEmptyText.setVisibility(View.GONE);
            } else {
                mTextView.setVisibility( View.VISIBLE);
                mEmptyText.setVisibility(View.GONE);
                mTextView.setText(R.string.cube_views_load_more_loaded_no_more);
            }
        } else {
            this.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        this.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.cube_views_load_more_click_to_load_more);
    }

    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // Only the text changes; the footer's visibility and the empty hint stay as the previous
        // callback left them.
        mTextView.setText(R.string.cube_views_load_more_error);
    }

}
