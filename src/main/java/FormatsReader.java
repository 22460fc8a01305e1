/*
 * Parses a formats file in which each line with a colon reads as a type name, a colon and a
 * comma-separated list of formats, and loads every pair into the shared Global.formats container
 * rather than into this object's own vectors. read returns false when the file cannot be opened or
 * read and true otherwise.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class FormatsReader {

    String fileName;
    Vector<FormatType> formatTypes;
    Vector<String> typeNames;

    public FormatsReader(String fileName) {
        this.fileName = fileName;
        formatTypes = new Vector();
    }

    public boolean read() {

        java.io.File file;
        BufferedReader buffer;
        String line;
        String[] words;

        file = new java.io.File(fileName);
        String type = null;
        String[] formatArray;

        try {

            buffer = new BufferedReader(new FileReader(file));
            while ((line = buffer.readLine()) != null) {
                if (line.contains(":")) {
                    // Example: "sequence: fasta, fastq" gives the type "sequence" and the formats
                    // "fasta" and "fastq", each trimmed; only the text between the first and
                    // second colon is used as the format list. Lines without a colon, blank or
                    // not, are skipped.
                    words = line.split(":");
                    type = words[0].trim();
                    formatArray = words[1].split(",");

                    for (int i = 0; i < formatArray.length; i++) {
                        // FormatsContainer creates the type on first use, so lines for one type
                        // may repeat and their formats add up.
                        Global.formats.addFormat(type, formatArray[i].trim());
                    }

                }
            }

            buffer.close();


        } catch (FileNotFoundException ex) {
            return false;
        } catch (IOException ex) {
            return false;
        }
        return true;
    }
}
