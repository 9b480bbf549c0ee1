import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eliu.game.SortableVector;

/**
 * Sorted list of CamelPokes, based on SortableVector.
 * At most maxElementsPerLevel camelpokes are kept per level.
 */

public class CamelPokeVector extends SortableVector {
	
	public static int maxElementsPerLevel = 5;
	

	/**
	 * Returns highest level reached.
	 */
	
	public int highestLevel() {

		// The list is sorted by ascending level, so the last entry has the highest level. An empty
		// list gives 1.
		if (size()>0)
		  return (((CamelPoke)get(size()-1)).getLevel());
		return (1);
		
	}

	
	/**
	 * Add a CamelPoke.
	 */

	public boolean add(CamelPoke obj) {
		
		int i=size()-1;
		int level = obj.getLevel();
		// Scanning back past every entry that obj precedes puts obj after equal ties and keeps the
		// order sorted.
		while (i>=0 && obj.precedes(get(i)))
		  i--;
		add(i+1,obj);
		if (countElements(level) > maxElementsPerLevel) {
			// drop the last entry of this level
			for (++i; i<size() && ((CamelPoke)get(i)).getLevel()<=level; i++);
			removeElementAt(i-1);
		}
		return (true);
		
	}


	/**
	 * Test if the CamelPoke should be added to the vector, and therefere
	 * considered a potential qualifying entry for the Camelpoke Wall of Fame.
	 */
	
	public boolean eligible(CamelPoke obj) {
		
		if (size()==0)
		  return (true);
		
		int level = obj.getLevel();
		if (countElements(level) < maxElementsPerLevel)
		  return (true);
		else {
			// The level is full, so obj qualifies only if it beats the last, slowest entry of its
			// level.
			int i=0;
		  while (i<size() && ((CamelPoke)get(i)).getLevel()<=level)
		    i++;
		  i--;
		  if(i>=0 && (  ((CamelPoke)get(i)).getLevel()==level ))
		    return (obj.precedes(get(i)));
		  return (true);
		}
		
	}
	

	/**
	 * Counts number of CamelPoke entries associated with the given level.
	 */
	
	protected int countElements(int level) {
		
		int i=0;
		int num=0;
		
		while (i<size() && (((CamelPoke)get(i)).getLevel()<level))
		  i++;
		while (i<size() && ((CamelPoke)get(i)).getLevel()==level) {
			i++;
			num++;
		}
		return (num);
		
	}
	
	

	public void write(DataOutputStream fout) throws IOException {
		
		fout.writeInt(size());
		for (int i=0; i<size(); i++)
		  ((CamelPoke)get(i)).write(fout);
		  
	}
	
	public void read(DataInputStream fin) throws IOException {
		
		CamelPoke entry;
		
		int size = fin.readInt();
		for (int i=0; i<size; i++) {
			entry = new CamelPoke();
			entry.read(fin);
			// Entries are inserted in stored order without sorting or trimming, so the file must
			// have come from write().
			add(i,entry);
		}
		
	}
	
}
