package com.cyretro.crm.framework;

import android.content.Context;

/**
 * Kept by MainActivity; the avatar itself is loaded with Glide.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}
}
