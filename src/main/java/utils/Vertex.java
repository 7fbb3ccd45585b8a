package utils;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.util.mxDomUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Vertex extends mxCell {
    private static final long serialVersionUID = -7278589996614999333L;

    public static final String VERTEX = "vertex";

    public static final String LABEL = "label";

    public static final String JALRETEC = "jalreTec";

    /**
     * This is the platform line separator.
     */
    public static final String NEWLINE = System.getProperty("line.separator");

    /**
     * Creates a new vertex, which is used in the graph component
     */
    public Vertex() {
        super();
    }

    /**
     * Creates a new vertex, which is used in the graph component
     * 
     * @param value
     * @param geometry
     * @param style
     */
    public Vertex(Object value, mxGeometry geometry, String style) {
        super(value, geometry, style);
        // The value passed in is always replaced, so label and pattern start as "".
        setValue(getEmptyElement());
    }

    /**
     * Creates an element with empty label and acceptance pattern attributes
     * 
     * @return the empty element
     */
    private Element getEmptyElement() {
        Document doc = mxDomUtils.createDocument();
        Element node = doc.createElement(VERTEX);
        node.setAttribute(LABEL, "");
        node.setAttribute(JALRETEC, "");
        return node;
    }

    /**
     * Set the accetpance pattern for the vertex
     * 
     * @param jalreTec
     */
    public void setAcceptancePattern(String jalreTec) {
        Element node;
        // A value that is not an Element is discarded and replaced by a fresh element.
        if (getValue() instanceof Element)
            node = (Element) getValue();
        else
            node = getEmptyElement();
        node.setAttribute(JALRETEC, jalreTec);
        setValue(node);
    }

    /**
     * Set the label for the vertex
     * 
     * @param lbl
     */
    public void setLabel(String lbl) {
        // Unlike setAcceptancePattern, this does nothing when the value is not an Element.
        if (getValue() instanceof Element) {
            Element node = (Element) getValue();
            node.setAttribute(LABEL, lbl);
        }
    }

    /**
     * Get the label of the vertex
     * 
     * @return label of the vertex
     */
    public String getLabel() {
        if (getValue() instanceof Element) {
            Element node = (Element) getValue();
            return node.getAttribute(LABEL);
        }
        // Null means only that the value is not an Element. A missing attribute yields "" under
        // DOM getAttribute.
        return null;
    }

    /**
     * Get the acceptance pattern of the vertex
     * 
     * @return the acceptance pattern
     */
    public String getAcceptancePattern() {
        if (getValue() instanceof Element) {
            Element node = (Element) getValue();
            return node.getAttribute(JALRETEC);
        }
        return null;
    }

    /**
     * Returns a string representation of the vertex
     */
    @Override
    public String toString() {
        // A vertex without an Element value falls back to mxCell's own string.
        if (getLabel() == null)
            return super.toString();

        String acc = getAcceptancePattern();
        if (acc == null)
            return getLabel();

        return getLabel() + "/" + acc;
    }
}
