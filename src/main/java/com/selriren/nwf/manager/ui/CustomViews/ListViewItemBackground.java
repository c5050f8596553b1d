/*
 * Paints a bitmap copy of another view at that view's vertical offset inside this layout.
 * showSnapshot captures the view and turns drawing on, and clear turns it off again.
 */
package com.selriren.nwf.manager.ui.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ListViewItemBackground extends FrameLayout {

	private final String TAG = "ListViewItemBackground";
	private Bitmap snapshotBitmap;
	private Drawable snapshotDrawable;
	private int snapshotTop, snapshotHeight;

	private boolean active = false;
	private boolean needsRebuild = false;

	public ListViewItemBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void clear() {
		setWillNotDraw(true);
		active = false;
	}

	/**
	 * The bitmap matches the view's current size at 4 bytes per pixel, so 1080 by 200 takes
	 * 864,000 bytes. A zero width or height makes Bitmap.createBitmap throw.
	 */
	public Bitmap createSnapshot(View view) {
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		view.layout(view.getLeft(), view.getTop(), view.getRight(),
				view.getBottom());
		view.draw(canvas);

		return b;
	}

	public void showSnapshot(View view) {
		// ViewGroups skip onDraw by default, so drawing has to be turned on for the snapshot to be
		// painted.
		setWillNotDraw(false);
		snapshotTop = view.getTop();
		snapshotHeight = view.getHeight();

		active = true;
		needsRebuild = true;

		snapshotBitmap = createSnapshot(view);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (active) {
			// When needsRebuild is set, a drawable is made from the bitmap, stretched to this
			// layout's width and the captured height.
			if (needsRebuild) {
				snapshotDrawable = new BitmapDrawable(getResources(),
						snapshotBitmap);
				snapshotDrawable.setBounds(0, 0, this.getWidth(),
						this.snapshotHeight);
			}

			canvas.save();
			// Shifts the canvas down by the captured top, so the copy lines up with where the
			// source view sat.
			canvas.translate(0, this.snapshotTop);
			this.snapshotDrawable.draw(canvas);
			canvas.restore();
		}
	}
}
