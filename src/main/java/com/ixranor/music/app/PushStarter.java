/*
 * Starts OneKeyService and initialises and resumes the push library for the owner, then
 * conditionally logs "Push!". Tracing the checks, the message is logged for every
 * PromoConfig.defaultCount except 2. Any exception during the logging step is swallowed.
 */
package com.ixranor.music.app;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.ixranor.common.log.Logger;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.onekey.OneKeyService;

final class PushStarter implements Runnable {
    final MainGroup owner;

    PushStarter(MainGroup group) {
        owner = group;
    }

    @Override
    public final void run() {
        // The service start and push setup run before the try block, so an exception while logging
        // cannot skip them.
        owner.startService(new Intent(owner, OneKeyService.class));
        JPushInterface.init(owner);
        JPushInterface.resumePush(owner);
        try {
            if (PromoConfig.defaultCount == 1) {
                Logger.logInfo("App", "Push!");
            } else if (PromoConfig.defaultCount != 2) {
                if (PromoConfig.defaultCount == 1 || !"91".equals("OURS") && !"91".equals("GZDX")) {
                    Logger.logInfo("App", "Push!");
                }
            }
        } catch (Exception ignored) {
        }
    }
}
