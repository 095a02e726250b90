// Stand-in for Facebook's SDK (com.facebook.share.model): shared photos.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {

	private final List<SharePhoto> mPhotos;

	private SharePhotoContent(List<SharePhoto> photos) {
		mPhotos = photos;
	}

	public static class Builder {

		private final List<SharePhoto> mPhotos = new ArrayList<SharePhoto>();

		public Builder addPhoto(SharePhoto photo) {
			mPhotos.add(photo);
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(new ArrayList<SharePhoto>(mPhotos));
		}
	}
}
