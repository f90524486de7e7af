/*
 * Accepts a URI only when its first path segment is "command"; the UriParser constructor rejects
 * any other.
 */
package app.model.provider;

import android.net.Uri;

public class CommandUriParser
	extends UriParser
{
	public CommandUriParser(Uri aUri) {
		super(aUri);
	}

	@Override
	public boolean isValid() {
		String op = getOperation();
		if("command".equals(op)) {
			return true;
		}
		return false;
	}
}
