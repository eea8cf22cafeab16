// Stand-in for the CSJ ad SDK's express ad (the ad service is not rebuilt here): render() hands
// back a plain coloured view of the slot's accepted size, which reports its first showing on
// screen and its clicks. The render fetches the ad's template, so it fails on a device offline.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

public class TTNativeExpressAd {
    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int ERROR_RENDER = 107;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final AdSlot slot;
    private final int color;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot, int color) {
        this.context = context;
        this.slot = slot;
        this.color = color;
    }

    /** The stand-in shows one ad, so there is no carousel to time. */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in has no dislike button, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        View view = new AdView(context);
        if (context.getSystemService(ConnectivityManager.class).getActiveNetwork() == null) {
            listener.onRenderFail(view, "network unavailable", ERROR_RENDER);
            return;
        }
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> listener.onAdClicked(v, INTERACTION_TYPE_BROWSER));
        listener.onRenderSuccess(view, slot.acceptedWidth, slot.acceptedHeight);
    }

    /** Releases the ad; its view reports nothing more. */
    public void destroy() {
        listener = null;
    }

    private class AdView extends View {
        private boolean shown;

        AdView(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            reportShow();
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            super.onVisibilityChanged(changedView, visibility);
            reportShow();
        }

        /** The first time the view is attached and visible, with all its parents, it is shown. */
        private void reportShow() {
            if (!shown && listener != null && isShown()) {
                shown = true;
                listener.onAdShow(this, INTERACTION_TYPE_BROWSER);
            }
        }
    }
}
