/*
 * Holds shared Universal Image Loader display presets as static fields. They are built once when
 * the class loads, so every caller receives the same option objects. They differ in the
 * placeholder drawable, whether the memory cache is used, and the decoding settings.
 */
package pl.dormeren.ziemiasandomierska.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import pl.dormeren.ziemiasandomierska.R;

public class ImageLoaderOptions {
	
	/**
	 * Shows the plug drawable while loading, for an empty URI and on failure, and caches images
	 * both in memory and on disc.
	 */
	public static DisplayImageOptions DEFAULT = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.plug)
	.showImageForEmptyUri(R.drawable.plug)
	.showImageOnFail(R.drawable.plug)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();
		
	/**
	 * Uses the smaller plug and caches only on disc. RGB_565 uses 2 bytes per pixel instead of 4,
	 * and EXACTLY decodes the image scaled to the target size.
	 */
	public static DisplayImageOptions DEFAULT_NO_CACHE = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.small_plug)
	.showImageForEmptyUri(R.drawable.small_plug)
	.showImageOnFail(R.drawable.small_plug)
	.cacheOnDisc(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.EXACTLY)
	.build();
	
	/**
	 * Its settings are identical to DEFAULT.
	 */
	public static DisplayImageOptions DEFAULT_WIDESCREEN = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.plug)
	.showImageForEmptyUri(R.drawable.plug)
	.showImageOnFail(R.drawable.plug)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();
	
	/**
	 * Uses a transparent drawable for every placeholder case.
	 */
	public static DisplayImageOptions DEFAULT_TRIP_TYPE = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.transparent_nothing)
	.showImageForEmptyUri(R.drawable.transparent_nothing)
	.showImageOnFail(R.drawable.transparent_nothing)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();
	
	/**
	 * Same as DEFAULT but with no placeholder set for the loading phase.
	 */
	public static DisplayImageOptions DEFAULT_WITHOUT_STUB = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.plug)
	.showImageOnFail(R.drawable.plug)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();

	/**
	 * Caching only, with no placeholders at all; GALLERY and WEATHER use the same settings.
	 */
	public static DisplayImageOptions DEFAULT_FILTER = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();
	
	public static DisplayImageOptions GALLERY = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();

	public static DisplayImageOptions WEATHER = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.build();
	
	/**
	 * Caches only on disc and decodes with the 2-byte RGB_565 format.
	 */
	public static DisplayImageOptions UPDATE = new DisplayImageOptions.Builder()
	.bitmapConfig(Bitmap.Config.RGB_565)
	.cacheOnDisc(true)
	.build();
	
}
