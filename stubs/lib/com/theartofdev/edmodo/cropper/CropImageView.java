// Stand-in for the Android Image Cropper library used by this project: shows the image; the "crop" is the whole image.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
	private boolean autoZoomEnabled = true;
	private Bitmap bitmap;

	public CropImageView(Context context) {
		super(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoZoomEnabled(boolean enabled) {
		autoZoomEnabled = enabled;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bm);
	}

	public Bitmap getCroppedImage() {
		return bitmap;
	}
}
