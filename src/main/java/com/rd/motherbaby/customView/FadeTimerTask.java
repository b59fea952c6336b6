/*
 * Counts in one-millisecond sleeps on a background thread until elapsed reaches the indicator's
 * hideMode. Back on the main thread, it then starts a fade-out animation on that indicator.
 * reset() restarts the count while the loop runs. Clearing running ends the wait at once, and the
 * fade still starts.
 */
package com.rd.motherbaby.customView;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

final class FadeTimerTask extends AsyncTask
{
    private int                    elapsed = 0;
    boolean                        running = true;
    final CircleFlowIndicator      indicator;

    FadeTimerTask(CircleFlowIndicator circleflowIndicator)
    {
        indicator = circleflowIndicator;
    }

    FadeTimerTask(CircleFlowIndicator circleflowIndicator, byte ignored)
    {
        this(circleflowIndicator);
    }

    public void reset()
    {
        elapsed = 0;
    }

    protected Object doInBackground(Object params[])
    {
        return runTimer();
    }

    protected void onPostExecute(Object result)
    {
        indicator.fadeAnimation = AnimationUtils.loadAnimation(indicator.getContext(),
                android.R.anim.fade_out);
        indicator.fadeAnimation.setAnimationListener(indicator.animationListener);
        indicator.startAnimation(indicator.fadeAnimation);
    }

    private Void runTimer()
    {
        while (running)
            try
            {
                Thread.sleep(1L);
                elapsed++;
                // With hideMode 300 the loop ends after about 300 sleeps, so at least 300 ms. A
                // reset before that point postpones the fade by the same amount again.
                if (elapsed == indicator.hideMode)
                {
                    running = false;
                }
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        return null;
    }
}
