/*
 * Hands out chart image file names using a counter kept in a properties file inside the given
 * directory. Each call reads the stored number, adds one, wraps it below 1000, writes it back, and
 * returns graphchart plus the number plus .png.
 */
package com.hp.vse.ui.glib.datamodel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class FilenameSequence {
    private static final String FILE_NAME = "filesequence.prop";
    private static final String PROP_NAME = "filesequence";
    public static final String GRAPH_FILENAME = "graphchart";

    public static String getNextFileSequence(String fileDir) {
        int nextSeq = 0;
        Properties prop = new Properties();
        try {
            File topDir = new File(fileDir);
            if (!topDir.exists()) {
                topDir.mkdirs();
            }
            FileInputStream infile = new
                FileInputStream(new File(fileDir, FILE_NAME));
            try {
                prop.load(infile);
            } finally {
                infile.close();
            }
        } catch (IOException ioE) {

        }
        // A missing file or property reads as 0, so the first name ends in 1; after 999 the modulo
        // wraps back to 0.
        String curSeq = prop.getProperty(PROP_NAME, "0");
        // A non-numeric stored value throws NumberFormatException here, since only IOException is
        // caught.
        Integer curSeqInt = new Integer(curSeq);
        nextSeq = (curSeqInt.intValue() + 1) % 1000;

        String nextSeqStr = "" + nextSeq;
        prop.put(PROP_NAME, nextSeqStr);
        try {
            FileOutputStream outfile =
                new FileOutputStream(new File(fileDir, FILE_NAME));
            try {
                prop.store(outfile, null);
            } finally {
                outfile.close();
            }
        } catch (IOException ioE) {

        }

        return (GRAPH_FILENAME + nextSeqStr + ".png");
    }
}
