/*
 * Stand-in for the preprocessor's start (bpp.BPP), which no registry serves. It takes the command
 * line that Import.writeBat writes and runs a filter of package bip over a template.
 */
package bpp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

public class BPP
{
  /**
   * -Dname=value sets a system property, -u N the blank lines, the first bare argument names the
   * filter class and -b FILE the template. The script goes to FILE with .bpp replaced by .bsh.
   */
  public static void main(String[] args) throws Exception
  {
    int blankLines = 0;
    String filter = null;
    String template = null;
    for (int i = 0; i < args.length; i++)
    {
      if (args[i].startsWith("-D"))
      {
        int eq = args[i].indexOf('=');
        System.setProperty(args[i].substring(2, eq), args[i].substring(eq + 1));
      }
      else if (args[i].equals("-u"))
        blankLines = Integer.parseInt(args[++i]);
      else if (args[i].equals("-b"))
        template = args[++i];
      else if (filter == null)
        filter = args[i];
    }
    BeanshellDecoratorFilter f = (BeanshellDecoratorFilter)Class.forName(filter)
      .getConstructor(int.class, int.class).newInstance(1, blankLines);
    String script = (template.endsWith(".bpp") ? template.substring(0, template.length() - 4) : template) + ".bsh";
    BufferedReader br = new BufferedReader(new FileReader(template));
    PrintWriter out = new PrintWriter(new FileWriter(script));
    f.begin(out);
    for (String line = br.readLine(); line != null; line = br.readLine())
    {
      if (line.startsWith("#"))
        f.echo(line, out);
      else if (line.startsWith("'"))
        f.exact(line.substring(1), out);
      else if (line.indexOf('$') >= 0)
        f.magic(line, out);
      else
        f.exact(line, out);
    }
    f.end(out);
    out.close();
    br.close();
  }
}
