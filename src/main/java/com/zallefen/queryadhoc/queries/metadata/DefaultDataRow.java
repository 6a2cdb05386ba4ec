/*
 * Adapts one map of column name to value into a DataRow.
 */
package com.zallefen.queryadhoc.queries.metadata;

import com.zallefen.queryadhoc.contrat.DataColumn;
import com.zallefen.queryadhoc.contrat.DataRow;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DefaultDataRow implements DataRow {
	private final Map<String, Object> entity;

	public DefaultDataRow(Map<String, Object> entity) {
		this.entity = entity;
	}

	@Override
	public List<DataColumn> columns() {
		// Builds new column objects on each call, sorted by case-sensitive String order, so {b=2,
		// a=1} yields a then b, and "Z" sorts before "a".
		return entity.entrySet().stream().map(e -> new DefaultDataColumn(e.getKey(), e.getValue())).sorted((c1,c2) -> c1.column().compareTo(c2.column())).collect(Collectors.toList());
	}
}
