/*
 * Keeps a map of acceptance patterns keyed by pattern ID, tells registered listeners of each
 * addition and removal, and stores the map as XML inside a DOM document. Subclasses supply parse,
 * which turns text into patterns and feeds them through addPattern. savePatterns writes the map
 * under an AcceptancePatterns element, and loadPatterns finds that element under the document's
 * last child and swaps the map in through setPatterns. Listeners are transient, so after Java
 * deserialization there are none until they are added again or copied with copyListeners.
 */
package jalreTec;

import jalreTec.parser.IAcceptPattern;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.SingleValueConverter;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.DomReader;
import com.thoughtworks.xstream.io.xml.DomWriter;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import errHandler.ErrorHandler;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AcceptancePatterns implements Serializable{
	private static final long serialVersionUID = 8056548834998025556L;
	
	protected final static String ROOT_ACC = "AcceptancePatterns";
	
	/**
	 * Transient, so readObject recreates it empty; addListener does not check for duplicates, so a
	 * listener added twice gets every event twice.
	 */
	private transient LinkedList<AcceptancePatternsListener>listeners = new LinkedList<AcceptancePatternsListener>();
	/**
	 * Keyed by IAcceptPattern.getID(), so addPattern keeps at most one pattern per ID.
	 */
	protected HashMap<String,IAcceptPattern> patterns = new HashMap<String,IAcceptPattern>();
	

	public void deleteAcceptancePattern(IAcceptPattern pattern)
	{
		// Listeners are told of the deletion even if no pattern with that ID was stored.
		patterns.remove(pattern.getID());
		for (AcceptancePatternsListener listener: this.listeners)
		{
			listener.deletedPattern(pattern);
		}
	}
	
	public void deleteAll()
	{
		// Listeners hear of every pattern while the map still holds it; the map is emptied only
		// afterwards.
		for (IAcceptPattern pattern: this.patterns.values())
		{
			for (AcceptancePatternsListener listener: this.listeners)
			{
				listener.deletedPattern(pattern);
			}
		}
		
		this.patterns.clear();
	}
	
	
	public void addListener(AcceptancePatternsListener l)
	{
		this.listeners.add(l);
	}
	
	
	
	public void copyListeners(AcceptancePatterns p)
	{
		// A null p or p being this object is ignored; adding to the list being iterated would
		// otherwise throw a ConcurrentModificationException.
		if (this == p || p == null)
			return;
		
		for (AcceptancePatternsListener l: p.listeners) addListener(l);
	}

	
	public IAcceptPattern getPattern(String id)
	{
		return patterns.get(id);
	}
	
	/**
	 * Loads the acceptance patterns stored in the given document
	 * @param document
	 */	
	public void loadPatterns(Document document)
	{
		// Existing patterns are dropped and reported first, even when the document turns out to
		// hold no AcceptancePatterns element.
		this.deleteAll();
		// Only direct children of the document's last child are searched, and the first match ends
		// the loop.
		Node root = document.getLastChild();
		NodeList nodeList = root.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			if (node.getNodeName().equals(ROOT_ACC)) {
				// Remove the child from the DOM
				root.removeChild(node);

				XStream xstream = createXStream();
				// Read the object
				Node n = node.getChildNodes().item(0);
				// The element's first child is the marshalled map, read back with the same
				// restricted XStream setup that savePatterns uses.
				Object patt = xstream.unmarshal(new DomReader((Element) n));

				// The unmarshalled object is cast unchecked; setPatterns then swaps the map in and
				// notifies listeners.
				this.setPatterns((HashMap<String, IAcceptPattern>) patt);
				break;
			}
		}
	}
	
	/**
	 * Returns an element that holds the patterns map as loadPatterns reads it back.
	 */
	public Element savePatterns(Document document)
	{
		Element node = document.createElement(ROOT_ACC);
		createXStream().marshal(this.patterns, new DomWriter(node));
		return node;
	}
	
	private static XStream createXStream()
	{
		XStream xstream = new XStream(new DomDriver());
		// Start from no permitted types, then allow only null, primitives, arrays, String,
		// collections, maps and classes under jalreTec.
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypes(new Class[] { String.class });
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypeHierarchy(Map.class);
		xstream.allowTypesByWildcard(new String[] { "jalreTec.**" });
		// Maps the short package names used in stored XML to the current packages. Note
		// that "parser" resolves to jalreTec.parserGrappa.
		xstream.aliasPackage("parserADF", "jalreTec.parserADF");
		xstream.aliasPackage("parser", "jalreTec.parserGrappa");
		return xstream;
	}
	
	/**
	 * Stores p itself rather than a copy: listeners first get deletedPattern for every old
	 * pattern, then newPattern for every pattern in p.
	 */
	public void setPatterns(HashMap<String, IAcceptPattern> p)
	{
		for (AcceptancePatternsListener l: this.listeners)
		{
			for (IAcceptPattern pattern: this.patterns.values())
			{
				l.deletedPattern(pattern);
			}
		}
		this.patterns = p;
		for (AcceptancePatternsListener l: this.listeners)
		{
			for (IAcceptPattern pattern: this.patterns.values())
			{
				l.newPattern(pattern);
			}
		}
	}
	

	
	/**
	 * Replays newPattern for every stored pattern to every listener, for example after listeners
	 * were added to an already filled object.
	 */
	public void notifyListeners()
	{
		for (AcceptancePatternsListener l: this.listeners)
		{
			for (IAcceptPattern pattern: this.patterns.values())
			{
				l.newPattern(pattern);
			}
		}
	}
	
	
	/**
	 * Adds a list of patterns to this object
	 * @param newpatterns
	 */
	protected void addPatterns(ArrayList<IAcceptPattern> newpatterns, boolean silent)
	{
		for (IAcceptPattern pattern: newpatterns)
		{
			this.addPattern(pattern, silent);
		}
	}

	/*
	 * Adds a pattern; an existing pattern with the same ID is replaced if silent is set,
	 * otherwise an error is reported
	 * @param pattern
	 */
	protected void addPattern(IAcceptPattern pattern, boolean silent)
	{
		// With silent set, listeners get deletedPattern for the old pattern and put then
		// overwrites it; otherwise the error is reported and the map stays unchanged.
		if (this.patterns.containsKey(pattern.getID())){
			if (silent)
			{
				for (AcceptancePatternsListener l: this.listeners)
				{
					l.deletedPattern(this.patterns.get(pattern.getID()));
				}
			}
			else
			{
				ErrorHandler.newError("Pattern is not unique: " + pattern.getID());
				return;
			}
		}
		this.patterns.put(pattern.getID(), pattern);
		
		for (AcceptancePatternsListener l: this.listeners)
        {
            l.newPattern(pattern);
        }
	}
	
	abstract public void parse(String input, boolean silent);
	
	/**
	 * Deserialization hook: defaultReadObject fills patterns, and the transient listener list,
	 * which would otherwise be null, is recreated empty.
	 */
	private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		in.defaultReadObject(); // non transient fields are read
		this.listeners = new LinkedList<AcceptancePatternsListener>(); // reset listeners
	}
	
	/**
	 * Shared toString for the subclasses' XStream single-value converters. Every pattern exports
	 * its lines into one map, so entries with the same key collapse to one. The values are then
	 * joined after a leading newline, each ended by ";" and a newline. For exported lines a and b
	 * the result is "\na;\nb;\n", in the map's iteration order.
	 */
	abstract static class PatternConverter implements SingleValueConverter
	{
		public String toString(Object value)
		{
			
			AcceptancePatterns patterns = (AcceptancePatterns) value;
			HashMap<String, String> lines = new HashMap<String,String>();
			for (IAcceptPattern pat: patterns.patterns.values())
			{
				pat.export(lines);
			}
			
			String str = "\n";
			
			for (String line: lines.values())
			{
				str += line;
				str += ";" + "\n";
			}
			return str;
			
		}
	}
}
