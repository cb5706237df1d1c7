/*
 * Displays tuition bills in a RecyclerView, one row per bill with the organisation name, the
 * student, the amount paid, the payment time, and either the refund or the validity end date. The
 * constructor registers the adapter as its own item click listener, so a tap reaches onItemClick
 * and is passed on, with the bill in that row, to the OnBillClickListener if one is set. Amounts
 * go through formatAmount, which drops trailing zeros so that whole sums show without decimals.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.TuitionBillBean;

import app.base.BaseListAdapter;
import core.base.BaseRecyclerAdapter;
import common.util.AppUtils;

import java.math.BigDecimal;

public class BillAdapter extends BaseListAdapter<TuitionBillBean.BillDTO>
        implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * Receives bill taps; it stays null until setListener is called, and until then taps are
     * ignored.
     */
    private OnBillClickListener listener;

    public interface OnBillClickListener {
        void onBillClick(int position, TuitionBillBean.BillDTO item);
    }

    public BillAdapter(Context context) {
        super(context);
        // Registers the adapter for its own item clicks so that onItemClick can forward each tap
        // together with its bill.
        setOnItemClickListener(this);
    }

    public void setListener(OnBillClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (listener != null) {
            // The bill is looked up when the tap happens, so the listener gets whatever item is at
            // that position now.
            listener.onBillClick(position, getItem(position));
        }
    }

    @NonNull
    @Override
    public BillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder inflates its own layout in its constructor, so parent and viewType are not
        // needed here.
        return new BillViewHolder();
    }

    public final class BillViewHolder extends BaseViewHolder {
        private final TextView orgName;
        private final TextView student;
        private final TextView amount;
        private final TextView endTime;
        private final TextView payTime;
        private final ImageView priceIcon;

        public BillViewHolder() {
            super(R.layout.item_tuition_bill);
            orgName = findViewById(R.id.tv_org_name);
            student = findViewById(R.id.tv_student);
            amount = findViewById(R.id.tv_amount);
            endTime = findViewById(R.id.tv_end_time);
            payTime = findViewById(R.id.tv_pay_time);
            priceIcon = findViewById(R.id.iv_price);
        }

        @Override
        public void onBindView(int position) {
            TuitionBillBean.BillDTO item = getItem(position);
            orgName.setText(item.getBmname());
            student.setText(AppUtils.newStringBuilder("学员：").append(item.getStuname()).toString());
            // Example: a paycost of 1200.00 is formatted as 1200, so the row shows 1200元.
            amount.setText(formatAmount(item.getPaycost()) + "元");
            // An empty or null pay time leaves only the suffix 交费.
            payTime.setText((TextUtils.isEmpty(item.getPaytime()) ? "" : item.getPaytime()) + "交费");
            // Refunded bills use the end-time field for a refund note in red, and other bills show
            // the validity date in green. Both branches set the colour because a recycled row
            // keeps the last colour it was given.
            if (item.isRefunded()) {
                Double refund = item.getRefundcost();
                // A missing refund amount leaves the number in the note empty instead of failing.
                String refundAmount = refund != null ? formatAmount(refund) : "";
                endTime.setText("已退（退费金额：" + refundAmount + "元）");
                endTime.setTextColor(getContext().getColor(R.color.tuition_red_text));
            } else {
                endTime.setText(AppUtils.newStringBuilder("有效期：")
                        .append(TextUtils.isEmpty(item.getEffectenddate()) ? "" : item.getEffectenddate())
                        .toString());
                endTime.setTextColor(getContext().getColor(R.color.tuition_green_title));
            }
            // Constrains the price icon's top and bottom to the card root to centre it vertically,
            // then dims it to a quarter opacity; this runs on every bind.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) priceIcon.getLayoutParams();
            layoutParams.bottomToBottom = R.id.cl_card_root;
            layoutParams.topToTop = R.id.cl_card_root;
            priceIcon.setLayoutParams(layoutParams);
            priceIcon.setAlpha(0.25f);
        }
    }

    public static String formatAmount(double value) {
        return formatDecimal(value);
    }

    /**
     * BigDecimal.valueOf works from the double's shortest decimal string. stripTrailingZeros then
     * drops the zeros, and toPlainString avoids exponent form: 12.50 becomes 12.5, and 100.0
     * becomes 100 instead of 1E+2.
     */
    private static String formatDecimal(double value) {
        BigDecimal decimal = BigDecimal.valueOf(value);
        return decimal.stripTrailingZeros().toPlainString();
    }
}
