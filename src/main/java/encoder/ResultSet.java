/*
 * Holds one solver answer as sorted in and out sets of statement names. Equality and hashing use
 * both sets, and compareTo gives the order used when these answers are kept in a TreeSet.
 */
package encoder;

import java.util.Iterator;
import java.util.TreeSet;

public class ResultSet implements Comparable<ResultSet> {

	int id = 0;
	public final TreeSet<String> in = new TreeSet<String>();
	public final TreeSet<String> out = new TreeSet<String>();

	@Override
	public String toString() {
		
		if(id == 0)
			return "<none>";
		
		TreeSet<String> all = new TreeSet<String>();
		for(String s : in)
			all.add(s);
		for(String s : out)
			all.add(s);
		
		String i = "";
		
		// Out names get a "-" prefix and in names a space, so in {a} and out {b} give " a, -b".
		for(String s : all) {
			if(out.contains(s))
				i += "-" + s + ", ";
			else
				i += " " + s + ", ";
		}
		
		// Removes the trailing ", " left by the last entry.
		if(i.length() > 2)
			i = i.substring(0,i.length() - 2);
		
		// Reached only by a nonzero id with both sets empty.
		if(i.length() <= 0)
			return "<empty>";
		
		return i;
	}

	@Override
	public int hashCode() {
		int hash = 13;
	    hash = 137 * hash + in.hashCode();
	    hash = 137 * hash + out.hashCode();
	    return hash;
	}

	@Override
	public boolean equals(Object obj) {

	    if (!(obj instanceof ResultSet)) {
	        return false;
	    } else {
	    	ResultSet o = (ResultSet) obj;
	    	if(in.equals(o.in) && out.equals(o.out))
	    		return true;
	    }
	    return false;
	}
	@Override
	public int compareTo(ResultSet o) {
		// first compare all statements of both sets in order
		
		TreeSet<String> all1 = new TreeSet<String>();
		TreeSet<String> all2 = new TreeSet<String>();
		for(String s : in)
			all1.add(s);
		for(String s : out)
			all1.add(s);
		for(String s : o.in)
			all2.add(s);
		for(String s : o.out)
			all2.add(s);
		
		Iterator<String> i1 = all1.iterator();
		Iterator<String> i2 = all2.iterator();
		while(i1.hasNext() && i2.hasNext()) {
			String str1 = i1.next();
			String str2 = i2.next();
			
			int res = str1.compareTo(str2);
			if(res == 0) {
				// do they differ in their role (in/out)?
				if(in.contains(str1) && o.out.contains(str2))
					return -1;		// this is smaller
				if(out.contains(str1) && o.in.contains(str2))
					return 1;		// o is smaller

			} else {
				return res;
			}
		}
		
		// second find bigger one
		if(i1.hasNext())
			return 1;	// this is bigger
		if(i2.hasNext())
			return -1;	// o is bigger
		
		return 0;		// sets are equal
	}
}
