/*
 * Advances the FruitActivity's wheel by one position on each run and reposts the activity's
 * spinTask after spinDelay until checkRoundEnd reports the round finished.
 */
package com.ixranor.music.app.fruit;

import com.ixranor.a.util.ThreadUtils;

final class FruitTickRunnable implements Runnable
{
    
    final FruitActivity activity;
    
    FruitTickRunnable(FruitActivity fruitactivity)
    {
        activity = fruitactivity;
    }
    
    @Override
    public final void run()
    {
        activity.position++;
        FruitActivity.stepWheel(activity);
        final FruitActivity fruitactivity = activity;
        // Pauses 50 ms on the running thread before the end check and any repost.
        ThreadUtils.sleep(50L);
        if (!FruitActivity.checkRoundEnd(activity))
        {
            activity.handler.postDelayed(activity.spinTask,
                activity.spinDelay);
        }
        
    }
    
}
