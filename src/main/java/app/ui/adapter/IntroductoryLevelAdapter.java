package app.ui.adapter;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetIntTestLevelBean;

import d.g.a.c.a.c_2;
import d.g.a.c.a.e_2;

public class IntroductoryLevelAdapter extends c_2<GetIntTestLevelBean.DtlevelDTO, e_2> {

    public IntroductoryLevelAdapter() {
        super(R.layout.item_list_introductory);
    }

    @Override
    public void m0(e_2 holder, GetIntTestLevelBean.DtlevelDTO item) {
        // The button text follows completion: "测评完成" when done, "开始测评" otherwise. The same flag is
        // passed for img_lev_2.
        holder.F0(R.id.tv_name, item.getName())
                .F0(R.id.tv_go_cp_lv2, item.isCompleted() ? "测评完成" : "开始测评")
                .J0(R.id.img_lev_2, item.isCompleted());
    }
}
