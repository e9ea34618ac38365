// Stand-in for the jingchen pull-to-refresh library's PullToRefreshLayout: a RelativeLayout that lets
// its content child (the child that is Pullable, else the first one) be dragged. A pull down past
// the threshold while the content is at its top starts a refresh (listener a()), a pull up past it
// while the content is at its end starts a load-more (listener b()); a spinner shows in the gap
// until refreshFinish(int) or loadMoreFinish(int) ends it.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jingchen.pulltorefresh.pullableview.Pullable;

public class PullToRefreshLayout extends RelativeLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /** the readable listener form: refresh only */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private f listener;
    private int state = IDLE;
    private View content;
    private ProgressBar progress;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise */
    private int pulling;
    private float distance;
    private final int touchSlop;
    private final float threshold;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Fixed at 100 dp here, whereas the jingchen layout takes its trigger distance from the
        // measured heights of its refresh header and load-more footer.
        threshold = 100 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(f listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        setOnRefreshListener(new f() {
            @Override
            public void a(PullToRefreshLayout layout) {
                listener.onRefresh();
            }

            @Override
            public void b(PullToRefreshLayout layout) {
                layout.loadMoreFinish(SUCCEED);
            }
        });
    }

    /** ends a refresh (SUCCEED or FAIL) */
    public void refreshFinish(int result) {
        // result is ignored and the spinner hides at once; the jingchen layout first shows a
        // success or failure state for a moment.
        if (state == REFRESHING) {
            settle(IDLE, 0);
        }
    }

    /** ends a load-more (SUCCEED or FAIL) */
    public void loadMoreFinish(int result) {
        // As in refreshFinish, result is ignored here.
        if (state == LOADING) {
            settle(IDLE, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            pulling = 0;
            content = findContent();
            break;
        case MotionEvent.ACTION_MOVE:
            if (pulling == 0 && state == IDLE && listener != null && content != null) {
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    pulling = 1;
                } else if (dy < -touchSlop && canPullUp()) {
                    pulling = -1;
                } else if (Math.abs(dy) > touchSlop) {
                    // the content scrolls; a pull counts from where it can begin
                    downY = ev.getY();
                }
                if (pulling != 0) {
                    // the content's own gesture ends here
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
            }
            if (pulling != 0) {
                distance = pulling > 0 ? Math.max(0, ev.getY() - downY) : Math.min(0, ev.getY() - downY);
                content.setTranslationY(distance / 2);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pulling != 0) {
                release();
                return true;
            }
            break;
        default:
            break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void release() {
        int direction = pulling;
        pulling = 0;
        if (Math.abs(distance) < threshold) {
            settle(IDLE, 0);
        } else if (direction > 0) {
            settle(REFRESHING, 1);
            listener.a(this);
        } else {
            settle(LOADING, -1);
            listener.b(this);
        }
    }

    /** moves the content to rest, with the spinner in the gap above (1) or below (-1) it, or none (0) */
    private void settle(int newState, int gap) {
        state = newState;
        if (content != null) {
            content.setTranslationY(gap * threshold / 2);
        }
        if (gap == 0) {
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            return;
        }
        if (progress == null) {
            progress = new ProgressBar(getContext());
            addView(progress);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (threshold / 2));
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(gap > 0 ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
        progress.setLayoutParams(params);
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * The jingchen layout takes its children by position instead (refresh header, pullable
     * content, load-more footer); this one finds the content anywhere and builds its own spinner.
     */
    private View findContent() {
        View first = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                return child;
            }
            if (first == null && child != progress) {
                first = child;
            }
        }
        return first;
    }

    private boolean canPullDown() {
        return content instanceof Pullable ? ((Pullable) content).canPullDown() : !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return content instanceof Pullable ? ((Pullable) content).canPullUp() : !content.canScrollVertically(1);
    }
}
