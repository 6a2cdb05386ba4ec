/*
 * Contract for reading a named table, either as row maps for chosen columns or as a File built
 * from column descriptions.
 */
package com.zallefen.queryadhoc.query.ifaces;

import com.zallefen.queryadhoc.model.DbColumnDescription;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface SelectQuery {
	
	List<Map<String, Object>> execute(String tableName, List<String> columnsToSelect) throws Exception;

	File execute(String tableName, List<DbColumnDescription> columnsDescription, String outputDir, boolean shouldTruncate) throws Exception;

}
