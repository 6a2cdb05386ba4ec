package com.zallefen.queryadhoc.utils;

import com.zallefen.queryadhoc.model.DbColumnDescription;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits fixed-width text files back into rows, using the column widths.
 */
public class FileDataReader {

    private FileDataReader() {
        // An empty constructor
    }

    /**
     * Reads a file and convert each line of the file in to a Linked Hash Map with
     * the key being the name of the column and the value being the data of that
     * column
     * 
     * @param columnsDescription list of description of the columns
     * @param dataFile           file containing the data to read
     * @return a list of Map representing each line of data from the file
     * @throws Exception if the file cannot be read
     */
    public static List<Map<String, Object>> readFile(List<DbColumnDescription> columnsDescription, File dataFile) throws Exception {

        List<Map<String, Object>> data = new ArrayList<>();
        // Sorts the caller's list in place by position, so the caller sees the new order as well.
        Collections.sort(columnsDescription,
                (c1, c2) -> Integer.valueOf(c1.getPosition()).compareTo(Integer.valueOf(c2.getPosition())));
        // The file is opened once to detect the encoding and then again to read it.
        Charset charset = CommonUtilities.getCharset(dataFile);
        try (FileInputStream fis = new FileInputStream(dataFile); InputStreamReader isr = new InputStreamReader(fis, charset);
                BufferedReader reader = new BufferedReader(isr);) {

            String line;
            while ((line = reader.readLine()) != null) {
                // Every line becomes a row, including empty ones.
                LinkedHashMap<String, Object> dataLine = getLine(line, columnsDescription);
                data.add(dataLine);
            }
        }
        return data;
    }

    /**
     * 
     * @param line               the line to extract the data
     * @param columnsDescription list of description of the columns
     * @return LinkedHashMap where keys are the column name
     */
    private static LinkedHashMap<String, Object> getLine(String line, List<DbColumnDescription> columnsDescription) {
        // Columns are taken one after another from the start of the line. For example, widths 3
        // and 2 turn "abcde" into "abc" and "de". Characters past the last column are ignored. A
        // shorter line throws StringIndexOutOfBoundsException.
        LinkedHashMap<String, Object> dataLine = new LinkedHashMap<>();
        int index = 0;

        for (DbColumnDescription c : columnsDescription) {
            String data = line.substring(index, index + c.getTaille());
            // Keys are the column names as given, not lower-cased, and the values keep their
            // padding.
            dataLine.put(c.getName(), data);
            index += c.getTaille();

        }
        return dataLine;

    }
}
