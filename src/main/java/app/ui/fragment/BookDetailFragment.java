/*
 * Shows the details of one book. newInstance stores a JSON string under "data", and initView binds
 * two text views. initData then parses that string with GsonUtils into a DtbookData and writes its
 * getBook and getJieshao values into those views, so initView has to run first.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.edu.xpl.R;
import com.edu.xpl.http.api.classOutDetailsBean;
import com.edu.xpl.ui.activity.CopyActivity;
import com.hjq.shape.view.ShapeTextView;

import app.base.BaseFragment;
import com.blankj.utilcode.util.GsonUtils;

public final class BookDetailFragment extends BaseFragment<CopyActivity> {

    private TextView titleText;
    private ShapeTextView introText;

    /**
     * The string goes under the "data" key that initData reads back with getStringArg, and it must
     * be JSON for DtbookData.
     */
    public static BookDetailFragment newInstance(String itemString) {
        BookDetailFragment fragment = new BookDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", itemString);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_detail_one_fragment;
    }

    @Override
    public void initView() {
        this.titleText = findViewById(R.id.tv_title);
        this.introText = findViewById(R.id.tv_name);
    }

    @Override
    public void initData() {
        final String itemString = getStringArg("data");
        classOutDetailsBean.DtbookData item = GsonUtils.fromJson(itemString, classOutDetailsBean.DtbookData.class);
        this.titleText.setText(item.getBook());
        this.introText.setText(item.getJieshao());
    }
}
