/*
 * Parses the help text of a Python tool, read line by line from a BufferedReader given through
 * setReader, into a Program with its ProgramOptions. run walks a state machine over the text: a
 * paragraph starting with "Usage:", a description paragraph that must hold a "[Category: ...]"
 * tag, then option paragraphs whose entries start with '-' and carry bracketed descriptors such as
 * format, default and compulsory. A problem, including a line starting with "Traceback", is
 * recorded in message and ends the parse; after run, a null getMessage means none was recorded,
 * and otherwise getProgram may hold a partly filled Program. Options that take their format from
 * another option are linked only after all options exist.
 */
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Python helper reader
 */
public class PythonHelperReader {

    /**
     * name of the file being read
     */
    String fileName;
    /**
     * Replaced with a new Program at the start of each run.
     */
    Program program;
    BufferedReader reader;
    /**
     * Set only when a problem is found; run does not reset it, so it keeps any earlier message.
     */
    String message;

    /**
     * Constructor
     */
    public PythonHelperReader(String fileName) {
        this.fileName = fileName;
        message = null;
    }

    /**
     * run reads only from this reader, so it has to be set before run is called.
     */
    public void setReader(BufferedReader reader) {
        this.reader = reader;
    }

    public void run() {

        String line, trimmed;
        int status;
        String usage = null, programDescription = null;
        String option = null;
        Vector<String> options = new Vector();
        HashMap<String, ProgramOption> optionObjects = new HashMap<String, ProgramOption>();
        HashMap<ProgramOption, String> optionsLinkedToOtherOptions = new HashMap<ProgramOption, String>();
        ProgramOption o;
        String[] words;
        String description;
        Pattern p;
        Matcher m;
        String s, key;

        // States follow the help layout in order: the usage line and its continuation until a
        // blank line, then the description paragraph until a blank line, then option lines. A
        // blank line inside the options moves to GOT_OPTIONS, and the next non-blank line resumes
        // collecting.
        final int START = 1;
        final int GOT_USAGE = 2;
        final int WAITING_FOR_DESCRIPTION = 3;
        final int GETTING_DESCRIPTION = 4;
        final int WAITING_FOR_OPTIONS = 5;
        final int GETTING_OPTIONS = 6;
        final int GOT_OPTIONS = 7;
        // Once this state is set, every later line is appended to message; it is tested before the
        // other states so a traceback is caught wherever it appears.
        final int PROBLEM_MSG = -1;

        status = START;
        program = new Program();

        try {
            while ((line = reader.readLine()) != null) {
                trimmed = line.trim();
                if (trimmed.startsWith("Traceback")) {
                    message = "Problem with header of '" + fileName + "':\n" + trimmed + "\n";
                    status = PROBLEM_MSG;
                } else if (status == PROBLEM_MSG) {
                    message += trimmed + "\n";
                } // first look for usage
                else if (status == START) {
                    if (trimmed.startsWith("Usage:")) {
                        status = GOT_USAGE;
                        usage = trimmed;
                    }
                } else if (status == GOT_USAGE) {
                    if ("".equals(trimmed)) {
                        status = WAITING_FOR_DESCRIPTION;
                    } else {
                        // Continuation lines are joined with single spaces, so a wrapped usage
                        // still reads as one line, for example "Usage: foo.py [options]".
                        usage += " " + trimmed;
                    }
                } // get the description
                else if (status == WAITING_FOR_DESCRIPTION) {
                    if (!"".equals(trimmed)) {
                        programDescription = trimmed;
                        status = GETTING_DESCRIPTION;
                    }
                } else if (status == GETTING_DESCRIPTION) {
                    if ("".equals(trimmed)) {
                        status = WAITING_FOR_OPTIONS;
                    } else {
                        programDescription += " " + trimmed;
                    }
                } // get the options
                else if (status == WAITING_FOR_OPTIONS) {
                    // The first non-blank line after the description only switches state and is
                    // not kept as an option; the same happens after each blank line in
                    // GOT_OPTIONS.
                    if (!"".equals(trimmed)) {
                        status = GETTING_OPTIONS;
                    }
                } else if (status == GETTING_OPTIONS) {
                    if ("".equals(trimmed)) {
                        status = GOT_OPTIONS;
                    } else {
                        // An option entry runs from a line starting with '-' up to the next such
                        // line, so wrapped descriptor lines join the previous entry; an entry is
                        // stored only when the next one begins. Blank lines never reach here, so
                        // charAt(0) always has a character.
                        if (option == null) {
                            option = trimmed;
                        } else if (trimmed.charAt(0) == '-') {
                            options.add(option);
                            option = trimmed;
                        } else {
                            option += " " + trimmed;
                        }
                    }
                } else if (status == GOT_OPTIONS) {
                    if (!"".equals(trimmed)) {
                        status = GETTING_OPTIONS;
                    }
                } else {
                    message = "Something is wrong in the file '" + fileName + "'.";
                    return;
                }
            }
            reader.close();
        } catch (FileNotFoundException ex) {
            this.message = "File " + fileName + " not found";
            return;
        } catch (IOException ex) {
            this.message = "IOException while reading file " + fileName;
            return;
        }

        // After a traceback the Program stays empty and message holds the captured text.
        if (status == PROBLEM_MSG) {
            return;
        }

        // first, add final option if there is any
        if (option != null) {
            // The last entry is still pending because entries are stored only when the following
            // one starts.
            options.add(option);
        }

        // define the usage; without a description no usage was found either, as both come in order
        if (programDescription == null || usage.split(" ").length < 2) {
            this.message = "Cannot find usage and description in file " + fileName;
            return;
        }
        program.setShortName(usage.split(" ")[1].trim());


        // The short name above is the second space-separated word of the usage, "foo.py" from
        // "Usage: foo.py [options]"; the name is the description up to its first colon, "Foo tool"
        // from "Foo tool: does things [Category: Misc]".
        program.setName(programDescription.split(":")[0].trim());

        // The greedy ".*" runs to the last "]" on the description, so the category takes
        // everything between "[Category: " and that bracket.
        p = Pattern.compile("\\[Category: .*\\]");
        m = p.matcher(programDescription);
        String category;
        if (m.find()) {
            // From "Does things [Category: Misc]" this yields "Misc", and the description keeps
            // "Does things", without the character just before "[" if there is one.
            category = programDescription.substring(m.start() + "[Category: ".length(), m.end() - 1);
            program.setSection(category);

            s = programDescription.substring(0, Math.max(m.start() - 1, 0)).trim();
            program.setDescription(s);
        } else {
            // Without a category no options are parsed and the Program keeps only its names.
            this.message = "Cannot find category in description '" + programDescription + "' in file " + fileName;
            return;
        }

        String name;

        // Tabs become spaces and the entry is split on single spaces, so repeated spaces give
        // empty tokens; the description starts at the fourth token. For example "-i, --input=INPUT
        // input file [compulsory]" splits into "-i,", "--input=INPUT", "" and then "input", giving
        // the description "input file [compulsory] ".
        for (int i = 0; i < options.size(); i++) {
            option = options.get(i);
            option = option.replace("\t", " ");
            words = option.split(" ");
            description = "";
            for (int j = 3; j < words.length; j++) {
                description += words[j] + " ";
            }
            // The first token with its dashes and commas removed is the option name, so "-i,"
            // gives "i"; entries named h or v get no ProgramOption.
            name = words[0].replace("-", "").replace(",", "");
            if ("h".equals(name) || "v".equals(name)) {
                continue;
            }
            o = new ProgramOption();
            o.setIdentifier("-" + name);
            // The label text is everything before the first "[", for example "input file".
            if (description.indexOf("[") == -1) {
                this.message = "Cannot find descriptor in option '" + option + "' in file " + fileName;
                return;
            }
            o.setComment(description.substring(0, description.indexOf("[")).trim());
            // Keyed by the bare name so that "in format given by" references can be resolved once
            // all options are known.
            optionObjects.put(name, o);
            // Each "[...]" group is read in turn as either "key: value" or a single word.
            p = Pattern.compile("\\[[^\\]]*\\]");
            m = p.matcher(description);
            String value;
            while (m.find()) {
                s = description.substring(m.start() + "[".length(), m.end() - 1);
                if (s.contains(":")) {
                    key = s.substring(0, s.indexOf(":")).trim();
                    value = s.substring(s.indexOf(":") + 1).trim();

                    if ("format".compareToIgnoreCase(key) == 0) {
                        String firstWord, rest;
                        rest = "";
                        if (value.contains(" ")) {
                            firstWord = value.substring(0, value.indexOf(" "));
                            rest = value.substring(value.indexOf(" ") + 1);
                        } else {
                            firstWord = value;
                        }
                        // "[format: output file in gff format]" marks the option as output and
                        // leaves firstWord = "file" and rest = "in gff format".
                        if ("output".compareToIgnoreCase(firstWord) == 0) {
                            o.setInput(false);
                            if (rest.contains(" ")) {
                                firstWord = rest.substring(0, rest.indexOf(" ")).trim();
                                rest = rest.substring(rest.indexOf(" ") + 1).trim();
                            } else {
                                firstWord = rest;
                                rest = "";
                            }
                        }
                        if ("file".compareToIgnoreCase(firstWord) == 0) {
                            if (rest.startsWith("in format given by ")) {
                                o.setType("file");
                                // The reference is the text after "format given by " minus its
                                // first character, so "in format given by -f" stores "f", which is
                                // the key used in optionObjects.
                                optionsLinkedToOtherOptions.put(o, rest.substring(rest.indexOf("format given by ") + "format given by ".length() + 1).trim());
                            } else if (rest.startsWith("in ")) {
                                o.setType("file");
                                // "in fasta or fastq format" trims to "fasta or fastq" and splits
                                // on " or " into the formats fasta and fastq, lower-cased.
                                s = rest.substring("in ".length());
                                int formatEnd = s.indexOf(" format");
                                if (formatEnd == -1) {
                                    this.message = "Descriptor " + description + " does not have a proper format.";
                                    return;
                                }
                                s = s.substring(0, formatEnd).trim();
                                o.setFormat(s.toLowerCase().split(" or "));
                            } else {
                                this.message = "Descriptor " + description + " does not have a proper format.";
                                return;
                            }
                        } else if (rest.endsWith("file format")) {
                            // Here the descriptor names format types rather than formats:
                            // "[format: sequence or mapping file format]" gives firstWord "sequence"
                            // and rest "or mapping file format", so the types are sequence and
                            // mapping.
                            s = (firstWord + " " + rest.substring(0, rest.indexOf("file format"))).trim();
                            o.setFormat(s.toLowerCase().split(" or "));
                            o.setType("format");
                        } else if ("choice".compareToIgnoreCase(firstWord) == 0) {
                            // "[format: choice (a, b, c)]" loses its parentheses and splits on ",
                            // " into a, b and c, so choices must be separated by a comma and a
                            // space.
                            rest = rest.replace("(", "").replace(")", "");
                            o.setChoices(rest.split(", "));
                            o.setType("choice");
                        } else if ("bool".compareToIgnoreCase(firstWord) == 0) {
                            o.setType("boolean");
                        } else {
                            // Any other word is stored as the type as written, for example int,
                            // float or string.
                            o.setType(firstWord);
                        }
                    } else if ("default".compareToIgnoreCase(key) == 0) {
                        // initialise default values
                        o.setDefault(value);
                    } else {
                        // A key other than format or default stops the parse with this message.
                        this.message = "Do not understand option descriptor '" + s + "'.";
                        return;
                    }
                } else {
                    // The only bare word accepted is "compulsory", in any letter case.
                    if ("compulsory".compareToIgnoreCase(s) == 0) {
                        o.setCompulsory(true);
                    } else {
                        this.message = "Do not understand option descriptor '" + s + "'.";
                        return;
                    }
                }
            }

            // go to the next option
            program.addOption(o);
        }

        // Links are set after every option exists, so an option may refer to one listed after it;
        // a name with no option leaves the link null, and getOutputFile then falls back to the
        // format array.
        ProgramOption linkedOption;
        // initialise the options that are linked to other options
        for (Iterator<ProgramOption> iter = optionsLinkedToOtherOptions.keySet().iterator(); iter.hasNext();) {
            o = iter.next();
            linkedOption = optionObjects.get(optionsLinkedToOtherOptions.get(o));
            o.setAssociatedOption(linkedOption);
        }
    }

    public String getMessage() {
        // Null when run recorded no problem.
        return message;
    }

    public Program getProgram() {
        return program;
    }
}
