/*
 * Holds the application's settings in static state: one shared SettingsStorage with the minimum
 * and maximum domain and the type, plus a separate overlapping-edges flag. The setters write into
 * that storage and notify every registered SettingsChanged listener, but only when the value
 * really changes. loadSettings replaces the whole storage, either from a given object or from a
 * "Settings" element of a DOM document read with XStream. After a load it fires the min and max
 * callbacks and fires typeChanged only if the type differs. saveSettings writes the current values
 * back in the form that the DOM loader reads.
 */
package lorleTra;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.DomReader;
import com.thoughtworks.xstream.io.xml.DomWriter;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import utils.SettingsStorage;
import utils.SettingsStorage.AF_TYPE;

public final class Settings {

	private static final String ROOT_SETTINGS = "Settings"; //$NON-NLS-1$
	/**
	 * The single live storage; loadSettings swaps this reference, so listeners should re-read
	 * values through the getters instead of keeping the object.
	 */
	private static SettingsStorage settingsStorage = new SettingsStorage();
	
	private Settings(){}
	
	private static int defaultMinDomain = -10;
	
	public static int getMinDomain(){
		return settingsStorage.getMinDomain();
	}
	
	public static void setMinDomain(String minDomain){
		
		// Falls back to -10 when parsing fails, e.g. "abc" or null gives -10, and that value still
		// goes through the int setter, so listeners fire if the stored value was not already -10.
		int t = defaultMinDomain;
		
		try { 
			t = Integer.parseInt(minDomain);			
		} catch (Exception e) {
			//nothing 
		}
		setMinDomain(t);
					
	}
	public static void setMinDomain(int minDomain){
		// Listeners run only on an actual change, e.g. a stored 5 set to 5 again notifies nobody.
		if (settingsStorage.getMinDomain() != minDomain){
			settingsStorage.setMinDomain(minDomain);
			
			for (SettingsChanged l : settingsChangedListener) {
				l.minDomainChanged();
			}
		} else { 
			return;
		}
	}

	/**
	 * Kept outside SettingsStorage, so it is neither saved nor loaded and has no listener
	 * callback.
	 */
	private static boolean checkOverlyingEdges = true;
	
	public static void setCheckOverlyingEdges(boolean v){
		checkOverlyingEdges  = v;
	}
	
	public static boolean getCheckOverlyingEdges(){
		return  checkOverlyingEdges;
	}
	
	private static int defaultMaxDomain = 10;
	
	public static int getMaxDomain(){
		return settingsStorage.getMaxDomain();
	}
	
	public static void setMaxDomain(String maxDomain){
		
		int t = defaultMaxDomain;
		try { 
			t = Integer.parseInt(maxDomain);
			
		} catch (Exception e) {
			//nothing 
		}
		setMaxDomain(t);
	}
	
	public static void setMaxDomain(int maxDomain){
		if (settingsStorage.getMaxDomain() != maxDomain){
			settingsStorage.setMaxDomain(maxDomain);
			
			for (SettingsChanged l : settingsChangedListener) {
				l.maxDomainChanged();
			}
		}else{ 
			return;
		}
	}

	public static SettingsStorage getSettingValues(){
		// Callers get a new SettingsStorage built from the live one rather than the live
		// reference.
		return new SettingsStorage(settingsStorage);
	}
	
	/**
	 * The given object becomes the live storage without wrapping; null yields a fresh storage, and
	 * a missing type is set to GRAPPA.
	 */
	public static void loadSettings(SettingsStorage settings){
		SettingsStorage oldSetting = settingsStorage;
		if(settings == null){
			settingsStorage = new SettingsStorage();
		} else {
			settingsStorage = settings;
		}
		if(settingsStorage.getType() == null)
			settingsStorage.setType(defaultType);
		
		for (SettingsChanged l : settingsChangedListener) {
			l.maxDomainChanged();
			l.minDomainChanged();
			if(oldSetting == null || oldSetting.getType() != settingsStorage.getType())
				l.typeChanged();
		}
	}
	
	@SuppressWarnings("unused")
	static public void loadSettings(Document document) {
		Node root = document.getLastChild();
		NodeList nodeList = root.getChildNodes();
		Node node;
		
		SettingsStorage oldSetting = null;
		
		for (int j = 0; j < nodeList.getLength(); j++) {
			node = nodeList.item(j);

			// Only the first child named "Settings" is used, and it is detached from the document
			// before decoding.
			if (!node.getNodeName().equals(ROOT_SETTINGS))
				continue;
			
			root.removeChild(node);
			XStream xstream = new XStream(new DomDriver());
			XStream.setupDefaultSecurity(xstream);
			// Default security plus this allow list limit unmarshalling to SettingsStorage and
			// AF_TYPE.
			xstream.allowTypes(new Class[] { SettingsStorage.class, AF_TYPE.class });
			// Both element names map to SettingsStorage, so either name decodes.
			xstream.alias(
					"encoder.Settings$settings", SettingsStorage.class);
			xstream.alias("utils.Settings$settings", SettingsStorage.class);
		
			// The storage is the first child of the Settings element, which is the shape that
			// saveSettings writes.
			Node n = node.getChildNodes().item(0);

			oldSetting = settingsStorage;
			settingsStorage = (SettingsStorage) xstream.unmarshal(new DomReader((Element) n));
			if(settingsStorage.getType() == null)
				settingsStorage.setType(defaultType);
			
			break;
		}
		
		// With no Settings element, defaults are restored and compared against an ADF type, so
		// typeChanged fires unless the fresh storage's type is ADF.
		if(oldSetting == null){
			settingsStorage = new SettingsStorage();
			
			
			oldSetting = new SettingsStorage();
			oldSetting.setType(SettingsStorage.AF_TYPE.ADF);
		}
		
		for (SettingsChanged l : settingsChangedListener) {
			l.maxDomainChanged();
			l.minDomainChanged();
			
			if(oldSetting.getType() != settingsStorage.getType())
				l.typeChanged();
		}
	}
	/**
	 * Returns an element that holds the current settings as loadSettings(Document) reads them.
	 */
	public static Element saveSettings(Document document) {
		Element node = document.createElement(ROOT_SETTINGS);
		new XStream(new DomDriver()).marshal(getSettingValues(), new DomWriter(node));
		return node;
	}
	
	public interface SettingsChanged{
		void minDomainChanged();
		void maxDomainChanged();
		void typeChanged();
	}
	
	/**
	 * Listeners are called in the order they were added; a listener added twice is called twice,
	 * and remove drops one occurrence.
	 */
	private static ArrayList<SettingsChanged> settingsChangedListener = new ArrayList<SettingsChanged>();
	
	public static void addSettingsChangedListener(SettingsChanged listener){
		settingsChangedListener.add(listener);
	}
	
	public static void removeSettingsChangedListener(SettingsChanged listener){
		settingsChangedListener.remove(listener);
	}

	/**
	 * Filled in whenever a loaded storage has no type.
	 */
	private static AF_TYPE defaultType = AF_TYPE.GRAPPA;
	
	public static AF_TYPE getType() {
		return settingsStorage.getType();
	}
	
	public static void setType(AF_TYPE type) {
		if(settingsStorage.getType() != type){
			settingsStorage.setType(type);		
			for (SettingsChanged l : settingsChangedListener) {
				l.typeChanged();
			}
		}
	}
}
