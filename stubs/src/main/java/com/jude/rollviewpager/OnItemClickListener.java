// Stand-in for com.jude.rollviewpager's OnItemClickListener (the RollPagerView library is not
// served): told which page of the carousel was tapped.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    /**
     * @param position the page's position among the adapter's real pages (0 .. getRealCount() - 1)
     */
    void onItemClick(int position);
}
