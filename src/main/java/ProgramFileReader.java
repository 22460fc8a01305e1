/*
 * Reads a programs file in which each non-empty line names one tool script, asks each tool for
 * its help ("python Python/<name> -h", as Program.getCommand runs it) and keeps the Program that
 * PythonHelperReader makes of it, in a list that getNbPrograms and getProgram read by index. A tool
 * whose help gives a message is left out and the message printed; read returns false when the
 * file cannot be opened or read, or a tool cannot be started, and true otherwise.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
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
        BufferedReader buffer;
        String line;
        Process process;
        PythonHelperReader helperReader;

        try {
            buffer = new BufferedReader(new FileReader(fileName));
            while ((line = buffer.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0) {
                    // The error stream is read too, so that a traceback reaches PythonHelperReader.
                    process = new ProcessBuilder(Global.pythonCommand, "Python" + java.io.File.separator + line, "-h").redirectErrorStream(true).start();
                    helperReader = new PythonHelperReader(line);
                    helperReader.setReader(new BufferedReader(new InputStreamReader(process.getInputStream())));
                    helperReader.run();
                    if (helperReader.getMessage() == null) {
                        programs.add(helperReader.getProgram());
                    } else {
                        System.out.println(helperReader.getMessage());
                    }
                }
            }
            buffer.close();
        } catch (IOException ex) {
            return false;
        }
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
