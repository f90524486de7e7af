/*
 * Accepts a URI only when its first path segment is "query", unlike QueryUriParser, which also
 * takes "queryCursor".
 */
package app.model.provider;

import android.net.Uri;

public class QueryOnlyUriParser 
	extends UriParser
{
	public QueryOnlyUriParser(Uri aUri) {
		super(aUri);
	}

	public boolean isValid() {
		String op = getOperation();
		if("query".equals(op)) {
			return true;
		}
		return false;
	}
}
