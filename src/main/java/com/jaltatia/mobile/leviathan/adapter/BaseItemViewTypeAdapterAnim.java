/*
 * Adds fade-out removal to the item-view-type adapter. removeItem finds the row showing each item,
 * fades its alpha from 1 to 0 over 500 ms, and only then removes the item and notifies; when no
 * row is found, it removes the item at once. Animators are kept in animatorMap, keyed by item, so
 * isAnimating can query them. formatView ends any animator attached to a row before subclasses
 * bind data through formatViewData. From Honeycomb on the platform animation classes are used, and
 * below it the NineOldAndroids equivalents, with matching branches so the casts agree.
 */
package com.jaltatia.mobile.leviathan.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jaltatia.mobile.leviathan.R;
import com.jaltatia.mobile.leviathan.utils.SystemUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ItemViewType多样式实现适配器动画处理
 */
@TargetApi(11)
public abstract class BaseItemViewTypeAdapterAnim<T> extends BaseItemViewTypeAdapter<T> {

    /**
     * Bound to the looper of the thread that constructs the adapter; animation-end callbacks post
     * the list change through it, so the change runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Synchronized because removeItem writes it while isAnimating and the posted runnables read
     * and remove from it; items that are equal share one entry.
     */
    Map<T, Object> animatorMap = Collections.synchronizedMap(new HashMap<T, Object>());

    public BaseItemViewTypeAdapterAnim(List<T> data) {
        super(data);
    }

    /**
     * retrieve item is animating
     */
    public boolean isAnimating(T item) {
        boolean result = false;
        // This branch must match the one removeItem used to store the animator, or the cast fails;
        // both test the same API level.
        if(SystemUtil.hasHoneycomb()) {
            ObjectAnimator animator = (ObjectAnimator) animatorMap.get(item);
            result = animator != null && animator.isRunning();
        } else {
            com.nineoldandroids.animation.ObjectAnimator animator = (com.nineoldandroids.animation.ObjectAnimator) animatorMap.get(item);
            result = animator != null && animator.isRunning();
        }
        return result;
    }

    /**
     * remove item
     */
    public void removeItem(AbsListView view, final T... removeItems) {
        for(final T item : removeItems) {
            View v = null;
            //find view
            if(hasStableIds()) {
                // With stable ids, the row is the child at list index plus header count minus
                // first visible position. For example, item index 7, 2 headers and first visible 5
                // give child 4.
                int headCount = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0;
                v = view.getChildAt(getItems().indexOf(item) + headCount - view.getFirstVisiblePosition());
            } else {
                // Otherwise each row is expected to carry its item as its plain view tag.
                v = view.findViewWithTag(item);
            }

            if(v == null) {
                // if data have removed, just refresh
                getItems().remove(item);
                notifyDataSetChanged();
                continue;
            }
            //create animation.
            if(SystemUtil.hasHoneycomb()) {
                final View finalV = v;
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 1F, 0F).setDuration(500);
                // Recorded before start so that isAnimating reports the item as soon as the fade
                // begins.
                animatorMap.put(item, animator);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The list change is deferred to the handler's thread instead of running
                        // inside the animator's callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                animatorMap.remove(item);
                                getItems().remove(item);
                                // Alpha is put back to 1 because the faded view is recycled for
                                // another position after notifyDataSetChanged.
                                finalV.setAlpha(1F);
                                finalV.setTag(R.id.tag_animation, null);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                animator.start();
            } else {
                final View finalV = v;
                com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator
                        .ofFloat(v, "alpha", 1F, 0F).setDuration(500);
                animatorMap.put(item, animator);
                animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                animatorMap.remove(item);
                                getItems().remove(item);
                                com.nineoldandroids.view.ViewHelper.setAlpha(finalV, 1F);
                                finalV.setTag(R.id.tag_animation, null);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                    }
                });
                animator.start();
            }
        }
    }

    @Override
    protected final void formatView(int position, View v, T data) {
        if(SystemUtil.hasHoneycomb()) {
            ObjectAnimator animator = (ObjectAnimator) v.getTag(R.id.tag_animation);
            if(animator != null && animator.isRunning()) {
                // Ending jumps the row to its final state and fires onAnimationEnd, which posts
                // the removal. A recycled row is therefore not left fading while it shows new
                // data.
                animator.end();
            }
        } else {
            com.nineoldandroids.animation.ObjectAnimator animator = (com.nineoldandroids.animation.ObjectAnimator) v.getTag
                    (R.id.tag_animation);
            if(animator != null && animator.isRunning()) {
                animator.end();
            }
        }
        formatViewData(position, v, data);
    }

    protected abstract void formatViewData(int pos, View v, T data);
}
