package bip;

public class BIPUnformattedReaderContext
extends bip.BIPReaderContext
{
  public void done()
  {
    // in.nextline() ends the record through endRead; it is skipped when the line asked to stay.
    if(!stay)
      pw.print("in.nextline();");
    pw.println("}");
  }

  public void magic(String s)
  {
    // startRead is emitted even for an empty magic, so every line opens its record exactly once.
    if (bol)
      pw.print(" { in.startRead();");
    bol = false;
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

    pw.print(variable+"=in.read("+s+");");

  }

  // literals are not matched in unformatted input; only the record is started
  public void literal(String s)
  {

    if (bol)
    {
      pw.print(" { in.startRead();");
      bol = false;
    }
  }

}
