package utils;

import com.mxgraph.io.mxCellCodec;

import java.util.Map;

public class VertexCodec extends mxCellCodec {

	/**
	 * ctor
	 */
	public VertexCodec() {
		// The names of the static constants are excluded from encoding. Parent, source and target
		// are written as cell id references.
		this(new Vertex(), new String[] { "VERTEX", "LABEL", "JALRETEC", "NEWLINE" }, new String[] { "parent", "source",
		        "target" }, null);
	}

	/**
	 * ctor
	 * @param template
	 */
	public VertexCodec(Object template) {
		this(template, null, null, null);
	}

	/**
	 * ctor
	 * @param template
	 * @param exclude
	 * @param idrefs
	 * @param mapping
	 */
	public VertexCodec(Object template, String[] exclude, String[] idrefs, Map<String, String> mapping) {
		super(template, exclude, idrefs, mapping);
	}
}
