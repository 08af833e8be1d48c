package lib.app.base.ui.anim;

import android.view.animation.Interpolator;

/**
 * A damped spring: overshoots and settles at the end value. A smaller amplitude damps faster, a
 * higher frequency bounces more often.
 */
public class BounceEffectInterpolator implements Interpolator {

    private final double amplitude;
    private final double frequency;

    public BounceEffectInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
