package bip;

import bpp.BPPContext;
import bpp.Format;

import java.io.PrintWriter;

public class BIPReaderContext
extends BPPContext
{
  public PrintWriter pw = null;
  /**
   * Stays true until the first magic or literal of the line prints the opening brace.
   */
  protected boolean bol = true;
  protected boolean stay = false;

  public void done()
  {
    // Skipped after an empty magic, so the next line's fields continue on the same input line.
    if(!stay)
      pw.print("in.nextline();");
    pw.println("}");
  }

  public void magic(String s)
  {

    // Opened even for an empty magic, so the brace that done() prints always has its pair.
    if (bol)
    {
      pw.print(" {");
      bol = false;
    }

    if(s.length() == 0) // user just put a # to stay on the same line
    {
      stay = true;
      return;
    }

    int pos = s.indexOf(',');
    String variable;
    if (pos > 0)
      variable = s.substring(0,pos);
    else
      variable = s;

    // The text before the first comma names the target: "x,5" prints x=in.read(x,5); so the type
    // of x picks the overload.
    pw.print(variable+"=in.read("+s+");");
  }


  public void literal(String s)
  {

    if (bol)
    {
      pw.print(" {");
      bol = false;
    }
    pw.print("in.match("+Format.literal(s)+");");
  }
}
