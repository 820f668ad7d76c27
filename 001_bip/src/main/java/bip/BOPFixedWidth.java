/*
 * Renders every value as a string and routes it through the String write, which fits it to the
 * requested width. Fields are printed back to back with nothing between them, so widths alone
 * separate columns. Units are ignored and booleans print as T or F.
 */
package bip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * write fields into a fixed-width text file.
 */
public class BOPFixedWidth extends BOPAbstractPrinter {
  PrintStream ps;
  String filename;

  public void open(String newFilename) throws BIPException {
    filename=newFilename;
    try {
      ps=new PrintStream(new FileOutputStream(new File(newFilename)));
    }
    catch (IOException io) {
      throw new BIPException("BIP: Error opening "+filename+". IO Exception Message:"+io.toString());
    }
  }

  public void close() throws BIPException { ps.close(); }
  public void nextline() throws BIPException { ps.println(); }

  public void write(int current,int chars, String units) throws BIPException {
    String s=Integer.toString(current);
    write(s,chars,units);
  }

  private static String padding="                                                   ";
  public void write(String s, int chars, String units) throws BIPException {
    // Width -1, the inherited default, prints the text unchanged; any other negative width falls
    // to substring with a negative end, which throws.
    if (chars==-1) {
      ps.print(s);
    }
    else {
      if (s.length()==chars)  {
        ps.print(s);
      }
      else {
        // Shorter text is padded on the right with spaces, e.g. abc at width 5 prints abc plus two
        // spaces; longer text is cut, so abcdef at width 4 prints abcd.
        if (s.length()<chars) {
          ps.print(s);
          int pad=chars-s.length();
          // widths beyond the padding buffer are filled in chunks
          while (pad>padding.length()) { ps.print(padding); pad-=padding.length(); }
          ps.print(padding.substring(0,pad));
        }
        else {
          ps.print(s.substring(0,chars));
        }
      }
    }
  }
  public void write(double current, int chars, String units) throws BIPException {
    String s=Double.toString(current);
    write(s,chars,units);
  }
  public void write(boolean current, int chars, String units) throws BIPException {
    String s;
    if (current) s="T"; else s="F";
    write(s,chars,units);
  }

}
