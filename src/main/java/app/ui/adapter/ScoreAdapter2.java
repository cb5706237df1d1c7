/*
 * Lists point changes, each row showing a time, a class name and the score text, with the score
 * coloured by its sign.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetMyIntergalDataBean;

import app.base.BaseListAdapter;
import com.hjq.base.BaseAdapter;

/**
 *    desc   : 积分明细
 */
public final class ScoreAdapter2 extends BaseListAdapter<GetMyIntergalDataBean.DtfzchangedataDTO> {

    public ScoreAdapter2(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScoreViewHolder();
    }

    public final class ScoreViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Field initialisers run after super(R.layout.item_list_myscort) returns, so these lookups
         * happen once the base constructor has been given the row layout.
         */
        private TextView  timeView = findViewById(R.id.tv_time);
        private TextView  classNameView = findViewById(R.id.tv_class_name);
        private TextView  scoreView = findViewById(R.id.tv_yw_num);


        private ScoreViewHolder() {
            super(R.layout.item_list_myscort);
        }

        @Override
        public void onBindView(int position) {
            timeView.setText(getItem(position).getTime());
            scoreView.setText(getItem(position).getScore());
            classNameView.setText(getItem(position).getClassName());
            // getScore must be non-null; any text containing a minus sign, such as -5, shows in
            // red, while 5 or +5 use the other colour resource.
            if (getItem(position).getScore().contains("-")){
                scoreView.setTextColor(ScoreAdapter2.this.getResources().getColor(R.color.red));
            }else{
                scoreView.setTextColor(ScoreAdapter2.this.getResources().getColor(R.color.home_color_15A05F));
            }
        }
    }
}
