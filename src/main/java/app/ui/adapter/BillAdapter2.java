package app.ui.adapter;

import com.edu.xpl.R;
import com.edu.xpl.http.api.BillBean;

import java.util.List;

import d.g.a.c.a.c_2;
import d.g.a.c.a.e_2;

/**
 * 学习账单列表：billmonth 为 "0" 的是年账单，其余是月账单
 */
public final class BillAdapter2 extends c_2<BillBean.DtstubillDTO, e_2> {

    public BillAdapter2(List<BillBean.DtstubillDTO> data) {
        super(R.layout.item_bill2, data);
    }

    @Override
    protected void m0(e_2 holder, BillBean.DtstubillDTO item) {
        String period = "0".equals(item.getBillmonth())
                ? item.getBillyear() + "年 年度账单"
                : item.getBillyear() + "年" + item.getBillmonth() + "月 月度账单";
        // 听录音时长以秒计，显示为小时（一位小数）
        double hours = Math.round(item.getListentapeduration() / 3600.0 * 10.0) / 10.0;
        holder.F0(R.id.tv_bill_period, period)
                .F0(R.id.tv_bill_listen, "听录音" + hours + "小时")
                .F0(R.id.tv_bill_test, "测评" + item.getTestdonecount() + "次")
                .F0(R.id.tv_bill_repeat, "复述" + item.getFushucount() + "次");
    }
}
