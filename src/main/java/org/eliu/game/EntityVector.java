package org.eliu.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Sortable list of entities that can be written to and read from a stream. Each entity is stored
 * by its class name, so its class needs a public no-arg constructor.
 */
public class EntityVector extends SortableVector {

	/** Writes the count, then each entity's class name and fields. */
	public void write(DataOutputStream fout) throws IOException {
		fout.writeInt(size());
		for (int i = 0; i < size(); i++) {
			Entity e = (Entity) get(i);
			fout.writeUTF(e.getClass().getName());
			e.write(fout);
		}
	}

	/** Appends the entities stored by write, each rebuilt through its no-arg constructor. */
	public void read(DataInputStream fin) throws IOException {
		for (int n = fin.readInt(); n > 0; n--) {
			String name = fin.readUTF();
			Entity e;
			try {
				e = (Entity) Class.forName(name).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException x) {
				throw new IOException("Unknown entity class: " + name, x);
			}
			e.read(fin);
			add(e);
		}
	}
}
