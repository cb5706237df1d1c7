/*
 * Bottom dialog for picking a school. Every edit of the search field sends the trimmed key to the
 * query listener, which passes its results back through setSchools into the list adapter. Tapping
 * a school closes the dialog and then reports the school and its position, while the cancel view
 * only closes it. Both listeners can be set after construction and are skipped while unset.
 */
package app.client.main.ui.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.SchoolBean;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.SchoolAdapter;
import com.hjq.base.BaseDialog;

/**
 * Search for a school by name: each change of the key goes to the query listener, whose answer
 * comes back through setSchools; a tap on a school chooses it and closes the dialog.
 */
public final class SchoolPickerDialog extends BaseDialog.Builder<SchoolPickerDialog> {

    private final SchoolAdapter adapter;
    private OnQueryListener queryListener;
    private OnSchoolSelectedListener selectedListener;

    public SchoolPickerDialog(Activity activity) {
        super(activity);
        // Set before the findViewById calls below, which look inside this layout.
        setContentView(R.layout.school_picker_dialog);
        setGravity(Gravity.BOTTOM);
        EditText keyView = findViewById(R.id.et_school_key);
        RecyclerView listView = findViewById(R.id.rv_school_list);
        adapter = new SchoolAdapter(activity);
        adapter.setListener((school, position) -> {
            // Closes first, then reports the choice.
            dismiss();
            if (selectedListener != null) {
                selectedListener.onSchoolSelected(school, position);
            }
        });
        listView.setAdapter(adapter);
        keyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (queryListener != null) {
                    // Fires on every change, including a cleared field, which sends an empty key;
                    // e.g. " ab c " is sent as "ab c".
                    queryListener.onQuery(s.toString().trim());
                }
            }
        });
        // Registers the cancel view with this builder, so its taps reach onClick below.
        setOnClickListener(R.id.tv_school_cancel);
    }

    public void setQueryListener(OnQueryListener listener) {
        queryListener = listener;
    }

    public void setOnSchoolSelectedListener(OnSchoolSelectedListener listener) {
        selectedListener = listener;
    }

    public void setSchools(List<SchoolBean.SchoolDTO> schools) {
        // null becomes an empty list, so clearing the results empties the list instead of passing
        // null on.
        adapter.setData(schools == null ? new ArrayList<>() : schools);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_school_cancel) {
            dismiss();
        }
    }

    public interface OnQueryListener {
        void onQuery(String key);
    }

    public interface OnSchoolSelectedListener {
        void onSchoolSelected(SchoolBean.SchoolDTO school, int position);
    }
}
