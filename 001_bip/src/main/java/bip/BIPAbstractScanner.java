/*
 * Supplies the shorter read overloads of BIPScanner for int, String, double and boolean values by
 * filling in the stored default width and units. A subclass then implements only the four
 * three-argument reads plus open, match, nextline and close. The current argument is passed
 * through unchanged, and its type picks which value type is read. The setters change the defaults
 * for later calls only.
 */
package bip;

public abstract class BIPAbstractScanner
implements BIPScanner
{

    /**
     * Units passed by any overload that omits them; empty until setDefaultUnits is called.
     */
    protected String defaultUnits = "";
    /**
     * Width in characters used by any overload that omits it, so with the initial defaults read(5)
     * becomes read(5, 10, "").
     */
    protected int defaultWidth = 10;

    public void setDefaultUnits(String units) {
        defaultUnits = units;
    }

    public void setDefaultWidth(int width) {
        defaultWidth = width;
    }

    public int read(int current, String units) throws BIPException
    {
        return read(current, defaultWidth, units);
    }

    public int read(int current) throws BIPException
    {
        return read(current, defaultWidth, defaultUnits);
    }

    public int read(int current, int chars) throws BIPException
    {
        return read(current, chars, defaultUnits);
    }

    /**
     * Each abstract three-argument read is the one method a subclass overrides for its type, and
     * every shorter overload of that type ends here.
     */
    public abstract int read(int current, int chars, String units) throws BIPException;

    public String read(String current, String units) throws BIPException
    {
        return read(current, defaultWidth, units);
    }

    public String read(String current) throws BIPException
    {
        return read(current, defaultWidth, defaultUnits);
    }

    public String read(String current, int chars) throws BIPException
    {
        return read(current, chars, defaultUnits);
    }

    public abstract String read(String current, int chars, String units) throws BIPException;

    public double read(double current, String units) throws BIPException
    {
        return read(current, defaultWidth, units);
    }

    public double read(double current) throws BIPException
    {
        return read(current, defaultWidth, defaultUnits);
    }

    public double read(double current, int chars) throws BIPException
    {
        return read(current, chars, defaultUnits);
    }

    public abstract double read(double current, int chars, String units) throws BIPException;

    public boolean read(boolean current, String units) throws BIPException
    {
        return read(current, defaultWidth, units);
    }

    public boolean read(boolean current) throws BIPException
    {
        return read(current, defaultWidth, defaultUnits);
    }

    public boolean read(boolean current, int chars) throws BIPException
    {
        return read(current, chars, defaultUnits);
    }

    public abstract boolean read(boolean current, int chars, String units) throws BIPException;


    public abstract void close() throws BIPException;

    public abstract void open(String newFilename) throws BIPException;

    public abstract void match(String s) throws BIPException;

    public abstract void nextline() throws BIPException;
}
