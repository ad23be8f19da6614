// Stand-in for com.jude.rollviewpager's LoopPagerAdapter (not served): pages that go round, the
// last one followed by the first. A subclass gives the real pages; a tap on one tells the
// RollPagerView's OnItemClickListener its real position.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter {
    /** The real pages are repeated this many times; the pager starts in the middle. */
    private static final int LOOPS = 300;

    private final RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.rollPagerView = viewPager;
    }

    /**
     * @param position the real position, 0 .. getRealCount() - 1
     */
    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int real = getRealCount();
        return real <= 1 ? real : real * LOOPS;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int real = position % getRealCount();
        View view = getView(container, real);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rollPagerView.performItemClick(real);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // New data rebuilds every page.
        return POSITION_NONE;
    }

    /**
     * Rebuilds the pages and goes back to the middle of the loop, on the first real page.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (rollPagerView.getViewPager().getAdapter() == this && getCount() > 1) {
            rollPagerView.getViewPager().setCurrentItem(getRealCount() * (LOOPS / 2), false);
        }
    }
}
