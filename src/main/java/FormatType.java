/*
 * Groups format names under one format type name and answers whether a given format belongs to
 * that type, ignoring letter case.
 */
import java.util.Vector;

/**
 * This class stores the list of formats for a given type.
 */
public class FormatType {

    String type;
    Vector<String> formats;

    public FormatType(String type) {
        this.type = type;
        formats = new Vector();
    }

    public String getType() {
        return type;
    }

    public void addFormat(String format) {
        // Duplicates are not filtered, so adding the same format twice stores it twice.
        formats.add(format);
    }

    /**
     * Linear scan that compares ignoring case, so a stored "abc" matches "ABC".
     */
    public boolean containsFormat(String format) {
        for (int i = 0; i < formats.size(); i++) {
            if (formats.get(i).compareToIgnoreCase(format) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the vector itself, so a caller that adds to it changes this type's list.
     */
    public Vector<String> getFormats() {
        return formats;
    }
}
