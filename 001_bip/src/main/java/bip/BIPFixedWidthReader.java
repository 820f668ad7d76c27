package bip;

import bpp.Format;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class is a BIP reader designed to process fixed width files.
 * It processes precisely the same syntax as bip.BIPReader for interpreting
 * its input, but the generated code reads through a <TT>BIPFixedWidth</TT>.
 **/
public class BIPFixedWidthReader
extends BIPReader
{

  /**
   * Constructor
   **/
  public BIPFixedWidthReader(int _depth, int _blankLines)
  {
    super(_depth,_blankLines);
  }

  public void begin(PrintWriter out)
  throws IOException
  {
    // These names are unqualified, unlike in BIPReader.begin, so the generated script must already
    // see package bip for them to resolve.
    out.println("BIPScanner in=(BIPScanner)new BIPFixedWidth();");
    String filename = System.getProperty("filename");
    out.println("in.open("+Format.literal(String.valueOf(filename))+");");
  }

}
