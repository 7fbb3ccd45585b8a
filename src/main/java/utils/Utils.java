package utils;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxICell;
import com.mxgraph.model.mxIGraphModel;
import com.mxgraph.swing.mxGraphComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Utility functions
 * 
 *
 */
public class Utils {

	/**
	 * Get all vertices of the given graph component
	 * 
	 * @param graphComponent
	 *            the graph component
	 * @return a list of all vertices
	 */
	public static List<Vertex> getVertices(mxGraphComponent graphComponent) {
		graphComponent.validateGraph();
		mxIGraphModel model = graphComponent.getGraph().getModel();

		List<Vertex> list = new ArrayList<Vertex>();

		Object r = model.getRoot();

		if (r instanceof mxCell) {
			mxICell root = (mxCell) r;
			// Cells are read from the root's first child. A root without children is scanned
			// directly.
			if (root.getChildCount() > 0)
				root = root.getChildAt(0);

			for (int i = 0; i < root.getChildCount(); i++) {
				mxICell c = root.getChildAt(i);
				// Only Vertex cells are collected, and plain mxCells are ignored.
				if (c instanceof Vertex) {
					Vertex v = (Vertex) c;
					list.add(v);
				}
			}
			return list;
		}
		return list;
	}

	/**
	 * Get all edges of the given graph component
	 * 
	 * @param graphComponent
	 *            the graph component
	 * @return a list of all edges
	 */
	public static List<mxCell> getEdges(mxGraphComponent graphComponent) {
		graphComponent.validateGraph();
		mxIGraphModel model = graphComponent.getGraph().getModel();

		List<mxCell> list = new ArrayList<mxCell>();

		Object r = model.getRoot();

		if (r instanceof mxCell) {
			mxICell root = (mxCell) r;
			if (root.getChildCount() > 0)
				root = root.getChildAt(0);

			for (int i = 0; i < root.getChildCount(); i++) {
				mxICell c = root.getChildAt(i);
				if (c.isEdge())
					list.add((mxCell) c);
			}
			return list;
		}
		return list;
	}

	/**
	 * Returns all incoming edges of a given vertex, each mapped to the index of its source vertex
	 * 
	 * @param v
	 * @param graphComponent
	 * @return map from incoming edge to the index of its source vertex
	 */
	public static HashMap<mxCell, Integer> getIncomingEdges(Vertex v, mxGraphComponent graphComponent) {
		HashMap<mxCell, Integer> map = new HashMap<mxCell, Integer>();
		List<Vertex> vertices = getVertices(graphComponent);
		// This takes incoming edges only, with self-loops included.
		Object[] edgesBetween = graphComponent.getGraph().getEdges(v, null, true, false, true);
		for (int i = 0; i < edgesBetween.length; i++) {
			if (edgesBetween[i] instanceof mxCell) {
				mxCell e = (mxCell) edgesBetween[i];
				if (e.getSource() instanceof Vertex) {
					// The value is the source's position in getVertices order. Sources outside
					// that layer are skipped, and the vertices are rescanned on every call.
					if (vertices.indexOf(e.getSource()) >= 0)
						map.put(e, vertices.indexOf(e.getSource()));
				}
			}
		}
		return map;
	}

	/**
	 * Seach a vertex by its label and returns it
	 * 
	 * @param label
	 * @param graphComponent
	 * @return the vertex with the given label or null
	 */
	public static Vertex getVertex(String label, mxGraphComponent graphComponent) {
		List<Vertex> vertices = getVertices(graphComponent);
		for (Vertex v : vertices) {
			// This is an exact, case-sensitive match on the raw label, and the first match wins.
			if (v.getLabel().equals(label))
				return v;
		}
		return null;
	}
}
