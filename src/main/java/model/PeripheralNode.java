/*
 * Tree node for one peripheral. Each added signal is wrapped in a SignalNode that has this node as
 * its parent. The tree's children are copied from that vector in insertion order.
 */
package model;

import java.util.List;
import java.util.Vector;

import org.eclipse.swt.graphics.Image;

import caldezo.Signal;

public class PeripheralNode extends TreeNode {
    
    private String name;
    private Vector<SignalNode> signalList;
    
    public PeripheralNode(String name) {
        // The superclass receives null, and the label is kept in this class's own name field for
        // getName.
        super(null);
        this.name = name;
        signalList = new Vector<SignalNode>();
    }

    public void addSignal(Signal signal) {
        signalList.add(new SignalNode(this, signal));
    }
    
    public Vector<SignalNode> getSignalList() {
        return signalList;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Image getImage() {
        return null;
    }

    @Override
    public boolean hasChildren() {
        // A peripheral with no signals reports no children and so shows as a leaf.
        return signalList.size() > 0;
    }

    @Override
    protected void createChildren(List<Object> children) {
        // Copies the signal nodes into the list that TreeNode supplies, keeping their insertion
        // order.
        for (int i=0; i<signalList.size(); i++) {
            SignalNode signalNode = signalList.get(i);
            children.add(signalNode);
        }        
    }
}
