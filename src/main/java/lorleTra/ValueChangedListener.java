package lorleTra;

import javax.swing.JComponent;

/**
 * A listener notified when a value in a component changes.
 */
interface ValueChangedListener{
	/**
	 * The Method that will be called if a value is changed in the Component.
	 *
	 * @param valueString The String value which was changed.
	 * @param component The component which was changed.
	 */
	public boolean valueChanged(String valueString, JComponent component);
}
