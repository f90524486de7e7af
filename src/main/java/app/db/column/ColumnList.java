/*
 * Holds table columns both in insertion order and in a map for lookup, with every public method
 * synchronized on the instance so the two collections change and are read together. addColumns
 * feeds both collections and getColumn reads the map, while equals, getColumns and toString work
 * on the ordered list.
 */
package app.db.column;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ColumnList {
	
	public List<Column> columns;
	public HashMap<String, Column> columnsByName;

	public ColumnList() {
		columns = null;
		columnsByName = null;

		columns = new ArrayList<Column>();
		columnsByName = new HashMap<String, Column>();
	}
	
	/**
	 * Null arrays, null entries and columns lacking a type or name are skipped silently; each
	 * accepted column is appended to the list and put in the map, where a later column with the
	 * same key replaces the earlier one while both stay in the list.
	 */
	public synchronized void addColumns(Column[] additionalColumns) {
		if (additionalColumns == null) {
			return;
		}
		for (Column column : additionalColumns) {
			if (column == null) {
				continue;
			}
			boolean accept = true;
			if (column.type == null) {
				accept = false;
			} else if (column.name == null) {
				accept = false;
			}
			if (!accept) {
				continue;
			}
			if (columns != null) {
				columns.add(column);
			}
			if (columnsByName != null) {
				columnsByName.put(column.type, column);
			}
		}
	}

	@Override
	public synchronized boolean equals(Object comparee) {
		if(!(comparee instanceof ColumnList)) {
			return false;
		}

		ColumnList compareeList = (ColumnList) comparee;
		// Null and zero-size lists both count as empty, so two empty lists are equal; otherwise
		// sizes and then elements are compared position by position, making order significant.
		boolean emptyColumns = (columns == null || columns.size() <= 0);
		boolean emptyCompareeColumns = (compareeList.columns == null
			|| compareeList.columns.size() <= 0);

		if(emptyColumns && emptyCompareeColumns) {
			return true;
		}

		if(columns.size() != compareeList.columns.size()) {
			return false;
		}

		for(int i = 0; i < columns.size(); i++) {
			if(!(columns.get(i).equals(compareeList.columns.get(i)))) {
				return false;
			}
		}
		return true;
	}

	public synchronized Column getColumn(String name) {
		if (name == null) {
			return null;
		}
		if(columnsByName == null) {
			return null;
		}
		return columnsByName.get(name);
	}

	/**
	 * Returns a new list, so callers can change it without touching this instance; the Column
	 * objects themselves are shared.
	 */
	public synchronized List<Column> getColumns(){
		List<Column> ret = new ArrayList<Column>(columns);
		return ret;
	}
	
	@Override
	public synchronized String toString() {
		return String.format("columns(%s)", columns);
	}
}
