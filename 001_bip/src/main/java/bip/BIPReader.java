package bip;

import bpp.BeanshellDecoratorFilter;
import bpp.BshPPParser;
import bpp.Format;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;

/**
 * This reader is an implementation of a BIP (Binary Input Preprocessor)
 * reader.  It turns the lines of a bip file into Beanshell code that
 * reads the data file named by the <TT>filename</TT> system property
 * through a {@link BIPScanner}.
 * <p>
 * Exact lines become <TT>in.match(...)</TT> calls followed by
 * <TT>in.nextline()</TT>; magic lines are parsed and become
 * <TT>name=in.read(...)</TT> calls; echoed lines are copied through.
 * <H4>end(PrintWriter)</H4>
 * {@link BIPScanner#close()}
 **/
public class BIPReader
extends BeanshellDecoratorFilter
{

  /**
   * Number of blank lines given to the constructor.
   **/
  protected int blankLines;
  /**
   * starts at the number of blank lines
   **/
  protected int lineNumber;


  public int getLine()
  {
    return lineNumber;
  }

  /**
   * Constructor
   **/
  public BIPReader(int _depth, int _blankLines)
  {
    super(_depth,_blankLines);
    this.blankLines = _blankLines;
    lineNumber = blankLines;
  }

  /**
   * The default begin uses a fixed-width scanner; subclasses override only this to pick another
   * scanner type.
   */
  public void begin(PrintWriter out)
  throws IOException
  {
    out.println("bip.BIPScanner in=(bip.BIPScanner)new bip.BIPFixedWidth();");
    String filename = System.getProperty("filename");
    out.println("in.open("+Format.literal(String.valueOf(filename))+");");
  }

  public void end(PrintWriter out)
  throws IOException
  {
    out.println("in.close();");
  }

  public void exact(String line, PrintWriter out)
  throws IOException
  {
    out.print("in.match(");
    out.print(Format.literal(line));
    // An exact line is matched whole, and then the rest of that input line is skipped.
    out.println("); in.nextline();");
    out.flush();
  }

  public void magic(String line, PrintWriter out)
  throws IOException
  {
    // A fresh context per line resets its bol and stay flags, so each magic line opens and closes
    // its own block.
    BIPReaderContext context = new BIPReaderContext();
    context.pw = out;
    try
    {
      BshPPParser.parse(new StringReader(line), context);
    }
    catch (Exception e)
    {
      // Parse failures are only printed, so the remaining lines are still translated.
      exception(e);
    }
    out.flush();
  }

  /**
   * Copies the line to the output without its first depth characters.
   **/
  public void echo(String line, PrintWriter out)
  throws IOException
  {
    // line must be at least depth characters long, or substring throws.
    out.println(line.substring(depth));
    out.flush();
  }

  public void exception(Exception e)
  {
      e.printStackTrace(System.err);
  }

}
