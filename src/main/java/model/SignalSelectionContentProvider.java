package model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

import caldezo.Peripheral;
import caldezo.CaldeZoConfig;
import caldezo.Signal;

/**
 * Builds a two-level tree of peripheral nodes and their signal nodes from CaldeZoConfig. The gpio
 * flag decides whether the GPIO list or the peripheral list is loaded.
 */
public class SignalSelectionContentProvider implements ITreeContentProvider {

    private List<TreeNode> root = new ArrayList<TreeNode>();
    private boolean gpio;

    public SignalSelectionContentProvider(boolean gpio) {
        this.gpio = gpio;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public Object[] getChildren(Object parentElement) {
        // Every element must be an ITreeNode, or the cast throws ClassCastException.
        return ((ITreeNode) parentElement).getChildren().toArray();
    }

    @Override
    public Object getParent(Object element) {
        return ((ITreeNode) element).getParent();
    }

    @Override
    public boolean hasChildren(Object element) {
        return ((ITreeNode) element).hasChildren();
    }

    @Override
    public Object[] getElements(Object inputElement) {
        // The input element is ignored. The viewer always gets the root list built by load().
        return root.toArray();
    }
    
    public void clear() {
        root.clear();
    }
    
    /**
     * Clearing first keeps repeated loads from duplicating nodes. Each SignalNode wraps the Signal
     * object from the peripheral's list, so flags set through a node change that Signal.
     */
    public void load() {
        clear();
        Vector<Peripheral> peripheralList;
        if (gpio) {
            peripheralList = CaldeZoConfig.getInstance().getGpioList();
        }
        else {
            peripheralList = CaldeZoConfig.getInstance().getPeripheralList();
        }
        for (Peripheral peripheral : peripheralList) {
            PeripheralNode peripheralNode = new PeripheralNode(peripheral.getNodeName());
            Vector<Signal> signalList = peripheral.getSignalList();
            for (Signal signal : signalList) {
                peripheralNode.addSignal(signal);
            }
            root.add(peripheralNode);
        }
    }
    
    /**
     * Clears only the selected flag. Availability and conflict lists are left as they are.
     */
    private void deselectAll() {
        Iterator<TreeNode> peripheralIter = root.iterator();
        while (peripheralIter.hasNext()) {
            PeripheralNode peripheralNode = (PeripheralNode) peripheralIter.next();
            Iterator<SignalNode> signalIter = peripheralNode.getSignalList().iterator();
            while (signalIter.hasNext()) {
                Signal signal = signalIter.next().getSignal();
                signal.setSelected(false);
            }
        }        
    }
    
    /**
     * Peripherals are matched by node name. Signals are matched only when name, port, pin, bit and
     * mux are all equal. Tree flags are reset first, so only matched signals end up selected.
     * Returns the matched nodes so the viewer can check them.
     */
    public Object[] select(Vector<Peripheral> selectList) {
        Vector<SignalNode> selectedNodes = new Vector<SignalNode>();
        deselectAll();
        for (Peripheral peripheral : selectList) {
            for (TreeNode treeNode : root) {
                PeripheralNode peripheralNode = (PeripheralNode)treeNode;
                if (peripheral.getNodeName().contentEquals(peripheralNode.getName())) {
                    Vector<Signal> signalList = peripheral.getSignalList();
                    for (Signal signal : signalList) {
                        if (signal.isSelected()) {
                            for (SignalNode signalNode : peripheralNode.getSignalList()) {
                                Signal nodeSignal = signalNode.getSignal();
                                if (signal.getName().contentEquals(nodeSignal.getName()) &&
                                    signal.getPort().contentEquals(nodeSignal.getPort()) &&
                                    signal.getPin().contentEquals(nodeSignal.getPin()) &&
                                    signal.getBit().contentEquals(nodeSignal.getBit()) &&
                                    signal.getMux().contentEquals(nodeSignal.getMux())) { 
                                    nodeSignal.setSelected(true);
                                    selectedNodes.add(signalNode);
                                    // Stops at the first match, so identical entries in one
                                    // peripheral select only one node.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return selectedNodes.toArray();
    }
    
    /**
     * Call after a node is checked or unchecked. Every other node first drops conflicts from the
     * selected node, so unchecking removes them and checking adds them back. Conflicts are
     * recorded on the other nodes, never on the selected one.
     */
    public void conflictCheck(SignalNode selectedSignalNode, boolean isChecked) {
        // Check for conflicts
        Iterator<TreeNode> peripheralIter = root.iterator();
        while (peripheralIter.hasNext()) {
            PeripheralNode peripheralNode = (PeripheralNode) peripheralIter.next();
            Iterator<SignalNode> signalIter = peripheralNode.getSignalList().iterator();
            while (signalIter.hasNext()) {
                SignalNode signalNode = signalIter.next();
                if (!selectedSignalNode.equals(signalNode)) {
                    Signal selectedSignal = selectedSignalNode.getSignal();
                    Signal signal = signalNode.getSignal();
                    
                    // Clear previous conflicts
                    signalNode.removeConflict(selectedSignalNode);
                    
                    // Check for new conflict - register pin (same port and pin as pin signal)
                    if ((isChecked) && (selectedSignal.isGpio() == true && signal.isGpio() == false)) {
                        // A selected GPIO signal sharing port and pin with a pin signal is itself
                        // marked unavailable. The uncheck branch below restores it.
                        if ((selectedSignal.getPort().contentEquals(signal.getPort())) &&
                            (selectedSignal.getPin().contentEquals(signal.getPin()))) {
                            signalNode.addPinConflict(selectedSignalNode);
                            selectedSignal.setAvailable(false);
                        }
                    }
                    
                    // Check for new conflict - register pin signal (selected pin signal same port and pin as register pin)
                    if ((isChecked) && (selectedSignal.isGpio() == false && signal.isGpio() == true)) {
                        // A selected pin signal marks the GPIO signal on the same port and pin
                        // unavailable. The branches below restore it on uncheck.
                        if ((selectedSignal.getPort().contentEquals(signal.getPort())) &&
                            (selectedSignal.getPin().contentEquals(signal.getPin()))) {
                            signalNode.addPinConflict(selectedSignalNode);
                            signal.setAvailable(false);
                        }
                    }

                    // Check for cleared conflict - register pin (same port and pin as pin signal)
                    if ((!isChecked) && (selectedSignal.isGpio() == true && signal.isGpio() == false)) {
                        if ((selectedSignal.getPort().contentEquals(signal.getPort())) &&
                            (selectedSignal.getPin().contentEquals(signal.getPin()))) {
                            selectedSignal.setAvailable(selectedSignalNode.getPinConflictList().isEmpty());
                        }
                    }

                    // Check for cleared conflict - register pin signal (selected pin signal same port and pin as register pin)
                    if ((!isChecked) && (selectedSignal.isGpio() == false && signal.isGpio() == true)) {
                        // Stays unavailable while another selected pin signal holds the pin.
                        if ((selectedSignal.getPort().contentEquals(signal.getPort())) &&
                            (selectedSignal.getPin().contentEquals(signal.getPin()))) {
                            signal.setAvailable(signalNode.getPinConflictList().isEmpty());
                        }
                    }

                    // Check for new conflict - pin mux (selected pin mux same port and bit as pin mux, but different pin mux)
                    if ((isChecked) && (selectedSignal.isGpio() == false && signal.isGpio() == false)) {
                        // Same port and bit with a different mux means two mux settings compete
                        // for one register field.
                        if ((selectedSignal.getPort().contentEquals(signal.getPort())) &&
                            (selectedSignal.getBit().contentEquals(signal.getBit())) &&
                            (!selectedSignal.getMux().contentEquals(signal.getMux()))) {
                            signalNode.addMuxConflict(selectedSignalNode);
                        }
                    }
                }
            }
        }        
    }

}
