/*
 * Holds the domain bounds and the framework type, and XStreamAsAttribute makes XStream write each
 * of the three fields as an XML attribute.
 */
package utils;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * key-value store for settings values
 * 
 *
 */
public class SettingsStorage {
	public enum AF_TYPE {
		ADF, GRAPPA
	};

	/**
	 * The field initializers give every new object the bounds -10 to 10 and type GRAPPA.
	 */
	private static int defaultMinDomain = -10;
	private static int defaultMaxDomain = 10;
	private static AF_TYPE defaultType = AF_TYPE.GRAPPA;

	public SettingsStorage() {

	}

	/**
	 * Initializers run first, then this constructor overwrites all three fields with the source's
	 * values.
	 */
	public SettingsStorage(SettingsStorage src) {
		this.minDomain = src.minDomain;
		this.maxDomain = src.maxDomain;
		this.type = src.type;
	}

	@XStreamAsAttribute
	private int minDomain = defaultMinDomain;
	@XStreamAsAttribute
	private int maxDomain = defaultMaxDomain;
	@XStreamAsAttribute
	private AF_TYPE type = defaultType;

	public int getMinDomain() {
		return minDomain;
	}

	public int getMaxDomain() {
		return maxDomain;
	}

	public AF_TYPE getType() {
		return type;
	}

	public void setMinDomain(int val) {
		minDomain = val;
	}

	public void setMaxDomain(int val) {
		maxDomain = val;
	}

	public void setType(AF_TYPE val) {
		type = val;
	}
}
