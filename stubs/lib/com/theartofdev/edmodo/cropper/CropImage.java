// Stand-in for the Android Image Cropper library used by this project: reads a crop result from an Intent.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.net.Uri;

public final class CropImage {
	public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
	public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
	private static final String EXTRA_URI = "CROP_IMAGE_EXTRA_URI";
	private static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

	private CropImage() {
	}

	/** The Uri is the Parcelable extra "CROP_IMAGE_EXTRA_URI" or else the Intent's data; the error is the Serializable extra "CROP_IMAGE_EXTRA_ERROR". */
	public static ActivityResult getActivityResult(Intent data) {
		Uri uri = data.getParcelableExtra(EXTRA_URI);
		return new ActivityResult(uri != null ? uri : data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
	}

	public static class ActivityResult {
		private final Uri uri;
		private final Exception error;

		public ActivityResult(Uri uri, Exception error) {
			this.uri = uri;
			this.error = error;
		}

		public Uri getUri() {
			return uri;
		}

		public Exception getError() {
			return error;
		}
	}
}
