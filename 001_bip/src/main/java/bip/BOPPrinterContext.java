package bip;

import bpp.BPPContext;
import bpp.Format;

import java.io.PrintWriter;

public class BOPPrinterContext extends BPPContext {
  public PrintWriter pw=null;
  private boolean bol=true;
  private boolean stay=false;
  
  public void done() {
    if (!stay) pw.print("out.nextline();");
    pw.println("}");
  }
  /**
   * An empty segment sets stay, so done() will not emit out.nextline() and the line remains open.
   */
  public void magic(String s) {
    // The first magic, empty or not, or literal on a line opens the brace block that done() closes.
    if (bol) { pw.print(" {"); bol=false; }
    if (s.length()==0) { stay=true; return; }
    // The whole segment, including any width or units after a comma, becomes the argument list of
    // out.write.
    pw.print("out.write("+s+");");
  }
  public void literal(String s) {
    if (bol) { pw.print(" {"); bol=false; }
    pw.print("out.write("+Format.literal(s)+");");
  }
}
