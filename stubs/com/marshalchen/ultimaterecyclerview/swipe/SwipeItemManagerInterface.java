// Stand-in for the UltimateRecyclerView library fork (not served by any registry): swipe item manager modes.
package com.marshalchen.ultimaterecyclerview.swipe;

public interface SwipeItemManagerInterface {

    /** Single：同一时间只能展开一条；Multiple：可以展开多条 */
    enum Mode {
        Single, Multiple
    }

    void closeAllExcept(SwipeLayout layout);
}
