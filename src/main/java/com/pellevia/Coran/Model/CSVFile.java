/*
 * Turns a stream into rows: each non-empty line split on commas, read as UTF-8.
 */
package com.pellevia.Coran.Model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a comma-separated file: one array per non-empty line.
 */
public class CSVFile {
    private InputStream inputStream;

    public CSVFile(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public List<String[]> read() {
        List<String[]> rows = new ArrayList<>();
        try {
            // UTF-8 keeps the Arabic titles intact whatever the device's default charset is.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0)
                    rows.add(line.split(","));
            }
            reader.close();
        } catch (IOException e) {
            // Read failures become unchecked, so callers need no try block.
            throw new RuntimeException("Error while reading the CSV file", e);
        }
        return rows;
    }
}
