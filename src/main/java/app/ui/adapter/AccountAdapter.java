/*
 * Shows each student entry of the account response as one item_act_account row: BaseQuickAdapter
 * inflates the layout given to the constructor and calls convert per item, which fills three text
 * views.
 */
package app.ui.adapter;

import com.edu.xpl.R;
import com.edu.xpl.http.api.actAccountBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AccountAdapter extends BaseQuickAdapter<actAccountBean.StuinfoDTO, BaseViewHolder> {


    public AccountAdapter() {
        super(R.layout.item_act_account);
    }

    @Override
    public void convert(BaseViewHolder holder, actAccountBean.StuinfoDTO item) {
        holder.setText(R.id.tv_school_name, item.getBm())
                .setText(R.id.tv_class_name, item.getBanji())
                .setText(R.id.tv_kill_name, item.getStuname());
    }

}
