// Stand-in for the UltimateRecyclerView library fork (not served by any registry): column and row spacing for the staggered card lists.
package com.marshalchen.ultimaterecyclerview;

public class GLStaggeredSpacesItemDecorationHome extends GLStaggeredSpacesItemDecoration {

    public GLStaggeredSpacesItemDecorationHome(int horizontal, int vertical) {
        super(horizontal, vertical);
    }
}
