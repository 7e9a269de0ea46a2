/*
 * Describes one signal by its name, port, pin, mux and bit strings. The GPIO and input-tap kinds
 * are derived once at construction, and the availability and selection flags change while
 * conflicts are checked and selections are restored.
 */
package caldezo;

public class Signal {

    private String name;
    private String port;
    private String pin;
    private String mux;
    private String bit;
    private boolean gpio;
    private boolean available;
    private boolean selected;
    private boolean inputTap;
    
    public Signal(String name, String port, String pin, String mux, String bit) {
        this.name = name;
        this.port = port;
        this.pin = pin;
        this.mux = mux;
        this.bit = bit;
        // An empty mux string marks a GPIO signal. This is fixed for the object's life, because
        // mux is never reassigned.
        this.gpio = (mux.length() == 0);
        // New signals start available and unselected.
        this.available = true;
        this.selected = false;
        // The mux text counts as an input tap whether it is spelled with or without the space.
        this.inputTap = (mux.contentEquals("Input Tap") || mux.contentEquals("InputTap"));
    }
    
    public String getName() {
        return name;
    }

    public String getPort() {
        return port;
    }

    public String getPin() {
        return pin;
    }

    public String getMux() {
        return mux;
    }

    public String getBit() {
        return bit;
    }

    /**
     * Parses bit as a decimal integer. A non-numeric bit such as "x" yields 0, so the result can't
     * tell an unparsable bit from bit "0".
     */
    public int getBitValue() {
        int value = 0;
        try {
            value = Integer.parseInt(bit);
        }
        catch(NumberFormatException e) {
            value = 0;
        }    
        return value;
    }


    public boolean isGpio() {
        return gpio;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
    
    public boolean isAvailable() {
        return available;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    
    public boolean isSelected() {
        return selected;
    }

    public boolean isInputTap() {
        return inputTap;
    }
}
