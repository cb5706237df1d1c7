/*
 * Shows one ranking list and loads it through the SchNet.GetIntergalSortData call. The three
 * integers given to newInstance are stored in the arguments. Together with the student record kept
 * locally as JSON, they form the request's ordered parameter list. On success the adapter receives
 * the returned list, and the host activity, cast to rankingActivity, receives the score and rank.
 * initData loads only while the stored FRIST_PHB flag is true; otherwise loading waits for a
 * caller such as RankingHomeFragment's tab click.
 */
package app.ui.fragment;

import android.os.Bundle;

import com.edu.xpl.R;
import com.edu.xpl.http.api.GetIntergalSortDataBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.ui.activity.rankingActivity;
import com.hjq.widget.layout.WrapRecyclerView;

import app.base.BaseActivity;
import app.base.TitleBarFragment;
import app.ui.adapter.RankingAdapter;

import common.util.AppUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

public final class RankingListFragment extends TitleBarFragment<BaseActivity> {

    private static final String KEY_ONE_TYPE = "RANKING_ONE_TYPE";
    private static final String KEY_TWO_TYPE = "RANKING_TWO_TYPE";

    private static final String KEY_THREE_TYPE = "RANKING_THREE_TYPE";


    /**
     * The three values are kept in the arguments Bundle, which Android restores when it recreates
     * the fragment.
     */
    public static RankingListFragment newInstance(int oneType, int twoType,int threeType) {
        RankingListFragment fragment = new RankingListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ONE_TYPE, oneType);
        bundle.putInt(KEY_TWO_TYPE, twoType);
        bundle.putInt(KEY_THREE_TYPE, threeType);
        fragment.setArguments(bundle);

        return fragment;

    }



    private RankingAdapter rankingAdapter;
    private WrapRecyclerView rankingList;





    @Override
    public int getLayoutId() {
        return R.layout.ranking_list_fragment;
    }



    @Override
    public void initView() {


        rankingList = findViewById(R.id.rv_status_list);

        rankingAdapter = new RankingAdapter();
        rankingList.setAdapter(rankingAdapter);


    }

    public  void loadRanking(){


        // The student record is read from SPStaticUtils as JSON; with no record, no request is
        // sent.
        LoginBean.DtstuDTO info = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"), LoginBean.DtstuDTO.class);

        if (info == null) {
            return;
        }


        // The values go in as a positional list: type one, student id, getBjid value, getBmid
        // value, type three, then "10".
        List<String> methodParamlist = new ArrayList<>();
        methodParamlist.add(String.valueOf(getInt(KEY_ONE_TYPE)));
        methodParamlist.add(String.valueOf(info.getStuid()));
        // For example, two-type 1 sends both ids, 2 sends an empty string for getBjid and keeps
        // getBmid, and 3 sends empty strings for both.
        methodParamlist.add(getInt(KEY_TWO_TYPE) == 2 | getInt(KEY_TWO_TYPE) == 3 ? "" : String.valueOf(info.getBjid()));
        methodParamlist.add(getInt(KEY_TWO_TYPE) != 3?String.valueOf(info.getBmid()):"");
        methodParamlist.add(String.valueOf(getInt(KEY_THREE_TYPE)));
        methodParamlist.add("10");



        ((GetRequest) AppUtils.applyApi("SchNet.GetIntergalSortData",methodParamlist, EasyHttp.get(this))).request(new HttpCallback<HttpData<GetIntergalSortDataBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetIntergalSortDataBean> result) {
                // The cast assumes the host is a rankingActivity; the score and rank come from the
                // same response as the list.
                rankingAdapter.setItems(result.getData().getList());

                ((rankingActivity) getAttachActivity()).refreshFragments(result.getData().getScore(), result.getData().getRank());

            }
        });
    }



    @Override
    public void initData() {
        System.out.println("结果" + SPStaticUtils.getBoolean("FRIST_PHB"));

        // Loads by itself only while the flag is true; RankingHomeFragment.onTabClick sets it to
        // false.
        if (SPStaticUtils.getBoolean("FRIST_PHB")) {
            loadRanking();
        }
    }
}
