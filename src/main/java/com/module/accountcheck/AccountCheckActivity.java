/*
 * Hosts a search screen: it places an AccountSearchFragment in its content container and sends
 * both the on-screen back icon and the hardware back key through exitActivity.
 */
package com.module.accountcheck;

import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvelia.stat.StatEvent;
import com.lanvelia.stat.StatReporter;
import com.module.library.arounter.RouteNavigator;
import com.module.library.base.BaseActivity;

@Route(path = "/accountcheck/AccountCheckActivity")
public final class AccountCheckActivity extends BaseActivity {

    /**
     * Read from the "side" intent extra in setupViews, false when absent; exitActivity uses it to
     * decide whether to open the main route first.
     */
    public boolean fromMain;

    @Override
    public void setupViews() {
        fromMain = getIntent().getBooleanExtra("side", false);
        findViewById(R.id.account_check_back_iv).setOnClickListener(v -> {
            StatReporter.getInstance().onEvent("泄露查询_点击", "", new StatEvent("source", "返回"));
            exitActivity();
        });
        // A recreated screen gets its search page back from the saved state.
        if (getSupportFragmentManager().findFragmentById(R.id.account_check_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.account_check_content, new AccountSearchFragment())
                    .commit();
        }
    }

    public final void exitActivity() {
        // Both branches finish this activity; only when fromMain is true is the main screen route
        // opened first.
        if (fromMain) {
            RouteNavigator.navigate("/main/main/MainActivity");
            finish();
        } else {
            finish();
        }
    }

    public final boolean isFromMain() {
        return fromMain;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed on key up by returning true, so super.onKeyUp never receives
        // it; other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_check;
    }
}
