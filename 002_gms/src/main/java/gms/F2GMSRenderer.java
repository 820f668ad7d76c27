package gms;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
This is a specialized JTree renderer to render the tree
with GMS icons.
*/
public class F2GMSRenderer extends DefaultTreeCellRenderer {
	ImageIcon icon = new ImageIcon("c:\\program files\\framesv2\\GMS\\icon.gif","Importable FRAMES 2x information");
	
	public F2GMSRenderer(){
			System.out.println(icon);
	}
	public Component getTreeCellRendererComponent(
								JTree tree,
								Object value,
								boolean sel,
								boolean expanded,
								boolean leaf,
								int row,
								boolean hasFocus) {
			// The superclass sets the label, colours and default icon first, so the icon set below
			// replaces it.
			super.getTreeCellRendererComponent(
							tree, value, sel,
							expanded, leaf, row,
							hasFocus);

			// Only leaves whose parent's text contains "FRAMES2x" get the icon.
			if (leaf && canImportParent(value)) {
					setIcon(icon);
					setToolTipText("This can be imported to FRAMES 2x.");
			} else {
					setToolTipText("Cannot be imported yet");
			}
			return this;
	}

	/**
	 * Find if the tree to which this node belongs can be imported to 
	 * FRAMES 2.x
	 */
	protected boolean canImportParent(Object value){
		// A node with no parent, such as a root that is a leaf, has no solution to import from.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		return node.getParent() != null && canImport(node.getParent());
	}
	protected boolean canImport(Object value){
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		// The user object must be a String, or the cast throws ClassCastException.
		String nodeInfo = (String) node.getUserObject();
		if(nodeInfo.indexOf("FRAMES2x")>=0)
			return true;
		else
			return false;
	}
}
