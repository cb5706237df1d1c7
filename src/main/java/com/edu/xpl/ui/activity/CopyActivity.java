/*
 * Shows a rich text editor with undo, redo and font buttons, of which only the font button has a
 * click action. Clicking it opens a dropdown under the button that lists three drawable icons.
 * Showing the popup, closing it and picking an entry each only raise a toast.
 */
package com.edu.xpl.ui.activity;

import android.view.View;
import android.widget.ImageButton;

import com.edu.xpl.R;

import app.base.BaseActivity;
import app.book.popup.ImageListPopup;

import com.hjq.base.BasePopupWindow;
import base.action.ClickHelper;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import jp.wasabeef.richeditor.RichEditor;

public final class CopyActivity extends BaseActivity {
    private RichEditor richEditor;
    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageButton fontButton;


    @Override
    public int getLayoutId() {
        return R.layout.copy_activity;
    }

    @Override
    public void initView() {
        undoButton = findViewById(R.id.action_undo);
        redoButton = findViewById(R.id.action_redo);
        fontButton = findViewById(R.id.action_set_font);
        richEditor = findViewById(R.id.rich_editor);
        // Only the font button is registered for clicks; the editor and the undo and redo buttons
        // are only looked up.
        setOnClickListener(R.id.action_set_font);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // The shared click helper is called for every click, before the view id is checked.
        ClickHelper.handleClick(this, view);
        if (view.getId() == R.id.action_set_font) {
            // The primitive resource ids are boxed into a List<Integer>, which is the form the
            // popup builder's setItems is given.
            List<Integer> icon = Arrays.stream(new int[]{R.drawable.r_icon_2, R.drawable.r_icon_3, R.drawable.r_icon_4}).boxed().collect(Collectors.toList());
            // Showing the popup, closing it and picking an item each only show a toast. The picked
            // item is the drawable id it shows.
            new ImageListPopup.ImageListPopupBuilder(this)
                    .setItems(icon)
                    .addOnShowListener(popup -> showPopupShownToast(popup))
                    .addOnDismissListener(popup -> showPopupDismissedToast(popup))
                    .setOnItemSelectedListener((ImageListPopup.ItemSelectListener<Integer>) (popup, position, item) -> showClickedItemToast(popup, position, item))
                    .showAsDropDown(view);

        }
    }

    private void showPopupShownToast(BasePopupWindow popup) {
        toast("PopupWindow 显示了");
    }

    private void showPopupDismissedToast(BasePopupWindow popup) {
        toast("PopupWindow 销毁了");
    }

    private void showClickedItemToast(BasePopupWindow popup, int position, Integer item) {
        // Picking the first entry, for example, shows 点击了： followed by the numeric resource id of
        // r_icon_2.
        toast("点击了：" + item);
    }
}
