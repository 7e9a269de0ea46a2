package model;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tree nodes. The children are made anew by createChildren on each getChildren call.
 */
public abstract class TreeNode implements ITreeNode {

    private ITreeNode parent;

    public TreeNode(ITreeNode parent) {
        this.parent = parent;
    }

    @Override
    public ITreeNode getParent() {
        return parent;
    }

    @Override
    public List<Object> getChildren() {
        List<Object> children = new ArrayList<Object>();
        createChildren(children);
        return children;
    }

    protected abstract void createChildren(List<Object> children);
}
