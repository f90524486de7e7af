/*
 * Wraps a URI and exposes its path segments by index, treating segment 0 as the operation.
 */
package app.model.provider;

import android.net.Uri;

import java.util.List;

public class UriParser {
	public Uri uri = null;
	/**
	 * isValid is called here, before any subclass constructor body runs, so overrides may rely
	 * only on uri; a rejected URI raises IllegalArgumentException naming the URI and the parser
	 * class.
	 */
	public UriParser(Uri aUri) {
		uri = aUri;
		if(!isValid()) {
			Object[] errorArgs = new Object[] {
				uri
				,getClass().getSimpleName()
			};
			throw new IllegalArgumentException(String.format(
				"URI(%s) is NOT a valid uri for parser %s"
				, errorArgs));
		}
	}

	public boolean isValid() {
		return true;
	}

	public String getPathSegment(int index) {
		if(uri == null) {
			return null;
		}
		List<String> segments = uri.getPathSegments();
		if(segments == null || segments.size() <= 0) {
			return null;
		}
		// Null is returned for a null URI, a URI with no segments, or an index outside the list.
		if(index < 0 || index >= segments.size()) {
			return null;
		}
		return segments.get(index);
	}

	public String getOperation() {
		return getPathSegment(0);
	}
}
