// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): RefreshLayout, the layout handed to the
// refresh listener.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
