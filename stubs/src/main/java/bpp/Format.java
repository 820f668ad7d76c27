/*
 * Stand-in for the preprocessor's formatting helper (bpp.Format), which no registry serves.
 * Written from its callers in package bip.
 */
package bpp;

public class Format
{
  /**
   * The text as a double-quoted Java/BeanShell string literal.
   */
  public static String literal(String s)
  {
    StringBuffer sb = new StringBuffer("\"");
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\\' || c == '"')
        sb.append('\\').append(c);
      else if (c == '\n')
        sb.append("\\n");
      else if (c == '\r')
        sb.append("\\r");
      else if (c == '\t')
        sb.append("\\t");
      else if (Character.isISOControl(c))
        sb.append(String.format("\\u%04x", (int)c));
      else
        sb.append(c);
    }
    return sb.append('"').toString();
  }
}
