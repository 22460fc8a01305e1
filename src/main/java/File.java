/**
 * Pairs a file name with its format and that format's type, exactly as passed to the constructor;
 * other classes read the fields directly or through the getters.
 */
public class File {

    String name;
    String formatType;
    String format;

    public File(String name, String formatType, String format) {
        this.name = name;
        this.formatType = formatType;
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public String getFormatType() {
        return formatType;
    }

    public String getFormat() {
        return format;
    }

}
