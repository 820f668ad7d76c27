/*
 * Stand-in for the preprocessor's template-line parser (bpp.BshPPParser), which no registry
 * serves. Written from its callers in package bip.
 */
package bpp;

import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;

public class BshPPParser
{
  /**
   * Reads one template line left to right: plain text gives literal, $name and $( ... ) give
   * magic, and the end of the line gives done.
   */
  public static void parse(Reader in, BPPContext context)
  throws IOException, ParseException
  {
    StringBuffer line = new StringBuffer();
    for (int c = in.read(); c != -1; c = in.read())
      line.append((char)c);
    String s = line.toString();
    StringBuffer text = new StringBuffer();
    int i = 0;
    while (i < s.length())
    {
      char c = s.charAt(i);
      if (c != '$')
      {
        text.append(c);
        i++;
        continue;
      }
      if (text.length() > 0)
        context.literal(text.toString());
      text.setLength(0);
      int start = i + 1;
      if (start < s.length() && s.charAt(start) == '(')
      {
        int level = 1;
        int end = start + 1;
        for (; end < s.length() && level > 0; end++)
        {
          if (s.charAt(end) == '(')
            level++;
          else if (s.charAt(end) == ')')
            level--;
        }
        if (level > 0)
          throw new ParseException("Unclosed $( at column " + (i + 1) + ": " + s, i);
        context.magic(s.substring(start + 1, end - 1));
        i = end;
      }
      else if (start < s.length() && Character.isLetter(s.charAt(start)))
      {
        int end = start;
        while (end < s.length() && s.charAt(end) != '$' && Character.isJavaIdentifierPart(s.charAt(end)))
          end++;
        context.magic(s.substring(start, end));
        i = end;
      }
      else
        throw new ParseException("Expected ( or a name after $ at column " + (i + 1) + ": " + s, i);
    }
    if (text.length() > 0)
      context.literal(text.toString());
    context.done();
  }
}
