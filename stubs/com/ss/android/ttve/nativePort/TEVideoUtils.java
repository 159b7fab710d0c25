package com.ss.android.ttve.nativePort;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the ByteDance TTVE native runtime: TEVideoUtils. Concat joins the files' bytes and
 * "extracting" the video copies the file.
 */
public class TEVideoUtils {

    public static int concat(String[] inputs, String output) {
        try (FileOutputStream out = new FileOutputStream(output)) {
            for (String input : inputs) {
                out.write(Files.readAllBytes(new File(input).toPath()));
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int extractVideo(String inFile, String outFile) {
        return concat(new String[]{inFile}, outFile);
    }
}
