/*
 * Binds study-bill rows. Each row shows a yearly or monthly period label plus three figures:
 * listening time in hours, test count and retelling count.
 */
package app.ui.adapter;

import com.edu.xpl.R;
import com.edu.xpl.http.api.BillBean;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 学习账单列表：billmonth 为 "0" 的是年账单，其余是月账单
 */
public final class BillAdapter2 extends BaseQuickAdapter<BillBean.DtstubillDTO, BaseViewHolder> {

    public BillAdapter2(List<BillBean.DtstubillDTO> data) {
        super(R.layout.item_bill2, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BillBean.DtstubillDTO item) {
        // Only the text "0" counts as a year bill. Any other month value, including null, goes
        // into the monthly label as is.
        String period = "0".equals(item.getBillmonth())
                ? item.getBillyear() + "年 年度账单"
                : item.getBillyear() + "年" + item.getBillmonth() + "月 月度账单";
        // 听录音时长以秒计，显示为小时（一位小数）
        double hours = Math.round(item.getListentapeduration() / 3600.0 * 10.0) / 10.0;
        // Hours carry one rounded decimal: 5400 s gives 1.5, 100 s gives 0.0.
        holder.setText(R.id.tv_bill_period, period)
                .setText(R.id.tv_bill_listen, "听录音" + hours + "小时")
                .setText(R.id.tv_bill_test, "测评" + item.getTestdonecount() + "次")
                .setText(R.id.tv_bill_repeat, "复述" + item.getFushucount() + "次");
    }
}
