/*
 * Describes one runnable Python tool: its names, section, description and ordered list of
 * ProgramOptions. The options drive everything else: checkValues asks each one in turn, getCommand
 * joins the interpreter, the script path and each option's arguments, and getOutputFiles turns
 * every non-input option into a File entry. getPanel builds the Swing form once and caches it with
 * its GO! button, which getButton also relies on. Options read their values from components that
 * getPanel creates, so it must run before checkValues, getCommand or getOutputFiles.
 */
import java.awt.FlowLayout;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Program contains the information needed to represent the parameters read from the helper of a Tool.
 *
 */
public class Program {

    /**
     * Short and full program name
     */
    String shortName = null, name = null;
    /**
     * Name of the section to which this program belongs.
     */
    String section;
    /**
     * Description of the program
     */
    String description;
    /**
     * List of options
     */
    Vector<ProgramOption> options;
    /**
     * Panel that will show the options of the program
     */
    JPanel panel;
    /**
     * Button that triggers the running of the Program.
     */
    JButton button;

    /**
     * Constructor method
     */
    public Program() {
        // Options keep the order in which they were added, which is also their order in the form
        // and in the command.
        options = new Vector();
    }

    public void setShortName(String name) {
        this.shortName = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void addOption(ProgramOption option) {
        options.add(option);
    }

    public String getShortName() {
        return shortName;
    }

    public String getName() {
        return name;
    }

    public String getSection() {
        return section;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Check if the required fields are not missing any values and if they are of the right type.
     * @return      Error message or null if nothing wrong is found
     */
    public String checkValues() {
        String error;
        // Stops at the first option that reports a problem, so only one message is returned even
        // when several options are wrong.
        for (int i = 0; i < options.size(); i++) {
            error = options.get(i).checkValue();
            if (error != null) {
                return error;
            }
        }
        return null;
    }

    public LinkedList<String> getCommand() {
        LinkedList command;

        command = new LinkedList<String>();
        // With pythonCommand "python" and shortName "foo.py", the list starts "python",
        // "Python/foo.py" on a system whose separator is '/', and then takes each option's
        // arguments in order, for example "-i", "in.txt".
        command.add(Global.pythonCommand);
        command.add("Python" + java.io.File.separator + shortName);

        for (int i = 0; i < options.size(); i++) {
            command.addAll(options.get(i).getCommand());
        }

        return command;

    }

    /**
     * Returns a panel, which contains all the options of the program, as well as a
     * button with capital 'GO!'  that will trigger the running of the program.
     * @return      Panel
     */
    public JPanel getPanel() {
        // Built once; later calls return the same panel, so components and the button keep the
        // values the user entered.
        if (panel != null) {
            return panel;
        }

        JPanel panelOption;
        JLabel label;
        Box vBox;

        panel = new JPanel(false);
        FlowLayout layout = new FlowLayout();
        panel.setLayout(layout);

        // box representing the hBoxes in vBox, in which JLabels and JComponents are placed
        vBox = Box.createVerticalBox();

        // first add the description
        panelOption = new JPanel(false);
        // Layout from top to bottom: the description, one row per option in option order, then the
        // button.
        label = new JLabel(description);
        panelOption.add(label);
        vBox.add(panelOption);

        for (int i = 0; i < options.size(); i++) {
            panelOption = options.get(i).getPanel();
            vBox.add(panelOption);
        }
        panelOption = new JPanel(false);
        // The button exists only from here on, which is why getButton builds the panel when it is
        // still null.
        button = new JButton("GO!");
        panelOption.add(button);
        vBox.add(panelOption);

        panel.add(vBox);
        return panel;
    }

    public JButton getButton() {
        if (button == null) {
            getPanel();
        }
        return button;
    }

    public Vector<File> getOutputFiles() {
        Vector result = new Vector();
        ProgramOption option;

        for (int i = 0; i < options.size(); i++) {
            option = options.get(i);
            // Any option not marked as input is treated as an output, and its File is derived from
            // the value currently entered in its component.
            if (!option.isInput()) {
                result.add(option.getOutputFile());
            }
        }
        return result;
    }
}
