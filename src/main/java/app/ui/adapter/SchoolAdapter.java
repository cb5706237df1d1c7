/*
 * Lists schools by name and address and passes a tapped school, with its position, to an optional
 * SchoolClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.SchoolBean;

import app.base.BaseListAdapter;
import com.hjq.base.BaseAdapter;
import androidx.annotation.NonNull;

public class SchoolAdapter extends BaseListAdapter<SchoolBean.SchoolDTO>
        implements BaseAdapter.OnItemClickListener{

    public SchoolAdapter(Context context) {
        super(context);
        // The adapter handles its own row taps and forwards them in onItemClick.
        setOnItemClickListener(this);
    }

    private SchoolClickListener listener;

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // With no listener set, taps are ignored.
        if(listener != null){
            listener.onSchoolClick(getItem(position), position);
        }
    }

    public interface SchoolClickListener {
        /**
         * Receives the bound item itself together with its adapter position.
         */
        void onSchoolClick(SchoolBean.SchoolDTO school,int position);
    }

    @Override
    @NonNull
    public SchoolAdapter.SchoolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SchoolViewHolder();
    }

    /**
     * Returns the adapter so the call can be chained after the constructor; a later call replaces
     * the listener.
     */
    public SchoolAdapter setListener(SchoolClickListener listener) {
        this.listener = listener;
        return this;
    }

    public final class SchoolViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView schoolNameView;
        private final TextView schoolAddressView;

        public SchoolViewHolder() {
            super(R.layout.item_select_school);

            schoolNameView = findViewById(R.id.tv_school_name);
            schoolAddressView = findViewById(R.id.tv_school_address);

        }

        @Override
        public void onBindView(int position) {
            SchoolBean.SchoolDTO school = getItem(position);

            schoolNameView.setText(school.getBmname());
            schoolAddressView.setText(school.getAdress());

            // An empty address hides its line so the name stands alone. The text is set before
            // this check in both cases.
            if(school.getAdress().toString().equals("")){
                schoolAddressView.setVisibility(View.GONE);
            }else{
                schoolAddressView.setVisibility(View.VISIBLE);
            }

        }
    }

}
