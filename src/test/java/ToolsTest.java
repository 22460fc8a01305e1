/*
 * Tests of reading formats.txt and programs.txt with the stand-in tools, and of a tool's form: the
 * command and output files it gives and the messages of its checks. Run from stubs/, as the
 * program is started.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class ToolsTest {

    /**
     * Reader of programs.txt, read again before each test.
     */
    ProgramFileReader reader;

    @Before
    public void setUp() {
        // Fresh containers give each test an empty table of formats and no available files.
        Global.formats = new FormatsContainer();
        Global.fileNames = new DefaultListModel();
        assertTrue(new FormatsReader(Global.smartFormatsFileName).read());
        reader = new ProgramFileReader(Global.smartProgramsFileName);
        // Both file names are relative, so they resolve only when the working directory holds
        // formats.txt, programs.txt and the tools.
        assertTrue(reader.read());
    }

    /**
     * Gives one token per option, in order: identifier, colon, type, then ">" for an output and
     * "*" for a compulsory one; for example "-o:file>*" is a compulsory output file.
     */
    static String types(Program program) {
        String types = "";
        for (ProgramOption option : program.options) {
            types += option.identifier + ":" + option.type + (option.isInput() ? "" : ">") + (option.compulsory ? "*" : "") + " ";
        }
        return types.trim();
    }

    @Test
    public void readsFormatsFile() throws Exception {
        // The test expects the upper-case name FASTQ to be found as well.
        assertEquals("sequence", Global.formats.getFormatType("FASTQ"));
        assertEquals(Arrays.asList("csv"), Global.formats.getFormats("table").getFormats());
        // A file that cannot be opened makes read return false instead of throwing.
        assertFalse(new FormatsReader("missing.txt").read());
        java.io.File lines = java.io.File.createTempFile("formats", ".txt");
        lines.deleteOnExit();
        // The comment line and the blank line are skipped; "alignment: sam" puts the format sam
        // under the type alignment.
        java.nio.file.Files.writeString(lines.toPath(), "# formats by type\n  \nalignment: sam\n");
        assertTrue(new FormatsReader(lines.getPath()).read());
        assertEquals("alignment", Global.formats.getFormatType("sam"));
    }

    @Test
    public void readsEveryStandInToolWithItsOptions() {
        assertEquals(2, reader.getNbPrograms());
        Program convert = reader.getProgram(0), count = reader.getProgram(1);
        assertEquals("convert.py Convert Conversion", convert.getShortName() + " " + convert.getName() + " " + convert.getSection());
        assertEquals("Convert: converts a sequence file into another sequence format", convert.getDescription());
        // Convert has three compulsory options, the input file, the format and the output file,
        // and two optional ones.
        assertEquals("-i:file* -f:format* -o:file>* -c:choice -w:int", types(convert));
        assertEquals(Arrays.asList("fasta", "fastq"), Arrays.asList(convert.options.get(0).format));
        assertEquals(Arrays.asList("keep", "upper", "lower"), Arrays.asList(convert.options.get(3).choices));
        assertEquals("60", convert.options.get(4).defaultValue);
        // The output file takes its extension from the format option, so -o is tied to that exact
        // -f object.
        assertSame(convert.options.get(1), convert.options.get(2).associatedOption);
        assertEquals("count.py Count Statistics", count.getShortName() + " " + count.getName() + " " + count.getSection());
        assertEquals("-i:files -d:directory -u:choice -m:float -n:string -z:boolean -o:file>*", types(count));
        assertFalse(new ProgramFileReader("missing.txt").read());
    }

    /**
     * The help text comes from the given string instead of from running the tool; getMessage stays
     * null when it parses.
     */
    static PythonHelperReader parse(String help) {
        PythonHelperReader helperReader = new PythonHelperReader("tool.py");
        helperReader.setReader(new BufferedReader(new StringReader(help)));
        helperReader.run();
        return helperReader;
    }

    @Test
    public void helpWithAProblemGivesAMessage() {
        // A well-formed help: usage line, a description ending in a category, then the options
        // with -h first.
        String head = "Usage: tool.py [options]\n\nTool: does things [Category: Misc]\n\nOptions:\n  -h, --help  show this help\n";
        assertNull(parse(head + "  -a A, --aa=A  a number [format: int]\n").getMessage());
        assertEquals("Cannot find category in description 'Tool: does things' in file tool.py", parse("Usage: tool.py\n\nTool: does things\n").getMessage());
        // The message keeps the traceback's lines, and the leading spaces of the indented
        // ImportError line are gone.
        assertEquals("Problem with header of 'tool.py':\nTraceback (most recent call last):\nImportError: no module\n", parse("Traceback (most recent call last):\n  ImportError: no module\n").getMessage());
        assertEquals("Do not understand option descriptor 'optional'.", parse(head + "  -a A, --aa=A  a number [optional]\n").getMessage());
        assertEquals("Do not understand option descriptor 'unit: m'.", parse(head + "  -a A, --aa=A  a number [unit: m]\n").getMessage());
        assertEquals("Descriptor  a file [format: file fasta]  does not have a proper format.", parse(head + "  -a A, --aa=A  a file [format: file fasta]\n").getMessage());
        assertEquals("Cannot find descriptor in option '-a A, --aa=A  a number' in file tool.py", parse(head + "  -a A, --aa=A  a number\n").getMessage());
        // Text with neither a usage line nor a description, as when Python cannot open the file.
        assertEquals("Cannot find usage and description in file tool.py", parse("python: can't open file 'tool.py'\n").getMessage());
    }

    @Test
    public void filledFormGivesCommandAndOutputFile() {
        Program convert = reader.getProgram(0);
        Vector<ProgramOption> options = convert.options;
        // getPanel is called first so that each option has a component to fill.
        convert.getPanel();
        // Once in.fasta is an available file, index 0 of the input list selects it.
        Global.fileNames.addElement("in.fasta");
        ((JList) options.get(0).getComponent()).setSelectedIndex(0);
        ((JComboBox) options.get(1).getComponent()).setSelectedItem("fastq");
        ((JTextField) options.get(2).getComponent()).setText("out");
        ((JComboBox) options.get(3).getComponent()).setSelectedItem("upper");
        assertNull(convert.checkValues());
        // Each option gives its identifier and then its value, in option order; -w was not set and
        // gives its default 60.
        assertEquals(Arrays.asList("python", "Python" + java.io.File.separator + "convert.py", "-i", "in.fasta", "-f", "fastq", "-o", "out", "-c", "upper", "-w", "60"), convert.getCommand());
        File output = convert.getOutputFiles().get(0);
        // The name typed, out, plus the extension of the chosen format fastq, gives out.fastq of
        // type sequence.
        assertEquals("out.fastq sequence fastq", output.getName() + " " + output.getFormatType() + " " + output.getFormat());

        Program count = reader.getProgram(1);
        options = count.options;
        count.getPanel();
        ((JTextField) options.get(0).getComponent()).setText("a.fasta,b.fastq");
        ((JTextField) options.get(1).getComponent()).setText("reads");
        ((JTextField) options.get(3).getComponent()).setText("None");
        ((JCheckBox) options.get(5).getComponent()).setSelected(true);
        ((JTextField) options.get(6).getComponent()).setText("counts");
        // The untouched -u and -n still appear, with records and sample, and the ticked -z appears
        // alone, without a value.
        assertEquals(Arrays.asList("python", "Python" + java.io.File.separator + "count.py", "-i", "a.fasta,b.fastq", "-d", "reads", "-u", "records", "-n", "sample", "-z", "-o", "counts"), count.getCommand());
        // Count's output gets the csv extension of the table type.
        assertEquals("counts.csv table", count.getOutputFiles().get(0).getName() + " " + count.getOutputFiles().get(0).getFormatType());
    }

    @Test
    public void checksGiveTheFirstMessage() {
        Program convert = reader.getProgram(0), count = reader.getProgram(1);
        convert.getPanel();
        count.getPanel();
        // With nothing filled in, the first compulsory option, the input file, gives the message.
        assertEquals("Option 'input file' has no value... Please specify it.\n", convert.checkValues());
        Global.fileNames.addElement("in.fasta");
        ((JList) convert.options.get(0).getComponent()).setSelectedIndex(0);
        ((JTextField) convert.options.get(2).getComponent()).setText("out");
        ((JTextField) convert.options.get(4).getComponent()).setText("1.5");
        // The format combo needs no setting, so the first problem is -w: 1.5 is not an integer.
        assertEquals("Option 'line width of fasta sequences' should be an integer... Please correct it.\n", convert.checkValues());
        ((JTextField) count.options.get(6).getComponent()).setText("counts");
        ((JTextField) count.options.get(3).getComponent()).setText("x");
        assertEquals("Option 'minimum sequence length' should be a float... Please correct it.\n", count.checkValues());
        ((JTextField) count.options.get(3).getComponent()).setText("1e3");
        // 1e3 is accepted as a float.
        assertNull(count.checkValues());
    }
}
