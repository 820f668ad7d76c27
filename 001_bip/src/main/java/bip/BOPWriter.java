/*
 * Translates preprocessor input into script text that drives a BOPPrinter named out: begin
 * declares and opens it, exact and magic lines become write and nextline calls, echo lines pass
 * through, and end closes it. Each handler flushes so the generated text keeps input order.
 */
package bip;

import bpp.BeanshellDecoratorFilter;
import bpp.BshPPParser;
import bpp.Format;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;

public class BOPWriter extends BeanshellDecoratorFilter {
  protected int blankLines;
  protected int lineNumber;

  public int getLine() { return lineNumber; }
  public BOPWriter(int _depth, int _blankLines) {
    super(_depth,_blankLines);
    blankLines=_blankLines;
    lineNumber=blankLines;
  }

  public void begin(PrintWriter out) throws IOException {
    out.println("bip.BOPPrinter out=(bip.BOPPrinter)new bip.BOPFixedWidth();");
    String filename=System.getProperty("filename");
    out.println("out.open("+Format.literal(String.valueOf(filename))+");");
  }
  public void end(PrintWriter out) throws IOException {
    out.println("out.close();");
  }
  public void exact(String line, PrintWriter out) throws IOException {
    out.print("out.write(");
    out.print(Format.literal(line));
    out.println("); out.nextline();");
    out.flush();
  }
  public void magic(String line, PrintWriter out) throws IOException {
    BOPPrinterContext context=new BOPPrinterContext();
    context.pw=out;
    try {
      // The parser feeds pieces of the line to the context, which prints write calls into out; a
      // parse failure is only logged by exception, so later lines are still processed.
      BshPPParser.parse(new StringReader(line),context);
    } catch (Exception e) {
      exception(e);
    }
    out.flush();
  }
  public void echo(String line, PrintWriter out) throws IOException {
    out.println(line.substring(depth));
    out.flush();
  }
  public void exception(Exception e) {
      e.printStackTrace(System.err);
  }
}
