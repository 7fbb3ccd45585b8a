package lorleTra.editor;

import com.mxgraph.layout.mxCircleLayout;
import com.mxgraph.layout.mxIGraphLayout;
import com.mxgraph.swing.mxGraphComponent;
import com.mxgraph.swing.util.mxMorphing;
import com.mxgraph.util.mxEvent;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource.mxIEventListener;
import com.mxgraph.view.mxGraph;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * Panel around a graph component that keeps track of the file it was loaded from and whether the
 * graph has changed since.
 */
public class BasicGraphEditor extends JPanel {

	private static final long serialVersionUID = -4601740824088314699L;

	protected final mxGraphComponent graphComponent;
	protected File currentFile;
	protected boolean modified = false;

	public BasicGraphEditor(mxGraphComponent component) {
		this.graphComponent = component;
		// Any change of the model marks the editor as modified.
		component.getGraph().getModel().addListener(mxEvent.CHANGE, new mxIEventListener() {
			public void invoke(Object sender, mxEventObject evt) {
				setModified(true);
			}
		});
	}

	public mxGraphComponent getGraphComponent() {
		return graphComponent;
	}

	public File getCurrentFile() {
		return currentFile;
	}

	public void setCurrentFile(File file) {
		currentFile = file;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * Wraps the action so that it receives the graph component as the source of its events.
	 */
	public Action bind(String name, final Action action) {
		return new AbstractAction(name) {
			private static final long serialVersionUID = -2436757733485741569L;

			public void actionPerformed(ActionEvent e) {
				action.actionPerformed(new ActionEvent(getGraphComponent(), e.getID(), e.getActionCommand()));
			}
		};
	}

	/**
	 * Creates the window that shows this panel below the given menu bar.
	 */
	public JFrame createFrame(JMenuBar menuBar) {
		JFrame frame = new JFrame("LorleTra");
		frame.getContentPane().add(this);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setJMenuBar(menuBar);
		frame.setSize(1100, 750);
		return frame;
	}

	/**
	 * Returns an action that lays out the whole graph; "circleLayout" is the only known key, any
	 * other gives null. The action ignores its event, so callers may pass null.
	 */
	public Action graphLayout(String key, final boolean animate) {
		final mxGraph graph = graphComponent.getGraph();
		final mxIGraphLayout layout;
		if ("circleLayout".equals(key))
			layout = new mxCircleLayout(graph);
		else
			return null;

		return new AbstractAction(key) {
			private static final long serialVersionUID = 2371307618101985541L;

			public void actionPerformed(ActionEvent e) {
				Object parent = graph.getDefaultParent();
				graph.getModel().beginUpdate();
				try {
					layout.execute(parent);
				} finally {
					if (animate) {
						// The update ends when the cells have moved to their new places.
						mxMorphing morph = new mxMorphing(graphComponent, 20, 1.2, 20);
						morph.addListener(mxEvent.DONE, new mxIEventListener() {
							public void invoke(Object sender, mxEventObject evt) {
								graph.getModel().endUpdate();
							}
						});
						morph.startAnimation();
					} else {
						graph.getModel().endUpdate();
					}
				}
			}
		};
	}
}
