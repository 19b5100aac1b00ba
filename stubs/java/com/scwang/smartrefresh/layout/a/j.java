// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): RefreshLayout under its obfuscated name,
// the layout handed to the refresh listener.
package com.scwang.smartrefresh.layout.a;

public interface j {
}
