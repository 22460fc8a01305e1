/*
 * Holds application-wide state as public static fields: configuration file names, names of
 * external commands, the shared file list and its list model, the format registry filled by
 * FormatsReader, and maps from chooser buttons to the text fields they fill. Program and
 * ProgramOption read pythonCommand, formats and fileNames and add to the chooser maps while
 * building panels and commands, so these fields must be set up before forms are built.
 */
import java.util.HashMap;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Everything here is static, so no instance is needed to reach the shared state.
 */
public class Global {

    /**
     * file with the basic configuration.
     */
    public static String smartConfFileName = "smart.conf";
    /**
     * file with all the packages and programs
     */
    public static String smartProgramsFileName = "programs.txt";
    /**
     * list of supported formats
     */
    public static String smartFormatsFileName = "formats.txt";
    /**
     * path with the location of the python binary file
     */
    public static String pythonPath = "";
    /**
     * name of the python program: <i>python</i> or <i>python2</i>?
     */
    public static String pythonCommand = "python";
    /**
     * name of the MySQL command
     */
    public static String mysqlCommand = "mysql";
    /**
     * name of the R command
     */
    public static String rCommand = "R";
    /**
     * instantiated global object with all the available files and their information
     */
    public static Files files = new Files();
    /**
     * Model behind every input 'file' option's JList in ProgramOption, so a name added here shows
     * up in all those lists at once.
     */
    public static DefaultListModel fileNames = new DefaultListModel();
    /**
     * all supported format types and the formats that belong to them
     */
    public static FormatsContainer formats = new FormatsContainer();
    public static boolean programRunning = false;
    /**
     * Contains the JTextFields with the location of the additional files (i.e.
     * files in use that are not available from the list of files).
     */
    public static HashMap<JButton, JTextField> otherFilesChooser = new HashMap();
    /**
     * Directory and 'files' option panels register their browse buttons in these two maps, keyed
     * by button, so code holding a pressed button can find the text field to fill.
     */
    public static HashMap<JButton, JTextField> otherDirectoriesChooser = new HashMap();
    public static HashMap<JButton, JTextField> otherFileConcatenationChooser = new HashMap();

    public Global() {
    }
}
