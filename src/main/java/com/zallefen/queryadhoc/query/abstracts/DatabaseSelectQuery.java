package com.zallefen.queryadhoc.query.abstracts;

import com.zallefen.queryadhoc.connection.abtracts.DataBaseConnection;
import com.zallefen.queryadhoc.model.ConnectionParameter;
import com.zallefen.queryadhoc.model.DbColumnDescription;
import com.zallefen.queryadhoc.utils.DataFormatter;

import java.io.BufferedWriter;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base for selects. It also provides the export of fetched rows to a timestamped text file.
 */
public abstract class DatabaseSelectQuery{
	protected final ConnectionParameter connectionParameter;
	
	public DatabaseSelectQuery(ConnectionParameter connectionParameter) {
		this.connectionParameter = connectionParameter;
	}
	
	public ConnectionParameter getConnectionParameter() {
		return connectionParameter;
	}
	
	/**
	 * The connection is closed before the rows are returned, or when select throws, so select must
	 * hand back fully read rows.
	 */
	protected List<Map<String, Object>> execute(DataBaseConnection dbConnection, String tableName, List<String> columnsToSelect) throws Exception {
		try {
			return select(tableName, dbConnection.getConnection(), columnsToSelect);
		} finally {
			dbConnection.closeConnection();
		}
	}
	
	protected File writeToFile(List<Map<String, Object>> data, List<DbColumnDescription> columnsDescription,String outputDir, String tableName, boolean shouldTruncate) throws Exception {
		// Sorts the caller's list in place by ascending position, so each written line follows
		// column position. The caller sees the reordered list.
		Collections.sort(columnsDescription,(c1, c2)->Integer.valueOf(c1.getPosition()).compareTo(Integer.valueOf(c2.getPosition())));
		final Path path = constructFileName(tableName, outputDir);
		// With TRUNCATE_EXISTING and CREATE, a second export of the same table in the same second
		// replaces the existing file. SYNC forces each write through to storage. An
		// empty data list still creates an empty file.
		try (final BufferedWriter bufferWriter = Files.newBufferedWriter(path, StandardCharsets.UTF_8,StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.CREATE,StandardOpenOption.SYNC)) {
			for(final Map<String, Object> map : data) {
				final String line = DataFormatter.formatDatum(map, columnsDescription, tableName, shouldTruncate); 
				// The line separator depends on the platform.
				bufferWriter.write(line + System.lineSeparator());
			}
		}
		return path.toFile();
	}
	
	/**
	 * The name is the upper-cased table name, then a 14-digit timestamp to the second, then
	 * ".txt".
	 */
	private Path constructFileName(String tableName, String exportDirectory) {
		final LocalDateTime date = LocalDateTime.now();
		final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
		return Paths.get(exportDirectory,
				tableName.toUpperCase() + date.format(formatter) + ".txt");
	}

	protected abstract List<Map<String, Object>> select(String tableName, Connection connection, List<String> columnsToSelect) throws Exception;
}
