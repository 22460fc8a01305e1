/*
 * Maps each format type name to its FormatType, creating the entry the first time a type is seen,
 * so repeated addFormat calls for one type accumulate in a single list. Lookups run both ways:
 * from a type to its formats, and from a format back to a type that lists it.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class FormatsContainer {

    HashMap<String, FormatType> formatTypes = new HashMap<String, FormatType>();

    public FormatsContainer() {
    }

    public void addFormat(String type, String format) {

        FormatType formatType;

        if (formatTypes.containsKey(type)) {
            formatType = formatTypes.get(type);
        } else {
            formatType = new FormatType(type);
            formatTypes.put(type, formatType);
        }
        formatType.addFormat(format);
    }

    /**
     * Builds a new vector of the type names each call; the order is the HashMap's key order, not
     * insertion or sorted order.
     */
    public Vector<String> getFormatTypes() {
        Vector result = new Vector();
        result.addAll(formatTypes.keySet());
        return result;
    }

    public FormatType getFormats(String type) {
        // Null for a type that was never added.
        return formatTypes.get(type);
    }

    /**
     * Returns the first type whose list contains the format, ignoring case, or null when none
     * does; if several types list it, which one wins depends on HashMap iteration order.
     */
    public String getFormatType(String format) {
        Iterator<String> iter = formatTypes.keySet().iterator();
        String formatTypeName;
        while (iter.hasNext()) {
            formatTypeName = iter.next();
            if (formatTypes.get(formatTypeName).containsFormat(format)) {
                return formatTypeName;
            }
        }
        return null;
    }
}
