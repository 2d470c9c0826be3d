/*
 * Base activity that fixes the creation order for subclasses and lets fragments take the back
 * press before the default handling runs.
 */
package com.module.library.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalnora.basemodulelibrary.R;
import com.module.library.manager.StatusBarManager;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the simple name of the runtime subclass, not BaseActivity, because getClass() is
     * resolved per instance.
     */
    public final String className = getClass().getSimpleName();
    public StatusBarManager statusBarHelper;



    @Override
    public final void onBackPressed() {
        boolean handled = false;
        // Fragments are asked in manager order; the first BaseFragment whose handleBackPressed
        // returns true stops the loop, and the default back runs only if none does.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && ((BaseFragment) f).handleBackPressed()) {
                handled = true;
                break;
            }
        }
        if (!handled) {
            defaultOnBackPressed();
        }
    }

    /**
     * 设置 activity 主题
     * @return
     */
    public int getThemeRes() {
        return R.style.BaseAppTheme;
    }

    /***
     * 默认返回键事件
     */
    public void defaultOnBackPressed() {
        super.onBackPressed();
    }

    public void initLayout() {
        setContentView(getLayoutId());
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // The order is fixed here: theme, status bar, the layout from getLayoutId, then
        // setupViews, so subclasses find their views already inflated in setupViews.
        super.onCreate(savedInstanceState);
        setTheme(getThemeRes());
        statusBarHelper = StatusBarManager.with(this);
        statusBarHelper.apply(true);
        initLayout();
        setupViews();
    }

    /**
     * 设置视图
     */
    public abstract void setupViews();

    /***
     * 创建布局
     * @return
     */
    public abstract int getLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
