// Stand-in for the UltimateRecyclerView library fork (not served by any registry): fixed left, top, right and bottom spacing around each card.
package com.marshalchen.ultimaterecyclerview;

public class GLStaggeredSpacesItemDecoration2 extends GLStaggeredSpacesItemDecoration {

    public GLStaggeredSpacesItemDecoration2(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }
}
