/*
 * Provides an LRU cache of bitmaps keyed by Integer, measured in kilobytes.
 */
package pl.dormeren.ziemiasandomierska.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache extends LruCache<Integer, Bitmap> {
 
	private final static int KILO = 1024;
	private final static int MEMORY_FACTOR = 1024 * 2;

	public BitmapCache() {
		// The limit is maxMemory / 2048 units, which equals half the heap counted in kilobytes.
		// For example, a 64 MB heap gives 32768.
		super((int) (Runtime.getRuntime().maxMemory() / MEMORY_FACTOR));
	}
	
	@Override
	protected int sizeOf(Integer key, Bitmap value) {
		// The bitmap's byte size divided by 1024 matches the kilobyte units of the limit; integer
		// division rounds down.
		return value.getRowBytes() * value.getHeight() / KILO;
	}

}
