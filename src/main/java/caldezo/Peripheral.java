/*
 * Holds a named peripheral, its description and an ordered, growable list of its signals.
 * getNodeName builds the label that tree nodes are created with and matched against.
 */
package caldezo;

import java.util.Vector;

public class Peripheral {

    private String name;
    private String description;
    private Vector<Signal> signalList;

    public Peripheral(String name, String description) {
        this.name = name;
        this.description = description;
        signalList = new Vector<Signal>();
    }

    public final void addSignal(Signal signal) {
        signalList.add(signal);
    }

    public final void clearSignals() {
        signalList.clear();
    }

    /**
     * Returns the live vector, so changes made by callers change this peripheral's signals.
     */
    public final Vector<Signal> getSignalList() {
        return signalList;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Example: name "UART0" with description "Serial" gives "UART0 [Serial]", and an empty
     * description gives just "UART0".
     */
    public final String getNodeName() {
        String str = name;
        if (!description.isEmpty()) {
            str += " [" + description + "]";
        }
        return str;
    }
    
}
