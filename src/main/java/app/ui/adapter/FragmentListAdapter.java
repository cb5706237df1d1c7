/*
 * Feeds a ViewPager2 from a list of ready-made fragments. addFragment appends to the list,
 * getItemCount reports its size and createFragment returns the stored instance at that index.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import androidx.fragment.app.FragmentActivity;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : FragmentStateAdapter 适配器
 */
public class FragmentListAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentListAdapter(@NonNull FragmentActivity fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than building a new one. position must be below
        // getItemCount().
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * No change notification is sent here, so the pager only sees the new page once it reads the
     * count again.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

}
