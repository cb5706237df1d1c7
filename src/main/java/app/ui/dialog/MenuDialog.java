/*
 * Bottom menu dialog. setList, and the alias setters that all end in it, copy the labels into the
 * builder and bind them to the list. A tap on a row dismisses the dialog and reports the position
 * and label to onSelected. The cancel view dismisses it and reports onBind. Because setListener
 * and setOnItemClickListener set the same field, the last call wins.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.edu.xpl.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.hjq.base.BaseDialog;

/**
 * Bottom menu: a list of labels and a cancel button. A tap on a label closes the dialog and
 * passes the position and the label to the listener.
 */
public final class MenuDialog {

    private MenuDialog() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ListView listView;
        /**
         * Owned copy of the labels; the adapter is built on this list and the click handler reads
         * labels back from it by position.
         */
        private final List<String> items = new ArrayList<>();
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.menu_dialog);
            setGravity(Gravity.BOTTOM);
            listView = findViewById(R.id.lv_menu_list);
            // The position indexes into items, the same list the adapter shows, so the label
            // passed on matches the tapped row as long as items is only changed through setList.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                // Taken before dismiss() so the listener receives the dialog that was just closed.
                BaseDialog dialog = getDialog();
                dismiss();
                if (listener != null) {
                    listener.onSelected(dialog, position, items.get(position));
                }
            });
            setOnClickListener(R.id.tv_menu_cancel);
        }

        public Builder setList(String... items) {
            // Arrays.asList only wraps the array; setList then copies its elements, so later
            // changes to the caller's array do not reach the menu.
            return setList(Arrays.asList(items));
        }

        public Builder setList(List<String> items) {
            // Replaces rather than appends; a null list gives an empty menu.
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.menu_item, this.items));
            return this;
        }

        public Builder setItems(List<String> items) {
            return setList(items);
        }

        public Builder setOptions(String[] options) {
            return setList(options);
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnItemClickListener(OnListener listener) {
            return setListener(listener);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_menu_cancel) {
                BaseDialog dialog = getDialog();
                dismiss();
                if (listener != null) {
                    // Cancel is reported through onBind, whose default body does nothing, so a
                    // listener only has to implement onSelected.
                    listener.onBind(dialog);
                }
            }
        }
    }

    public interface OnListener {

        /**
         * A label was chosen.
         */
        void onSelected(BaseDialog dialog, int position, Object item);

        /**
         * The menu was cancelled.
         */
        default void onBind(BaseDialog dialog) {
            MenuDialogDefaults.onBind(this, dialog);
        }
    }
}
