// Stand-in for the PagerBottomTabStrip library: told the new and the previous selected tab index.
package me.majiajie.pagerbottomtabstrip.listener;

public interface SimpleTabItemSelectedListener {
    void onSelected(int index, int old);
}
