/*
 * Gives every grid cell the same inset on all four sides, so neighbouring cells sit two insets
 * apart.
 */
package com.calvetra.CarRacing.StockCars.StockRacing.StockCarRacingWallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a spacing of 2dp around each cell of the grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	public GridSpacingDecoration(final Context context) {
		// 2dp converted to pixels and rounded: density 1.5 gives 3, density 2.625 gives 5.
		spacing = Math.round(2 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
			final RecyclerView.State state) {
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
