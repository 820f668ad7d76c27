package gms;

import java.io.BufferedReader;
import java.io.BufferedWriter;

/**
This is just a place holder in the data model
for the relevant visual controls.
*/
public class Value {
	/**
	 * The constructor does not set value, so it is null until a caller assigns it.
	 */
	public String value;
	public static final int FLOAT=0;
	public static final int STRING=1;
	public static final int INTEGER=2;
	public static final int LOGICAL=3;
	public static final int FREE = -1;
	private String name;
	private int size;
	private int type;

	/**
	 * Size and type are stored as given, with no range check.
	 */
	public Value(String newname,int newsize,int newtype){
		name = newname;
		size = newsize;
		type = newtype;
	}
	public int getSize(){
		return size;
	}
	public String getName(){
		return name;
	}
	public int getType(){
		return type;
	}
	public void read(BufferedReader br){
	}
	public void write(BufferedWriter bw){
	}
}
