/*
 * Renders a list of exchanged goods records. The adapter only creates ExchangeRecordHolder
 * instances, and each looks up its five views once. onBindView then fills those views from the
 * item at the bound position, deriving the price text from the record type and the label and color
 * from its status.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.xpl.R;
import com.edu.xpl.http.api.QueryExchangeGoodsBean;

import app.base.BaseListAdapter;
import app.image.loader.ImageLoader;
import core.base.BaseRecyclerAdapter;

/**
 *描述：兑换记录列表
 */
public final class ExchangeRecordAdapter extends BaseListAdapter<QueryExchangeGoodsBean.DtdhspDTO> {


    public ExchangeRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ExchangeRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExchangeRecordHolder();
    }

    public  final class ExchangeRecordHolder extends BaseRecyclerAdapter<BaseRecyclerAdapter<?>.BaseViewHolder>.BaseViewHolder {

        private ImageView icon;
        private TextView nameText;
        private TextView timeText;
        private TextView scoreText;
        private TextView statusText;

        /**
         * Views are looked up once per holder here, so binding, which runs for every row shown,
         * only sets values.
         */
        private ExchangeRecordHolder(){
            super(R.layout.item_list_ex_record);
            icon = findViewById(R.id.img);
            nameText = findViewById(R.id.tv_name);
            timeText = findViewById(R.id.tv_time);
            scoreText = findViewById(R.id.tv_scrot);
            statusText = findViewById(R.id.tv_ststus);
        }

        @Override
        public void onBindView(int position) {
            timeText.setText(new StringBuilder("兑换时间：").append(getItem(position).getExchangeTime()).toString());
            nameText.setText(getItem(position).getName());
            ImageLoader.with(getContext()).load(getItem(position).getImage()).into(icon);
            // Type 1 prices are shown in 积分 and every other type in 金币, both with a leading minus;
            // for example type 1 with price 30 gives "-30积分".
            scoreText.setText(getItem(position).getType()==1? new StringBuilder("-").append(getItem(position).getPrice()).append("积分").toString():new StringBuilder("-").append(getItem(position).getPrice()).append("金币").toString());
            // Status 1 shows 已领取 with home_color_ff15a05f; any other status shows 未领取 with
            // home_color_28.
            statusText.setText(getItem(position).getStatus()==1?"已领取":"未领取");
            statusText.setTextColor(getItem(position).getStatus()==1?getResources().getColor(R.color.home_color_ff15a05f): getResources().getColor(R.color.home_color_28));
        }
    }

}
