# Stand-in for a tool of the Python toolkit, which this repository does not hold: counts the
# records or bases of sequence files and writes one line per file to <output>.csv.
import os
from sequences import parser, read

parser = parser("Count: counts the records or bases of sequence files [Category: Statistics]")
parser.add_option("-i", "--inputs", dest="inputs", default="", help="input files, separated by commas [format: files]")
parser.add_option("-d", "--directory", dest="directory", help="directory whose fasta and fastq files are counted too [format: directory]")
parser.add_option("-u", "--unit", dest="unit", default="records", help="what is counted [format: choice (records, bases)] [default: %default]")
parser.add_option("-m", "--minimum", dest="minimum", type="float", default=0, help="minimum sequence length [format: float] [default: %default]")
parser.add_option("-n", "--name", dest="name", default="sample", help="name of the first column [format: string] [default: %default]")
parser.add_option("-z", "--zero", dest="zero", action="store_true", help="keep files with a count of 0 [format: bool]")
parser.add_option("-o", "--output", dest="output", help="output file [compulsory] [format: output file in csv format]")
options = parser.parse_args()[0]
if not options.output:
    parser.error("option -o is compulsory")

fileNames = [name for name in options.inputs.split(",") if name]
if options.directory:
    fileNames += sorted(os.path.join(options.directory, name) for name in os.listdir(options.directory) if name.endswith((".fasta", ".fastq")))
with open(options.output + ".csv", "w") as out:
    out.write("%s,file,%s\n" % (options.name, options.unit))
    for fileName in fileNames:
        sequences = [sequence for name, sequence, quality in read(fileName) if len(sequence) >= options.minimum]
        count = len(sequences) if options.unit == "records" else sum(len(sequence) for sequence in sequences)
        if count or options.zero:
            out.write("%s,%s,%d\n" % (options.name, fileName, count))
