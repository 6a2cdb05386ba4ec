/*
 * Detects a file's character encoding from its content with Tika's CharsetDetector and returns the
 * matching Charset. If the detected name is unknown to the JVM or is not a legal charset name, it
 * falls back to Cp850 instead.
 */
package com.zallefen.queryadhoc.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.tika.parser.txt.CharsetDetector;
import org.apache.tika.parser.txt.CharsetMatch;

public class CommonUtilities {
    
    
    private CommonUtilities() {
        
    }
    
    /**
     * Opens and closes its own streams. Failures to open or read the file propagate as
     * FileNotFoundException or IOException, and only charset-name errors are caught here.
     */
    public static Charset getCharset(File file) throws FileNotFoundException, IOException
    {
        try (InputStream stream = new FileInputStream(file))
        {
            try (InputStream input = new BufferedInputStream(stream))
            {
                 CharsetDetector charsetDetector = new CharsetDetector();
                 charsetDetector.setText(input);
                 CharsetMatch charsetMatch = charsetDetector.detect();
                 String charsetName = charsetMatch != null ?charsetMatch.getName(): "";
                 return Charset.forName(charsetName);
            }
        }
    
        // An undetected charset yields an empty name, which falls back to Cp850 as well
        catch(UnsupportedCharsetException | IllegalCharsetNameException ex)
        {
            return Charset.forName("Cp850");
        }
    }
}
