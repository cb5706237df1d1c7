/*
 * Bottom dialog that lists string labels as single- or multi-choice rows. Confirming collects the
 * checked positions into a map of position to label and passes it to onSelected; the cancel view
 * reports onCancel instead. The labels and the choice mode are both held in the builder, and
 * refresh rebuilds the adapter whenever either changes, so setList and setSingleSelect may be
 * called in either order.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.edu.xpl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.hjq.base.BaseDialog;

/**
 * Picks one or more labels of a list. Confirming passes the chosen positions with their labels.
 */
public final class ItemPickerDialog {

    private ItemPickerDialog() {
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ListView listView;
        /**
         * Owned copy of the labels behind the adapter; confirm reads labels from it by checked
         * position, so it must match what the list shows.
         */
        private final List<String> items = new ArrayList<>();
        /**
         * False means multiple choice, which holds until setSingleSelect is called; no method
         * switches back to multiple choice.
         */
        private boolean single;
        private OnPickListener<String> listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.item_picker_dialog);
            setGravity(Gravity.BOTTOM);
            listView = findViewById(R.id.lv_picker_list);
            setOnClickListener(R.id.tv_picker_cancel, R.id.tv_picker_confirm);
        }

        public Builder setList(List<String> items) {
            // The list is replaced, not appended to; a null list leaves the picker empty.
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            refresh();
            return this;
        }

        /**
         * Only one label can be chosen.
         */
        public Builder setSingleSelect() {
            single = true;
            refresh();
            return this;
        }

        public Builder setSingle() {
            return setSingleSelect();
        }

        public Builder setListener(OnPickListener<String> listener) {
            this.listener = listener;
            return this;
        }

        private void refresh() {
            // A new adapter is set each time so the row layout matches the mode: radio rows for
            // single choice and check box rows for multiple choice.
            listView.setChoiceMode(single ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<>(getContext(), single
                    ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_multiple_choice, items));
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_picker_confirm) {
                HashMap<Integer, String> data = new HashMap<>();
                // The array keeps an entry for every row whose state was touched, including rows
                // later unchecked, hence the valueAt test. For example, checking rows 0 and 2 and
                // then unchecking 0 yields a map holding only 2 and its label. The null check
                // covers a list with no choice mode.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; checked != null && i < checked.size(); i++) {
                    if (checked.valueAt(i)) {
                        data.put(checked.keyAt(i), items.get(checked.keyAt(i)));
                    }
                }
                // Nothing chosen yet: the dialog stays open.
                if (data.isEmpty()) {
                    return;
                }
                // Taken before dismiss() so the listener receives the dialog object that was just
                // closed.
                BaseDialog dialog = getDialog();
                dismiss();
                if (listener != null) {
                    listener.onSelected(dialog, data);
                }
            } else if (id == R.id.tv_picker_cancel) {
                BaseDialog dialog = getDialog();
                dismiss();
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        }
    }

    public interface OnPickListener<T> {

        /**
         * @param data the chosen positions and their labels
         */
        void onSelected(BaseDialog dialog, HashMap<Integer, T> data);

        void onCancel(BaseDialog dialog);
    }
}
