/*
 * Callback for an image download: a URL on success, nothing on failure.
 */
package com.prinetra.kindergarten.parents.listener;

public interface ImageDownloadListener {
	public void onSuccess(String url);

	public void onFail();
}
