package com.baoyz.swipemenulistview;

/**
 * Stand-in for the swipe menu list library: fills the menu of one row. SwipeMenuListView calls it once
 * for every row view it builds.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
