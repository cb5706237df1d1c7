/*
 * Binds each level of the introductory test to a row with its name and a label: 测评完成 once the
 * level is completed, 开始测评 otherwise. A badge image is visible only for completed levels.
 */
package app.ui.adapter;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetIntTestLevelBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class IntroductoryLevelAdapter extends BaseQuickAdapter<GetIntTestLevelBean.DtlevelDTO, BaseViewHolder> {

    public IntroductoryLevelAdapter() {
        super(R.layout.item_list_introductory);
    }

    @Override
    public void convert(BaseViewHolder holder, GetIntTestLevelBean.DtlevelDTO item) {
        holder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_go_cp_lv2, item.isCompleted() ? "测评完成" : "开始测评")
                .setVisible(R.id.img_lev_2, item.isCompleted());
    }
}
