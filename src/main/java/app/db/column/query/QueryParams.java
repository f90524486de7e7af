package app.db.column.query;

import app.db.column.Table;

/**
 * A query on one table; each clause is sent as its toString().
 */
public class QueryParams {
	public Class<? extends Table> table;
	/**
	 * Every clause starts null, and callers set only the ones they need.
	 */
	public Object where, groupBy, having, orderBy, limit;

	public QueryParams(Class<? extends Table> table) {
		this.table = table;
	}
}
