/*
 * Writes each value as text followed by the delimiter, so every field on a line, including the
 * last, ends with a delimiter; nextline starts a new record. Width and units are ignored.
 */
package bip;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * write fields into a comma-delimited file.
 */
public class BOPDelimited extends BOPAbstractPrinter {
  PrintStream ps;
  String filename;
  char delim=',';
  char sep='"';

  public void open(String file) throws BIPException {
    filename=file;
    try {
      // open must run before any write, nextline or close, since the stream is only created here;
      // an existing file is overwritten.
      ps=new PrintStream(new FileOutputStream(file));
    } catch (IOException e) {
      throw new BIPException("BIP Exception: "+e.toString());
    }
  }
  /**
   * Set the delimiter to something other than a comma.
   */
  public void setDelimiter(char newDelimiter) { delim=newDelimiter; }
  /**
   * Set the separator to something other than a double-quote.
   */
  public void setSeparator(char newSeparator) { sep=newSeparator; }
  public void nextline() throws BIPException { ps.println(); }
  public void write(int current,int chars, String units) throws BIPException {
    ps.print(current); ps.print(delim);
  }
  public void write(String current, int chars, String units) throws BIPException {
    // Only strings containing the delimiter are wrapped in the separator, e.g. a,b becomes "a,b",
    // with the default characters.
    if (current.indexOf(delim)>=0) {
      ps.print(sep); ps.print(current); ps.print(sep);
    }
    else {
      ps.print(current);
    }
    ps.print(delim);
  }
  public void write(double current, int chars, String units) throws BIPException {
    ps.print(current); ps.print(delim);
  }
  public void write(boolean current, int chars, String units) throws BIPException {
    if (current) ps.print("T"); else ps.print("F"); ps.print(delim);
  }

  public void close() throws BIPException { ps.close(); }
}
