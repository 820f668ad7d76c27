package gms;

import java.io.BufferedReader;
import java.io.BufferedWriter;

/**Base class for data groups whose read and write do nothing.
*/
public abstract class RARRAY implements DataGroup{
	/**
	 * Subclasses still supply getName and skip; read and write do nothing.
	 */
	public RARRAY(){
	}
	/** implement the data group:read.
	*get the specific data fields.
	*/
	public void read(BufferedReader br){}
	/** implement the data group:write.
	*output the specific data fields.
	*/
	public void write(BufferedWriter bw){}

}
