/*
 * Accepts query and queryCursor URIs and reads the path segments that follow the operation by
 * position.
 */
package app.model.provider;

import android.net.Uri;

public class QueryUriParser 
	extends UriParser
{
	public QueryUriParser(Uri aUri) {
		super(aUri);
	}

	public boolean isValid() {
		String op = getOperation();
		if("query".equals(op)) {
			return true;
		}
		else if("queryCursor".equals(op)) {
			return true;
		}
		return false;
	}

	public String getFirstSegment() {
		return getPathSegment(1);
	}

	public String getThirdSegment() {
		return getPathSegment(3);
	}

	/**
	 * Missing or non-numeric segments give 0; for path /query/notes/3/x, segment 1 is "notes",
	 * this returns 3 and segment 3 is "x".
	 */
	public int getSecondSegmentInt() {
		String secondSegment = getPathSegment(2);
		if(secondSegment == null) {
			return 0;
		}
		int secondInt;
		try {
			secondInt = Integer.parseInt(secondSegment);
		}
		catch(NumberFormatException nfx) {
			return 0;
		}
		return secondInt;
	}

	/**
	 * Returns null when the URI has no createTable parameter.
	 */
	public String getCreateTable() {
		if(uri == null) {
			return null;
		}
		return uri.getQueryParameter("createTable");
	}
}
