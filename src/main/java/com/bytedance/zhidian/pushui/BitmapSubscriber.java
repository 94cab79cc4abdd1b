package com.bytedance.zhidian.pushui;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;

/**
 * Simplified subscriber that only handles {@link CloseableImage}s, exposing just a bitmap
 * via {@link #onBitmap(Bitmap)}.
 *
 * This class makes a copy the original bitmap to avoid lifecycle problems.
 */
public abstract class BitmapSubscriber extends
		BaseDataSubscriber<CloseableReference<CloseableImage>>
{
	@Override
	protected void onNewResultImpl(
			DataSource<CloseableReference<CloseableImage>> dataSource)
	{
		// Intermediate results, such as progressive frames, are skipped. Only the final result
		// reaches onBitmap.
		if (!dataSource.isFinished())
		{
			return;
		}
		CloseableReference<CloseableImage> ref = dataSource.getResult();
		Bitmap bitmap = null;

		if (ref != null && ref.get() instanceof CloseableBitmap)
		{
			bitmap = ((CloseableBitmap) ref.get()).getUnderlyingBitmap();
		}

		if (bitmap != null)
		{
			try
			{
				// The copy has to outlive the reference that is closed below. If copy throws, the
				// original bitmap is passed on. If copy returns null, onBitmap gets null.
				bitmap = bitmap.copy(bitmap.getConfig(), true);
			} catch (Throwable e)
			{
				e.printStackTrace();
			}
		}


		// The reference is closed whether onBitmap returns or throws. Subclasses must not keep
		// anything tied to it after the call.
		try
		{
			onBitmap(bitmap);
		} finally
		{
			CloseableReference.closeSafely(ref);
		}
	}

	/**
	 * Processes a bitmap.
	 *
	 * @param bitmap the bitmap
	 */
	protected abstract void onBitmap(@Nullable Bitmap bitmap);
}
