/*
 * Tests of the start: the window built on the stand-in toolkit in stubs/ lists its tools by
 * section, and GO! on a tool's form runs nothing while a compulsory field is empty, and otherwise
 * runs the tool and makes its output file available to the next tool.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class MainTest {

    /**
     * The window under test, built again before each test so that no test sees another's menus or
     * form.
     */
    Main main;

    /**
     * Global keeps its state in static fields, and Main's constructor adds a listener to every
     * button in the two chooser maps; resetting them first means each test starts with no formats,
     * no files, no browse buttons from an earlier window and no program marked as running.
     */
    @Before
    public void setUp() throws Exception {
        Global.formats = new FormatsContainer();
        Global.files = new Files();
        Global.fileNames = new DefaultListModel();
        Global.otherFileConcatenationChooser = new HashMap();
        Global.otherDirectoriesChooser = new HashMap();
        Global.programRunning = false;
        // The window is built on the event thread, and the test waits there until the constructor
        // has finished.
        SwingUtilities.invokeAndWait(() -> main = new Main());
    }

    /**
     * Shows the form of the menu's first item and gives its components of the given class, in order.
     */
    <T> List<T> form(int menu, Class<T> type) throws Exception {
        // Clicking the item runs its listener, which puts that program's panel in formPane, so the
        // view read next is this form; menu 0 is File, so the tool sections start at 1.
        SwingUtilities.invokeAndWait(() -> main.frame.getJMenuBar().getMenu(menu).getItem(0).doClick());
        List<T> found = new ArrayList<T>();
        collect((Container) main.formPane.getViewport().getView(), type, found);
        return found;
    }

    /**
     * Walks the tree depth first: a matching component is kept and not searched further, any other
     * container is searched, so the list follows layout order.
     */
    static <T> void collect(Container container, Class<T> type, List<T> found) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            } else if (component instanceof Container) {
                collect((Container) component, type, found);
            }
        }
    }

    @Test
    public void listsToolsBySectionAndRefusesAnEmptyCompulsoryField() throws Exception {
        JMenuBar menuBar = main.frame.getJMenuBar();
        // File plus one menu per section, Conversion and Statistics, each holding one tool.
        assertEquals(3, menuBar.getMenuCount());
        assertEquals("Conversion Convert", menuBar.getMenu(1).getText() + " " + menuBar.getMenu(1).getItem(0).getText());
        assertEquals("Statistics Count", menuBar.getMenu(2).getText() + " " + menuBar.getMenu(2).getItem(0).getText());
        List<JButton> buttons = form(1, JButton.class);
        // The last button of the form is GO!; with the input empty it only appends the check's
        // message and leaves programRunning false.
        SwingUtilities.invokeAndWait(() -> buttons.get(buttons.size() - 1).doClick());
        assertFalse(Global.programRunning);
        assertEquals("Option 'input file' has no value... Please specify it.\n", main.output.getText());
    }

    @Test
    public void runAddsItsOutputFileToTheFiles() throws Exception {
        Path folder = java.nio.file.Files.createTempDirectory("tools");
        // The .fasta extension gives format fasta, which formats.txt puts under the type sequence.
        Path input = java.nio.file.Files.writeString(folder.resolve("reads.fasta"), ">r1\nACGT\nAC\n>r2\nGG\n");
        String output = folder.resolve("out").toString();
        SwingUtilities.invokeAndWait(() -> main.addFiles(new java.io.File[]{input.toFile()}));
        assertEquals("sequence", Global.files.getType(input.toString()));

        List<JList> lists = form(1, JList.class);
        List<JTextField> fields = form(1, JTextField.class);
        List<JButton> buttons = form(1, JButton.class);
        SwingUtilities.invokeAndWait(() -> {
            // The first text field of Convert's form is its -o output name.
            lists.get(0).setSelectedValue(input.toString(), false);
            fields.get(0).setText(output);
            buttons.get(buttons.size() - 1).doClick();
        });
        // The tool runs on its own thread and clears the flag later on the event thread, so the
        // flag is read there every 100 ms, up to 300 times (about 30 s).
        boolean[] running = {true};
        for (int i = 0; i < 300 && running[0]; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> running[0] = Global.programRunning);
        }
        // The whole output is the failure message, so whatever the tool printed shows up.
        assertTrue(main.output.getText(), main.output.getText().endsWith("Convert finished.\n"));
        assertTrue(Global.fileNames.contains(output + ".fasta"));
        // The two sequence lines of r1, ACGT and AC, are joined into ACGTAC.
        assertEquals(">r1\nACGTAC\n>r2\nGG\n", java.nio.file.Files.readString(Path.of(output + ".fasta")));
    }
}
