package model;

import java.util.List;
import java.util.Vector;

import org.eclipse.swt.graphics.Image;

import caldezo.Signal;

public class SignalNode extends TreeNode {
    
    private PeripheralNode parent;
    private Signal signal;
    private Vector<SignalNode> pinConflictList;
    private Vector<SignalNode> muxConflictList;
    
    public SignalNode(PeripheralNode parent, Signal signal) {
        super(null);
        this.parent = parent;
        this.signal = signal;
        pinConflictList = new Vector<SignalNode>();
        muxConflictList = new Vector<SignalNode>();
    }

    /**
     * Branch order sets the label. GPIO is tested first because GPIO signals have an empty mux. An
     * input tap whose pin is "x" is labelled as internal, because the "x" tests come first.
     */
    @Override
    public String getName() {
        String name;
        if (signal.isGpio()) {
            // Display GPIO signal
            name = String.format("%s", signal.getName());
        }
        else if (signal.getPin().contentEquals("x")) {
            // Display Internal signal
            name = String.format("%s (Port: %s, Mux: %s, Bit: %s)", signal.getName(), signal.getPort(), signal.getMux(), signal.getBit()); 
        }
        else if (signal.getMux().contentEquals("x")) {
            // Display pin signal
            name = String.format("%s (Port: %s, GPIO pin: %s)", signal.getName(), signal.getPort(), signal.getPin()); 
        }
        else if (signal.isInputTap()) {
            // Display input signal
            name = String.format("%s (Input Tap - Port: %s, Bit: %s, GPIO pin: %s)", signal.getName(), signal.getPort(), signal.getBit(),
                    signal.getPin()); 
        }
        else {
            // Display full signal
            name = String.format("%s (Port: %s, Mux: %s, Bit: %s, GPIO pin: %s)", signal.getName(), signal.getPort(), signal.getMux(), 
                    signal.getBit(), signal.getPin());
        }
        return name;
    }

    @Override
    public Image getImage() {
        return null;
    }

    @Override
    public boolean hasChildren() {
        return false;
    }

    @Override
    protected void createChildren(List<Object> children) {
    }
    
    public Signal getSignal() {
        return signal;
    }
    
    /**
     * Either list being non-empty marks a conflict. Each list holds the selected nodes that clash
     * with this one.
     */
    public boolean isConflict() {
        return (pinConflictList.size() > 0) || (muxConflictList.size() > 0);
    }

    public void addPinConflict(SignalNode signalNode) {
        pinConflictList.add(signalNode);
    }
    
    public Vector<SignalNode> getPinConflictList() {
        return pinConflictList;
    }

    public void addMuxConflict(SignalNode signalNode) {
        muxConflictList.add(signalNode);
    }
    
    public Vector<SignalNode> getMuxConflictList() {
        return muxConflictList;
    }
    
    /**
     * Vector.remove drops only the first matching entry, so a node added twice needs two calls to
     * clear.
     */
    public void removeConflict(SignalNode signalNode) {
        pinConflictList.remove(signalNode);
        muxConflictList.remove(signalNode);
    }
    
    @Override
    public PeripheralNode getParent() {
        return parent;
    }
}
