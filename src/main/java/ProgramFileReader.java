/*
 * Holds a file name and a list of Programs that getNbPrograms and getProgram read by index; read
 * leaves the list as constructed and returns true.
 */
import java.util.Vector;

/**
 * Program file reader.
 *
 */
public class ProgramFileReader {

    /**
     * name of the program file to read
     */
    String fileName;
    Vector<Program> programs;

    /**
     * Constructor
     */
    public ProgramFileReader(String fileName) {
        this.fileName = fileName;
        this.programs = new Vector();
    }

    public boolean read() {
        return true;
    }

    public int getNbPrograms() {
        return programs.size();
    }

    public Program getProgram(int index) {
        // The index must lie between zero and getNbPrograms() minus one, or Vector.get throws.
        return programs.get(index);
    }
}
