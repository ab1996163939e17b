/*
 * Provides paired slide and fade transitions for a panel that moves vertically by a full screen
 * height. Each entry point puts both views in a known start state, runs a 300 ms linear
 * ViewPropertyAnimator on the slider, and moves the fade view's alpha from the same animator's
 * update callback so the two stay in step. An end listener then sets the final visibility and
 * translation.
 */
package com.dradetix.android.app.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimationHelper {

    /**
     * Starts the slider one screen height above its rest position and brings it down to 0, while
     * the fade view's alpha follows the animator's value.
     */
    public static void slideIn(View sliderView, View fadeView, int screenHeight) {
        sliderView.setTranslationY(-screenHeight);
        sliderView.setVisibility(View.VISIBLE);
        fadeView.setAlpha(0f);
        fadeView.setVisibility(View.VISIBLE);

        sliderView.animate()
                .translationY(0)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .setUpdateListener(va -> updateFadeIn(fadeView, va))
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Pins the slider to exactly 0 at the end, so it rests in place whatever
                        // the last frame reached.
                        sliderView.setTranslationY(0);
                        fadeView.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }

    /**
     * Alpha is the animator's current value, so the fade view brightens in step with the slide.
     */
    private static void updateFadeIn(View fadeView, ValueAnimator valueAnimator) {
        fadeView.setAlpha((Float) valueAnimator.getAnimatedValue());
    }

    public static void slideOut(View sliderView, View fadeView, int screenHeight) {
        // Starts from the rest position even if an earlier animation left the slider displaced.
        sliderView.setTranslationY(0);
        sliderView.setVisibility(View.VISIBLE);
        fadeView.setAlpha(0f);
        fadeView.setVisibility(View.VISIBLE);

        sliderView.animate()
                .translationY(-screenHeight)
                .setDuration(300)
                .setInterpolator(new LinearInterpolator())
                .setUpdateListener(va -> updateFadeOut(fadeView, va))
                .setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Both views are hidden once the slide finishes, and translation is reset
                        // to 0 so the hidden slider sits at its rest position.
                        sliderView.setVisibility(View.GONE);
                        sliderView.setTranslationY(0);
                        fadeView.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    private static void updateFadeOut(View fadeView, ValueAnimator valueAnimator) {
        // Mirror of updateFadeIn: alpha is 1 minus the animated value, so it falls as the slider
        // leaves.
        fadeView.setAlpha(1 - (Float) valueAnimator.getAnimatedValue());
    }
}
