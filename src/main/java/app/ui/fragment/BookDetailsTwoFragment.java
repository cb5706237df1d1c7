/*
 * Shows a book's quiz summary and its list of tests, and opens the evaluation screen for that
 * book. newInstance stores the book JSON in the arguments. On lazy load, requestQuizData decodes
 * that JSON together with the cached student record and sends both ids to
 * SchNet.GetBookAnswerQuizData. The reply fills the title, the total count, the button label and
 * the list adapter. onClick depends on bookData and on the total-count text written by that
 * request, so the button does nothing while bookData is null or when the count text reads zero.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.xpl.http.api.GetBookAnswerQuizDataBean;
import com.edu.xpl.http.api.LoginBean;
import com.edu.xpl.http.api.classOutDetailsBean;
import com.edu.xpl.http.model.HttpData;
import com.edu.xpl.ui.activity.CopyActivity;
import com.edu.xpl.ui.activity.evaluationActivity;
import com.edu.xpl.widget.StatusLayout;
import com.hjq.shape.view.ShapeTextView;

import app.action.StatusCallback;
import app.aop.SingleClick;
import app.base.BaseFragment;
import app.ui.adapter.BookChapterAdapter;

import common.util.AppUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.util.ArrayList;

public final class BookDetailsTwoFragment extends BaseFragment<CopyActivity> implements StatusCallback {


    private TextView titleText ;

    private TextView totalNumText ;

    private ShapeTextView openButton ;

    private RecyclerView chapterList ;

    private BookChapterAdapter adapter;

    private StatusLayout statusLayout;

    /**
     * This is set only in requestQuizData and stays null until then, which makes onClick return
     * early.
     */
    private classOutDetailsBean.DtbookData bookData;



    /**
     * 请求该册的测评数据
     */
    private void requestQuizData(){
        LoginBean.DtstuDTO student = GsonUtils.fromJson(SPStaticUtils.getString("LOCAL_STUDENT_DATA"),LoginBean.DtstuDTO.class);
        bookData = GsonUtils.fromJson(getStringArgument("data"), classOutDetailsBean.DtbookData.class);
        // Without book data no request is sent and the views keep their layout defaults.
        if (bookData == null) return;

        // The parameters are added in order: the book id first, then the student id.
        ArrayList<String> param = AppUtils.newArrayList();
        param.add(String.valueOf(bookData.getBookid()));
        // If no student record could be parsed, an empty student id is sent instead of skipping
        // the request.
        param.add(student == null ? "" : String.valueOf(student.getStuid()));
        String api = "SchNet.GetBookAnswerQuizData";

        ((GetRequest) AppUtils.newPostRequest(api,param, EasyHttp.get(this))).request(new HttpCallback<HttpData<GetBookAnswerQuizDataBean>>(this) {
            @Override
            public void onSucceed(HttpData<GetBookAnswerQuizDataBean> data) {
                // For example, testcount 3 and maxrightcount 8 produce "已测评3次  历史最高答对8".
                titleText.setText(AppUtils.newStringBuilder("已测评").append(data.getData().getTestcount()).append("次  历史最高答对").append(data.getData().getMaxrightcount()).toString());
                totalNumText.setText(AppUtils.newStringBuilder("总题数:").append(data.getData().getQuizcount()).toString());
                // The quiz count arrives as text. Only the exact string "0" labels the button 无测评;
                // any other value labels it 开始测评.
                if(data.getData().getQuizcount().equals("0")){
                    openButton.setText("无测评");
                }else{
                    openButton.setText("开始测评");
                }
                // An empty test list switches to the empty-state image, but the adapter is still
                // given the empty list below.
                if(data.getData().getDttest().size() == 0){
                    BookDetailsTwoFragment.this.showEmpty(com.edu.xpl.R.drawable.zanwu);
                }
                adapter.setData(data.getData().getDttest());
            }
        });
    }



    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // A fresh request is sent on each lazy load, re-reading both the arguments and the cached
        // student.
        requestQuizData();
    }



    /**
     * 根据册数据（JSON）构造 fragment
     * @param bookJson
     * @return
     */
    public static BookDetailsTwoFragment newInstance(String bookJson) {
        // The book JSON is stored under the key "data" that requestQuizData reads.
        BookDetailsTwoFragment fragment = new BookDetailsTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data",bookJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public int getLayoutId() {
        return com.edu.xpl.R.layout.book_detail_two_fragment;
    }



    @Override
    public void initView() {
        titleText = findViewById(com.edu.xpl.R.id.tv_title);
        totalNumText = findViewById(com.edu.xpl.R.id.tv_all_num);
        openButton = findViewById(com.edu.xpl.R.id.open_cp);
        chapterList = findViewById(com.edu.xpl.R.id.rv_cp_list);
        statusLayout = findViewById(com.edu.xpl.R.id.layout_status);
        // The adapter starts empty and is filled only by the quiz reply.
        adapter = new BookChapterAdapter();
        chapterList.setAdapter(adapter);
        // Registering the button's id routes its taps to onClick.
        setOnClickListener(com.edu.xpl.R.id.open_cp);
    }

    @Override
    public void initData() {

    }

    /**
     * 开始测评
     *
     * @param view             被点击的 View
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == com.edu.xpl.R.id.open_cp){
            if (bookData == null) return;
            // This matches the text written from the reply. A quiz count of "0" yields "总题数:0", so
            // a book with no questions never opens the evaluation screen.
            if(totalNumText.getText().toString().equals("总题数:0")){
                return;
            }
            Bundle bundle = new Bundle();
            // The evaluation screen receives only the book id, as a string under the key "bookId".
            bundle.putString("bookId",String.valueOf(bookData.getBookid()));
            ActivityUtils.startActivity(bundle,evaluationActivity.class);
        }
    }

}
