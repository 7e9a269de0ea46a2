package caldezo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;

/**
 * Holds the peripherals of the device, loaded from a device description file: one signal a line,
 * seven comma-separated fields "peripheral,description,signal,port,pin,mux,bit".
 */
public class CaldeZoConfig {

    private static CaldeZoConfig instance;

    private Vector<Peripheral> peripheralList = new Vector<Peripheral>();
    private Vector<Peripheral> gpioList = new Vector<Peripheral>();

    public static CaldeZoConfig getInstance() {
        if (instance == null) {
            instance = new CaldeZoConfig();
        }
        return instance;
    }

    /**
     * Replaces what was loaded. A peripheral whose signals are all GPIO signals goes into the GPIO
     * list, any other into the peripheral list.
     */
    public void load(String fileName) throws IOException {
        Vector<Peripheral> list = read(fileName);
        peripheralList.clear();
        gpioList.clear();
        for (Peripheral peripheral : list) {
            boolean gpio = true;
            for (Signal signal : peripheral.getSignalList()) {
                gpio = gpio && signal.isGpio();
            }
            if (gpio) {
                gpioList.add(peripheral);
            }
            else {
                peripheralList.add(peripheral);
            }
        }
    }

    /**
     * Reads a file in the device description format. Consecutive lines with the same peripheral
     * and description form one Peripheral. Empty fields stay empty strings.
     */
    public static Vector<Peripheral> read(String fileName) throws IOException {
        Vector<Peripheral> list = new Vector<Peripheral>();
        Peripheral peripheral = null;
        List<String> lines = Files.readAllLines(Paths.get(fileName));
        for (int i=0; i<lines.size(); i++) {
            String[] field = lines.get(i).split(",", -1);
            if (field.length != 7) {
                throw new IOException(String.format("%s, line %d: %d fields instead of 7", fileName, i + 1,
                        field.length));
            }
            if ((peripheral == null) || !peripheral.getName().contentEquals(field[0]) ||
                !peripheral.getDescription().contentEquals(field[1])) {
                peripheral = new Peripheral(field[0], field[1]);
                list.add(peripheral);
            }
            peripheral.addSignal(new Signal(field[2], field[3], field[4], field[5], field[6]));
        }
        return list;
    }

    public Vector<Peripheral> getPeripheralList() {
        return peripheralList;
    }

    public Vector<Peripheral> getGpioList() {
        return gpioList;
    }
}
