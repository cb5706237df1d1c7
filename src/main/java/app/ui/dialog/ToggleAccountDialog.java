/*
 * Shows the stored student accounts as checkable rows in a bottom sheet that opens fully expanded
 * on a transparent background. setStudents writes the given list as JSON to preferences and reads
 * it back to fill the adapter. It then marks the row whose stuid matches the record stored as the
 * current student. A checked row is passed on to OnAccountSelectListener, and the title and
 * selection calls go through DialogHelper.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.LoginBean;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import common.util.JsonUtils;
import util.prefs.SpUtils;
import app.action.DialogActions;
import app.action.DialogHelper;
import app.ui.adapter.CheckableListAdapter;
import common.dialog.BaseBottomSheetDialog;
import androidx.annotation.NonNull;

import java.util.List;

public class ToggleAccountDialog extends BaseBottomSheetDialog implements DialogActions {

    private RecyclerView recyclerView;
    private OnAccountSelectListener listener;
    private CheckableListAdapter adapter;

    public ToggleAccountDialog(@NonNull Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.toggle_account_dialog, null));
        initView();
    }
    private void initView() {
        recyclerView = findViewById(R.id.list);
        // design_bottom_sheet is the sheet container, so its background is cleared here to let the
        // layout's own shape show through.
        View bottomSheet = findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(R.color.transparent);
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setPeekHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Opening in the expanded state shows the whole list at once instead of a partly raised
        // sheet.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        adapter = new CheckableListAdapter(getContext());
        adapter.reset();
        adapter.setCheckListener(new CheckableListAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(LoginBean.DtstuDTO item, int position) {
                // The listener must be set through setListener before any row can be checked.
                listener.onAccountSelected(item, position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * @param position Item位置
     */
    @Override
    public void onItemSelected(int position) {
        DialogHelper.selectItem(this, position);
    }
    public ToggleAccountDialog setStudents(List<LoginBean.DtstuDTO> items) {
        LoginBean loginBean =new LoginBean();
        loginBean.setDtstu(items);
        // The list is stored and then read back, so the adapter receives the deserialized copy;
        // the given list is used directly only when the stored string comes back empty.
        SpUtils.putString("LOCAL_SDUENT_LIST",JsonUtils.toJson(loginBean));
        if (!TextUtils.isEmpty(SpUtils.getString("LOCAL_SDUENT_LIST"))){
            loginBean = JsonUtils.fromJson(SpUtils.getString("LOCAL_SDUENT_LIST"), LoginBean.class);
            adapter.setItems(loginBean.getDtstu());
        }else {
            adapter.setItems(items);
        }
        // Reads the stored current student; when nothing is stored or no stuid matches, no row is
        // marked.
        LoginBean.DtstuDTO studentData = JsonUtils.fromJson(SpUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);
        // Clears the earlier selection so only the current student ends up marked.
        adapter.getSelectedItems().clear();
        if (studentData != null) {
            // Indexes follow the given list, which has the same order as the stored copy; for
            // stuids 11, 12, 13 and a stored 12, position 1 is selected.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getStuid()==studentData.getStuid()) {
                    adapter.selectPositions(i);
                }
            }
        }

        return this;
    }

    /**
     * @param listener 点击回调对象
     */
    public ToggleAccountDialog setListener(OnAccountSelectListener listener) {
         // Returns this so the call can be chained with setStudents.
         this.listener = listener;
        return this;
    }

    /**
     * @param text 标题文本
     */
    @Override
    public void setTitle(CharSequence text) {
        DialogHelper.setTitle(this, text);
    }

    // 自定义 监听事件
    public interface OnAccountSelectListener {
        void onAccountSelected(LoginBean.DtstuDTO item, int position);
    }
}
