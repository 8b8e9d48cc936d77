// Stand-in for androidx RecyclerView: lays out a window of rows made and bound by its adapter, scrolls that
// window and reports the idle state (0) to its scroll listeners once a smooth scroll ends.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    // How many rows are laid out at a time
    public static final int VISIBLE_ROWS = 5;

    private Adapter adapter;
    private final List<ViewHolder> holders = new ArrayList<>();
    private int firstPosition = 0;
    public List<q_2> o0_3;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        firstPosition = 0;
        holders.clear();
        removeAllViews();
        layoutRows();
    }

    // The holder of a laid-out row, else null
    public ViewHolder G(int position) {
        int index = position - firstPosition;
        return index >= 0 && index < holders.size() ? holders.get(index) : null;
    }

    // Scrolls so that the row at the position is laid out
    public void g0(int position) {
        int last = Math.max(0, adapter.getItemCount() - VISIBLE_ROWS);
        if (position < firstPosition) {
            firstPosition = position;
        } else if (position >= firstPosition + VISIBLE_ROWS) {
            firstPosition = position - VISIBLE_ROWS + 1;
        }
        firstPosition = Math.max(0, Math.min(firstPosition, last));
        layoutRows();
    }

    // Scrolls smoothly to the position, then reports the idle state to the listeners
    public void j0(int position) {
        g0(position);
        post(() -> {
            if (o0_3 != null) {
                for (q_2 listener : new ArrayList<>(o0_3)) {
                    listener.a(this, 0);
                }
            }
        });
    }

    // Adds a scroll listener
    public void h(q_2 listener) {
        if (o0_3 == null) {
            o0_3 = new ArrayList<>();
        }
        o0_3.add(listener);
    }

    // Makes the missing rows of the window and binds every row in it
    @SuppressWarnings("unchecked")
    private void layoutRows() {
        int count = Math.min(VISIBLE_ROWS, adapter.getItemCount());
        while (holders.size() < count) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holders.add(holder);
            addView(holder.h);
        }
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
        public final View h;

        public ViewHolder(View itemView) {
            h = itemView;
        }
    }

    // Scroll listener: a(view, newState)
    public abstract static class q_2 {
        public abstract void a(RecyclerView view, int newState);
    }
}
