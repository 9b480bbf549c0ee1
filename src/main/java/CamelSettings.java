import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eliu.doc.DocSettings;

/**
 * Settings object for persistent Settings data for the Camel apps.
 */
public class CamelSettings extends DocSettings {
	
	/**
	 * If true, music will be played during gameplay.
	 */
	public boolean playMusic = true;
	
	/**
	 * If true, sounds will be played during gameplay.
	 */
	public boolean sounds = true;
	
	/**
	 * If true, antialiasing will be used when rendering graphics.
	 */
	public boolean antiAliasing = true;
	
	/**
	 * If true, high-quality graphics will be used when rendering.
	 */
	public boolean quality = true;
	
	/**
	 * The highest level reached.
	 */
	public static int highestLevelReached = 0;
	
	/**
	 * Writes this object to a DataOutputStream.
	 */
	public void write(DataOutputStream out) throws IOException {
		// Four booleans and then an int. read() must take them in this same order.
		out.writeBoolean(playMusic);
		out.writeBoolean(sounds);
		out.writeBoolean(antiAliasing);
		out.writeBoolean(quality);
		out.writeInt(highestLevelReached);
	}
	
	/**
	 * Reads this object from a DataInputstream.
	 */
	public void read(DataInputStream in) throws IOException {
		playMusic = in.readBoolean();
		sounds = in.readBoolean();
		antiAliasing = in.readBoolean();
		quality = in.readBoolean();
		// highestLevelReached is static, so reading any settings object replaces the value shared
		// by all of them.
		highestLevelReached = in.readInt();
	}
}
