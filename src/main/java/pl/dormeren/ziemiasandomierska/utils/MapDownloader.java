/*
 * Downloads a list of map tile URLs in parallel into the osmdroid tile folder on external storage.
 * Each URL is written to a path built from its last three segments. download() queues one task per
 * URL on a shared pool and then blocks, polling a shared atomic counter. It reports the remaining
 * and total counts to the optional listener until every task has finished.
 */
package pl.dormeren.ziemiasandomierska.utils;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.MapUtils;

public class MapDownloader {

	public interface MapDownloaderListener {

		public void onMapDownloadProgressChanged(int tilesRemaining, int tilesTotal);

	}

	/**
	 * The pool is static, so all downloaders share it, and at most five tiles download at once
	 * across all of them.
	 */
	private static ExecutorService threadExecutor = Executors.newFixedThreadPool(5);
	private MapDownloaderListener mapDownloaderListener;
	private MapUtils.TILE_SOURCE tileSource;
	private List<String> tileUrlsList;
	/**
	 * The worker tasks decrement this counter and the polling loop in download() reads it, so it
	 * must be atomic.
	 */
	private AtomicInteger tilesToDownload;

	public MapDownloader(MapDownloaderListener mapDownloaderListener, MapUtils.TILE_SOURCE tileSource, List<String> tileUrlsList) {
		this.mapDownloaderListener = mapDownloaderListener;
		this.tileSource = tileSource;
		this.tileUrlsList = tileUrlsList;
		// An empty list starts the count at 0, so download() skips the loop and reports (0, 0) at
		// once.
		this.tilesToDownload = new AtomicInteger(tileUrlsList.size());
	}

	/**
	 * The calling thread is blocked until every queued task has finished.
	 */
	public void download() {

		for (final String tileUrl : tileUrlsList) {
			threadExecutor.execute(new Runnable() {
				@Override
				public void run() {
					String[] urlSegment = tileUrl.split("/");
					int urlSegmentLenght = urlSegment.length;
					String fileName = urlSegment[urlSegmentLenght - 1] + ".tile";
					// The URL needs at least three slash-separated segments. For example,
					// ".../14/9000/5000.png" gives the directory osmdroid/tiles/<source
					// name>/14/9000 and the file "5000.png.tile".
					String directoryPath = FileUtils.getExternalStorageDir().getPath() + String.format("/osmdroid/tiles/%s/%s/%s", tileSource.getName(), urlSegment[urlSegmentLenght - 3], urlSegment[urlSegmentLenght - 2]);
					File outputFolder = new File(directoryPath);
					if (!outputFolder.exists()) {
						outputFolder.mkdirs();
					}
					File file = new File(directoryPath, fileName);
					file.getParentFile().mkdirs();
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}

					try {
						int responseCode = HttpRequest.get(tileUrl).receive(file).code();
						// A response other than 200 deletes the file, so no error body remains
						// where a tile is expected.
						if (responseCode != HttpURLConnection.HTTP_OK) {
							file.delete();
						}
					} catch (Exception ex) {
						// A failed request leaves an empty or partial file, which is no tile either.
						file.delete();
					}
					// Runs after both success and failure, so the polling loop also ends when some
					// tiles fail.
					tilesToDownload.decrementAndGet();
				}
			});
		}

		// Polls every 100 ms. If the thread is interrupted, the stack trace is printed and polling
		// continues.
		while (tilesToDownload.get() != 0) {
			try {
				if (mapDownloaderListener != null) {
					mapDownloaderListener.onMapDownloadProgressChanged(tilesToDownload.get(), tileUrlsList.size());
				}
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Reports completion with zero remaining, even when the loop body never ran.
		if (mapDownloaderListener != null) {
			mapDownloaderListener.onMapDownloadProgressChanged(0, tileUrlsList.size());
		}
	}

}
