package com.galvorio.samsungmusiccustomiser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the fonts folder for the font dropdowns.
 */
public class FileListClass {

    /**
     * The files in the folder sorted by name, or none when the folder is missing or unreadable.
     */
    public File[] GetFiles(String folder) {
        // listFiles gives null, not an empty array, for a missing or unreadable folder; the filter
        // leaves out subfolders.
        File[] files = new File(folder).listFiles(File::isFile);
        if (files == null) {
            return new File[0];
        }
        // File compares by path, so on Android the order is case-sensitive and "B.ttf" sorts
        // before "a.ttf".
        Arrays.sort(files);
        return files;
    }

    /**
     * The names of the files, in a list that the dropdown adapters can grow.
     */
    public ArrayList<String> getFileNames(File[] files) {
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        return names;
    }
}
