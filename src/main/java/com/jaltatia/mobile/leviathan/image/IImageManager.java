/*
 * Image loading contract: load a URL into an ImageView, and control the caches and ongoing work.
 */
package com.jaltatia.mobile.leviathan.image;

import android.widget.ImageView;

public interface IImageManager {

	void load(String url, ImageView imageView, IImageOptions options);

	void clearMemoryCache();

	void clearDiscCache();

	void resume();

	void pause();

	void stop();
}
