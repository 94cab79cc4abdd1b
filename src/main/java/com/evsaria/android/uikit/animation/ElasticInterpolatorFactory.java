/*
 * Supplies an elastic Interpolator whose output decays toward 1 while oscillating with the given
 * period.
 */
package com.evsaria.android.uikit.animation;

import android.view.animation.Interpolator;

/** 弹性插值器
 */
public class ElasticInterpolatorFactory {
	private static class ElasticInterpolator implements Interpolator {
		private float period;

		private ElasticInterpolator(float factor) {
			this.period = factor;
		}

		@Override
		public float getInterpolation(float input) {
			// A period of 0 would divide by zero in the sine term, so every input maps to 0.
			if (period == 0)
				return 0;
			// At input 0 the sine term is -1, which gives 0. At input 1 the 2^-10 factor leaves
			// the result within about 0.001 of 1.
			return (float) (Math.pow(2, -10 * input)
					* Math.sin((input - period / 4) * (2 * Math.PI) / period) + 1);
		}
	}

	/**
	 * @param factor
	 *            Period of the oscillation. The smaller, the faster it
	 *            oscillates.
	 */
	public static Interpolator createElastic(float factor) {
		return new ElasticInterpolator(factor);
	}
}
