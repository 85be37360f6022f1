// Stand-in of ConvenientBanner 2.0's OnItemClickListener: a tap on the page at that position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
