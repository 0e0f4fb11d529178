/*
 * ListView with a pull-to-refresh header above its rows and a load-more footer below them.
 * dispatchTouchEvent resizes the header to half the drag distance while the list is at its top. On
 * release, onTouchEvent either starts a refresh or sends a message to mHandler, which shrinks the
 * header step by step to zero or to its full height. startRefreshing and the footer click call the
 * listener. They share the isLoading flag with onRefreshCompleted and onLoadMoreCompleted, which
 * clear it and reset the header or footer. Because the header is the first list row,
 * performItemClick shifts positions down by one.
 */
package com.cyretro.crm.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyretro.crm.common.CRMCommon;
import com.cyretro.crm.main.R;

/**
 * ListView phục vụ sync dữ liệu
 * 
 */
@SuppressLint("HandlerLeak")
public class RefreshableListView extends ListView {

    // Spread messages
    private static final int REFRESH = 0;
    /**
     * REFRESH and NORMAL are message codes for mHandler. A REFRESH animation stops at the full
     * header height, and a NORMAL one stops at zero.
     */
    private static final int NORMAL = 1;

    // Chiều cao của header
    private static final int HEADER_HEIGHT_DP = 70;

    /** Control Load more */
    private TextView txtViewMore;
    /**
     * The footer views are filled in initialize. isLoadMore is set to true there just before the
     * check, so they are always created.
     */
    private ProgressBar prLoadmore;
    private LinearLayout footer;

    /** Control Refresh Header */
    private View mHeaderContainer = null;
    /**
     * mHeaderContainer is the list row whose height follows the drag. mHeaderView inside it slides
     * via its top margin.
     */
    private View mHeaderView = null;
    private ImageView mArrow = null;
    private ProgressBar mProgress = null;
    private TextView mText = null;

    /**
     * Vị trí ban đầu trước khi di chuyển
     */
    private float mY = 0;

    /**
     * Vị trí trước đó
     */
    private float mHistoricalY = 0;

    /**
     * Vị trí top trước đó của item đầu tiên
     */
    private int mHistoricalTop = 0;

    /**
     * Chiều cao trước đó
     */
    private int mInitialHeight = 0;

    /**
     * Cờ
     */
    private boolean mFlag = false;

    /**
     * Cờ mũi tên hướng lên
     */
    private boolean mArrowUp = false;

    /**
     * Cờ đang thực hiện đồng bộ
     */
    private boolean mIsRefreshing = false;

    /**
     * Chiều cao header
     */
    private int mHeaderHeight = 0;

    /**
     * Listener bắt sự kiện
     */
    private OnRefreshListener mListener = null;

    /**
     * Hiển thị cả button Load Mode không
     */
    private Boolean isLoadMore;

    /**
     * Cờ đang tải dữ liệu
     */
    private Boolean isLoading = false;

    /**
     * Khởi tạo RefreshableListView
     * 
     * @param context
     */
    public RefreshableListView(Context context) {
        super(context);
        // Every constructor ends in initialize, so the header and footer exist before any setter
        // is called.
        initialize();
    }

    /**
     * Khởi tạo RefreshableListView
     * 
     * @param context
     * @param attrs
     */
    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Khởi tạo RefreshableListView
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public RefreshableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Hiển thị cả button Load Mode không
     * 
     * @param isLoadMore
     */
    public void setIsLoadMore(Boolean isLoadMore) {
        // This runs after initialize has already built the footer, so it affects only
        // removeLoadMore.
        this.isLoadMore = isLoadMore;
    }

    /**
     * Remove button LoadMore khi không dùng đến
     */
    public void removeLoadMore() {
        try {
            // The footer is removed only when setIsLoadMore(false) was called first. Otherwise
            // nothing happens.
            if (!isLoadMore) {
                this.removeFooterView(footer);
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Set text Cho Button Load More
     * 
     * @param str
     */
    public void setTextLoadMore(String str) {
        // onLoadMoreCompleted later writes its own fixed text, so text set here lasts only until
        // the first load finishes.
        txtViewMore.setText(str);
    }

    /**
     * Ẩn hiện cả button Load mode
     * 
     * @param active true => Hiện, false=>ẩn
     */
    public void showLoadMore(boolean active) {
        try {
            if (active) {
                footer.setVisibility(View.VISIBLE);
            } else {
                // GONE takes the footer out of the layout instead of only hiding it.
                footer.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Thiết lập listener cho RefreshableListView
     * 
     * @param listener Listener
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mListener = listener;
    }

    /**
     * @Override onInterceptTouchEvent
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            try {
                // Pending collapse messages are dropped, so an animation still running does not
                // fight the new drag.
                mHandler.removeMessages(REFRESH);
                mHandler.removeMessages(NORMAL);

                // Khởi tạo vị trí ban đầu
                mY = mHistoricalY = ev.getY();
                if (mHeaderContainer.getLayoutParams() != null) {
                    // The current header height is the base for the drag. A drag that starts while
                    // the header is expanded continues from that height.
                    mInitialHeight = mHeaderContainer.getLayoutParams().height;
                }
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * @Override onTouchEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            try {
                // This records the first row's top on every move.
                mHistoricalTop = getChildAt(0).getTop();
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }
            break;

        case MotionEvent.ACTION_UP:
            try {
                if (!mIsRefreshing) {

                    // Xoay mũi tên lên
                    if (mArrowUp) {
                        // Released after pulling past the full header height: the refresh starts
                        // and the header settles back to mHeaderHeight, or collapses if a load is
                        // running.
                        startRefreshing();
                        // The height starts from the release point. startRefreshing leaves
                        // mIsRefreshing false when a load is running, and then a NORMAL collapse
                        // is sent instead.
                        mHandler.sendMessage(mHandler.obtainMessage(mIsRefreshing ? REFRESH : NORMAL, (int)(ev.getY() - mY) / 2
                                + mInitialHeight,
                                0));
                    }

                    // Mặc định
                    else {
                        // A release below the threshold collapses the header to zero, but only if
                        // the first row sits at the top edge.
                        if (getChildAt(0).getTop() == 0) {
                            mHandler.sendMessage(mHandler.obtainMessage(NORMAL, (int)(ev.getY() - mY) / 2
                                    + mInitialHeight,
                                    0));
                        }
                    }
                }

                // Đồng bộ
                else {
                    // During a refresh, the header is animated back no lower than mHeaderHeight.
                    // Without the max, a start value below mHeaderHeight would fail the handler's
                    // arg1 >= bottom check, and the header would stay where it was.
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH, Math.max((int)(ev.getY() - mY) / 2
                            + mInitialHeight, mHeaderHeight), 0));
                }
                // Clearing the flag lets the next upward drag produce its synthetic DOWN again.
                mFlag = false;
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * @Override dispatchTouchEvent
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // The header is resized only while the header row is the first visible one.
            if (ev.getAction() == MotionEvent.ACTION_MOVE && this.getFirstVisiblePosition() == 0) {
                float nextMoveY = ev.getY();
                float delY = nextMoveY - mHistoricalY;
                // The header grows at half the finger's speed. For example, an 80-pixel start
                // height and a 240-pixel drag give 80 + 120 = 200. A negative result is clamped to
                // 0.
                int newHeight = (int)(ev.getY() - mY) / 2 + mInitialHeight;
                if (newHeight < 0) {
                    newHeight = 0;
                }
                // Moves within the touch slop of the down point are ignored, so taps and small
                // jitters never resize the header.
                if (Math.abs(mY - ev.getY()) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (delY > 0) {
                        if (getChildAt(0).getTop() == 0) {
                            int topBounding = mHistoricalTop;
                            setHeaderHeight(newHeight);
                            // When pulling down, the event is turned into a cancel so the list
                            // does not also scroll while the header grows.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            mFlag = false;
                        }
                    } else if (delY < 0) {
                        if (getChildAt(0).getTop() == 0) {
                            setHeaderHeight(newHeight);
                            if (getChildAt(1) != null) {
                                // When pushing up until the second row reaches the top (the header
                                // is collapsed), the event is rewritten once as a down. The list
                                // then treats the rest of the gesture as a new scroll. mFlag stops
                                // this from repeating until release.
                                if (getChildAt(1).getTop() <= 1 && !mFlag) {
                                    ev.setAction(MotionEvent.ACTION_DOWN);
                                    mFlag = true;
                                }
                            }
                        }
                    }
                }
                mHistoricalY = ev.getY();
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
            // If header handling fails, the event is reported as not handled and is not passed on.
            return false;
        }
        try {
            // Exceptions from the list's own dispatch are dropped, and the event counts as not
            // handled.
            return super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
        }
        return false;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Position 0 is the refresh header, and clicks on it are consumed. Other positions are
        // passed on one lower, and the id is passed unchanged.
        if (position == 0) {
            return true;
        }
        return super.performItemClick(view, position - 1, id);
    }

    /**
     * Khởi tạo control
     */
    private void initialize() {
        try {
            isLoadMore = true;
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Thiết lập layout refreshable_list_header
            mHeaderContainer = inflater.inflate(R.layout.refreshable_list_header, null);
            mHeaderView = (View)mHeaderContainer.findViewById(R.id.refreshable_list_header);
            mArrow = (ImageView)mHeaderContainer.findViewById(R.id.refreshable_list_arrow);
            mProgress = (ProgressBar)mHeaderContainer.findViewById(R.id.refreshable_list_progress);
            mText = (TextView)mHeaderContainer.findViewById(R.id.refreshable_list_text);
            addHeaderView(mHeaderContainer);
            mRefreshViewLastUpdated = (TextView)mHeaderContainer.findViewById(R.id.pull_to_refresh_updated_at);

            // Chiều cao của header
            mHeaderHeight = (int)(HEADER_HEIGHT_DP * getContext().getResources().getDisplayMetrics().density);
            // The list starts with the header collapsed and its inner view hidden.
            setHeaderHeight(0);

            // Hiển thị Load more
            if (isLoadMore) {
                // Inflating with this list as the parent, but not attached, gives the footer the
                // layout params that addFooterView needs.
                footer = (LinearLayout)inflater.inflate(R.layout.loadmore_footer, this, false);
                prLoadmore = (ProgressBar)footer.findViewById(R.id.prLoadMore);
                prLoadmore.setVisibility(View.GONE);
                txtViewMore = (TextView)footer.findViewById(R.id.txtViewMore);
                footer.setOnClickListener(onClickToLoadMore);
                addFooterView(footer);
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    private TextView mRefreshViewLastUpdated;

    /**
     * Thiết lập last updated
     */
    public void setLastUpdated(CharSequence lastUpdated) {
        try {
            if (lastUpdated != null) {
                mRefreshViewLastUpdated.setVisibility(View.VISIBLE);
                mRefreshViewLastUpdated.setText(lastUpdated);
            } else {
                // A null value hides the label instead of showing empty text.
                mRefreshViewLastUpdated.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Thiết lập chiều cao Header
     * 
     * @param height
     */
    private void setHeaderHeight(int height) {
        try {
            if (height <= 1) {
                // Heights of 0 or 1 hide the inner header view, so a nearly closed header draws
                // nothing.
                mHeaderView.setVisibility(View.GONE);
            } else {
                mHeaderView.setVisibility(View.VISIBLE);
            }
            AbsListView.LayoutParams params = (AbsListView.LayoutParams)mHeaderContainer.getLayoutParams();
            if (params == null) {
                params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = height;
            mHeaderContainer.setLayoutParams(params);
            LinearLayout.LayoutParams paramsHeader = (LinearLayout.LayoutParams)mHeaderView.getLayoutParams();
            if (paramsHeader == null) {
                paramsHeader = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // The margin slides the inner view with the row height. At height 0 it sits a full
            // header height above the row. At mHeaderHeight the margin is 0. Past that, it is
            // pushed down. For example, with a 140 px header, height 70 gives a margin of -70.
            paramsHeader.topMargin = -mHeaderHeight + height;
            mHeaderView.setLayoutParams(paramsHeader);
            // The arrow flips only when the height crosses mHeaderHeight in either direction. A
            // height exactly equal to it changes nothing, and no flip happens during a refresh.
            if (!mIsRefreshing) {

                // Nếu chiều cao lớn hơn chiều cao của header phải xoay mũi tên lên mà mũi tên đang hướng xuống
                if (height > mHeaderHeight && !mArrowUp) {
                    mArrow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
                    mText.setText("Thả để đồng bộ dữ liệu");
                    // Besides the animation, this replaces the arrow image itself with a turned
                    // copy, so it stays pointing the new way.
                    rotateArrow();
                    mArrowUp = true;
                }

                // Nếu chiều cao nhỏ hơn chiều cao của header phải xoay mũi tên hướng xuống mà mũi tên đang hướng lên
                else if (height < mHeaderHeight && mArrowUp) {
                    mArrow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
                    mText.setText("Kéo để đồng bộ dữ liệu");
                    rotateArrow();
                    mArrowUp = false;
                }
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Xoay mũi tên
     */
    private void rotateArrow() {
        try {
            // The current drawable is drawn turned 180° into a new bitmap of its intrinsic size.
            // Because the current image is read each time, every call reverses the previous one.
            Drawable dr = mArrow.getDrawable();
            Bitmap bitmap =
                    Bitmap
                            .createBitmap(dr.getIntrinsicWidth(), dr.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            canvas.rotate(180, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
            dr.draw(canvas);
            canvas.restore();
            mArrow.setImageBitmap(bitmap);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Handler cập nhật UI
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                // The stopping point is 0 for NORMAL and mHeaderHeight for REFRESH.
                int bottom = 0;
                switch (msg.what) {
                case REFRESH:
                    bottom = mHeaderHeight;
                    break;
                }
                // Each message sets the height and then queues the next one, a tenth of the
                // remaining distance lower and at least 1 lower. The loop ends when the value
                // drops below the stopping point. Example for REFRESH with bottom 140 and start
                // 240: 240, 230, 221, and so on. Below 150 it steps by 1 down to 140, and then 139
                // stops it.
                if (msg.arg1 >= bottom) {
                    setHeaderHeight(msg.arg1);
                    int s = (msg.arg1 - bottom) / 10;
                    if (s == 0) {
                        mHandler.sendMessage(mHandler.obtainMessage(msg.what, msg.arg1 - 1, 0));
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(msg.what, msg.arg1 - s, 0));
                    }
                }
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }
        }
    };

    /**
     * Thực hiện đồng bộ
     */
    public void startRefreshing() {
        try {
            // While a load is running with a listener set, the refresh is refused entirely, and
            // mIsRefreshing stays false. Without a listener, the header still enters the
            // refreshing state but nothing is called.
            if (mListener != null && isLoading) {
                return;
            }
            mArrow.setVisibility(View.INVISIBLE);
            mProgress.setVisibility(View.VISIBLE);
            mText.setText("Đang đồng bộ dữ liệu...");
            mIsRefreshing = true;
            // isLoading is shared with load more, so only one of the two callbacks runs at a time.
            // A refresh does not start while a load is running.
            if (mListener != null && !isLoading) {
                isLoading = true;
                mListener.onRefresh();
            }
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Sự kiện click load more
     */
    private OnClickListener onClickToLoadMore = new OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // A footer click is ignored while a refresh or another load is running.
                // onLoadMoreCompleted must be called to allow the next one.
                if (mListener != null && !isLoading) {
                    isLoading = true;
                    prLoadmore.setVisibility(View.VISIBLE);
                    txtViewMore.setText("Đang tải dữ liệu...");
                    mListener.onLoadMore();
                }
            } catch (Exception ex) {
                CRMCommon.handleException(ex);
            }
        }
    };

    /**
     * Cập nhật khi load more xong
     */
    public void onLoadMoreCompleted() {
        try {
            // This clears the shared flag, so a refresh or another load can start.
            isLoading = false;
            txtViewMore.setText("Xem thêm");
            prLoadmore.setVisibility(View.GONE);
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Cập nhật khi refresh xong
     * 
     * @param lastUpdated
     */
    public void onRefreshCompleted(String lastUpdated) {
        try {
            // A null value hides the last-updated label.
            setLastUpdated(lastUpdated);
            isLoading = false;
            mProgress.setVisibility(View.INVISIBLE);
            mArrow.setVisibility(View.VISIBLE);
            // The collapse is queued, and mIsRefreshing is cleared before it runs. setHeaderHeight
            // can therefore flip the arrow back down as the header passes below mHeaderHeight.
            mHandler.sendMessage(mHandler.obtainMessage(NORMAL, mHeaderHeight, 0));
            mIsRefreshing = false;
            invalidateViews();
        } catch (Exception ex) {
            CRMCommon.handleException(ex);
        }
    }

    /**
     * Interface OnRefreshListener
     */
    public interface OnRefreshListener {
        /**
         * This is called from startRefreshing. The implementer must call onRefreshCompleted, or
         * isLoading stays set and blocks further refreshes and footer loads.
         */
        public void onRefresh();

        /**
         * This is called from the footer click. The implementer must call onLoadMoreCompleted to
         * clear isLoading and reset the footer.
         */
        public void onLoadMore();
    }
}
