// Stand-in for the RongCloud IMKit (not served by any registry): hears the unread message count.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
