# Stand-in for the Python toolkit, which this repository does not hold: the parts its stand-in
# tools share, an optparse parser whose help the front end reads and a reader of sequence files.
from optparse import OptionParser, IndentedHelpFormatter


def parser(description):
    # wide lines, so that no help text is wrapped onto a line of its own starting with '-'
    return OptionParser(description=description, formatter=IndentedHelpFormatter(width=1000))


def read(fileName):
    """Returns the [name, sequence, quality] records of a fastq file, or of a fasta file (quality None)."""
    with open(fileName) as f:
        lines = [line.strip() for line in f if line.strip()]
    if fileName.endswith(".fastq"):
        return [[lines[i][1:], lines[i + 1], lines[i + 3]] for i in range(0, len(lines), 4)]
    records = []
    for line in lines:
        if line.startswith(">"):
            records.append([line[1:], "", None])
        else:
            records[-1][1] += line
    return records
