package app.base;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import app.action.StatusCallback;

/**
 * A screen of one list that the server answers whole (layout_status around rl_status_refresh
 * around rv_status_list): pulling down asks for it again, and an empty answer shows the empty state.
 */
public abstract class RecordListActivity<T> extends BaseActivity implements StatusCallback {
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private BaseListAdapter<T> adapter;

    protected abstract BaseListAdapter<T> createAdapter();

    /** Asks for the list: the answer goes to showList, and the end of the request to finishRefresh. */
    protected abstract void loadList();

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.layout_status);
        refreshLayout = findViewById(R.id.rl_status_refresh);
        RecyclerView recyclerView = findViewById(R.id.rv_status_list);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> loadList());
    }

    @Override
    public void initData() {
        loadList();
    }

    protected void showList(List<T> list) {
        adapter.setData(list);
        if (adapter.getCount() == 0) {
            showEmpty();
        } else {
            showComplete();
        }
    }

    protected void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
