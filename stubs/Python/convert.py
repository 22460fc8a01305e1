# Stand-in for a tool of the Python toolkit, which this repository does not hold: converts a fasta
# or fastq file into fasta or fastq, written to <output>.<format>.
from sequences import parser, read

parser = parser("Convert: converts a sequence file into another sequence format [Category: Conversion]")
parser.add_option("-i", "--input", dest="input", help="input file [compulsory] [format: file in fasta or fastq format]")
parser.add_option("-f", "--format", dest="format", help="output format [compulsory] [format: sequence file format]")
parser.add_option("-o", "--output", dest="output", help="output file [compulsory] [format: output file in format given by -f]")
parser.add_option("-c", "--case", dest="case", default="keep", help="letter case [format: choice (keep, upper, lower)] [default: %default]")
parser.add_option("-w", "--width", dest="width", type="int", default=60, help="line width of fasta sequences [format: int] [default: %default]")
options = parser.parse_args()[0]
if not (options.input and options.format and options.output):
    parser.error("options -i, -f and -o are compulsory")

with open(options.output + "." + options.format, "w") as out:
    for name, sequence, quality in read(options.input):
        sequence = {"upper": sequence.upper(), "lower": sequence.lower()}.get(options.case, sequence)
        if options.format == "fastq":
            out.write("@%s\n%s\n+\n%s\n" % (name, sequence, quality or "I" * len(sequence)))
        else:
            lines = [sequence[i:i + options.width] for i in range(0, len(sequence), options.width)]
            out.write(">%s\n%s\n" % (name, "\n".join(lines)))
