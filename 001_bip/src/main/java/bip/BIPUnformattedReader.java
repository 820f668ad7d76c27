package bip;

import bpp.BshPPParser;
import bpp.Format;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;

/**
 * This class is a BIP reader designed to process unformatted files.
 * It processes precisely the same syntax as bip.BIPReader for interpreting
 * its input, but the generated code reads through a <TT>bip.BIPUnformatted</TT>.
 **/
public class BIPUnformattedReader
extends BIPReader
{
  /**
   * Constructor
   **/
  public BIPUnformattedReader(int _depth, int _blankLines)
  {
    super(_depth,_blankLines);
  }

  public void begin(PrintWriter out)
  throws IOException
  {
    // Imports package bip into the generated script, so unqualified bip names used in echoed lines
    // also resolve.
    out.println("import bip.*;");
    out.println("bip.BIPScanner in=(bip.BIPScanner)new bip.BIPUnformatted();");
    // Records are framed by length markers unless the template calls in.setUnMarked().
    out.println("in.setMarked();");
    String filename = System.getProperty("filename");
    out.println("in.open("+Format.literal(String.valueOf(filename))+");");
  }

  public void magic(String line, PrintWriter out)
  throws IOException
  {
    // Uses the unformatted context, so every line's block begins with in.startRead(). Its closing
    // in.nextline() then checks the record's trailing marker.
    BIPReaderContext context = new BIPUnformattedReaderContext();
    context.pw = out;
    try
    {
      BshPPParser.parse(new StringReader(line), context);
    }
    catch (Exception e)
    {
      exception(e);
    }
    out.flush();
  }

}
