package app.ui.adapter;

import com.edu.xpl.R;
import com.edu.xpl.http.api.actAccountBean;

import d.g.a.c.a.c_2;
import d.g.a.c.a.e_2;

public class AccountAdapter extends c_2<actAccountBean.StuinfoDTO, e_2> {


    public AccountAdapter() {
        super(R.layout.item_act_account);
    }

    @Override
    public void m0(e_2 holder, actAccountBean.StuinfoDTO item) {
        holder.F0(R.id.tv_school_name, item.getBm())
                .F0(R.id.tv_class_name, item.getBanji())
                .F0(R.id.tv_kill_name, item.getStuname());
    }

}
