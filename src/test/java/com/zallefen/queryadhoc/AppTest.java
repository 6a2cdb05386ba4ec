/*
 * Runs the application entry point end to end with its export sent to a temporary directory, then
 * checks that exactly one file appears there, what it is named and one of its lines.
 */
package com.zallefen.queryadhoc;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class AppTest {

    @Test
    void mainExportsUsersToTheOutputDir(@TempDir Path dir) throws Exception {
        // Set before main runs so that the export goes to the temporary directory; a system
        // property stays set for the rest of the JVM.
        System.setProperty("queryadhoc.outputDir", dir.toString());
        App.main(new String[0]);
        File[] files = dir.toFile().listFiles();
        assertEquals(1, files.length);
        // The name must be USERS, fourteen digits and .txt; the name is also passed as the failure
        // message.
        assertTrue(files[0].getName().matches("USERS\\d{14}\\.txt"), files[0].getName());
        // The fields are run together with no separator: the name, then 25 padded with zeros to
        // ten digits, then the date.
        assertTrue(Files.readAllLines(files[0].toPath()).contains("Anna00000000252025-01-29"));
    }
}
