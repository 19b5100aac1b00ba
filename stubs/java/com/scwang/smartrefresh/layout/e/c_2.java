// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): OnRefreshListener under its obfuscated
// name; f = onRefresh.
package com.scwang.smartrefresh.layout.e;

import com.scwang.smartrefresh.layout.a.j;

public interface c_2 {
    void f(j refreshLayout);
}
