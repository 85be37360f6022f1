// Stand-in of ConvenientBanner 2.0's CBViewHolderCreator: makes the holder of each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
