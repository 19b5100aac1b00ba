// Stand-in for Baidu Frontia (push service, not rebuilt): plain; the Application that an app's one extends.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
