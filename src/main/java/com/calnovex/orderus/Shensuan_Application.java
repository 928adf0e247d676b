/*
 * Application subclass that starts the UMeng SDK when the process starts and holds app-wide state:
 * the selected tab, which defaults to the home page, and one AppManager created on first use.
 */
package com.calnovex.orderus;

import android.app.Application;

import com.calnovex.orderus.enums.TabbarEnum;
import com.calnovex.orderus.httputils.TheNote;
import com.umeng.commonsdk.UMConfigure;

public class Shensuan_Application extends Application {
    private TabbarEnum tabIndex = TabbarEnum.HOMEPAGE;
    private AppManager appManager;
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity reports to MobclickAgent in BaseActivity's onResume and
        // onPause.
        UMConfigure.init(getApplicationContext(),
                TheNote.UMKEY,
                "",UMConfigure.DEVICE_TYPE_PHONE,"");
    }
    /**
     * Created lazily on first request.
     */
    public AppManager getAppManager() {
        if (appManager == null) {
            appManager = new AppManager();
        }
        return appManager;
    }

    public TabbarEnum getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(TabbarEnum tabIndex) {
        this.tabIndex = tabIndex;
    }
}
