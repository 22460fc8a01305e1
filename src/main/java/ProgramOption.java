/*
 * Models one command-line option of a Program: its flag, type, description, whether it is
 * compulsory or an output, the allowed formats or choices, and a default. getPanel picks a Swing
 * component by type and caches it; getValue reads the current text or selection from that
 * component, checkValue validates it, getCommand turns it into flag and value arguments, and
 * getOutputFile names the file an output option will produce. getPanel, or getComponent, therefore
 * has to run before checkValue, getCommand or getOutputFile.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ProgramOption {

    /**
     * PythonHelperReader sets this to false for descriptors beginning with "output"; that turns a
     * 'file' option into a text field for a new name instead of a list of known files and makes
     * Program count it as an output.
     */
    boolean input = true;
    /**
     * Option flag name, e.g. -i for -i infile.fasta
     */
    String identifier = null;
    /**
     * Type of the option.<br>
     * Options:<br>
     *
     * <ul>
     * <li>'file':      indicates a file, with one of the types indicated by 'format'</li>
     * <li>'files':     indicates that the option is given as a text field with a file chooser button</li>
     * <li>'directory': indicates that the option is a directory</li>
     * <li>'format':    indicates the format type used by the file</li>
     * <li>'choice':    indicates that the option must have one of the values indicated in 'choice'</li>
     * <li>'boolean':   indicates a boolean flag, which is either true or false;<br>If true, the flag is added to the command; else, nothing is added</li>
     * <li>'int':       indicates an option that contains a (positive, negative, 0) integer number</li>
     * <li>'float':     indicates an option that contains a (positive, negative, 0) float number</li>
     * <li>'string':    indicates an option that contains a string of letters and/or digits</li>
     * </ul>
     */
    String type = null;
    /**
     * short description of the option
     */
    String comment = null;
    /**
     * true if the option must have a value, false otherwise.
     */
    boolean compulsory = false;
    /**
     * name of the format as found in formats.txt
     */
    String format[] = null;
    /**
     * The file format
     */
    String formatIdentifier = null;
    /**
     * When set, getOutputFile takes the format from this option's current value instead of from
     * the format array, so an output file follows a format chosen elsewhere in the same form.
     */
    ProgramOption associatedOption = null;
    /**
     * Shown as the initial text of text-field kinds and, when it equals "true" ignoring case,
     * pre-ticks a boolean check box; the other component kinds do not use it.
     */
    String defaultValue = "";
    /**
     * For choice types, the values that must be used.
     */
    String[] choices = null;
    /**
     * Its Swing class depends on type, and getValue and getCommand cast it back according to the
     * same type.
     */
    JComponent component = null;
    JPanel panel = null;

    public void setInput(boolean input) {
        this.input = input;
    }

    public void setIdentifier(String id) {
        this.identifier = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCompulsory(boolean compulsory) {
        this.compulsory = compulsory;
    }

    /**
     * The array is stored as given, not copied.
     */
    public void setFormat(String[] format) {
        this.format = format;
    }

    public void setFormat(String format) {
        // Wraps a single format in a one-element array so the rest of the class handles one or
        // many formats alike.
        this.format = new String[1];
        this.format[0] = format;
    }

    public void setFormatIdentifier(String id) {
        this.formatIdentifier = id;
    }

    public void setAssociatedOption(ProgramOption option) {
        this.associatedOption = option;
    }

    public void setChoices(String[] choices) {
        this.choices = choices;
    }

    public void setDefault(String value) {
        this.defaultValue = value;
    }

    public boolean isInput() {
        return input;
    }

    public JPanel getPanel() {

        JPanel panelInsideOption; // needed when comment is complex
        JLabel label;
        String commentText;
        GridLayout layout;

        // Cached after the first call, so the component and any registration in the Global chooser
        // maps happen only once per option.
        if (panel != null) {
            return panel;
        }
        commentText = comment;
        if (compulsory) {
            // The " [*]" suffix only marks the label; checkValue is what enforces compulsory
            // options.
            commentText += " [*]";
        }

        // One row with as many columns as components added, so the label and the field share the
        // width equally.
        layout = new GridLayout(1, 0);
        panel = new JPanel(false);
        panel.setLayout(layout);

        label = new JLabel(commentText);

        // add field that specifies the value
        if (type == null) {
            System.out.println("Error! Option '" + identifier + "' is not set!");
        }

        // Type names are matched here ignoring case, while getValue, checkValue and getCommand
        // match them exactly in lower case. Output files get a plain text field because the user
        // types a new name rather than choosing an existing file.
        if ("int".compareToIgnoreCase(type) == 0 || "float".compareToIgnoreCase(type) == 0 || "string".compareToIgnoreCase(type) == 0 || ("file".compareToIgnoreCase(type) == 0 && !isInput())) {
            component = new JTextField();
            if (defaultValue != null) {
                ((JTextField) component).setText(defaultValue);
            }
            label.setLabelFor(component);
            panel.add(label);
            panel.add(component);
        } else if ("file".compareToIgnoreCase(type) == 0) {
            // Input files are chosen from the shared Global.fileNames model, one visible row at a
            // time.
            component = new JList(Global.fileNames);
            ((JList) component).setVisibleRowCount(1);
            JScrollPane listScrollPane = new JScrollPane(component);

            Box box = Box.createHorizontalBox();

            // A zero-width, 100-pixel-high rigid area sets the box, and with it the scroll pane,
            // to that height.
            box.add(Box.createRigidArea(new Dimension(0, 100)));
            box.add(listScrollPane);

            label.setLabelFor(component);

            panel.add(label);
            panel.add(box);
        } else if ("boolean".compareToIgnoreCase(type) == 0) {
            component = new JCheckBox();
            if (defaultValue != null && defaultValue.compareToIgnoreCase("true") == 0) {
                ((JCheckBox) component).setSelected(true);
            }
            label.setLabelFor(component);
            panel.add(label);
            panel.add(component);
        } else if ("format".compareToIgnoreCase(type) == 0) {
            // Collects the formats of every listed type in order; format {"sequence", "mapping"}
            // fills the combo box with all sequence formats followed by all mapping formats from
            // Global.formats.
            Vector formatVector = new Vector();
            for (String f : format) {
                formatVector.addAll(Global.formats.getFormats(f).getFormats());
            }
            component = new JComboBox(formatVector);
            label.setLabelFor(component);
            panel.add(label);
            panel.add(component);
        } else if ("files".compareToIgnoreCase(type) == 0) {

            JButton button = new JButton("file...");
            component = new JTextField();
            label.setLabelFor(component);
            panel.add(label);
            panel.add(component);
            panel.add(button);
            // Registered under its button so code holding the button can find the text field to
            // fill.
            Global.otherFileConcatenationChooser.put(button, (JTextField) component);
        } else if ("directory".compareToIgnoreCase(type) == 0) {
            JButton browseButton = new JButton("directory...");
            component = new JTextField();
            label.setLabelFor(component);
            panel.add(label);
            // Field and button share one grid cell through a horizontal inner panel, so the grid
            // still sees only two cells: the label and that panel.
            panelInsideOption = new JPanel(false);
            panelInsideOption.setLayout(new BoxLayout(panelInsideOption, BoxLayout.LINE_AXIS));
            panelInsideOption.add(component);
            panelInsideOption.add(browseButton);
            panel.add(panelInsideOption);
            Global.otherDirectoriesChooser.put(browseButton, (JTextField) component);
        } else if ("choice".compareToIgnoreCase(type) == 0) {
            // The combo box lists the choices array as parsed from the descriptor.
            component = new JComboBox(choices);
            label.setLabelFor(component);
            panel.add(label);
            panel.add(component);
        } else {
            // For an unknown type the panel is returned with nothing in it and component stays
            // null.
            System.out.println("Do not know how to read type " + type);
        }

        return panel;
    }

    public JComponent getComponent() {
        // Building the panel is what creates the component, so this forces it rather than
        // returning null.
        if (component == null) {
            getPanel();
        }
        return component;
    }

    /**
     * Returns the value held by the component corresponding to this option.
     */
    private String getValue() {
        String value;

        // All text-field kinds, 'directory' and 'files' included, are read as text.
        if ("int".equals(type) || "float".equals(type) || "string".equals(type) || ("file".equals(type) && !isInput()) || "directory".equals(type) || "files".equals(type)) {
            value = ((JTextField) component).getText();
            // The literal "None" counts as empty, so a default of "None" leaves the option out of
            // the command and fails a compulsory check.
            if ("None".equals(value)) {
                value = "";
            }
        } else if ("file".equals(type)) {
            // Null when no row is selected.
            value = (String) ((JList) component).getSelectedValue();
        } else if ("boolean".equals(type)) {
            value = ((JCheckBox) component).isSelected() ? "true" : "false";
        } else if ("format".equals(type) || "choice".equals(type)) {
            value = (String) ((JComboBox) component).getSelectedItem();
        } else {
            // Any other type yields null.
            value = null;
        }

        return value;
    }

    /**
     * Checks if the value of the option is allowed.
     * @return      Error message or null if the value is fine
     */
    public String checkValue() {
        String value;

        value = getValue();

        // Null and empty both count as missing, and getValue has already turned "None" into empty
        // for text kinds.
        if (compulsory && (value == null || "".equals(value))) {
            return "Option '" + comment + "' has no value... Please specify it.\n";
        }

        if ("int".equals(type)) {
            // Blank and "None" skip the parse, so an optional integer may stay empty; "12" passes,
            // while "1.5" fails Integer.parseInt and returns the message.
            if (value != null && !"".equals(value) && !"None".equals(value)) {
                try {
                    Integer.parseInt(value);
                } catch (NumberFormatException ex) {
                    return "Option '" + comment + "' should be an integer... Please correct it.\n";
                }
            }
        } else if ("float".equals(type)) {
            // "1.5" and "1e3" both pass Float.parseFloat; types other than int and float get only
            // the compulsory check above.
            if (value != null && !"".equals(value)) {
                try {
                    Float.parseFloat(value);
                } catch (NumberFormatException ex) {
                    return "Option '" + comment + "' should be a float... Please correct it.\n";
                }
            }
        }

        return null;
    }

    public LinkedList<String> getCommand() {

        LinkedList<String> command;
        String value;

        command = new LinkedList();

        // Value options add the flag followed by the value, so identifier "-n" with text "5" gives
        // "-n", "5"; empty text adds nothing at all.
        if ("int".equals(type) || "float".equals(type) || "string".equals(type) || ("file".equals(type) && !isInput()) || "format".equals(type) || "choice".equals(type) || "directory".equals(type) || "files".equals(type)) {
            value = getValue();
            if (value.length() == 0) {
                return command;
            }
            command.add(identifier);
            command.add(value);
        } else if ("file".equals(type)) {
            // With no file selected the option is omitted from the command.
            if (((JList) component).getSelectedValue() == null) {
                return command;
            }
            command.add(identifier);
            command.add(getValue());
        } else if ("boolean".equals(type)) {
            // A ticked check box adds the flag alone, for example "-v"; an unticked one adds
            // nothing.
            if ("true".equals(getValue())) {
                command.add(identifier);
            }
        } else {
            // Other types return null instead of a list.
            return null;
        }

        return command;
    }

    public File getOutputFile() {
        // Input options produce no output file.
        if (input) {
            return null;
        }
        // The format starts empty, takes the first declared format if any, and is then replaced by
        // the associated option's current value. With value "out" and format {"gff"} the result is
        // "out.gff", with the type that Global.formats lists for "gff", or null if no type does.
        String formatName = "";
        if (format != null) {
            formatName = format[0];
        }
        if (associatedOption != null) {
            formatName = associatedOption.getValue();
        }

        return new File(getValue() + "." + formatName, Global.formats.getFormatType(formatName), formatName);
    }
}
