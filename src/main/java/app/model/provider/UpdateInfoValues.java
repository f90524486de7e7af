/*
 * Builds a one-row values cursor for the update-info command, with new_version and old_version as
 * its columns.
 */
package app.model.provider;

public class UpdateInfoValues
	extends ValuesCursor
{
	public static final String[] updateInfoColumns = {
		"new_version"
		,"old_version"
	};

	public UpdateInfoValues() {
		super("cmd_get_update_info");
		if(updateInfoColumns != null) {
			for(String column : updateInfoColumns) {
				if(column == null) {
					continue;
				}
				// Names already present are not added again, so each column keeps a single index.
				if(columnNames != null && !(columnNames.contains(column))) {
					columnNames.add(column);
				}
			}
		}
	}
}
