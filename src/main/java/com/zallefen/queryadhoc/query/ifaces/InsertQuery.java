/*
 * Contract for loading rows into a named table, either from a list of row maps or from a file,
 * guided by column descriptions.
 */
package com.zallefen.queryadhoc.query.ifaces;

import com.zallefen.queryadhoc.model.DbColumnDescription;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface InsertQuery {
	
	void execute(String tableName, List<DbColumnDescription> columnsDescription,List<Map<String, Object>> data) throws Exception;
	
	void execute(String tableName, List<DbColumnDescription> columnsDescription, File dataFile) throws Exception;
	

}
