import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eliu.game.Sortable;

/**
 * Log of a particular player's achievement of getting the camel to level
 * "x" in "t" milliseconds.
 */

public class CamelPoke implements Sortable {
	
	protected int level;
	protected long time;
	protected String name;
	
	/**
	 * Empty entry for read() to fill from a stream.
	 */
	public CamelPoke() {	}

	public CamelPoke(int aLevel, long aTime, String aName) {
		
		super();
		level = aLevel;
		time = aTime;
		name = aName;
		
	}

	public int getLevel() { return level; }
	public long getTime() { return time; }
	public String getName() { return name; }
	

	// ---- Methods to implement Sortable ----

	// a poke precedes another if it has a lower level, or a lower time
	// if both are at the same level
	public boolean precedes(Object b) {
		
		// Any other type never precedes. With equal level and equal time, neither entry precedes
		// the other.
		if (!(b instanceof CamelPoke))
		  return (false);
		else if (level == ((CamelPoke)b).level)
		  return (time < ((CamelPoke)b).time);
		return (level < ((CamelPoke)b).level);
		
	}
	
	
	public void write(DataOutputStream fout) throws IOException {
		
		// Field order must match read(). writeUTF throws on a null name.
		fout.writeInt(level);
		fout.writeLong(time);
		fout.writeUTF(name);
		
	}
	
	public void read(DataInputStream fin) throws IOException {
		
		level = fin.readInt();
		time = fin.readLong();
		name = fin.readUTF();
		
	}
	
}
