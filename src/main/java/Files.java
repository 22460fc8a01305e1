/*
 * Keeps the known files in a map keyed by file name and answers lookups of a file's format or
 * format type, printing a message and returning null for names it does not hold. Both addFile
 * overloads end in one map put, so adding a File under a name already present replaces the earlier
 * entry.
 */
import java.util.HashMap;

/**
 * This class stores all the files available to the user, as well as their formats.
 * Each file is of a certain format, and each format has its own format type.
 */
public class Files {

    HashMap<String, File> files = new HashMap<String, File>();

    public void addFile(String filename, String formatType, String format) {
        addFile(new File(filename, formatType, format));
    }

    public void addFile(File file) {
        // The key is the File's own name field, so two File objects with equal names cannot both
        // be stored.
        files.put(file.name, file);
    }

    /**
     * Returns the name of the type of the format for the given filename.
     * If the file is not known, it returns null.
     */
    public String getType(String filename) {
        // A null name only prints the message; the lookup below still runs and decides the result,
        // which is null unless a File was stored under a null name.
        if (filename == null) {
            System.out.println("Error! Looking for format of empty file name!");
        }
        if (!files.containsKey(filename)) {
            System.out.println("Oops! Format type of file " + filename + " is not found!");
            return null;
        }
        return files.get(filename).formatType;
    }

    /**
     * Returns the name of the format for the given filename.
     * If the file is not known, it returns null.
     */
    public String getFormat(String filename) {
        // Same null handling as getType: the message is printed and then the map lookup decides
        // between the stored format and null.
        if (filename == null) {
            System.out.println("Error! Looking for format of empty file name!");
        }
        if (!files.containsKey(filename)) {
            System.out.println("Oops! Format of file " + filename + " is not found!");
            return null;
        }
        return files.get(filename).format;
    }
}
