/*
 * Starts the program from the folder that holds formats.txt, programs.txt and the Python tools:
 * reads both files into Global and a ProgramFileReader, and opens a window with a menu per section
 * listing its programs, the chosen program's form, and a text area for messages and for what the
 * tools print. GO! runs the program's command in a thread of its own; when it succeeds, its output
 * files join the available files, so that the next tool can take them as input.
 */
import java.awt.BorderLayout;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class Main {

    JFrame frame;
    /**
     * Shows the chosen program's form.
     */
    JScrollPane formPane;
    /**
     * Messages, and what the tools print.
     */
    JTextArea output;

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new Main().frame.setVisible(true));
    }

    public Main() {
        ProgramFileReader programReader = new ProgramFileReader(Global.smartProgramsFileName);
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("File");
        JMenuItem item = new JMenuItem("Add files...");
        HashMap<String, JMenu> sections = new HashMap<String, JMenu>();

        frame = new JFrame("Tools");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        formPane = new JScrollPane();
        output = new JTextArea(10, 60);
        output.setEditable(false);
        frame.add(formPane, BorderLayout.CENTER);
        frame.add(new JScrollPane(output), BorderLayout.SOUTH);

        item.addActionListener(e -> addFiles(choose(JFileChooser.FILES_ONLY)));
        menu.add(item);
        menuBar.add(menu);
        frame.setJMenuBar(menuBar);

        if (!new FormatsReader(Global.smartFormatsFileName).read()) {
            output.append("Cannot read the formats file " + Global.smartFormatsFileName + ".\n");
        }
        if (!programReader.read()) {
            output.append("Cannot read the programs file " + Global.smartProgramsFileName + ".\n");
        }
        for (int i = 0; i < programReader.getNbPrograms(); i++) {
            Program program = programReader.getProgram(i);
            menu = sections.get(program.getSection());
            if (menu == null) {
                menu = new JMenu(program.getSection());
                sections.put(program.getSection(), menu);
                menuBar.add(menu);
            }
            item = new JMenuItem(program.getName());
            item.addActionListener(e -> formPane.setViewportView(program.getPanel()));
            menu.add(item);
            // building the form registers its browse buttons in Global
            program.getButton().addActionListener(e -> run(program));
        }
        for (JButton button : Global.otherFileConcatenationChooser.keySet()) {
            button.addActionListener(e -> fill(Global.otherFileConcatenationChooser.get(button), JFileChooser.FILES_ONLY));
        }
        for (JButton button : Global.otherDirectoriesChooser.keySet()) {
            button.addActionListener(e -> fill(Global.otherDirectoriesChooser.get(button), JFileChooser.DIRECTORIES_ONLY));
        }
        frame.setSize(900, 700);
    }

    /**
     * Asks for files (several) or a directory (one); gives none when the person cancels.
     */
    java.io.File[] choose(int mode) {
        JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
        chooser.setFileSelectionMode(mode);
        chooser.setMultiSelectionEnabled(mode == JFileChooser.FILES_ONLY);
        if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) {
            return new java.io.File[0];
        }
        return mode == JFileChooser.FILES_ONLY ? chooser.getSelectedFiles() : new java.io.File[]{chooser.getSelectedFile()};
    }

    /**
     * Puts the chosen files, separated by commas, or the chosen directory in the field.
     */
    void fill(JTextField field, int mode) {
        java.io.File[] files = choose(mode);
        if (files.length > 0) {
            field.setText(String.join(",", names(files)));
        }
    }

    static String[] names(java.io.File[] files) {
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getPath();
        }
        return names;
    }

    /**
     * Makes existing files available, each with the format its extension names.
     */
    void addFiles(java.io.File[] files) {
        for (String name : names(files)) {
            String format = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            addFile(new File(name, Global.formats.getFormatType(format), format));
        }
    }

    void addFile(File file) {
        Global.files.addFile(file);
        if (!Global.fileNames.contains(file.getName())) {
            Global.fileNames.addElement(file.getName());
        }
    }

    void run(Program program) {
        String error = Global.programRunning ? "A program is running... Please wait until it ends.\n" : program.checkValues();
        if (error != null) {
            output.append(error);
            return;
        }
        Global.programRunning = true;
        LinkedList<String> command = program.getCommand();
        Vector<File> outputFiles = program.getOutputFiles();
        output.append(String.join(" ", command) + "\n");
        new Thread(() -> {
            String text;
            int exitValue;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                text = new String(process.getInputStream().readAllBytes());
                exitValue = process.waitFor();
            } catch (IOException | InterruptedException ex) {
                text = ex + "\n";
                exitValue = -1;
            }
            String printed = text;
            int status = exitValue;
            SwingUtilities.invokeLater(() -> {
                output.append(printed);
                if (status == 0) {
                    output.append(program.getName() + " finished.\n");
                    outputFiles.forEach(this::addFile);
                } else {
                    output.append(program.getName() + " failed (exit value " + status + ").\n");
                }
                Global.programRunning = false;
            });
        }).start();
    }
}
