/*
 * Holds a column name and its value, set at construction and returned unchanged.
 */
package com.zallefen.queryadhoc.queries.metadata;

import com.zallefen.queryadhoc.contrat.DataColumn;

public class DefaultDataColumn implements DataColumn {
	private final String column;
	private final Object value;

	public DefaultDataColumn(String column, Object value) {
		this.column = column;
		this.value = value;
	}

	@Override
	public String column() {
		return column;
	}

	@Override
	public Object value() throws Exception {
		return value;
	}
}
