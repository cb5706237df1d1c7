/*
 * Drives a four-column grid of navigation entries and tracks which entry is selected. Each entry
 * has an icon, a title and a badge. Taps arrive in onItemClick, where an optional listener can
 * refuse the change; setSelectedPosition changes the selection without asking it. Every accepted
 * change redraws all rows, and bind marks the selected row's icon and title through their selected
 * state.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NavigationAdapter extends BaseListAdapter<NavigationAdapter.NavigationItem> implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * Starts at 0, so the first entry is selected before any tap. No range check is made, so a
     * value outside the list leaves every row unselected.
     */
    private int selectedPosition = 0;
    @Nullable
    private OnNavigationSelectListener listener;

    public NavigationAdapter(Context context) {
        super(context);
        // The adapter registers itself as its own item click listener, which routes every tap into
        // onItemClick.
        setOnItemClickListener(this);
    }

    @Override
    @NonNull
    public NavigationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new NavigationViewHolder();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A tap on the already selected entry is ignored, so canSelect is never asked about it.
        if (selectedPosition == position) {
            return;
        }

        // Without a listener, every tap on a different entry is accepted.
        if (listener == null) {
            selectedPosition = position;
            notifyDataSetChanged();
            return;
        }

        // When canSelect returns false, the selection and the rows stay as they were.
        if (listener.canSelect(position)) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Four columns, vertical, not reversed, so for example eight entries fill two rows.
        return new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Unlike a tap, this skips both the same-position check and canSelect, and it always redraws.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnNavigationSelectListener(@Nullable OnNavigationSelectListener listener) {
        this.listener = listener;
    }

    public interface OnNavigationSelectListener {
        boolean canSelect(int position);
    }

    public final class NavigationViewHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {
        private final ImageView ivIcon;
        private final TextView tvTitle;
        private final TextView tvRedNum;

        private NavigationViewHolder() {
            super(R.layout.home_navigation_item);
            ivIcon = findViewById(R.id.iv_home_navigation_icon);
            tvTitle = findViewById(R.id.tv_home_navigation_title);
            tvRedNum = findViewById(R.id.tv_red_num);
        }

        @Override
        public void bind(int position) {
            NavigationItem item = getItem(position);
            ivIcon.setImageDrawable(item.getIcon());
            tvTitle.setText(item.getTitle());
            // The badge text is written before the visibility check below because that check reads
            // the text back from tvRedNum.
            tvRedNum.setText(item.getBadge());
            ivIcon.setSelected(selectedPosition == position);
            tvTitle.setSelected(selectedPosition == position);
            // Only the 消息 item (position 1) can show a badge, and only when its text is not "0". An
            // empty badge is not "0", so the badge view is still shown.
            if (position == 1 && !tvRedNum.getText().toString().equals("0")) {
                tvRedNum.setVisibility(View.VISIBLE);
            } else {
                tvRedNum.setVisibility(View.GONE);
            }
        }
    }

    public static class NavigationItem {
        private final String title;
        private final Drawable icon;
        /**
         * badge is mutable so a count can be changed in place. setBadge does not notify the
         * adapter, so the row shows the new value only on its next bind.
         */
        private String badge;

        public NavigationItem(String title, Drawable icon, String badge) {
            this.title = title;
            this.icon = icon;
            this.badge = badge;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getBadge() {
            return badge;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }
    }
}
