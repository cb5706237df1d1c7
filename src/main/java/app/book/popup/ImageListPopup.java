/*
 * Shows a horizontal row of images in a popup and reports which one the user taps. The builder
 * creates a RecyclerView as the popup content, attaches an ImageAdapter to it and registers itself
 * as the adapter's click listener. A tap therefore goes from the adapter to onItemClick, which may
 * dismiss the popup and then passes the position and item to the ItemSelectListener. Items are
 * either drawable resource ids or strings parsed as URIs. setItemsRes and setItemsText both end in
 * setItems, which hands the list to the adapter.
 */
package app.book.popup;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edu.xpl.R;

import app.base.BaseListAdapter;
import app.event.PopupConfig;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BasePopupWindow;
import com.hjq.base.action.AnimAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片选择列表
 */
public final class ImageListPopup {

    /**
     * The builder is its own item click listener, so every tap in the list arrives at onItemClick
     * below.
     */
    public static final class ImageListPopupBuilder extends BasePopupWindow.Builder<ImageListPopup.ImageListPopupBuilder>
            implements BaseAdapter.OnItemClickListener {

        /** 是否自动关闭 */
        private boolean autoDismiss = true;

        /** 图片列表适配器 */
        private final ImageListPopup.ImageAdapter imageAdapter;

        /** 选择监听 */
        @Nullable
        private ItemSelectListener listener;


        public ImageListPopupBuilder(Context context) {
            super(context);

            // The list is built in code rather than inflated, and its horizontal layout manager
            // puts the images in a single row.
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            // 设置弹窗内容
            setContentView(recyclerView);

            // The adapter starts empty; images appear only after one of the setItems methods is
            // called.
            imageAdapter = new ImageListPopup.ImageAdapter(getContext());
            imageAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(imageAdapter);

            new PopupConfig.Builder(context)
                    .setGravity(Gravity.TOP)
                    .setAlign(Gravity.CENTER)
                    .setOffset((int) getResources().getDimension(R.dimen.dp_10))
                    .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .build(recyclerView);

        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Dismissal runs before the listener is called, so with autoDismiss on the listener is
            // notified after the popup has been told to close.
            if (autoDismiss) {
                // 关闭弹窗
                dismiss();
            }

            // With no listener, a tap does nothing beyond the optional dismiss.
            if (listener == null) {
                return;
            }
            // The listener is stored without a type argument, so its T must match what was given
            // to setItems: Integer for setItemsRes, String for setItemsText.
            listener.onItemSelected(getPopupWindow(), position, imageAdapter.getItem(position));
        }

        /**
         * 设置是否自动关闭
         */
        public ImageListPopup.ImageListPopupBuilder setAutoDismiss(boolean dismiss) {
            autoDismiss = dismiss;
            return this;
        }

        @Override
        public ImageListPopup.ImageListPopupBuilder setGravity(int gravity) {
            // 居中显示时改用指定的动画样式
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                setAnimStyle(AnimAction.ANIM_SCALE);
            }

            return super.setGravity(gravity);
        }

        /**
         * 设置列表选项
         */
        public ImageListPopup.ImageListPopupBuilder setItems(List data) {
            // The adapter's contents become this list, which decides both what is drawn and what
            // onItemClick passes to the listener for a position.
            imageAdapter.setData(data);
            return this;
        }

        /**
         * 设置列表选项
         */
        public ImageListPopup.ImageListPopupBuilder setItemsRes(int... res) {
            // Each id is boxed as an Integer, which is the type ImageViewHolder checks for to
            // treat an item as a drawable resource. For example, two ids give a list of two
            // Integers.
            List list = new ArrayList<>(res.length);
            for (int id : res) {
                // 按图片资源 id 显示
                list.add(id);
            }
            return setItems(list);
        }

        /**
         * 设置列表选项
         */
        public ImageListPopup.ImageListPopupBuilder setItemsText(String... text) {
            // Arrays.asList wraps the varargs array without copying it. Each string is later
            // passed to Uri.parse, so it should be a path or URI.
            return setItems(Arrays.asList(text));
        }

        /**
         * 设置条目监听
         */
        public ImageListPopup.ImageListPopupBuilder setOnItemSelectedListener(ImageListPopup.ItemSelectListener listener) {
            // Passing null removes the listener, so taps then only dismiss.
            this.listener = listener;
            return this;
        }
    }

    /**
     * 选择监听
     */
    public interface ItemSelectListener<T> {

        /**
         * 选择回调
         *
         * @param popup             弹窗对象
         * @param position          选中位置
         * @param item              选中的条目
         */
        void onItemSelected(BasePopupWindow popup, int position, T item);

    }

    /**
     * Items are typed Object: an Integer is a drawable resource id, anything else is taken as
     * the path or URI of an image.
     */
    public static final class ImageAdapter extends BaseListAdapter<Object> {

        /**
         * The constructor is private, so only code inside ImageListPopup, here the builder,
         * creates adapters.
         */
        private ImageAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ImageAdapter.ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // There is a single view type, so viewType is ignored and each holder gets a fresh
            // ImageView with no inflated layout.
            return new ImageAdapter.ImageViewHolder();
        }

        public final class ImageViewHolder extends ViewHolder {

            private final ImageView imageView;

            public ImageViewHolder() {
                super(new ImageView(ImageAdapter.this.getContext()));

                // 条目根视图即为图片
                imageView = (ImageView) getItemView();
            }

            @Override
            public void onBindView(int position) {
                Object item = getItem(position);
                if (item instanceof Integer) {
                    imageView.setImageResource((Integer) item);
                } else {
                    imageView.setImageURI(Uri.parse(String.valueOf(item)));
                }
                // A 5dp padding is applied on all four sides on every bind, which spaces the
                // images apart in the row.
                imageView.setPaddingRelative((int)getResources().getDimension(R.dimen.dp_5),
                        (int)getResources().getDimension(R.dimen.dp_5),(int)getResources().getDimension(R.dimen.dp_5),
                        (int)getResources().getDimension(R.dimen.dp_5));
            }
        }
    }
}
