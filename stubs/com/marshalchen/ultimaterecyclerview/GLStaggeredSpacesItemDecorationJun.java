// Stand-in for the UltimateRecyclerView library fork (not served by any registry): column and row spacing for the staggered card lists.
package com.marshalchen.ultimaterecyclerview;

public class GLStaggeredSpacesItemDecorationJun extends GLStaggeredSpacesItemDecoration {

    public GLStaggeredSpacesItemDecorationJun(int horizontal, int vertical) {
        super(horizontal, vertical);
    }
}
