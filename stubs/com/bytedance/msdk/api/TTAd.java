// Stand-in for the ad network SDK (com.bytedance.msdk) that loads and shows ads: a request for a
// non-empty unit id is answered on the main thread with a placeholder ad, an empty one with an
// error. The ad's view is a plain placeholder; showing it reports onShow, a tap onClick, its close
// control onReward (reward and full videos) and onClose.
package com.bytedance.msdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTAd {
    public interface LoadListener {
        void onLoaded(TTAd ad);

        void onError(String msg);
    }

    public interface InteractionListener {
        void onShow();

        void onClick();

        void onReward();

        void onClose();
    }

    private final String unitId;
    private final String adType;

    private TTAd(String unitId, String adType) {
        this.unitId = unitId;
        this.adType = adType;
    }

    public static void load(String unitId, String adType, LoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onError("empty ad unit id");
            } else {
                listener.onLoaded(new TTAd(unitId, adType));
            }
        });
    }

    public View getView(Context context, InteractionListener listener) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.DKGRAY);
        root.setMinimumHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        TextView label = new TextView(context);
        label.setText("AD " + adType + " " + unitId);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.LTGRAY);
        close.setPadding(24, 12, 24, 12);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        root.setOnClickListener(v -> listener.onClick());
        close.setOnClickListener(v -> {
            if ("rvideo".equals(adType) || "full_video".equals(adType)) {
                listener.onReward();
            }
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            listener.onClose();
        });
        return root;
    }
}
