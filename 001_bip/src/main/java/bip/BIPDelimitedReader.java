package bip;

import bpp.Format;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class is a BIP reader designed to process delimited files.
 * It processes precisely the same syntax as bip.BIPReader for interpreting
 * its input, but the generated code reads through a <TT>bip.BIPDelimited</TT>.
 **/
public class BIPDelimitedReader
extends BIPReader
{
  /**
   * Constructor
   **/
  public BIPDelimitedReader(int _depth, int _blankLines)
  {
    super(_depth,_blankLines);
  }

  public void begin(PrintWriter out)
  throws IOException
  {
    // The generated code must name the scanner in, since every other emitted line calls in.match,
    // in.read or in.nextline.
    out.println("bip.BIPScanner in=(bip.BIPScanner)new bip.BIPDelimited();");
    String filename = System.getProperty("filename");
    out.println("in.open("+Format.literal(String.valueOf(filename))+");");
  }

}
