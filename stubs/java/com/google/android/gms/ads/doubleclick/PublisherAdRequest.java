package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for Google's publisher ad request: ad services are not rebuilt here.
 */
public final class PublisherAdRequest {

	public static final class Builder {
		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
