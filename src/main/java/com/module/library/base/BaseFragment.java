/*
 * Gives fragments a shared lifecycle: the view is inflated from getLayoutId, then initViews and
 * initData run once the view exists. Visibility follows resume and pause. onResume calls
 * onFirstLoad once for the fragment's life and onVisible every time, while onPause calls
 * onInvisible. handleBackPressed returns false unless a subclass overrides it, and
 * BaseActivity.onBackPressed asks it before the default back.
 */
package com.module.library.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements FragmentCallbacks {
    public final String className = getClass().getSimpleName();
    public View rootView;
    public Activity hostActivity;

    /**
     * Stays true when the view is destroyed and recreated, so onFirstLoad does not run again for a
     * new view.
     */
    public boolean loadedOnce = false;
    public boolean resumed = false;
    public boolean visible = false;
    /**
     * Counts onVisible calls; for example, resume, pause, resume gives 2.
     */
    public int visibleCount = 0;


    /***
     * 返回按钮触发
     * @return
     */
    public boolean handleBackPressed() {
        return false;
    }

    public boolean isUserVisible() {
        return visible && resumed;
    }

    public void onInvisible() {
        visible = false;
    }

    public void onVisible() {
        visible = true;
        visibleCount++;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; onDetach clears the reference again.
        hostActivity = (Activity) context;


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getLayoutId is boxed so that null can mean no layout, which falls back to the
        // superclass's onCreateView.
        if (getLayoutId() != null) {
            // Inflated without a parent, so the layout params of the root element are not applied
            // from a container.
            rootView = inflater.inflate(getLayoutId(), null);
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /***
     * 返回 布局Id
     * @return
     */
    @Nullable
    public abstract Integer getLayoutId();


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearView();
    }

    /***
     * 在 onViewCreated 中调用
     */
    public abstract void initViews();

    @Override
    public void onDetach() {
        super.onDetach();
        if (hostActivity != null) {
            hostActivity = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // onFirstLoad runs on the first resume only; onVisible on each, and each run increments
        // visibleCount.
        if (!loadedOnce) {
            loadedOnce = true;
            onFirstLoad();
        }
        onVisible();
    }

    /***
     * 清除 view
     */
    public void clearView() {

    }

    public void onFirstLoad() {

    }


    public abstract void initData();


}
