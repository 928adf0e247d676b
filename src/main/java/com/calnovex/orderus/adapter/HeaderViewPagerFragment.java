/*
 * A pager fragment that can act as a header-scroll container.
 */
package com.calnovex.orderus.adapter;

import android.support.v4.app.Fragment;

import com.bridarex.library.View.widget.HeaderScrollHelper;

public abstract class HeaderViewPagerFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {
}
