package model;

import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * A node of the signal tree, as SignalSelectionContentProvider walks it.
 */
public interface ITreeNode {

    public String getName();

    public Image getImage();

    public List<Object> getChildren();

    public boolean hasChildren();

    public ITreeNode getParent();
}
