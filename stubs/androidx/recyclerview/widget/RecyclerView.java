// Stand-in for androidx RecyclerView: lays out a window of as many rows as fit its height, made and bound by
// its adapter; scrolls that window, by a row at a time under a dragging finger, and reports the idle state
// to its scroll listeners once a smooth scroll or a drag ends.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends LinearLayout and lays out rows itself, with no LayoutManager, whereas androidx
 * RecyclerView is a ViewGroup that shows no rows until it has a LayoutManager.
 */
public class RecyclerView extends LinearLayout {
    public static final int SCROLL_STATE_IDLE = 0;

    private Adapter adapter;
    private final List<ViewHolder> holders = new ArrayList<>();
    private int firstPosition = 0;
    // Where the finger was when the window last moved
    private float dragY;
    public List<OnScrollListener> scrollListeners;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        int rows = Math.max(1, holders.size());
        this.adapter = adapter;
        firstPosition = 0;
        holders.clear();
        removeAllViews();
        layoutRows(rows);
    }

    // Adds rows while they don't fill the height and rows are left
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (ViewHolder holder : holders) {
            height += holder.itemView.getMeasuredHeight();
        }
        if (adapter != null && height < MeasureSpec.getSize(heightMeasureSpec)
                && holders.size() < adapter.getItemCount()) {
            layoutRows(holders.size() + 1);
            onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    // The holder of a laid-out row, else null
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        int index = position - firstPosition;
        return index >= 0 && index < holders.size() ? holders.get(index) : null;
    }

    // Scrolls so that the row at the position is laid out
    public void scrollToPosition(int position) {
        if (position < firstPosition) {
            firstPosition = position;
        } else if (position >= firstPosition + holders.size()) {
            firstPosition = position - holders.size() + 1;
        }
        layoutRows(holders.size());
    }

    // Scrolls smoothly to the position, then reports the idle state to the listeners
    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
        // Jumps at once and reports only the idle state, whereas RecyclerView animates and reports
        // SCROLL_STATE_SETTLING first.
        post(this::reportIdle);
    }

    private void reportIdle() {
        if (scrollListeners != null) {
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollStateChanged(this, SCROLL_STATE_IDLE);
            }
        }
    }

    // Adds a scroll listener
    public void addOnScrollListener(OnScrollListener listener) {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        scrollListeners.add(listener);
    }

    // Takes the touch from the rows once the finger moves further than a tap
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getY() - dragY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    // Moves the window a row for each row height that the finger drags; the end of the drag reports the idle state
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Moves by whole rows, never reports SCROLL_STATE_DRAGGING and never flings after the
        // finger lifts, whereas RecyclerView scrolls by pixels.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !holders.isEmpty()) {
            int rowHeight = holders.get(0).itemView.getHeight();
            int rows = (int) ((dragY - event.getY()) / rowHeight);
            dragY -= rows * rowHeight;
            firstPosition += rows;
            layoutRows(holders.size());
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            reportIdle();
        }
        return true;
    }

    // Makes the missing rows of a window of the given size, keeps it within the rows and binds every row in it
    @SuppressWarnings("unchecked")
    private void layoutRows(int size) {
        int count = Math.min(size, adapter.getItemCount());
        while (holders.size() < count) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holders.add(holder);
            addView(holder.itemView);
        }
        firstPosition = Math.max(0, Math.min(firstPosition, adapter.getItemCount() - holders.size()));
        for (int i = 0; i < holders.size(); i++) {
            adapter.onBindViewHolder(holders.get(i), firstPosition + i);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    // Scroll listener
    public abstract static class OnScrollListener {
        /**
         * Abstract in this stub, whereas in RecyclerView it does nothing by default; this stub
         * also never calls onScrolled.
         */
        public abstract void onScrollStateChanged(RecyclerView view, int newState);
    }
}
