/*
 * Lazily creates one shared image manager; synchronized so concurrent first calls still get the
 * same instance.
 */
package com.jaltatia.mobile.leviathan.image;

public class ImageManagerFactory {

	private static IImageManager sImageManager;

	/**
	 * One manager for the process, backed by Universal Image Loader.
	 */
	public static synchronized IImageManager getImageManager() {
		if (sImageManager == null) {
			sImageManager = new UILImageManagerImpl();
		}
		return sImageManager;
	}
}
