/*
 * Stand-in for the CSJ ad SDK (an ad service, not to be had here): what the user's
 * dislike of an ad tells its app.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void destroy();
    }
}
